/*
 * Describes a single cell of an on-screen keyboard or menu: its label, the text and identifier it
 * carries, an integer action code, a width, tip text, an after-select rule and cached foreground
 * and background colours. Every constructor except the width-only one leads into the
 * seven-argument constructor, which stores the values and then derives both colours from the label
 * and action code using OSK.currentTheme. Action codes are plain ints compared by equality and
 * grouped by thousands, which getActionFamily exposes. Because the colours are cached,
 * updateForegroundColor and updateBackgroundColor must be called before a later change to the
 * label, action code or theme shows up in them.
 */
package grapevine;

import java.awt.Color;

public class cellDetails {

	/**
	 * Shortest form: no tip text, width 1 and after-select rule 0.
	 */
	public cellDetails(String labeltext, String text, String identifier, int action) {
		this(labeltext, text, identifier, null, action, 1, 0);
	}

	public cellDetails(String labeltext, String text, String identifier, String tiptext, int action) {
		this(labeltext, text, identifier, tiptext, action, 1, 0);
	}

	public cellDetails(String labeltext, String text, String identifier, String tiptext, int action, double buttonswide) {
		this(labeltext, text, identifier, tiptext, action, buttonswide, 0);
	}

	/**
	 * Central constructor that the other text constructors reach. The colours are computed last
	 * because they read labeltext and actioncode; field initializers have already given fgcolor
	 * and bgcolor the theme defaults, and these lines overwrite them. labeltext must be non-null,
	 * since both colour methods call labeltext.length().
	 */
	public cellDetails(String labeltext, String text, String identifier, String tiptext, int action, double buttonswide, int afterselectrule) {
		this.labeltext = labeltext;
		this.text = text;
		this.identifier = identifier;
		actioncode = action;
		this.buttonswide = buttonswide;
		this.tiptext = tiptext;
		this.afterselectrule = afterselectrule;
		fgcolor = getLabelColorBasedOnLabelText(labeltext, actioncode);
		bgcolor = getBgColorBasedOnLabelText(labeltext, actioncode);
	}

	/**
	 * Blank placeholder that only takes up width: labeltext, text and tiptext stay null and
	 * actioncode stays 0, so the colours keep the theme defaults from the field initializers,
	 * toString returns null, and the colour-update methods need a label set first.
	 */
	public cellDetails(double buttonswide) {
		this.buttonswide = buttonswide;
		blankCell = true;
	}

	public cellDetails(int layout, String labeltext1, String labeltext2, String iconpath, String text, String identifier, int action, double buttonswide, String tiptext) {
		this(layout, labeltext1, labeltext2, iconpath, text, identifier, action, buttonswide, tiptext, 0);
	}

	/**
	 * The label is the two parts joined by one space and trimmed, so when either part ends up
	 * empty no stray space is left. layout is assigned only after the chained constructor returns,
	 * so the colours were already derived from the joined label, and blankCell is true only for
	 * LAYOUT_BLANK.
	 */
	public cellDetails(int layout, String labeltext1, String labeltext2, String iconpath, String text, String identifier, int action, double buttonswide, String tiptext, int afterselectrule) {
		this((tk.notNull(labeltext1) + " " + tk.notNull(labeltext2)).trim(), text, identifier, tiptext, action, buttonswide, afterselectrule);
		this.layout = layout;
		blankCell = layout == LAYOUT_BLANK;
		this.labeltext1 = tk.notNull(labeltext1);
		this.labeltext2 = tk.notNull(labeltext2);
		this.iconpath = tk.notNull(iconpath);
	}

	/**
	 * Returns the stored label, which is null for cells from the width-only constructor.
	 */
	@Override
	public String toString() {
		return labeltext;
	}

	/**
	 * Integer division by 1000 gives the group: 5042 gives 5, 3110 gives 3
	 * (WINDOW_SIZE_POSITION_FAMILY), 6001 gives 6 (MESSAGE_DIALOG_FAMILY), 2562 gives 2, and any
	 * code below 1000 gives 0.
	 */
	public int getActionFamily() {
		return actioncode / 1000;
	}

