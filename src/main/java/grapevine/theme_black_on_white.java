/*
 * Black-on-white variant: dark text on light backgrounds, plain white key backgrounds, a red outer
 * highlight and no inner highlight.
 */
package grapevine;

public class theme_black_on_white extends theme {
	public theme_black_on_white() {
		id = BLACK_ON_WHITE;
		name = Main.t( "th.bow" );
		bgColor = tk.vvlgray;
		labelColor = tk.black;
		letterColor = tk.nblack;
		numberColor = tk.nblack;
		punctuationColor = tk.nblack;
		
		predictionColor = tk.black;
		specialLabelColor = tk.dgray;
		
		spBgColor = tk.white;
		// These must be reassigned, because the base copied the old spBgColor into them.
		spBgLetterColor = spBgColor;
		spBgNumberColor = spBgColor;
		spBgPunctuationColor = spBgColor;
		spRepeatableColor = spBgColor;

		spOnColor = tk.orange;
		spOn2Color = tk.lgreen;
		spOuterHighlightColor = tk.red;
		spInnerHighlightColor = null;
		spPaintSecondaryShade = false;
		
		dwellColor = tk.dgray;
		
		// The base leaves imagePrefix null, and the with-colours subclass inherits this value.
		imagePrefix = "I-";
	}
}
