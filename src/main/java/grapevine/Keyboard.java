/*
 * Builds and manages an on-screen keyboard panel, a transparent, initially hidden JPanel whose
 * rows of SPgrid cells are described by cellDetails objects. The short factory methods (l, u, n,
 * s, g, f, b, p) turn a letter, digit, key id or action id into a cellDetails carrying a label, a
 * shifted label, a category string, a tooltip and an action code. The structure methods then work
 * on row grids that are expected to be assigned before they are called: two alternative row sets,
 * one shown with the function-key block and one without, are swapped by setFunctionKeysVisible.
 * showShiftedKeys relabels cells for shift and caps state, setKeyboardLayout rewrites letter
 * cells, and doResize, resizeSplitKeyboardSPGs and setFontSize size rows and fonts. When the
 * second set is visible, paint outlines the function-key cells using an Area rebuilt on every
 * resize.
 */
package grapevine;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;

import javax.swing.JPanel;

public class Keyboard extends JPanel implements ComponentListener{
	
	/**
	 * Source of settings, read once in the constructor for the icon option.
	 */
	Main parent;
	/**
	 * Owning keyboard window; supplies the tooltip, the VK-name lookup used by l() and the
	 * SPGpredict grid resized in doResize and setFontSize.
	 */
	OSK OSKparent;
	
	JPanel JPpredictHolder;
	
	/**
	 * SPGnumbersRow and SPGletterRows are the active rows that setFontSize and setKeyboardLayout
	 * use; setFunctionKeysVisible repoints them at set 1 or set 2. A non-null SPGfunctionKeys
	 * gives doResize a seven-row height and makes showShiftedKeys touch only the active rows.
	 */
	SPgrid SPGnumbersRow, SPGspaceRow, SPGfunctionKeys;
	SPgrid[] SPGletterRows;
	SelectablePanel SPcontrol, SPalt, SPwin, SPlockmodifiers;
	
	/**
	 * Two alternative row sets: set 1 is shown when function keys are hidden, set 2 when they are
	 * shown.
	 */
	SPgrid SPGnumbersRow1, SPGnumbersRow2;
	SPgrid[] SPGletterRows1, SPGletterRows2;
	/**
	 * Pair of cell indexes in SPGnumbersRow2, read as [0] and [1], whose bounds join
	 * functionKeysArea.
	 */
	int[] SPGnumbersRow2BoundsIndexes;
	/**
	 * One index pair per letter row of set 2, read as [row][0] and [row][1], for the same purpose.
	 */
	int[][] SPGletterRows2BoundsIndexes;
	/**
	 * Union of the function-key cell bounds in this panel's coordinates; stays null until
	 * updateFunctionKeysBorderShape runs with index data, and paint skips the outline while it is
	 * null.
	 */
	Area functionKeysArea;
	
	/**
	 * Ids for the keyboard layouts index the outer array of keyboardlayouts; the country ids index
	 * COUNTRY_NAMES in the order UK, US, German.
	 */
	static int MOUSE=0, SCAN=1, SNAP=2;
	static int QWERTY=0, ABC=1, OPTIMISED=2; //keyboard layouts
	static int COUNTRY_UK=0; //keyboard country/language
	static int COUNTRY_US=1;
	static int COUNTRY_DE=2;
	
	/**
	 * Static, so each new Keyboard overwrites the names with freshly translated text.
	 */
	static String[] COUNTRY_NAMES=null; //keyboard country/language names, initiated in constructor
	
	/**
	 * uk selects the UK shifted characters for the apostrophe and back-quote keys;
	 * shiftCapsTabIcons selects icon labels over text for shift, caps and tab.
	 */
	boolean capsOnAtStartup, uk, shiftCapsTabIcons;
	int country;
	
	/**
	 * Each layout holds three strings, one per letter row. The optimised entry is empty, so
	 * setKeyboardLayout(OPTIMISED) loops zero times and leaves the cells as they are. Being an
	 * instance field, the German replacement made in the constructor affects only this instance.
	 */
	String[][] keyboardlayouts={
		{"qwertyuiop", "asdfghjkl", "zxcvbnm"},
		{"abcdefghij", "klmnopqrs", "tuvwxyz"},
		{} //optimised keyboard layout. "Variable" layout.
	};
	
