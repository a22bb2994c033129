/*
 * The black-on-white constructor runs first, then this one tints the letter, number, punctuation
 * and repeatable backgrounds.
 */
package grapevine;

public class theme_black_on_white_with_colours extends theme_black_on_white {
	public theme_black_on_white_with_colours() {
		id = BLACK_ON_WHITE_WITH_COLOURS;
		// Appending relies on the parent constructor having already set name.
		name += " (" + Main.t( "th.withColours" ) + ")"; 
		
		spBgLetterColor = tk.vlblue;
		spBgNumberColor = tk.vlorange;
		spBgPunctuationColor = tk.vvlgreen;
		spRepeatableColor = tk.vlred;
	}
}
