package grapevine;

import java.awt.Font;

public class AutoFontResizableLabel extends LabelShrinkToFit implements AutoFontResizable {

	int fontsizegroup;
	
	public AutoFontResizableLabel(String text, int fontsizegroup) {
		this.fontsizegroup = fontsizegroup;
		setText(text);
	}
	
	public void setFont(Font F) {
		super.setFont(F);
	}
	
	public void setFontSizeGroup(int fontsizegroup) {
		this.fontsizegroup = fontsizegroup;
	}
	
	public int getFontSizeGroup() {
		return fontsizegroup;
	}

	/**
	 * Keeps the current font's family and style and changes only its size.
	 */
	public void setFontSizeAuto(int size) {
		Font F = getFont();
		setFont(F.deriveFont((float) size));
	}
}