	public Keyboard(Main parent, OSK OSKparent, int country){
		
		this.parent=parent;
		this.OSKparent=OSKparent;
		this.country=country;
		// Must be set before any s() call, because APOS and BQUOTE read it.
		uk=country==COUNTRY_UK;
	
		// Defaults to true, giving icon labels, when the setting is absent.
		shiftCapsTabIcons=parent.getSettingsValueBoolean("general-shiftcapstabicons", true);
		
		COUNTRY_NAMES=new String[]{
				Main.t("s.keyboardUK")+" (UK, Ireland, Hong Kong, Kenya, Singapore, Tanzania)",
				Main.t("s.keyboardUS")+" (US, Australia, Canada-English, India-English, Indonesia, Malaysia, New Zealand, South Africa)",
				Main.t("s.keyboardGerman")
		};
		
		// German swaps z and y in the QWERTY rows; the other layouts are unchanged.
		if(country==COUNTRY_DE) keyboardlayouts[QWERTY]=new String[]{"qwertzuiop", "asdfghjkl", "yxcvbnm"}; //QWERTZ
		
		this.setOpaque(false);
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.setToolTipText(OSKparent.defaultTitle);
		
		// Only the three-slot array is created here; the grids themselves are assigned elsewhere
		// before use.
		SPGletterRows=new SPgrid[3];
		
		// Starts hidden, so setFunctionKeysVisible skips its validate and repaint until the panel
		// is shown.
		setVisible(false);

	}
	
	
	//cell details
	
	
	public cellDetails l(String letter){
		// Letter cell with no shifted text; its action code comes from OSKparent looking up the
		// letter as a key name.
		return new cellDetails(letter, "", "osk-key", OSKparent.getKeyEventCodeFromVKname(letter));
	}
	
	public cellDetails u(String letter){
		return u(letter, "");
	}
	
	public cellDetails u(String letter, String shiftedletter){
		return u(letter, shiftedletter, 1);
	}
	
	public cellDetails u(String letter, String shiftedletter, double width){
		// Character cell: instead of a key code it carries OSK_UNICODE_CHAR, so the character
		// itself is what gets entered; width defaults to 1 through the shorter overloads.
		return new cellDetails(letter, shiftedletter, "osk-key", null, cellDetails.OSK_UNICODE_CHAR, width); //code for character key
	}
	
	/**
	 * Rows follow the country ids, and position i is the shifted character for digit i; for
	 * example n(3) gives '£' on the UK row and '§' on the German row.
	 */
	String[] numberShiftedCharacters={
			")!\"£$%^&*(", //uk
			")!@#$%^&*(", //us
			"=!\"§$%&/()" //de
	};
	
