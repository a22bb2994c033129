/*
 * Inherits every coloured white-on-black setting, then replaces the id, the name and the text
 * colours with neutral whites.
 */
package grapevine;

public class theme_white_on_black extends theme_white_on_black_with_colours {
	public theme_white_on_black() {
		id = WHITE_ON_BLACK;
		name = Main.t( "th.wob" );
		letterColor = tk.nwhite;
		numberColor = tk.nwhite;
		punctuationColor = tk.nwhite;
	}	
}