	//-----------------------------
	// <editor-fold defaultstate="collapsed" desc="Action Codes">
	// ### No Special Action  (leaves $ or 0 to 9 to show) - pick corresponding action
	static final int NO_SPECIAL_ACTION = 5000;

	// LAYOUT  - THIS RELATES ONLY TO THE SPECIAL KEYS PAGE  - THIS IS RELIED UPON ELSEWHERE BY ONLY HAVING SOME CODES!
	//  -- words and picture may appear at the same time, but the action must also contain text
	int layout = -1;
	/**
	 * The layout constructors store one of these values; cells built by the other constructors
	 * keep layout at -1.
	 */
	static final int LAYOUT_TEXT_ONLY = 0;
	static final int LAYOUT_ICON_ONLY = 1;
	static final int LAYOUT_VERT_TEXT_BOTH = 2;     // - on top and bottom with expanding space in between - restricted to a certain point size
	static final int LAYOUT_VERT_TEXT_TOP = 3;     // - at the top of the cell, the picture expands below. mostly for letter keys
	static final int LAYOUT_VERT_TEXT_BOTTOM = 4;  // - at the bottom of the cell, the picture expands above. mostly for picture only
	static final int LAYOUT_HOR_TEXT_LEFT = 5;      // - text cell-height on left or right, picture resized and centred in remaining space- front pages only
	static final int LAYOUT_HOR_TEXT_RIGHT = 6;
	static final int LAYOUT_BLANK = 7;            // - this obviously takes no action -- displaying no text, no picture
	static final int LAYOUT_HOR_TEXT_RIGHT_2_LINES = 8;
	static final int LAYOUT_TEXT_ONLY_2_LINES = 9;
	/**
	 * Equals the highest layout value defined above.
	 */
	static final int MAX_LAYOUT_VALUE = 9;

	/**
	 * Action codes are matched by exact equality in isMenuItem, isYouTubeAction and the colour
	 * methods, so a new code needs a value not already taken by another constant here.
	 */
	static final int BACK_SPACE = 5001;

	// ASSOCIATING ICON PICTURE WITH TEXT
	// - preloading text with pictures to cycle through when a menu appears {label text and image path}
	static final int MENU = 5002;  // requires data

	// TWO TYPE METHODS
	static final int MOVE_MODE = 5003;        // not for textAssistant - not in menu

	// REQUIRES PUNCTUATION CHECKING
	static final int PUNC_ON_OFF = 5004;      // not for textAssistant

	// MENU ITEM TYPES
	static final int MENU_ITEM = 5045;
	static final int MENU_CHECKBOX = 5046;
	static final int MENU_SETTING_OPTION = 5047;
	static final int MENU_SETTING_TEXT_INPUT = 5066;
	static final int MENU_EXIT = 5049;
	/**
	 * Recognised together with the other MENU_ codes by isMenuItem.
	 */
	static final int MENU_TOP_LEVEL = 5044;
	static final int PHRASE_TO_DELETE = 5037;

	// AFTER SELECT SETTINGS
	int afterselectrule = 0;  // 0=nothing, 1=window keyboard, 2=all keyboards, 3=main keyboard and this one, 4=settings, 5=main draw, 6=fullscreen
	float afterselectdelay = 1.0f;
	String labeltext1 = "";
	String labeltext2 = "";
	String iconpath = "";

	// SHORTCUTS
	static final int SETTINGS_PANEL_ITEM = 5109;
	static final int CENTER_POINTER = 5055;      // will position pointer at the centre of the current location of the highlighted cell
	static final int MOVE_MODE_BACK = 5077;
	static final int SHORTCUT = 5085;  // simply clicks the coordinates in the private data
	static final int IGNORE_ACTION = 5074;
	static final int GO_TO_PREDICTIONS = 5038;
	static final int HOME_PAGE_ITEM = 5084;

	// DWELL SETTINGS
	static final int DWELL_ON_OFF = 5042;

	// SPELL CHECKER
	static final int SPELL_CHECKER_ON = 5028;
	static final int SUGGESTION = 5029;           // for spell checker only - not when typing
	static final int SPELL_PREV = 5023;
	static final int SPELL_NEXT = 5024;
	static final int SPELL_ADD = 5025;
	static final int SPELL_IGNORE = 5026;
	static final int SPELL_TYPE = 5027;        // will ask for user to type the new word
	static final int SPELL_EXIT = 5041;
	static final int SPELL_BACK = 5078;