	/**
	 * Equal to KeyEvent.VK_0 through VK_9.
	 */
	int[] numberKeyCodes={48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
	
	public cellDetails n(int number){
		return n(number, 1);
	}
	
	public cellDetails n(int number, double width){
		// The row is chosen by Main.keyboardCountryCode, not this.country. number must be 0 to 9,
		// otherwise charAt or the array index throws.
		return new cellDetails(number+"", numberShiftedCharacters[Main.keyboardCountryCode].charAt(number)+"", "osk-key", null, numberKeyCodes[number], width, 5);
	}
	
	/**
	 * Key ids for s(); action ids for g() start at 100, so the two ranges do not overlap.
	 */
	static int ESC=0, PRTS=1, TAB=2, HASH=3, BKSP=4, DEL=5, CAPS=6, FSLASH=7, SCOLON=8, APOS=9, ENTER=10, SHIFT=11, HYPHEN=12, COMMA=13, FSTOP=14, UP=15, DOWN=16, LEFT=17, RIGHT=18, FN=19, BSLASH=20, SPECIAL=21, BQUOTE=22, CHAR=23, SQLEFT=24, SQRIGHT=25, EQUALS=26, HOME=27, END=28, INS=29, PGUP=30, PGDN=31, CMENU=32, WINS=33, CTRL=34, ALT=35, SPACE=36, HASH_DE=40, COMMA_DE=42, FSTOP_DE=43, WINH=44, QMARK=45, CMENU_SCA=46, WINS_SCA=47;
	
	public cellDetails s(int key){
		return s(key, null, 1);
	}

	public cellDetails s(int key, String inputcharacter){
		return s(key, inputcharacter, 1);
	}
	
	public cellDetails s(int key, double width){
		return s(key, null, width);
	}

	/**
	 * Tests each key id in turn and returns the first match. Unknown ids print to stderr and
	 * return null, so callers must handle a null cell.
	 */
	public cellDetails s(int key, String string, double width){
		
		// Numeric codes here are AWT KeyEvent virtual-key codes, such as 27 for Escape. HASH and
		// HASH_DE share 520 and differ only in the shifted label, and FSTOP_DE and COMMA_DE reuse
		// the period and comma codes. A SPACE cell of width 1 gets the space icon, while a wider
		// one has an empty label.
		if(key==ESC) return new cellDetails(Main.t("k.escapeButtonTextShort"), "", "osk-key", Main.t("k.escapeButtonText"), 27, width);
		
		else if(key==PRTS) return new cellDetails("<HTML><CENTER>"+Main.t("k.printScreenButtonTextShort")+"</CENTER></HTML>", "", "osk-key", Main.t("k.printScreenButtonText"), 154, width);
		
		else if(key==TAB) return new cellDetails((shiftCapsTabIcons? "icon:Otab" : Main.t("k.tabButtonText")), "", "osk-key", Main.t("k.tabButtonText"), 9, width, 6);
		
		else if(key==HASH) return new cellDetails("#", "~", "osk-key", null, 520, width);
		
		else if(key==HASH_DE) return new cellDetails("#", "'", "osk-key", null, 520, width);
		
		else if(key==BKSP) return new cellDetails("icon:Obackspace", "", "osk-key", Main.t("k.backSpaceButtonText"), 8, width, 6);
		
		else if(key==DEL) return new cellDetails(Main.t("k.deleteButtonTextShort"), "", "osk-key", Main.t("k.deleteButtonText"), 127, width, 6);
		
		else if(key==CAPS) return new cellDetails((shiftCapsTabIcons? "icon:Ocaps" : Main.t("k.capsButtonTextShort")), "", "osk-key", Main.t("k.capsDesc"), KeyEvent.VK_CAPS_LOCK, width);
		
		else if(key==FSLASH) return new cellDetails("/", "?", "osk-key", null, 47, width);
		
		else if(key==BSLASH) return new cellDetails("\\", "|", "osk-key", null, 92, width);
		
		else if(key==SCOLON) return new cellDetails(";", ":", "osk-key", null, 59, width);
		
		else if(key==APOS) return new cellDetails("'", (uk? "@" : "\""), "osk-key", null, 222, width);
		
		else if(key==ENTER) return new cellDetails("icon:Oenter", "", "osk-key", Main.t("k.enterDesc"), 10, width, 6);
		
		else if(key==SHIFT) return new cellDetails((shiftCapsTabIcons? "icon:Oshift" : Main.t("k.shiftButtonTextShort")), "", "osk-modifier", Main.t("k.shiftButtonText")+" ("+Main.t("k.pressAndHold")+")", 16, width);
		
		else if(key==CTRL) return new cellDetails(Main.t("k.controlButtonTextShort"), "", "osk-modifier", Main.t("k.controlButtonText")+" ("+Main.t("k.pressAndHold")+")", 17, width, 5);
		
		else if(key==ALT) return new cellDetails(Main.t("k.altButtonTextShort"), "", "osk-modifier", Main.t("k.altButtonText")+" ("+Main.t("k.pressAndHold")+")", 18, width, 5);
		
		else if(key==HYPHEN) return new cellDetails("-", "_", "osk-key", null, 45, width);
		
		else if(key==COMMA) return new cellDetails(",", "<", "osk-key", null, 44, width);
		
		else if(key==FSTOP) return new cellDetails(".", ">", "osk-key", null, 46, width);
		
		else if(key==COMMA_DE) return new cellDetails(",", ";", "osk-key", null, 44, width);
		
		else if(key==FSTOP_DE) return new cellDetails(".", ":", "osk-key", null, 46, width);
		
		else if(key==UP) return new cellDetails("icon:Oup", "", "osk-key", Main.t("k.upArrow"), 38, width, 5);
		
		else if(key==DOWN) return new cellDetails("icon:Odown", "", "osk-key", Main.t("k.downArrow"), 40, width, 5);
		
		else if(key==LEFT) return new cellDetails("icon:Oleft", "", "osk-key", Main.t("k.leftArrow"), 37, width, 5);
		
		else if(key==RIGHT) return new cellDetails("icon:Oright", "", "osk-key", Main.t("k.rightArrow"), 39, width, 5);
		
		else if(key==FN) return new cellDetails("Fn", "", "osk", Main.t("k.functionMoreButton"), cellDetails.OSK_FUNCTION, width); //code for go to function keys page
		
		else if(key==SPECIAL) return new cellDetails("Áá", "", "osk", "á, à, ä, â, ç, ñ...", cellDetails.OSK_SPECIAL_CHARS_PAGE, width); //code for go to special characters page
		
		else if(key==BQUOTE) return new cellDetails("`", (uk? "¬" : "~"), "osk-key", null, 192, width);
		
		else if(key==CHAR) return new cellDetails(string, string, "osk", null, cellDetails.OSK_SPECIAL_CHAR, width); //code for type character for special chars page
		
		else if(key==SQLEFT) return new cellDetails("[", "{", "osk-key", null, 91, width);
		
		else if(key==SQRIGHT) return new cellDetails("]", "}", "osk-key", null, 93, width);
		
		else if(key==EQUALS) return new cellDetails("=", "+", "osk-key", null, 61, width);
		
		else if(key==HOME) return new cellDetails(Main.t("k.homeButtonTextShort"), "", "osk-key", Main.t("k.homeButtonText"), 36, width);
		
		else if(key==END) return new cellDetails(Main.t("k.endButtonTextShort"), "", "osk-key", Main.t("k.endButtonText"), 35, width);
		
		else if(key==INS) return new cellDetails(Main.t("k.insertButtonTextShort"), "", "osk-key", Main.t("k.insertButtonText"), 155, width);
		
		else if(key==PGUP) return new cellDetails(Main.t("k.pageUpButtonTextShort"), "", "osk-key", Main.t("k.pageUpButtonText"), 33, width, 5);
		
		else if(key==PGDN) return new cellDetails(Main.t("k.pageDownButtonTextShort"), "", "osk-key", Main.t("k.pageDownButtonText"), 34, width, 5);
		
		else if(key==CMENU || key==CMENU_SCA){
			// Context-menu key; the _SCA variant is otherwise identical.
			cellDetails CD=new cellDetails("icon:Omenu", "", "osk-key", Main.t("k.contextMenuKey")+" ("+Main.t("i.rightClick")+")", 525, width);
			// The scanning variant also switches to the navigation panel page after use.
			if(key==CMENU_SCA) CD.setGoToOSKPage(OSKpage.NAV_PANEL);
			return CD;
		}
		
		else if(key==WINS || key==WINS_SCA){
			// Single-press Windows key, built the same way as the context-menu pair above.
			cellDetails CD=new cellDetails("icon:Owin", "", "osk-key", Main.t("k.windowsKey")+" ("+Main.t("k.singlePress")+")", 524, width);
			// As with CMENU_SCA, only the scanning variant sets the page jump.
			if(key==WINS_SCA) CD.setGoToOSKPage(OSKpage.NAV_PANEL);
			return CD;
		}
		
		else if(key==WINH) return new cellDetails("icon:Owin", "", "osk-modifier", Main.t("k.windowsKey")+" ("+Main.t("k.pressAndHold")+")", 524, width, 5);
		
		else if(key==SPACE) return new cellDetails((width==1? "icon:Ospace" : ""), "", "osk-key", Main.t("i.space"), KeyEvent.VK_SPACE, width);
		
		else if(key==QMARK) return new cellDetails("?", "s", "osk-key", null, 47, width);
		
		else {
			// Returning null here means no QMARK-like fallback; an unlisted id yields no cell.
			System.err.println("Keyboard.s() - Key code not recognised/implemented: "+key);
			return null;
		}
		
	}
	
	//actions
	
	
	static int SETT=100, MIN=101, CLOSE=102, UNDO=103, TXOP=104, WSP=105, MTV=106, FMENU=107, CUT=108, COPY=109, PASTE=110, REDO=111, SAVE=112, PRINT=113, LOCK=114, SWAPP=115, MSCTRL=116, BACK=117, SHORT=118, NAV=119, CLOSEOTH=120, FMENU_SCA=121, SPEECH=122;
	
	public cellDetails g(int key){
		return g(key, 1);
	}
	
	/**
	 * Action buttons: most use an OSK_* action code instead of a key code. The editing actions are
	 * built as OSK_KEY_COMBO cells whose combo string, such as "control+z", is sent as a key
	 * combination. Unknown ids return null.
	 */
	public cellDetails g(int key, double width){
		
		// Tooltip is the short program name followed by the translated settings word.
		if(key==SETT) return new cellDetails("icon:Osettings", "", "osk", Main.PROGRAM_NAME_SHORT+" - "+Main.t("s.settings"), cellDetails.OSK_SETTINGS, width);
		
		else if(key==MIN) return new cellDetails("icon:Omin", "", "osk", Main.t("k.minimiseThis"), cellDetails.OSK_MINIMISE, width);
		
		else if(key==CLOSE) return new cellDetails("icon:Oclose", "", "osk", Main.t("k.closeGrapevine", Main.PROGRAM_NAME_SHORT), cellDetails.OSK_CLOSE, width);
		
		else if(key==CLOSEOTH) return new cellDetails("icon:Oclosewindow", "", "osk", Main.t("oskpp.closeOtherWindow"), cellDetails.WINDOW_CLOSE, width);
		
		else if(key==UNDO) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Oundo"), "control+z", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.undo")+" ("+Main.t("k.undoShortcut")+")", Scannable.STAY_ON_THIS_ITEM_THEN_RETURN_TO_PARENT_GROUP);
		
