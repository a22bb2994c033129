/*
 * Default theme that keeps the base colours and adds a background image under Main.Fthemepics.
 */
package grapevine;

public class theme_original extends theme {
	public theme_original() {
		id = ORIGINAL;
		name = Main.t( "th.default" ) + " (" + Main.PROGRAM_NAME_SHORT + ")";
		bgImagePath = Main.Fthemepics.getPath() + "/bg.png";
	}
}