	// VOICE
	static final int SPEAK_OR_STOP_SPEAKING = 5054;
	static final int VOICE = 5039;  // no special requirements

	// TEXT ACTION KEYS - MANY NEED A SELECT SWITCH
	static final int LEFT = 5008;
	static final int RIGHT = 5009;
	static final int UP = 5010;
	static final int DOWN = 5011;
	static final int LEFT_WORD = 5012;
	static final int RIGHT_WORD = 5013;
	static final int START_OF_LINE__HOME = 5014;
	static final int END_OF_LINE__END = 5015;
	static final int UP_READ = 5018;
	static final int DOWN_READ = 5019;
	static final int PAGE_UP = 5106;
	static final int PAGE_DOWN = 5107;
	static final int START_OF_DOC = 5020;
	static final int END_OF_DOC = 5021;
	static final int SELECT_ON_OFF = 5016;  // solid
	static final int SELECT_ALL_TEXT = 5017;  // solid
	static final int SCROLL_UP = 5050;
	static final int SCROLL_DOWN = 5051;
	static final int SCROLL_UP_BLOCK = 5052;
	static final int SCROLL_DOWN_BLOCK = 5053;
	static final int FULL_SCREEN = 5082;

	// CLEARING TEXT
	static final int CLEAR_TEXT = 5048;

	// FILE OPERATIONS    - set in menu
	static final int CUT = 5005;
	static final int COPY = 5006;
	static final int PASTE = 5007;
	static final int UNDO = 5031;
	static final int REDO = 5034;
	static final int FILE_TO_ATTACH = 5070;

	// ACTION COMMAND STRING
	static final int ACTION_COMMAND_STRING = 5032;  // send to any class
	static final int CONTACT_TO_MANAGE = 5064;
	static final int SELECT_ALL_IN_LIST = 5065;
	static final int SETTINGS_GROUP_TO_CLEAR = 5083;

	// JUST OPEN
	static final int OPEN_FILE = 5033;  // open in set application
	static final int YOUTUBE = 5079;
	static final int YOUTUBE_ACTION = 5080;
	static final int READING_PANEL_ACTION = 5081;

	// PREDICTION
	static final int DOCUMENTS_MENU = 5103;
	static final int PREDICTION = 5022;
	static final int PHRASE_TO_INSERT = 5035;
	static final int PHRASE_TO_EDIT = 5036;
	static final int TYPING_SETTINGS = 5104;
	static final int TEXT_OPTIONS_ON_OFF = 5105;
	static final int CAPS = 5030;
	static final int ONE_CAP = 5108;

	// NUMBER ENTRY
	static final int NUMBER_MODE = 5040;

	// LETTER ENTRY
	static final int LIMIT_LETTERS_ON_OFF = 5043;

	// OSK
	static final int OSK_VIEW_ICONS = 5159;
	static final int OSK_SORT_BY_NAME = 5160;
	static final int OSK_SORT_BY_DATE = 5161;
	static final int OSK_SORT_BY_TYPE = 5162;
	static final int OSK_MY_LINKS = 5163;
	static final int OSK_POPULAR_LINKS = 5164;
	static final int OSK_LINKS_CURRENT_TAB = 5165;
	static final int OSK_LINKS_NEW_TAB = 5166;
	static final int OSK_LINKS_NEW_TAB_GO_TO = 5167;
	static final int OSK_ADD_TO_LINKS = 5168;
	static final int OSK_SHOW_HIDE_LINK_TAGS = 5169;
	static final int OSK_LINK_NUMBER = 5170;
	static final int OSK_LINK_NUMBER_GO = 5171;
	static final int OSK_LINK_NUMBER_ESCAPE = 5172;
	static final int OSK_MOVE_DIALOG = 5173;
	static final int OSK_EXPLORER_GOTO_ADDRESS = 5174;
	static final int OSK_LINK = 5175;
	static final int OSK_BROWSER_HOME = 5176;
	static final int OSK_KEYBOARD = 5177;
	static final int OSK_COPY_CURRENT_URL = 5237;

