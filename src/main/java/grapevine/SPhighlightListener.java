package grapevine;

/**
 * This is called whenever a SelectablePanel turns its highlight on or off.
 */
public interface SPhighlightListener {

	/**Called to tell this listener that the SP is now either highlighted or not highlighted.*/
	public void highlightStateChanged(SelectablePanel SP, boolean isHighlighted);

}//interface SPhighlightListener.
