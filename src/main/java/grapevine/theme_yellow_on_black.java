/*
 * Runs both white-on-black constructors first, then switches the text to yellow and uses the Y-
 * image prefix.
 */
package grapevine;

public class theme_yellow_on_black extends theme_white_on_black {
	public theme_yellow_on_black() {
		id = YELLOW_ON_BLACK;
		name = Main.t( "th.yob" );
		
		labelColor = tk.yellow;
		letterColor = tk.nyellow;
		numberColor = tk.nyellow;
		punctuationColor = tk.nyellow;
		predictionColor = labelColor;

		imagePrefix = "Y-";
	}	
}