	// MESSAGE DIALOGS
	static final int MESSAGE_DIALOG_FAMILY = 6;
	static final int MESSAGE_DIALOG_OK = 6000;
	static final int MESSAGE_DIALOG_YES = 6001;
	static final int MESSAGE_DIALOG_NO = 6002;
	static final int MESSAGE_DIALOG_CANCEL = 6003;

	// windows master menu
	static final int OSK_MINIMISE = 5179;
	static final int SLEEP_WINDOWS = 5180;
	static final int SHUTDOWN_WINDOWS = 5181;
	static final int RESTART_WINDOWS = 5182;

	// ----------------------------------------------------------------
	// fullscreen menu
	static final int OSK_SPECIAL_CHAR = 5232;
	static final int OSK_SPECIAL_CHARS_PAGE = 5233;
	static final int OSK_FUNCTION = 5234;

	// volume control
	static final int VOLUME_UP = 5155;
	static final int VOLUME_DOWN = 5156;
	static final int VOLUME_MUTE = 5157;

	// additional general osk functions
	static final int OSK_BACK = 5150;
	static final int OSK_BACK_FROM_KEYBOARD = 5125;
	static final int OSK_RUN_COMMAND = 5152;
	static final int OSK_CLOSE = 5147;

	// main menu
	static final int OSK_SWITCH_APP = 5127;
	static final int OSK_SWITCH_APP_BUTTON = 5235;
	static final int OSK_OPEN_SHORTCUTS_PAGE = 5151;
	static final int OSK_SHOW_DESKTOP = 5153;
	static final int OSK_KEY_COMBO = 5154;

	// keys menu
	static final int SPECIAL_KEYS_ON_OFF = 5122;
	static final int RELEASE_ALL_MODIFIERS = 5123;
	static final int LOCK_MODIFIERS = 5126;
	static final int OSK_PREDICTION = 5183;
	static final int OSK_PREDICTION_NO_SPACE = 5231;
	static final int OSK_PREDICTION_BUFFER = 5255;
	static final int OSK_PREDICTION_BUFFER_CLEAR = 5253;
	static final int OSK_PREDICTION_BUFFER_REFRESH = 5254;
	/**
	 * Sits in the 2000s, so its family is 2, not 5; the foreground colour method gives it letter
	 * or punctuation colour from its first character.
	 */
	static final int OSK_UNICODE_CHAR = 2562;

	// text navigation panel
	static final int OSK_TEXT_NAV_PANEL_SHOW = 5129;
	static final int OSK_SELECT_LINE = 5130;

	// mouse menu
	static final int OSK_MOUSE = 5149;
	static final int OSK_MOUSE_SINGLE_CLICK = 5188;
	static final int OSK_MOUSE_DOUBLE_CLICK = 5190;
	static final int OSK_MOUSE_RIGHT_CLICK = 5192;
	static final int OSK_MOUSE_WHEEL_UP = 5214;
	static final int OSK_MOUSE_WHEEL_DOWN = 5215;
	static final int OSK_MOUSE_CENTER_CLICK = 5194;

	static final int OSK_MOUSE_MOVE_TO = 5189;
	static final int OSK_MOUSE_CLICK_REPEAT = 5209;

	static final int OSK_MOUSE_TRIPLE_CLICK = 5191;
	static final int OSK_MOUSE_START_DRAG = 5193;
	static final int OSK_MOUSE_PERFORM_DRAG = 5208;

	static final int OSK_MOUSE_CLICK_CANCEL = 5195;
	static final int OSK_MOUSE_CLICK_CONTROL = 5196;
	static final int OSK_MOUSE_CLICK_SHIFT = 5198;
	static final int OSK_MOUSE_CLICK_ALT = 5197;
	static final int OSK_MOUSE_CLICK_LOCK_MODIFIERS = 5199;

	static final int OSK_MOUSE_RECENT_POINTS = 5216;
	static final int OSK_MOUSE_POPULAR_POINTS = 5217;
	static final int OSK_MOUSE_POINTS_CANCEL = 5220;

