/*
 * Holds one koskpage row (id, name run through Main.parseT, and whether the page shows extra
 * navigation buttons), together with int constants 0 to 21 naming page kinds.
 */
package grapevine;

public class OSKpage
{
	/**
	 * The home page in OSKShortcuts uses id "0", the same number as this constant.
	 */
	public static int SHORTCUTS_MENU = 0;
	public static int CALCULATOR = 1;
	public static int WINDOWS_CONTROL = 2;
	public static int BASIC_TEXT_EDITING = 3;
	public static int WORD = 4;
	public static int WORDPAD = 5;
	public static int NOTEPAD = 6;
	public static int GOOGLE_CHROME = 7;
	public static int DIALOGS = 8;
	public static int WINDOWS_EXPLORER = 9;
	public static int NAV_PANEL = 10;
	public static int WINDOW_POSITIONS = 11;
	public static int MOUSE_MOVER = 12;
	public static int ROWCOLUMN_MOUSE = 13;
	public static int MOUSE_CLICK = 14;
	public static int MOUSE_GRID = 15;
	public static int MOUSE_POINTS = 16;
	public static int CROSSHAIRS_MOUSE = 17;
	public static int MANUAL_MOUSE = 18;
	public static int SPECIAL_CHARS = 19;
	public static int SWITCH_WINDOW = 20;
	public static int EASY_CLICKS = 21;

	/**
	 * The id is kept as a string, and OSKShortcuts matches cached pages against it.
	 */
	String id,name;
	boolean showExtraButtons;
	
	public OSKpage(String id,String name,boolean showExtraButtons)
	{
		this.id=id;
		this.name=Main.parseT(name);
		this.showExtraButtons=showExtraButtons;
	}
	
}
