package grapevine;

public interface AutoFontResizable {

	/**
	 * Items that share a group number are expected to be sized together.
	 */
	public void setFontSizeGroup(int fontsizegroup);
	
	public int getFontSizeGroup();
	
	/**
	 * size is a point size.
	 */
	public void setFontSizeAuto(int size);
}