	static final int OSK_MOUSE_LEFT = 5204;
	static final int OSK_MOUSE_RIGHT = 5205;
	static final int OSK_MOUSE_DOWN = 5206;
	static final int OSK_MOUSE_UP = 5207;

	static final int OSK_MOUSE_UP_LEFT = 5200;
	static final int OSK_MOUSE_UP_RIGHT = 5201;
	static final int OSK_MOUSE_DOWN_LEFT = 5202;
	static final int OSK_MOUSE_DOWN_RIGHT = 5203;

	static final int OSK_MOUSE_CROSS_HAIRS = 5218;

	static final int OSK_MOUSE_CROSS_HAIRS_UP = 5221;
	static final int OSK_MOUSE_CROSS_HAIRS_DOWN = 5222;
	static final int OSK_MOUSE_CROSS_HAIRS_LEFT = 5223;
	static final int OSK_MOUSE_CROSS_HAIRS_RIGHT = 5224;
	static final int OSK_MOUSE_CROSS_HAIRS_GO = 5225;
	static final int OSK_MOUSE_CROSS_HAIRS_CANCEL = 5226;

	static final int OSK_MOUSE_GRID_SHOW = 5210;
	static final int OSK_MOUSE_GRID_CANCEL = 5211;
	static final int OSK_MOUSE_GRID_NUMBER = 5212;
	static final int OSK_MOUSE_GRID_GO = 5213;

	static final int OSK_MOUSE_MANUAL = 5230;

	static final int OSK_MOUSE_POINTS_NUMBER = 5219;
	static final int OSK_ROWCOL_MOUSE_NUMBER = 5184;
	static final int OSK_ROWCOL_MOUSE_BACK_SPACE = 5185;
	static final int OSK_ROWCOL_MOUSE_CANCEL = 5186;
	static final int OSK_ROWCOL_MOUSE_SHOW = 5187;
	static final int OSK_MOUSE_MANUAL_CANCEL = 5229;

	// windows menu
	static final int OSK_WINDOW_BOUNDS_PANEL_SHOW = 5131;
	/**
	 * These window codes are in the 3000s, matching WINDOW_SIZE_POSITION_FAMILY, while
	 * OSK_WINDOW_BOUNDS_PANEL_SHOW above stays in family 5.
	 */
	static final int OSK_THIS_WINDOW = 3132;
	static final int OSK_OTHER_WINDOW = 3133;

	static final int WINDOW_UP = 3110;
	static final int WINDOW_DOWN = 3111;
	static final int WINDOW_LEFT = 3112;
	static final int WINDOW_RIGHT = 3113;
	static final int WINDOW_UP_LEFT = 3138;
	static final int WINDOW_UP_RIGHT = 3139;
	static final int WINDOW_DOWN_LEFT = 3140;
	static final int WINDOW_DOWN_RIGHT = 3141;
	static final int WINDOW_AUTO_FIT = 3146;

	static final int WINDOW_ADJUSTMENT_SMALL = 3135;
	static final int WINDOW_ADJUSTMENT_MEDIUM = 3136;
	static final int WINDOW_ADJUSTMENT_LARGE = 3137;

	static final int WINDOW_SIZE_LEFT = 3118;
	static final int WINDOW_SIZE_RIGHT = 3119;
	static final int WINDOW_SIZE_UP = 3120;
	static final int WINDOW_SIZE_DOWN = 3121;
	static final int WINDOW_SIZE_UP_LEFT = 3142;
	static final int WINDOW_SIZE_UP_RIGHT = 3143;
	static final int WINDOW_SIZE_DOWN_LEFT = 3144;
	static final int WINDOW_SIZE_DOWN_RIGHT = 3145;

	static final int WINDOW_MINIMISE = 3114;
	static final int WINDOW_MAXIMISE = 3115;
	static final int WINDOW_RESTORE = 3116;

	static final int WINDOW_CLOSE = 3134;
	static final int WINDOW_SIZE_POSITION_FAMILY = 3;  // special cell groups are separated by the 1000s

	static final int OSK_SHORTCUTS_PANEL_SHOW = 5148;
	static final int LINK_TAG_STATUS = 5236;
	static final int OSK_SETTINGS = 5227;
	static final int OSK_NAV = 5228;

