/*
 * White-on-black with colours: dark backgrounds and white labels, while the letter, number and
 * punctuation colours keep the base defaults.
 */
package grapevine;

public class theme_white_on_black_with_colours extends theme {
	public theme_white_on_black_with_colours() {
		id = WHITE_ON_BLACK_WITH_COLOURS;
		name = Main.t( "th.wob" ) + " (" + Main.t( "th.withColours" ) + ")"; 
		bgColor = tk.vvdgray;
		labelColor = tk.white;
		
		// This copies the current labelColor, so a subclass that changes labelColor must also
		// reset predictionColor, as the yellow theme does.
		predictionColor = labelColor;
		
		spBgColor = tk.black;
		spBgLetterColor = spBgColor;
		spBgNumberColor = spBgColor;
		spBgPunctuationColor = spBgColor;
		spRepeatableColor = spBgColor;

		spOnColor = tk.vdorange;
		spOn2Color = tk.dgreen;
		spOuterHighlightColor = tk.red;
		spInnerHighlightColor = tk.white;
		
		spPaintSecondaryShade = false;
		
		dwellColor = tk.vlgray;
	}
}