		else if(key==REDO) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Oredo"), "control+y", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.redo")+" ("+Main.t("k.redoShortcut")+")", Scannable.STAY_ON_THIS_ITEM_THEN_RETURN_TO_PARENT_GROUP);
		
		else if(key==TXOP) return new cellDetails("icon:Otextoptions", "", "osk", Main.t("k.textOptionsAndNav"), cellDetails.OSK_TEXT_NAV_PANEL_SHOW, width);
		
		else if(key==WSP) return new cellDetails("icon:Osizepos", "", "osk", Main.t("oskpp.windowsp"), cellDetails.OSK_WINDOW_BOUNDS_PANEL_SHOW, width);
		
		else if(key==MTV) return new cellDetails("icon:Omovetovisible", "", "osk", Main.t("oskpp.autofit"), cellDetails.WINDOW_AUTO_FIT, width);
		
		else if(key==FMENU || key==FMENU_SCA){
			// The Alt letter comes from translation, so the combo follows the UI language; the
			// _SCA variant also jumps to the navigation panel.
			cellDetails CD=new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Omenubar"), "alt+"+Main.t("k.fileMenuLetter"), "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("k.fileMenu", Main.t("k.fileMenuLetter")));
			if(key==FMENU_SCA) CD.setGoToOSKPage(OSKpage.NAV_PANEL);
			return CD;
		}
		
		else if(key==CUT) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Ocut"), "control+x", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.cut")+" ("+Main.t("k.cutShortcut")+")");
		
		else if(key==COPY) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Ocopy"), "control+c", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.copy")+" ("+Main.t("k.copyShortcut")+")");
		
		else if(key==PASTE) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Opaste"), "control+v", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.paste")+" ("+Main.t("k.pasteShortcut")+")");
		
		else if(key==SAVE) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Osave"), "control+s", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.save")+" ("+Main.t("k.saveShortcut")+")");
		
		else if(key==PRINT) return new cellDetails(cellDetails.LAYOUT_ICON_ONLY, "", "", OSK.getIconPathFromIconName("Oprint"), "control+p", "osk", cellDetails.OSK_KEY_COMBO, width, Main.t("i.print")+" ("+Main.t("k.printShortcut")+")");
		
		else if(key==LOCK) return new cellDetails("icon:Olock", "", "osk", Main.t("k.lockDesc"), cellDetails.LOCK_MODIFIERS, width);
		
		else if(key==SWAPP) return new cellDetails("icon:Oswitch", "", "osk", Main.t("oskpp.switch"), cellDetails.OSK_SWITCH_APP, width);
		
		else if(key==MSCTRL) return new cellDetails("icon:Omouse", "", "osk", Main.t("k.mouseControlButtonText"), cellDetails.OSK_MOUSE, width);
		
		else if(key==BACK) return new cellDetails("icon:Obackorange", "", "osk", Main.t("oskpp.back"), cellDetails.OSK_BACK_FROM_KEYBOARD, width);
		
		else if(key==SHORT) return new cellDetails("icon:Oshortcuts", "", "osk", Main.t("osks.shortcuts"), cellDetails.OSK_SHORTCUTS_PANEL_SHOW, width);
		
		else if(key==NAV) return new cellDetails("icon:Onav", "", "osk", Main.t("k.arrowsBasicNav"), cellDetails.OSK_NAV, width);
		
		else if(key==SPEECH) return new cellDetails("icon:Ospeak", "", "osk", Main.t("k.showSpeech"), cellDetails.SPEECH_SHOW_HIDE, width); //code for show speech
		
		else {
			// Same fallback as s(): an error line and a null cell.
			System.err.println("Keyboard.g() - Key code not recognised/implemented: "+key);
			return null;
		}
		
	}
	
	
	//other
	
	
	public cellDetails p(){
		// Always null; yields an empty slot rather than a cell.
		return null;
	}
	
	public cellDetails b(double width){
		// Width-only cellDetails, a spacer of the given width.
		return new cellDetails(width);
	}
	
	/**
	 * Index 0 is a filler, so f(n) maps straight to VK_Fn; for example f(5) gives VK_F5. Numbers
	 * above 12 throw.
	 */
	int[] functionKeyCodes={0, KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F9, KeyEvent.VK_F10, KeyEvent.VK_F11, KeyEvent.VK_F12};
	
	public cellDetails f(int number){
		return f(number, 1);
	}
	
	public cellDetails f(int number, double width){
		
		// Plain "F"+number label and no tooltip unless the branch below replaces them.
		String label="F"+number;
		String tooltip=null;
		if(tk.intIn(number, new int[]{3, 6, 9})){
			// Keys taken by this branch get a bold, underlined HTML label, and the tooltip names a
			// scanning sub-tab; the inner tests complete it for 3 (move), 6 (select) and 9 (back).
			label="<HTML><CENTER><U><B>F"+number+"</B></U></CENTER></HTML>";
			tooltip="F"+number+" ("+Main.t("s.scanningTab")+" - ";
			if(number==3) tooltip+=Main.t("s.moveSubTab")+")";
			else if(number==6) tooltip+=Main.t("s.selectSubTab")+")";
			else if(number==9) tooltip+=Main.t("s.backSubTab")+")";
		}
		return new cellDetails(label, "", "osk-key", tooltip, functionKeyCodes[number], width);
	}
	
	
	//structure
	
	
	int w, h, buttonheight;
	/**
	 * Row size computed by doResize and reused by resizeSplitKeyboardSPGs; null until doResize has
	 * run.
	 */
	Dimension d;
	
	/**
	 * Without a function-key row both split sets are relabelled, so the hidden set is already
	 * correct when it is swapped in; otherwise only the active rows are.
	 */
	public void showShiftedKeys(boolean shift, boolean caps){ //true if shift is on
		if(SPGfunctionKeys==null){ //no function keys
			showShiftedKeys(shift, caps, SPGnumbersRow1);
			showShiftedKeys(shift, caps, SPGletterRows1[0]);
			showShiftedKeys(shift, caps, SPGletterRows1[1]);
			showShiftedKeys(shift, caps, SPGletterRows1[2]);
			showShiftedKeys(shift, caps, SPGnumbersRow2);
			showShiftedKeys(shift, caps, SPGletterRows2[0]);
			showShiftedKeys(shift, caps, SPGletterRows2[1]);
			showShiftedKeys(shift, caps, SPGletterRows2[2]);
		} else {
			showShiftedKeys(shift, caps, SPGnumbersRow);
			showShiftedKeys(shift, caps, SPGletterRows[0]);
			showShiftedKeys(shift, caps, SPGletterRows[1]);
			showShiftedKeys(shift, caps, SPGletterRows[2]);
		}
	}
	
	public void showShiftedKeys(boolean shift, boolean caps, SPgrid SPG){ //true if shift is on
		
		// Lower case when shift and caps agree: both off, or caps cancelled by shift.
		boolean lower=(shift==caps);
		
		for(int i=0; i<SPG.VSPs.size(); i++){
			SelectablePanel SP=SPG.VSPs.elementAt(i);
			// Cells matching here keep their own label. These are cells with no shifted text
			// (letters from l()), the "€" cell with text "ca", a "?" cell with code 47 and the
			// undo icon. Only single-letter labels change case; for example "a" becomes "A" when
			// exactly one of shift and caps is on. A QMARK cell stays "?" because '?' is not a
			// letter.
			if(SP.details.text.equals("") || SP.details.labeltext.equals("€") && SP.details.text.equals("ca") || SP.details.labeltext.equals("?") && SP.details.actioncode==47 || SP.details.labeltext.equals("icon:Oundo") ){ //in case a keyboard key (input typed) is the same as the text on the OSK (requires caps lock instead of shift)
				if(SP.details.labeltext.length()==1){
					char c=SP.details.labeltext.charAt(0);
					if(Character.isLetter(c)) SP.JL.setText(lower?
							(c+"").toLowerCase() :
							(c+"").toUpperCase()
						);
				}
			} else {
				// All other cells switch between shifted and unshifted text on shift alone,
				// ignoring caps; colours are recomputed from the new text.
				if(SP.JL!=null){
					String s=shift? SP.details.text : SP.details.labeltext;
					SP.JL.setText(s);
					SP.JL.setForeground(cellDetails.getLabelColorBasedOnLabelText(s, SP.details.actioncode));
					SP.bgcolor=cellDetails.getBgColorBasedOnLabelText(s, SP.details.actioncode);
				}
			}
		}
	}
	
	/**
	 * true shows set 2 (with the function-key block) and hides set 1, then repoints the active
	 * rows.
	 */
	public void setFunctionKeysVisible(boolean b){
		SPGnumbersRow1.setVisible(!b);
		SPGletterRows1[0].setVisible(!b);
		SPGletterRows1[1].setVisible(!b);
		SPGletterRows1[2].setVisible(!b);
		SPGnumbersRow2.setVisible(b);
		SPGletterRows2[0].setVisible(b);
		SPGletterRows2[1].setVisible(b);
		SPGletterRows2[2].setVisible(b);
		SPGnumbersRow=b? SPGnumbersRow2 : SPGnumbersRow1;
		SPGletterRows=b? SPGletterRows2 : SPGletterRows1;
		// validate must run before the area is rebuilt, since the area reads cell bounds that only
		// exist after layout; a hidden panel skips both.
		if(isVisible()){
			validate();
			updateFunctionKeysBorderShape();
			repaint();
		}
	}
	
	public void updateFunctionKeysBorderShape(){
		// Only when index data exists; SPGnumbersRow2BoundsIndexes must then be non-null too. Each
		// row contributes the bounds of its indexed cell range, and the four are unioned into one
		// outline.
		if(SPGletterRows2BoundsIndexes!=null){
			functionKeysArea=new Area(SPGletterRows2[0].getBoundsForSPsInRange(SPGletterRows2BoundsIndexes[0][0], SPGletterRows2BoundsIndexes[0][1], this));
			functionKeysArea.add(new Area(SPGletterRows2[1].getBoundsForSPsInRange(SPGletterRows2BoundsIndexes[1][0], SPGletterRows2BoundsIndexes[1][1], this)));
			functionKeysArea.add(new Area(SPGletterRows2[2].getBoundsForSPsInRange(SPGletterRows2BoundsIndexes[2][0], SPGletterRows2BoundsIndexes[2][1], this)));
			functionKeysArea.add(new Area(SPGnumbersRow2.getBoundsForSPsInRange(SPGnumbersRow2BoundsIndexes[0], SPGnumbersRow2BoundsIndexes[1], this)));
		}
	}
	
	/**
	 * Cell bounds move on resize, so the outline is rebuilt to match.
	 */
	@Override public void componentResized(ComponentEvent e){
		updateFunctionKeysBorderShape();
	}
	
	public void componentHidden(ComponentEvent e){}
	public void componentMoved(ComponentEvent e){}
	public void componentShown(ComponentEvent e){}
	
	@Override public void paint(Graphics g){
		// The outline is drawn only when set 2 is visible and an area exists; otherwise the panel
		// paints normally.
		if(SPGnumbersRow2==null || functionKeysArea==null || !SPGnumbersRow2.isVisible()) super.paint(g); else {
			Graphics2D g2=(Graphics2D)g;
			// Fill comes before super.paint so the cells draw over it; the original theme gets no
			// fill.
			if(OSK.currentTheme.id!=theme.ORIGINAL){
				g2.setColor(OSK.currentTheme.spOnColor);
				g2.fill(functionKeysArea);
			}
			super.paint(g);
			// Drawn after the cells so the 5-pixel border sits on top of them.
			g2.setColor(OSK.currentTheme.spOnColor);
			g2.setStroke(new BasicStroke(5));
			g2.draw(functionKeysArea);
		}
	}
	
	/**
	 * Only indexes that are too large are rejected; a negative layout id throws.
	 */
	public void setKeyboardLayout(int layout){
		if(layout>=keyboardlayouts.length){
			System.err.println("Error in Keyboard.setKeyboardLayout("+layout+"). Attempted to use an invalid layout: "+layout);
			return;
		}
		// Writes into the active letter rows only, row i taking string i from the first letter
		// cell onward. For example, QWERTY row 1 "asdfghjkl" fills nine cells of SPGletterRows[1],
		// each with the code from getExtendedKeyCodeForChar. A string longer than the remaining
		// cells throws.
		for(int i=0; i<keyboardlayouts[layout].length; i++){
			String letters=keyboardlayouts[layout][i];
			int index=getFirstLetterIndexInRow(SPGletterRows[i]);
			for(int j=0; j<letters.length(); j++){
				SPGletterRows[i].VSPs.elementAt(j+index).setText(letters.charAt(j)+"", "");
				SPGletterRows[i].VSPs.elementAt(j+index).details.actioncode=KeyEvent.getExtendedKeyCodeForChar(letters.charAt(j));
			}
		}
	}
	
	private int getFirstLetterIndexInRow(SPgrid SPG){
		for(int i=0; i<SPG.VSPs.size(); i++){
			if(SPG.VSPs.elementAt(i).isLetter()) return i;
		}
		// With no letter cell, writing starts at cell 0.
		return 0;
	}
	
	public void addPredictPanel(SPgrid SPGpredict){
		// JPpredictHolder must already be assigned; the constructor does not create it.
		JPpredictHolder.add(SPGpredict);
	}
	
	public void doResize(Dimension size){
		
		this.setPreferredSize(size);
		
		w=size.width;
		h=size.height;
		
		// Integer division over six rows, or seven with function keys; for example h=700 gives 100
		// with function keys and 116 without.
		buttonheight=h/(SPGfunctionKeys==null? 6 : 7);
		
		// Every row spans the full width; d is kept for resizeSplitKeyboardSPGs.
		d=d(w, buttonheight);
		
		if(SPGfunctionKeys!=null) SPGfunctionKeys.setPreferredSize(d);
		JPpredictHolder.setPreferredSize(d);
		OSKparent.SPGpredict.setPreferredSize(d);
		SPGspaceRow.setPreferredSize(d);
		
	}
	
	public Dimension d(int width, int height){
		return new Dimension(width, height);
	}
	
	public void resizeSplitKeyboardSPGs(){
		// Nothing to size when no split set exists; otherwise reuses d from the last doResize.
		if(SPGnumbersRow1==null) return;
		SPGnumbersRow1.setPreferredSize(d);
		SPGletterRows1[0].setPreferredSize(d);
		SPGletterRows1[1].setPreferredSize(d);
		SPGletterRows1[2].setPreferredSize(d);
		SPGnumbersRow2.setPreferredSize(d);
		SPGletterRows2[0].setPreferredSize(d);
		SPGletterRows2[1].setPreferredSize(d);
		SPGletterRows2[2].setPreferredSize(d);
	}
	
	public void setFontSize(int fontsize){
		if(SPGfunctionKeys!=null) SPGfunctionKeys.setFontSizeForAllSPs(fontsize);
		OSKparent.SPGpredict.setFontSizeForAllSPs(fontsize);
		// Only the active number and letter rows are set; the other row set is not touched here.
		SPGnumbersRow.setFontSizeForAllSPs(fontsize);
		SPGletterRows[0].setFontSizeForAllSPs(fontsize);
		SPGletterRows[1].setFontSizeForAllSPs(fontsize);
		SPGletterRows[2].setFontSizeForAllSPs(fontsize);
		SPGspaceRow.setFontSizeForAllSPs(fontsize);
	}
	
}