	// easy clicks menu
	static final int OSK_EASY_CLICKS = 5238;
	static final int EASY_CLICKS_SINGLE = 5251;
	static final int EASY_CLICKS_DOUBLE = 5239;
	static final int EASY_CLICKS_TRIPLE = 5242;
	static final int EASY_CLICKS_RIGHT = 5240;
	static final int EASY_CLICKS_CENTER = 5243;

	static final int EASY_CLICKS_WHEEL_UP = 5244;
	static final int EASY_CLICKS_WHEEL_DOWN = 5245;
	static final int EASY_CLICKS_BACK = 5250;
	static final int EASY_CLICKS_CLOSE = 5252;

	static final int EASY_CLICKS_DRAG = 5241;
	static final int EASY_CLICKS_REPEAT = 5249;
	static final int SPEECH_BUFFER = 5256;
	static final int SPEECH_CLEAR = 5257;
	static final int SPEAK_SELECTED = 5258;
	static final int SPEECH_PREVIOUS = 5259;
	/**
	 * SPEECH_NEXT, SPEECH_REPEAT and SPEECH_SHOW_HIDE are in the 2000s like OSK_UNICODE_CHAR, so
	 * their family is 2, unlike the other speech codes in the 5000s.
	 */
	static final int SPEECH_NEXT = 2560;
	static final int SPEECH_REPEAT = 2561;
	static final int SPEECH_SHOW_HIDE = 2563; // </editor-fold>

	//-----------------------------

	// <editor-fold defaultstate="collapsed" desc="Properties">
	String labeltext;
	/**
	 * Starts empty; the text constructors replace it with the argument as given.
	 */
	String identifier = "";
	String text;
	int actioncode;
	/**
	 * Not set by any constructor here; it stays null until assigned.
	 */
	String predictionType;
	double buttonswide;
	// ---
	boolean blankCell = false;
	/**
	 * Null unless a constructor or setTipText supplies it; the four-argument constructor passes
	 * null.
	 */
	String tiptext;
	// ---
	int fontsizegroup = -1;
	/**
	 * Starts at -1 like fontsizegroup above; within this class only setGoToOSKPage changes it.
	 */
	int gotoOSKpage = -1;
	/**
	 * Evaluated for every instance before any constructor body, so these are the colours a
	 * width-only blank cell keeps; the other constructors overwrite them from the label.
	 */
	Color fgcolor = OSK.currentTheme.labelColor;
	Color bgcolor = OSK.currentTheme.spBgColor;
	// </editor-fold>

	//-------------------------------------------------------------
	// to tag information with this object that has an ID that is perhaps not in the selected group
	// such as link id numbers
	Object objectInCell = null;

	/**
	 * Sets both after-select values together; the constructors only set the rule and leave the
	 * delay at 1.0.
	 */
	public void setAfterSelectSettings(int afterselectrule, float afterselectdelay) {
		this.afterselectrule = afterselectrule;
		this.afterselectdelay = afterselectdelay;
	}

	public void setTipText(String tiptext) {
		this.tiptext = tiptext;
	}

	public String getTipText() {
		return tiptext;
	}
	// <editor-fold defaultstate="collapsed" desc="Getters / Setters">

	public void setFontSizeGroup(int fontsizegroup) {
		this.fontsizegroup = fontsizegroup;
	}

	public void setGoToOSKPage(int gotoOSKpage) {
		this.gotoOSKpage = gotoOSKpage;
	}

	/**
	 * Picks the label colour in order: a single-character label on a plain cell (NO_SPECIAL_ACTION
	 * or any code below 1000) is coloured as letter, digit or punctuation; then OSK_UNICODE_CHAR
	 * cells are coloured by their first character; then the two buffer codes get
	 * specialLabelColor; everything else gets labelColor. labeltext must not be null, and must be
	 * non-empty for OSK_UNICODE_CHAR since charAt(0) is read.
	 */
	public static Color getLabelColorBasedOnLabelText(String labeltext, int actioncode) {

		if (labeltext.length() == 1 && (actioncode == NO_SPECIAL_ACTION || actioncode < 1000)) {
			char ch = labeltext.charAt(0);
			if (Character.isLetter(ch)) {
				return OSK.currentTheme.letterColor;
			} else if (Character.isDigit(ch)) {
				return OSK.currentTheme.numberColor;
			} else {
				return OSK.currentTheme.punctuationColor;
			}
		}

		// OSK_UNICODE_CHAR is 2562, so it never takes the branch above, and digits here fall to
		// punctuationColor: "7" with code 2562 gives punctuationColor, while "7" with 5000 gives
		// numberColor.
		if (actioncode == OSK_UNICODE_CHAR) {
			if (Character.isLetter(labeltext.charAt(0))) {
				return OSK.currentTheme.letterColor;
			} else {
				return OSK.currentTheme.punctuationColor;
			}
		} else if (actioncode == cellDetails.OSK_PREDICTION_BUFFER || actioncode == cellDetails.SPEECH_BUFFER) {
			return OSK.currentTheme.specialLabelColor;
		}

		return OSK.currentTheme.labelColor;
	}

	public Color getForegroundColor() {
		return fgcolor;
	}

	/**
	 * Recomputes from the current labeltext, actioncode and theme; otherwise the value cached by
	 * the constructor is never refreshed.
	 */
	public void updateForegroundColor() {
		fgcolor = getLabelColorBasedOnLabelText(labeltext, actioncode);
	}

	/**
	 * Uses the same single-character test as the label colour but has no OSK_UNICODE_CHAR or
	 * buffer cases, so those cells get spBgColor: "a" with 5000 gives spBgLetterColor, while "a"
	 * with 2562 gives spBgColor.
	 */
	public static Color getBgColorBasedOnLabelText(String labeltext, int actioncode) {

		if (labeltext.length() == 1 && (actioncode == NO_SPECIAL_ACTION || actioncode < 1000)) {
			char ch = labeltext.charAt(0);
			if (Character.isLetter(ch)) {
				return OSK.currentTheme.spBgLetterColor;
			} else if (Character.isDigit(ch)) {
				return OSK.currentTheme.spBgNumberColor;
			} else {
				return OSK.currentTheme.spBgPunctuationColor;
			}
		}
		return OSK.currentTheme.spBgColor;
	}

	public Color getBackgroundColor() {
		return bgcolor;
	}

	/**
	 * Counterpart of updateForegroundColor; calling both keeps the two colours from the same
	 * theme.
	 */
	public void updateBackgroundColor() {
		bgcolor = getBgColorBasedOnLabelText(labeltext, actioncode);
	}

	/**
	 * Membership is an explicit list of six codes, not a numeric range: 5048 (CLEAR_TEXT) lies
	 * between MENU_TOP_LEVEL and MENU_EXIT but is excluded, while 5066 is included.
	 */
	public boolean isMenuItem() {
		return actioncode == MENU_ITEM || actioncode == MENU_CHECKBOX || actioncode == MENU_SETTING_OPTION || actioncode == MENU_EXIT || actioncode == MENU_TOP_LEVEL || actioncode == cellDetails.MENU_SETTING_TEXT_INPUT;
	}

	/**
	 * The && short-circuit means text is only read for ACTION_COMMAND_STRING cells, where it must
	 * be non-null; the prefix test ignores case, so "YT search" and "ytplay" both match.
	 */
	public boolean isYouTubeAction() {
		return actioncode == cellDetails.YOUTUBE_ACTION || (actioncode == cellDetails.ACTION_COMMAND_STRING && text.toLowerCase().startsWith("yt"));
	}

	public boolean isReadingPanelAction() {
		return actioncode == cellDetails.READING_PANEL_ACTION;
	}

	/**
	 * Holds any object without type checks; callers must cast what getObjectFromCell returns.
	 */
	public void setObjectInCell(Object o) {
		objectInCell = o;
	}

	public Object getObjectFromCell() {
		return objectInCell;
	}

	// </editor-fold>
	//-----------------------------------------------------------------------

	public String getHelpText(boolean enabled, boolean active, boolean joystickinputmode, boolean textselected, boolean capson, boolean selectmodeon) {
		return "";
	}
}
