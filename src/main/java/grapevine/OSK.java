/*
 * Builds and runs the main on-screen keyboard window. It creates six keyboard variants, a
 * prediction strip, shortcut pages and helper dialogs, and stacks them all as children of one
 * FlowLayout panel, where the first visible child counts as the current page. performAction takes
 * a pressed button's cellDetails and turns it into key presses sent through R, prediction and
 * speech-buffer updates, mouse commands, window commands or page switches; it then applies the
 * cell's follow-up page and clears prediction state. The latched Shift, Control, Alt, Windows,
 * Caps and function buttons form shared state that performKeyPress reads and then releases unless
 * Lock Modifiers is on. A background loop started at the end of the constructor ticks every 100
 * ms, and the listener methods keep size, title, tooltip and scanner state in step.
 */
package grapevine;

import com.sun.jna.platform.win32.WinDef;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Acts as its own listener in several roles. It is the window, focus and component listener of
 * this frame, the container listener of JPc, the highlight listener of every grid built by
 * getSPgrid, the clipboard owner used in openSavedLink, and a toolkit-wide AWT listener for mouse
 * and key events. The Runnable side is the polling loop in run.
 */
public class OSK extends JFrame implements
	WindowListener,
	ComponentListener,
	ClipboardOwner,
	ContainerListener,
	SPhighlightListener,
	Runnable,
	AWTEventListener,
	WindowFocusListener {

	/**
	 * Application object that supplies settings, translations, splash progress text, icons and the
	 * SPM listener attached to every grid.
	 */
	Main parent;
	
	Container c;
	/**
	 * Holds every page as a child. Child order decides which page is current, because
	 * getFirstVisibleComponent returns the first visible child and addOrMovePanelToFront and
	 * addOrMovePanelToBack reorder the children.
	 */
	ImagePanelWithFade JPc;
	Image bg;
	
	MouseKeyboard MK;
	MouseKeyboardSplit MKs;
	ScanKeyboard ScK;
	ScanKeyboardSplit ScKs;
	SnapKeyboard SnK;
	SnapKeyboardSplit SnKs;
	/**
	 * The keyboard in use. It is only ever assigned by setKeyboardType, to one of the six fields
	 * above, and many methods below read its modifier buttons through it.
	 */
	Keyboard K;

	OSKShortcuts SH;
	LinksPanel LPmy;
	LinksPanel LPpopular;
	OSKprediction P;

	/**
	 * Maps a KeyEvent VK_ constant name, without the prefix and upper-cased, to its key code.
	 * prepareKeyCodesHashMap fills it and getKeyEventCodeFromVKname reads it.
	 */
	Map<String,Integer> keyTextToCode;
	/**
	 * Becomes true only once every helper in the constructor exists. doResize does nothing before
	 * then, so resize events fired during construction are ignored.
	 */
	boolean ready;
	boolean selectOnOffFirstTime = true;
	/**
	 * True right after a prediction is inserted with a normal (not held) press. The next character
	 * from removeSpaceBeforeTheseChars then first deletes the trailing space. The end of
	 * performAction updates it on every press except Shift.
	 */
	boolean removeLastSpaceWhenTypingFullStopEtc;
	/**
	 * Follows MOUSE_ENTERED and MOUSE_EXITED events seen by eventDispatched, which receives them
	 * for any component of this application.
	 */
	boolean mouseOnThisWindow;
	boolean switchingMode;
	/**
	 * Num Lock state recorded when the on-screen Shift is latched. setShiftButtonsOn presses Num
	 * Lock when Shift goes on and again when it goes off while this is true, so Num Lock is off
	 * while Shift is latched and comes back afterwards.
	 */
	boolean numLockOnPreShift;

	RobotExt R;
	Toolkit Tk;
	Clipboard clipboard;

	SelectablePanel SPselect;
	SelectablePanel SPmouseshift;
	SelectablePanel SPmousecontrol;
	SelectablePanel SPmousealt;
	SelectablePanel SPmouseClickRepeat;
	SelectablePanel SPperformMouseDrag;
	SelectablePanel SPsingleclick;
	SelectablePanel SPdoubleclick;
	SelectablePanel SPcrosshairsup;
	SelectablePanel SPcrosshairsdown;
	SelectablePanel SPcrosshairsleft;
	SelectablePanel SPcrosshairsright;
	SelectablePanel SPlatestSwitchAppPressed;
	SelectablePanel SPpredictionNoSpace;
	SelectablePanel SPlinkTagsStatus;
	SelectablePanel SPeasyclicksshift;
	SelectablePanel SPeasyclickscontrol;
	SelectablePanel SPeasyclicksalt;
	SelectablePanel SPeasyclicksrepeat;
	SelectablePanel SPeasyclicksdrag;
	SelectablePanel SPdwell;
	SelectablePanel SPpredictionBufferClear;
	SelectablePanel SPpredictionBufferRefresh;
	SelectablePanel SPpredictionBuffer;
	SelectablePanel SPspeechBuffer;
	SelectablePanel SPspeechBufferClear;
	
	ToolTipPanel TTP;
	
	SPgrid SPGpredict;
	SPgrid SPGmousePointNumbers;
	SPgrid SPGswitch;

	MouseOverlay MO;
	Settings S;
	Scanner SCA;
	MouseMoverMethods MMM;
	MouseHoldRepeatManager MHRM;
	MessageDialog MD;
	WindowManager WM;
	WindowJNA W;
	ButtonPressDisplayDialog BPDP;
	DwellClickDialog DCD;
	EasyClicks EC;
	SpeechDialog SPD;

	/**
	 * Static, so one value is shared. pageChanged, snapToButton and the OSK_MOUSE branch of
	 * performAction test it against these two constants.
	 */
	public static int MOUSE_CLICK_ACTION = 1;
	public static int SCANNING_ACTION = 2;
	public static int lastactiontype = 0;
	AutoFontResizableLabel JLmouseRow;
	AutoFontResizableLabel JLmouseCol;
	AutoFontResizableLabel JLswitchWindowTitle;

	Vector<cellDetails> VlinkTargetRadioGroup;
	/**
	 * Possible values of linktarget. Each one equals the index of its button in
	 * VlinkTargetRadioGroup, which is how the radio handler in performAction derives linktarget
	 * from the pressed cell.
	 */
	public static int CURRENT_TAB = 0;
	public static int NEW_TAB = 1;
	public static int NEW_TAB_GO_TO = 2;
	int linktarget;

	Vector<cellDetails> VwindowToResizeRadioGroup;
	Vector<cellDetails> VwindowAdjustmentAmountRadioGroup;
	
	Vector<cellDetails> VeasyClicksRadioGroup;

	public static int DEFAULT_KEY_PRESS_DELAY = 10;
	/**
	 * Passed to adjustVolume as the step: positive for volume up, negated for volume down.
	 */
	int VOLUME_ADJUSTMENT_AMOUNT = 6554;
	
	int previousFontSize = 0;
	
	String defaultTitle = Main.PROGRAM_NAME + " " + Main.PROGRAM_VERSION;
	/**
	 * Title of the current page, or defaultTitle. pageChanged matches its ending to pick the
	 * scanner's page-change mode, and releases the modifiers whenever it differs from
	 * defaultTitle.
	 */
	String titleToUse = defaultTitle;
	
	/**
	 * Buttons that mirror one state across several pages. For caps, shift and function, the first
	 * element is read as the state and the setters update every element.
	 */
	Vector<SelectablePanel> VenterSPs;
	Vector<SelectablePanel> VcapsSPs;
	Vector<SelectablePanel> VshiftSPs;
	Vector<SelectablePanel> VfunctionSPs;
	Vector<SelectablePanel> VbackFromKeyboardSPs;
	Vector<SelectablePanel> VspeechSPs;
	Vector<SelectablePanel> VmouseSPs;

	// Themes
	Vector<theme> Vthemes;
	int currentThemeId;
	/**
	 * Static, so grids built anywhere compare against the same labelColor and predictionColor. It
	 * is null when getTheme finds no match.
	 */
	public static theme currentTheme;
	Vector<AutoFontResizableLabel> VlabelsWithLabelColor;
	Vector<AutoFontResizableLabel> VlabelsWithSpecialColor;
	
	/**
	 * Example: a user setting of MEDIUM_FONT with group 3 gives 24. updateFontSizesForComp indexes
	 * this table with userFontSize and the component's group.
	 */
	public int[][] fontsizes = {
		// rows: user font size setting; columns: font size group
		{12,    12,     14,    18,    24,    32},            // SMALL_FONT
		{12,    16,     20,    24,    32,    40},            // MEDIUM_FONT
		{16,    20,     32,    40,    56,    72},            // LARGE_FONT
		{150,   150,    150,   150,   150,   150}            // MAX_FONT
	};
	
	public static int SMALL_FONT = 0;
	public static int MEDIUM_FONT = 1;
	public static int LARGE_FONT = 2;
	public static int MAX_FONT = 3;
	
	/**
	 * Row index into fontsizes. updateFontSize reloads it from the fontsize setting.
	 */
	int userFontSize = MAX_FONT;
	
	Font Fplain;
	Font Fbold;

	/**
	 * Characters ".,;:!?)" get an automatic space. The same string serves as wordSeparators and
	 * removeSpaceBeforeTheseChars. Of these, ".;!?" also get the optional second space, and they
	 * end a sentence for auto-shift and sentence speech.
	 */
	String charsWithSpaceAfter = ".,;:!?)";
	String charsWith2SpacesAfter = ".;!?";
	String removeSpaceBeforeTheseChars = charsWithSpaceAfter;
	String wordSeparators = charsWithSpaceAfter;
	String endOfSentenceChars = ".;!?";

	/**
	 * Builds everything in a fixed order that later steps rely on. R must exist before the
	 * keyboard-country key press. The keyboards must exist before setKeyboardType. SCA is created
	 * after setKeyboardType, which therefore skips pausing the scanner. A progress message goes to
	 * the splash before each step.
	 */
	public OSK(Main parent) {
		
		this.parent = parent;
		// Keeps this window usable while application-modal dialogs are open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		parent.setProgress(Main.t("osk.preparing") + " - Themes");
		Vthemes = new Vector<theme>();
		Vthemes.add(new theme_original());
		Vthemes.add(new theme_black_on_white());
		Vthemes.add(new theme_black_on_white_with_colours());
		Vthemes.add(new theme_white_on_black());
		Vthemes.add(new theme_white_on_black_with_colours());
		Vthemes.add(new theme_yellow_on_black());
		// The theme id comes from settings, with 1000 as the default.
		currentThemeId = parent.getSettingsValueInt("themeid", 1000);
		currentTheme = getTheme(currentThemeId);

		VlabelsWithLabelColor = new Vector<AutoFontResizableLabel>();
		VlabelsWithSpecialColor = new Vector<AutoFontResizableLabel>();

		Fplain = new Font(tk.main_font, Font.PLAIN, 12);
		Fbold = new Font(tk.main_font, Font.BOLD, 12);

		parent.setProgress(Main.t("osk.preparing") + " - MD");
		MD = new MessageDialog(parent, this);

		parent.setProgress(Main.t("osk.preparing") + " - Vars");
		linktarget = parent.getSettingsValueInt("linktarget",CURRENT_TAB);
		userFontSize = parent.getSettingsValueInt("fontsize", MAX_FONT); //default to biggest
		VlinkTargetRadioGroup = new Vector<cellDetails>();
		VwindowToResizeRadioGroup  = new Vector<cellDetails>();
		VwindowAdjustmentAmountRadioGroup  = new Vector<cellDetails>();
		VeasyClicksRadioGroup  = new Vector<cellDetails>();
		VenterSPs = new Vector<SelectablePanel>();
		VcapsSPs = new Vector<SelectablePanel>();
		VshiftSPs = new Vector<SelectablePanel>();
		VfunctionSPs = new Vector<SelectablePanel>();
		VbackFromKeyboardSPs = new Vector<SelectablePanel>();
		VspeechSPs = new Vector<SelectablePanel>();
		VmouseSPs = new Vector<SelectablePanel>();

		parent.setProgress(Main.t("osk.preparing") + " - OSK GUI");
		// JPc starts transparent so that a theme background image can show through. applyThemeBg
		// makes it opaque when the theme has no image.
		c = getContentPane();
		JPc = new ImagePanelWithFade();
		JPc.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JPc.setOpaque(false);
		JPc.addContainerListener(this);
		c.add(JPc);

		parent.setProgress(Main.t("osk.preparing") + " - Utils");
		// The key-code map, R and the clipboard are set up in one try. If one of them throws, the
		// steps after it in this block are skipped, the trace is printed and construction goes on.
		try {
			prepareKeyCodesHashMap();
			R = new RobotExt();
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (Exception e) {
			e.printStackTrace();
		}

		parent.setProgress(Main.t("osk.preparing") + " - Shortcuts");
		SH = new OSKShortcuts(parent, this);

		parent.setProgress(Main.t("osk.preparing") + " - SwitchApp");
		// The switch-window page is built now but kept hidden. JPc already holds it when
		// W.updateSwitchAppPage and SH.switchToPage show it later.
		OSKpagePanel swAppPage = SH.createNewPage(OSKpage.SWITCH_WINDOW); //prepare the switch window page
		swAppPage.setVisible(false); //ensure hidden
		JPc.add(swAppPage);

		parent.setProgress(Main.t("osk.preparing") + " - Mouse Overlay");
		MO = new MouseOverlay(this);

		parent.setProgress(Main.t("osk.preparing") + " - MMM");
		MMM = new MouseMoverMethods(parent, this, MO, R);

		parent.setProgress(Main.t("osk.preparing") + " - MHRM");
		MHRM = new MouseHoldRepeatManager(parent, this);
	
		 // -- PREDICTION PANEL --
		 // ----------------------
		parent.setProgress(Main.t("osk.preparing") + " - Prediction Panel");
		// The row holds NUM_PREDICTIONS text cells, the no-space toggle, a padding cell, the
		// buffer label and its refresh and clear buttons.
		Vector<cellDetails> VCDpredict = new Vector<cellDetails>();
		for (int i=0; i < OSKprediction.NUM_PREDICTIONS; i++) {
			VCDpredict.add(new cellDetails(cellDetails.LAYOUT_TEXT_ONLY,"","","","","osk",cellDetails.OSK_PREDICTION,1.0,"")); //prediction
		}
		VCDpredict.add(new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",getIconPathFromIconName("Onospace"),"","osk",cellDetails.OSK_PREDICTION_NO_SPACE,0.3,Main.t("osk.wordExt"))); //"no space"
		VCDpredict.add(new cellDetails(0.15)); //padding
		VCDpredict.add(new cellDetails(cellDetails.LAYOUT_TEXT_ONLY,"","","","","osk",cellDetails.OSK_PREDICTION_BUFFER,0.8,Main.t("osk.predBuffer"))); //word buffer
		VCDpredict.add(new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",getIconPathFromIconName("Orefresh"),"","osk",cellDetails.OSK_PREDICTION_BUFFER_REFRESH,0.3,Main.t("osk.updatePredBuffer"))); //reload button
		VCDpredict.add(new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",getIconPathFromIconName("Ostop"),"","osk",cellDetails.OSK_PREDICTION_BUFFER_CLEAR,0.3,Main.t("osk.clearPredBuffer"))); //clear button
		cellDetails[] CDpredict = new cellDetails[VCDpredict.size()];
		VCDpredict.toArray(CDpredict);
		// One row with as many columns as cells, font-size group 5, and no container.
		// setKeyboardType later hands this single grid to whichever keyboard is chosen.
		SPGpredict = getSPgrid(100,100,0,0,1,CDpredict.length,CDpredict,5, null);
		SPGpredict.setAllSPsVisible(false); //hidden until text is entered
		SPGpredict.setForegroundOfJLforAllSPs(currentTheme.predictionColor);
		SPpredictionNoSpace = SPGpredict.getSP(cellDetails.OSK_PREDICTION_NO_SPACE); //actioncode of "no space" button
		SPpredictionNoSpace.setAfterSelectRule(Scannable.RETURN_TO_FIRST_ITEM_IN_CURRENT_GROUP);
		SPpredictionBufferClear = SPGpredict.getSP(cellDetails.OSK_PREDICTION_BUFFER_CLEAR); //clear (delete) button - actioncode 5253
		SPpredictionBufferRefresh = SPGpredict.getSP(cellDetails.OSK_PREDICTION_BUFFER_REFRESH); //load/reload button - actioncode 5254
		// The refresh button is shown only when typing-predictionbuffer is on, which is the
		// default.
		SPpredictionBufferRefresh.setVisible(parent.getSettingsValueBoolean("typing-predictionbuffer", true));
		SPpredictionBuffer = SPGpredict.getSP(cellDetails.OSK_PREDICTION_BUFFER); //label - actioncode 5255
	
		
		// -- KEYBOARDS -- The available keyboards are created, and setKeyboardType() is called to set the desired one
		parent.setProgress(Main.t("osk.preparing") + " - " + Main.t("osk.keyboards"));
		
		// Attempt to use the # key to detect the correct keyboard layout:
		if (parent.runQuerySingleResult("select count(*) from ksetting where name like 'keyboardcountry'").equals("0")) {
			// Runs only when ksetting holds no keyboardcountry row. The # key is sent with Shift
			// and Control held. K is still null here, so performKeyPress skips its
			// modifier-release step.
			if (!performKeyPress(KeyEvent.VK_NUMBER_SIGN, true, true, false, false, DEFAULT_KEY_PRESS_DELAY)) { //failure is taken to mean a US keyboard
				parent.setSettingsValue("keyboardcountry", Keyboard.COUNTRY_US + "");
				System.out.println("Setting keyboard country to US (pressing # key failed - assuming US keyboard)");
			}
		}
		
		// Mouse keyboard:
		MK = new MouseKeyboard(parent, this, Main.keyboardCountryCode);
		// Index 0 puts each keyboard ahead of the switch-window page in JPc. setKeyboardType then
		// decides which keyboard is visible and moves it to the front.
		JPc.add(MK,0); //add at front
		
		// Split Mouse keyboard:
		MKs = new MouseKeyboardSplit(parent, this, Main.keyboardCountryCode);
		JPc.add(MKs,0); //add at front
		
		// Scan keyboard:
		parent.setProgress(Main.t("osk.preparing") + " - ScK");
		ScK = new ScanKeyboard(parent, this, Main.keyboardCountryCode);
		JPc.add(ScK,0); //add at front
		
		// Split Scan keyboard:
		ScKs = new ScanKeyboardSplit(parent, this, Main.keyboardCountryCode);
		JPc.add(ScKs,0); //add at front
		
		// Snap keyboard:
		parent.setProgress(Main.t("osk.preparing") + " - SnK");
		SnK = new SnapKeyboard(parent, this, Main.keyboardCountryCode);
		JPc.add(SnK,0); //add at front
		
		// Split Snap keyboard:
		SnKs = new SnapKeyboardSplit(parent, this, Main.keyboardCountryCode);
		JPc.add(SnKs,0); //add at front
		
		// Set up initial keyboard type and layout:
		setKeyboardType(parent.getSettingsValueInt("keyboardtype", Keyboard.MOUSE), parent.getSettingsValueBoolean("keyboardsplit", true));
		// The layout goes to all six keyboards, so a later change of keyboard type keeps it. The
		// default is QWERTY.
		int keyboardlayout = parent.getSettingsValueInt("keyboardlayout", Keyboard.QWERTY);
		setKeyboardLayout(keyboardlayout);
		
		parent.setProgress(Main.t("osk.preparing") + " - " + Main.t("osk.prediction"));
		P = new OSKprediction(parent, this);

		parent.setProgress(Main.t("osk.preparing") + " - EC & DCD");
		DCD = new DwellClickDialog(parent, this);
		EC = new EasyClicks(parent, this);
		
		parent.setProgress(Main.t("osk.preparing") + " - SPD");
		SPD = new SpeechDialog(parent, this);
		BPDP = new ButtonPressDisplayDialog(parent, this);
		
		parent.setProgress(Main.t("osk.preparing") + " - Settings");
		S = new Settings(parent, this);
		
		MMM.setEasyClicksModifiersEnabled(false); //disabled until Easy Clicks used

		parent.setProgress(Main.t("osk.preparing") + " - SCA");
		SCA = new Scanner(parent, this);

		parent.setProgress(Main.t("osk.preparing") + " - WM");
		WM = new WindowManager(parent, this);
		W = WM.W; //use the same instance as the window manager

		// From here on doResize does work. The bounds set below produce resize events that lay out
		// the pages.
		ready = true;
		
		parent.setProgress(Main.t("osk.preparing") + " - OSK Window");
		setTitle(defaultTitle);
		addComponentListener(this);
		addWindowListener(this);
		addWindowFocusListener(this);
		// Registered once per mask. eventDispatched tells mouse and key events apart by class.
		// These listeners receive events for every component of this application, not only this
		// frame.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
	
		
		performClickOnSplashIfNecessary();
		
		setAlwaysOnTop(true);
		// The frame never becomes the focused window, so keys sent through R reach whichever
		// window had focus.
		setFocusableWindowState(false);
		setIconImages(parent.icons);
		// Closing goes through windowClosing, which calls parent.exit(true), instead of disposing
		// the frame.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setWindowBounds();
		updateLocDim();
		updateFontSize();
		parent.setProgress(Main.t("osk.preparing") + " - TTP");
		TTP = new ToolTipPanel(parent, this);
		
		Thread T = new Thread(this);
		// Started last, because run reads fields that are set above.
		T.start(); //start this thread only when OSK is ready
	}
	
	/**
	 * When isAdmin reports false, sends a left press and release at the centre of the splash
	 * window, then puts the pointer back where it was.
	 */
	public void performClickOnSplashIfNecessary() {
		// without admin rights, a click on the splash is performed so that setAlwaysOnTop works
		if (!isAdmin()) {
			System.out.println("Performing click on window to ensure setAlwaysOnTop works!");
			Point l = parent.splash.getLocation();
			Dimension s = parent.splash.getSize();
			Point p = MouseInfo.getPointerInfo().getLocation(); //save mouse pointer position
			R.mouseMove(l.x+s.width/2, l.y+s.height/2);
			R.mousePress(InputEvent.BUTTON1_MASK);
			R.mouseRelease(InputEvent.BUTTON1_MASK);
			R.mouseMove(p.x, p.y); //restore mouse pointer position
		}
	}
	
	/**
	 * Creates and deletes a file under the programfiles environment directory and treats any
	 * exception as lacking rights. createNewFile returns false without throwing when the file
	 * already exists, and that case still returns true.
	 */
	public boolean isAdmin() {
		// ensuring that the user has sufficient privileges to create a write file in the program files directory:
		try {
			//storing temporary file in "Program Files" as this requires admin privileges
			File Ftest = new File(System.getenv("programfiles") + "/testgv.tst");
			Ftest.createNewFile();
			Ftest.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Forwards only when the button-press display dialog exists and is visible. Otherwise the call
	 * is dropped.
	 */
	public void showButtonPress(int index, boolean pressed) {
		if (BPDP != null && BPDP.isVisible()) BPDP.showButtonPress(index, pressed);
	}
	
	/**
	 * Linear search by id. Returns null when no theme in Vthemes has that id.
	 */
	public theme getTheme(int id) {
		for (int i = 0; i < Vthemes.size(); i++) {
			if (Vthemes.elementAt(i).id == id) {
				return Vthemes.elementAt(i);
			}
		}
		return null;
	}
	
	/**
	 * MD must already exist, while EC and SPD may still be null and are skipped. With no image,
	 * every present panel is made opaque so that bgColor is painted. With an image, tk.loadImage
	 * is called on JPc. A null bgColor leaves the current backgrounds in place.
	 */
	public void applyThemeBg(theme t) {
		bg = t.bgImagePath==null?null:tk.getImage(t.bgImagePath);
		JPc.setImage(bg);
		MD.JPc.setImage(bg);
		if (EC!=null) EC.JPc.setImage(bg);
		if (SPD!=null) SPD.JPc.setImage(bg);
		if (bg != null) {
			tk.loadImage(JPc,bg);
		}
		else {
			JPc.setOpaque(true);
			MD.JPc.setOpaque(true);
			if (EC!=null) EC.JPc.setOpaque(true);
			if (SPD!=null) SPD.JPc.setOpaque(true);
		}
		if (t.bgColor != null) {
			JPc.setBackground(t.bgColor);
			MD.JPc.setBackground(t.bgColor);
			if (EC!=null) EC.JPc.setBackground(t.bgColor);
			if (SPD!=null) SPD.JPc.setBackground(t.bgColor);
		}
	}
	
	/**
	 * Counts passes of the polling loop. The modulo tests in run use it.
	 */
	long iteration = 0;
	/**
	 * Loses one per pass, refreshes caps on reaching 0, then rests at -1. Starting at 10 gives one
	 * check about a second after start. A Caps Lock release sets it to 2, for a check two passes
	 * later (about 200 ms).
	 */
	int capsRefreshCountdown = 10;

	/**
	 * Never returns and runs on its own thread, not the event thread. With 100 ms sleeps, memory
	 * is checked every 100 passes (about 10 s) and back-button enablement every 10 passes (about 1
	 * s). An interrupted sleep is ignored.
	 */
	@Override
	public void run() {
		
		while (true) {
			if (iteration%100 == 0) {
				parent.checkRAM(false);
			}
			if (iteration%10 == 0) {
				refreshBackButtonEnabled();
			}
			// The > -1 guard stops the countdown at -1, so refreshCapsState runs once per reset
			// instead of on every pass.
			if (capsRefreshCountdown > -1) capsRefreshCountdown--;
			if (capsRefreshCountdown == 0) refreshCapsState();
			
			iteration++;
			try {Thread.sleep(100);} catch (Exception e) {}
		}
	}
	
	public void refreshBackButtonEnabled() {
		setKeyboardBackButtonsEnabled(anyVisiblePagesBehindKeyboard());
	}
	
	/**
	 * Returns true as soon as any visible child of JPc is something other than K, whatever its
	 * position. Null entries are skipped. This lets the keyboard's back buttons work only when
	 * another page exists to show.
	 */
	public boolean anyVisiblePagesBehindKeyboard() {
		Component[] comp = JPc.getComponents();
		for (int i=0; i < comp.length; i++) {
			if (comp[i] == null) continue;
			if (comp[i].isVisible()) {
				if (comp[i] != K) return true;
			}
		}
		return false;
	}
	
	public void setKeyboardBackButtonsEnabled(boolean enabled) {
		for (int i=0; i < VbackFromKeyboardSPs.size(); i++) {
			VbackFromKeyboardSPs.elementAt(i).setEnabled(enabled);
		}
	}
	
	/**
	 * Last split flag passed to setKeyboardType.
	 */
	boolean splitKeyboard = false;
	
	/**
	 * Only the keyboard matching both type and split stays visible. K then points at it, receives
	 * the prediction grid, is resized to the content pane and is moved to the front of JPc, which
	 * calls pageChanged. A Snap keyboard centres the prediction row and the others left-align it.
	 */
	public void setKeyboardType(int type, boolean split) {

		// SCA is null during the constructor's call, so the scanner is only paused on later
		// switches.
		if (SCA != null) SCA.pause();
		splitKeyboard = split;
		
		MK.setVisible(type == Keyboard.MOUSE && !split);
		MKs.setVisible(type == Keyboard.MOUSE && split);
		ScK.setVisible(type == Keyboard.SCAN && !split);
		ScKs.setVisible(type == Keyboard.SCAN && split);
		SnK.setVisible(type == Keyboard.SNAP && !split);
		SnKs.setVisible(type == Keyboard.SNAP && split);
		
		if (type == Keyboard.MOUSE) K = split?MKs:MK;
		else if (type == Keyboard.SCAN) K = split?ScKs:ScK;
		else if (type == Keyboard.SNAP) K = split?SnKs:SnK;
		
		// There is one prediction grid, and it is moved into whichever keyboard is current.
		K.addPredictPanel(SPGpredict);
		
		// if Snap layout then prediction must be centred
		SPGpredict.FL.setAlignment(type==Keyboard.SNAP?FlowLayout.CENTER:FlowLayout.LEFT);
		
		if (split) K.setFunctionKeysVisible(functionOn());
		K.doResize(c.getSize());
		addOrMovePanelToFront(K);
	}
	
	public void setKeyboardLayout(int keyboardlayout) {
		MK.setKeyboardLayout(keyboardlayout);
		MKs.setKeyboardLayout(keyboardlayout);
		ScK.setKeyboardLayout(keyboardlayout);
		ScKs.setKeyboardLayout(keyboardlayout);
		SnK.setKeyboardLayout(keyboardlayout);
		SnKs.setKeyboardLayout(keyboardlayout);
	}
	
	public void setWindowBounds() {
		// get max allowed size to work within (this won't restrict the maximum size of the window!):
		Rectangle availableSpace = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		// default width: 80% of the available width, at least 800 but no more than the available width:
		int defaultWidth = Math.min(Math.max(tk.pc(availableSpace.width, 80.0), 800), availableSpace.width);
		// The default width passes tk.pc's result through max(…, 800) and then min(…, available
		// width), so on an area 700 pixels wide it becomes 700. Both defaults apply only when no
		// oskWidth or oskHeight is saved.
		int defaultHeight = tk.pc(availableSpace.height, 43.5);
		
		// get previous bounds:
		int oskWidth = parent.getSettingsValueInt("oskWidth", defaultWidth);
		int oskHeight = parent.getSettingsValueInt("oskHeight", defaultHeight);
		// The default x and y put the window's right and bottom edges on those of the available
		// area. Example: an area of 1920 x 1040 at 0,0 with a window of 1536 x 452 gives x = 384
		// and y = 588.
		int oskX = parent.getSettingsValueInt("oskX", (availableSpace.x + availableSpace.width - oskWidth));
		int oskY = parent.getSettingsValueInt("oskY", (availableSpace.y + availableSpace.height - oskHeight));
		int oskState = parent.getSettingsValueInt("oskState", Frame.NORMAL);
		// Example: MAXIMIZED_BOTH with ICONIFIED, saved as 7, becomes 6. A window saved while
		// minimised reopens maximised.
		oskState = oskState & ~Frame.ICONIFIED; //clear iconified bit if set
		
		// get adjusted window bounds that fit in available space:
		Rectangle r = tk.getBoundsThatFitInRectangle(availableSpace, oskX, oskY, oskWidth, oskHeight);
		
		setSize(r.width, r.height);
		setLocation(r.x, r.y);
		setExtendedState(oskState);
		setMinimumSize(new Dimension(parent.DIMscreen.width/3, parent.DIMscreen.height/5)); // minimum width = 1/3 of screen width, minimum height = 1/5 of screen height
		// Start a thread that records the window bounds as they change.
		new FrameBoundsRecordingThread(parent, this, "osk", r.width, r.height, r.x, r.y, oskState);
	}

	/**
	 * Same as the full overload, with halign 1.
	 */
	public SPgrid getSPgrid(int hpercentageUsed, int vpercentageUsed, int hgapPercentage, int vgapPercentage, int rows, int cols, cellDetails[] CD, int fontsizegroup, Container cont) {
		return getSPgrid(hpercentageUsed, vpercentageUsed, hgapPercentage, vgapPercentage, rows, cols, CD, fontsizegroup, cont, 1);
	}

	/**
	 * Builds a SelectablePanel grid from CD using Fplain, styles each cell, wires the grid to
	 * parent.SPM for eye-dwell and mouse input and to this frame for highlight changes, and adds
	 * it to cont when cont is non-null.
	 */
	public SPgrid getSPgrid(int hpercentageUsed, int vpercentageUsed, int hgapPercentage, int vgapPercentage, int rows, int cols, cellDetails[] CD, int fontsizegroup, Container cont, int halign) {
		SPgrid SPG = new SPgrid(parent, hpercentageUsed, vpercentageUsed, hgapPercentage, vgapPercentage, rows, cols, halign);
		SPG.setData(CD,Fplain);
		for (int i=0;i<SPG.VSPs.size();i++) {
			SelectablePanel SP = SPG.VSPs.elementAt(i);
			// A cell whose foreground colour differs from the theme's label colour counts as a
			// single character. It is made bold and placed one font-size group higher. Prediction
			// cells and message-dialog cells are bold as well.
			boolean singleCharacter = SP.details.getForegroundColor() != currentTheme.labelColor;
			boolean bold = singleCharacter || (SP.details.actioncode == cellDetails.OSK_PREDICTION || SP.details.getActionFamily() == cellDetails.MESSAGE_DIALOG_FAMILY);
			SP.setLabelFont(bold?Fbold:Fplain);
			if (fontsizegroup != -1) SP.setFontSizeGroup(singleCharacter?fontsizegroup + 1:fontsizegroup);
			// A cell whose text is "???" is shown disabled. A fontsizegroup of -1 leaves every
			// group unset.
			if (SP.details != null && SP.details.text.equals("???")) SP.setEnabled(false);
		}
		SPG.setEyeDwellListener(parent.SPM);
		SPG.setMouseListener(parent.SPM);
		SPG.addHighlightListenerToAllSPs(this); //required for highlighting attempts to switch windows
		if (cont != null) cont.add(SPG);
		return SPG;
	}
	
	// ----------------------------------------
	
	public static String getIconPathFromIconName (String name) {
		return Main.Fthemepics.getPath() + "/Symbols/" + name + ".png";
	}
	
	/**
	 * The order of checks matters. The minimised Easy Clicks dialog counts even while this frame
	 * is hidden. MD counts only while it is active. A point over the settings window or parent.WD
	 * returns false, because those sit on top. For EC and SPD, a point inside the content pane is
	 * true and a point elsewhere in the window is false. Anything else falls through to this
	 * frame's content pane.
	 */
	public boolean contentPaneContainsPoint(int x, int y) {
		
		// This test comes before the visibility test below, so it still reports true while the
		// keyboard itself is hidden or iconified.
		if (EC != null && EC.JDwhenMin.isVisible() && pointIsInComponentsArea(x, y, EC.JDwhenMin.getContentPane())) return true;

		if (!isVisible() || iconified) return false;
		
		if (MD.isVisible() && MD.isActive()) { //MD only important if present on screen and appears on top of other windows
			if (pointIsInComponentsArea(x, y, MD.getContentPane())) return true;
		}
		
		if (S.isVisible()) {
			Point p = new Point(x, y);
			SwingUtilities.convertPointFromScreen(p, S);
			if (S.contains(p)) return false;
		}
		
		if (parent.WD != null && parent.WD.isVisible()) {
			Point p = new Point(x, y);
			SwingUtilities.convertPointFromScreen(p, parent.WD);
			if (parent.WD.contains(p)) return false;
		}
		
		if (EC != null && EC.isVisible()) {
			if (pointIsInComponentsArea(x, y, EC.getContentPane())) return true;
			Point p = new Point(x, y);
			SwingUtilities.convertPointFromScreen(p, EC);
			if (EC.contains(p)) return false;
		}

		if (SPD != null && SPD.isVisible()) {
			if (pointIsInComponentsArea(x, y, SPD.getContentPane())) return true;
			Point p = new Point(x, y);
			SwingUtilities.convertPointFromScreen(p, SPD);
			if (SPD.contains(p)) return false;
		}

		// Reached only when no dialog claimed the point, so the frame's title bar and borders
		// return false.
		return pointIsInComponentsArea(x,y,c);
	}
	
	/**
	 * Uses half-open bounds. For a component at x = 100 with width 50, x = 149 is inside and x =
	 * 150 is not. getLocationOnScreen throws when comp is not showing, so callers test visibility
	 * first.
	 */
	public boolean pointIsInComponentsArea(int x, int y, Component comp) {
		Point l = comp.getLocationOnScreen();
		Dimension d = comp.getSize();
		int x1 = l.x;
		int x2 = l.x + d.width;
		int y1 = l.y;
		int y2 = l.y + d.height;
		return x >= x1 && x < x2 && y >= y1 && y < y2;
	}
	
	/**
	 * Message-dialog and window-size/position cells go to MD and WM and skip everything after.
	 * Other cells are routed by identifier (navigation keys, typing keys, keyboard modifiers,
	 * mouse modifiers, quick mouse modifiers) or else by actioncode. Afterwards the cell's
	 * gotoOSKpage picks a follow-up page, prediction words are cleared unless the action kept
	 * them, a Snap keyboard pulls the pointer back to its space key, and the no-space and function
	 * states are reset. helddown marks a held press.
	 */
	public void performAction(SelectablePanel SP, boolean mouseclick, boolean helddown) {

		cellDetails details = SP.details;
		if (details != null) { //non-null if this button contains action info

			// Returns before any state is touched, including the no-space and function resets at
			// the end.
			if (details.actioncode == cellDetails.IGNORE_ACTION) return;
			
			if (details.getActionFamily() == cellDetails.MESSAGE_DIALOG_FAMILY) {
				MD.performAction(details.actioncode,details.text);
				return;
			}
			if (details.getActionFamily() == cellDetails.WINDOW_SIZE_POSITION_FAMILY) {
				WM.performAction(details);
				hideFunctionButtonsIfNecessary(SP,details);
				return;
			}
			
			// When the settings text-input component is showing, it is given focus before any key
			// is sent.
			if (S.TID.isVisible() && S.TID.JTC != null) S.TID.JTC.requestFocus();
			
			//flags that stay true unless certain actions are performed
			boolean ignoreSwitchPage = false;
			boolean clearPartialWord = true;
			boolean clearLastWord = true;
			
			// -- HANDLE ACTIONS IN VARIOUS CATEGORIES --
			
			if (details.identifier.equals("osk-nav")) {
				
				// Output is KEY PRESS; if select is ON also press shift.
				
				boolean select = SPselect.isOn();
				// With Select on, Num Lock is turned off around the shifted key press when it was
				// on, and turned back on afterwards.
				boolean numlock = false;
				if (select) numlock=W.isToggleButtonOn(KeyEvent.VK_NUM_LOCK);
				if (numlock) performNumlockPress();
				// Select adds Shift: as a "shift+" prefix for combo cells, or as an "s" in the
				// modifier string for single keys.
				if (details.actioncode == cellDetails.OSK_KEY_COMBO) performKeyPressCombo((select?"shift+":"") + details.text);
				else performKeyPress(details.actioncode,
									 tk.notNull(details.text) + (select?"s":""),
									 tk.isSingleLetter(details.labeltext));
				if (select && numlock) performNumlockPress();
			}
			else if (details.identifier.equals("osk-key")) {

				// Worked out from the current latched modifiers before any key is sent. nullchar
				// means that no literal character will be typed.
				char ch = getCharThatWillBeTyped(details);
				char charToAppendToSpeechBuffer = nullchar;
				
				// -- SPECIAL PROCESSING OF KEYS --
				
				// BACKSPACE BUTTON
				if (details.actioncode == KeyEvent.VK_BACK_SPACE) {
					// Backspace trims both the partial word and the speech buffer, and keeps the
					// partial word and last word for prediction.
					P.performBackSpaceOnPartialWord();
					performBackSpaceOnSpeechBuffer();
					clearPartialWord = false;
					clearLastWord = false;
				}
				
				// PRINT SCREEN
				if (details.actioncode == KeyEvent.VK_PRINTSCREEN) {
					// Print Screen returns early, so no page switch, no prediction clearing and no
					// no-space reset happen.
					performPrintscreen(null);
					hideFunctionButtonsIfNecessary(SP,details);
					return;
				}
				
				// ENTER BUTTON
				if (details.actioncode == KeyEvent.VK_ENTER) charToAppendToSpeechBuffer = ' ';

				// A nullchar never matches, because indexOf((char)0) on the separator string is
				// -1.
				boolean isWordSeparator = wordSeparators.indexOf(ch) != -1;
				// SPACE BUTTON OR OTHER WORD-SEPARATOR CHARACTER
				if (details.actioncode == KeyEvent.VK_SPACE || isWordSeparator) {
					// The partial word is committed before the separator is typed. The speech
					// buffer gets a space for Space and the separator itself otherwise.
					if (!P.getPartialWord().equals("")) P.wordOrPhraseTyped(P.getPartialWord(),false,false); //to word buffer
					clearLastWord = false;
					charToAppendToSpeechBuffer = details.actioncode == KeyEvent.VK_SPACE?' ':ch;
				}
				
				// LETTER, APOSTROPHE OR DIGIT
				boolean validPartialWordCharacter = isValidPartialWordCharacter(ch);
				// Letters, digits and apostrophes extend the partial word. Each one goes to
				// speakText as a letter, which speaks only when speech-letter is on.
				if (validPartialWordCharacter) {
					String s = ch + "";
					P.appendPartialWord(s);
					speakText(s,SPEAK_LETTER);
					clearPartialWord = false;
					clearLastWord = false;
					charToAppendToSpeechBuffer = ch;
				}
				
				// remove the space added after a prediction before typing full stop etc.
				if (removeLastSpaceWhenTypingFullStopEtc && parent.getSettingsValueBoolean("typing-autoremovespace") && removeSpaceBeforeTheseChars.indexOf(ch) != -1) {
					// Example: after a prediction is inserted, typing "." first sends one
					// Backspace, leaving latched modifiers in place, and trims the speech buffer;
					// then the "." itself is typed.
					performKeyPress(KeyEvent.VK_BACK_SPACE, false, false, false, false, DEFAULT_KEY_PRESS_DELAY, true);
					performBackSpaceOnSpeechBuffer();
				}

				// KEYS FOR TYPING AND OUTPUTTING TO APPLICATION
				
				boolean isletter = tk.isSingleLetter(details.labeltext);
				
				// Characters outside the keyboard are typed with R.type. The latched modifiers are
				// then released unless locked, as performKeyPress does for its own presses. Other
				// keys go through performKeyPress, and a held letter adds "s" so that it comes out
				// shifted.
				if (details.actioncode == cellDetails.OSK_UNICODE_CHAR) { // special characters not expected to be available on the keyboard - such as accented e
					R.type(ch);
					if (K != null && !K.SPlockmodifiers.isOn() &&
						(shiftOn() || K.SPcontrol.isOn2() || K.SPalt.isOn2() || K.SPwin != null && K.SPwin.isOn2()))
						releaseAllModifiers();
				}
				else performKeyPress(details.actioncode, tk.notNull(details.text) + (helddown&&isletter?"s":""), isletter);
				
				// -------------------------------------
				// DEAL WITH AUTOMATIC SPACES, CAPS and MORE...
				// -------------------------------------

				if (!validPartialWordCharacter && charToAppendToSpeechBuffer == nullchar)
					charToAppendToSpeechBuffer = ch;

				// Punctuation and symbols not yet routed are appended as typed. A nullchar means
				// nothing is appended, for example for Backspace or keys whose label is longer
				// than one character.
				if (charToAppendToSpeechBuffer != nullchar) appendSpeechBuffer(charToAppendToSpeechBuffer + "");

				// Maybe automatically add space after full stops, commas etc if appropriate:
				if (parent.getSettingsValueBoolean("typing-autoaddspace") && charsWithSpaceAfter.indexOf(ch)!=-1 && !helddown) {
					// With typing-autoaddspace, one space follows any of ".,;:!?)" unless the key
					// was held. With typing-add2spaces, a second space follows ".", ";", "!" or
					// "?". Example: "!" gets two spaces and "," gets one.
					performKeyPress(KeyEvent.VK_SPACE, false, false, false, false, DEFAULT_KEY_PRESS_DELAY);
					appendSpeechBuffer(" ");
					if (parent.getSettingsValueBoolean("typing-add2spaces") && charsWith2SpacesAfter.indexOf(ch)!=-1) {
						// second space after certain characters
						performKeyPress(KeyEvent.VK_SPACE, false, false, false, false, DEFAULT_KEY_PRESS_DELAY);
						appendSpeechBuffer(" ");
					}
				}

				// Maybe automatically turn on shift after end of sentence (or enter)
				if (parent.getSettingsValueBoolean("typing-autoshift")) {
					// Shift latches only when no modifier is on, Caps is off and the key was not
					// held. It happens after ".", ";", "!" or "?", or after Enter when
					// typing-autoshiftenter is set. refreshModifiersOn(true) enables the lock
					// button and shows the shifted labels.
					if (!anyModifierKeysOn() && !helddown && !capsOn() && (
							endOfSentenceChars.indexOf(ch)!=-1 || (parent.getSettingsValueBoolean("typing-autoshiftenter") && details.actioncode == KeyEvent.VK_ENTER)
						)) {
						setShiftButtonsOn(true);
						refreshModifiersOn(true);
					}
				}
				
				// CAPS
				if (details.actioncode == KeyEvent.VK_CAPS_LOCK) {
					// Caps Lock is read back from the real toggle through refreshCapsState, and
					// P.predict is set to true.
					clearPartialWord = false;
					clearLastWord = false;
					refreshCapsState();
					P.predict = true;
				}
				
				// A sentence end speaks the speech buffer, subject to the checks in
				// speakBufferText, and makes the next append start a new buffer.
				if (endOfSentenceChars.indexOf(ch) != -1) speakBufferText(true,false);
			}
			else if (details.identifier.equals("osk-modifier")) {
				
				if (details.actioncode == KeyEvent.VK_SHIFT) {
					// The new Shift state is the opposite of the pressed button's own state.
					// setShiftButtonsOn applies it to every Shift button and handles Num Lock.
					setShiftButtonsOn(!SP.isOn2());
					clearLastWord = false;
					clearPartialWord = false;
				}
				else if (details.actioncode == KeyEvent.VK_CONTROL) K.SPcontrol.setOn2(!K.SPcontrol.isOn2());
				else if (details.actioncode == KeyEvent.VK_ALT) K.SPalt.setOn2(!K.SPalt.isOn2());
				else if (details.actioncode == KeyEvent.VK_WINDOWS) K.SPwin.setOn2(!K.SPwin.isOn2());
				refreshModifiersOn();
			}
			else if (details.identifier.equals("osk-modifier-mouse")) {
				
				// The mouse modifiers are separate buttons. They do not touch K's keyboard
				// modifiers or call refreshModifiersOn.
				if (details.actioncode == KeyEvent.VK_SHIFT) SPmouseshift.setOn2(!SPmouseshift.isOn2());
				else if (details.actioncode == KeyEvent.VK_CONTROL) SPmousecontrol.setOn2(!SPmousecontrol.isOn2());
				else if (details.actioncode == KeyEvent.VK_ALT) SPmousealt.setOn2(!SPmousealt.isOn2());
			}
			else if (details.identifier.equals("osk-modifier-quick-mouse")) {
				// The pressed button simply toggles itself.
				SP.setOn2(!SP.isOn2());
			}
			else {
			
				// Open settings
				if (details.actioncode == cellDetails.OSK_SETTINGS) S.setVisible(true);

				//
				// PREDICTION ACTIONS
				//
				
				else if (details.actioncode == cellDetails.OSK_PREDICTION) {

					// INSERT PREDICTION
					boolean nospace = helddown || SPpredictionNoSpace.isOn();
					// A held press or the no-space toggle inserts without a trailing space. For a
					// single word, the inserted text then becomes the new partial word, so
					// prediction continues from it. A phrase is always committed.
					P.insertPrediction(details,nospace);
					
					boolean phrase = tk.notNull(details.predictionType).equals("phrase");
					
					if (nospace && !phrase) {
						clearPartialWord = false;
						P.setPartialWord(details.text,true);
					} else {
						
						String wordtyped = details.text;
						// fix capitalisation if word typed is uppercase (but not a phrase!)
						try {
							// Example: partial word "Hel" and prediction "hello" commit "Hello".
							// An empty partial word, or a phrase, keeps the prediction's case. An
							// empty prediction text throws here, and the trace is printed.
							if (!P.getPartialWord().isEmpty() && Character.isUpperCase(P.getPartialWord().charAt(0)) && !phrase) {
								wordtyped = Character.toUpperCase(wordtyped.charAt(0)) + wordtyped.substring(1);
							}
						}
						catch (Exception e) {e.printStackTrace();}
						
						P.wordOrPhraseTyped(wordtyped,true,phrase); //to word buffer
					}

					clearLastWord = false;
				}
				else if (details.actioncode == cellDetails.OSK_PREDICTION_NO_SPACE) { // make prediction with no extra space added
					SPpredictionNoSpace.setOn(!SPpredictionNoSpace.isOn());
					clearPartialWord = false;
					clearLastWord = false;
				}
				else if (details.actioncode == cellDetails.OSK_PREDICTION_BUFFER) {
					// prediction buffer label - no action
					clearPartialWord = false;
					clearLastWord = false;
				}
				else if (details.actioncode == cellDetails.OSK_PREDICTION_BUFFER_CLEAR) {
					// clear button - partial and last word are cleared below
				}
				else if (details.actioncode == cellDetails.OSK_PREDICTION_BUFFER_REFRESH) { // updatePredictionBufferBox
					// Keeps both words, so the refreshed buffer still matches the partial word
					// being typed.
					P.updateBufferAttempt();
					clearPartialWord = false;
					clearLastWord = false;
				}

				//
				// PAGE SWITCHING ACTIONS:
				//
				
				// Go to navigation keypad
				else if (details.actioncode == cellDetails.OSK_NAV) SH.switchToPage(OSKpage.NAV_PANEL);

				// Show special characters
				else if (details.actioncode == cellDetails.OSK_SPECIAL_CHARS_PAGE) SH.switchToPage(OSKpage.SPECIAL_CHARS);

				// Paste text via clipboard
				else if (details.actioncode == cellDetails.OSK_SPECIAL_CHAR) {setClipboardText(details.text); performKeyPress(KeyEvent.VK_V, false, true, false, false, DEFAULT_KEY_PRESS_DELAY);}
				
				// Close panel or current page
				else if (details.actioncode == cellDetails.OSK_BACK) {
					// Hides the panel stored in the cell when there is one. Otherwise SH hides its
					// current page.
					Object o = details.getObjectFromCell();
					if (o != null && o instanceof JPanel) {
						((JPanel)o).setVisible(false);
						pageChanged();
					}
					else SH.hideCurrentPage();
				}
				else if (details.actioncode == cellDetails.OSK_BACK_FROM_KEYBOARD) addOrMovePanelToBack(K); //hide keyboard ; show latest
				else if (details.actioncode == cellDetails.OSK_TEXT_NAV_PANEL_SHOW) SH.switchToPage(OSKpage.BASIC_TEXT_EDITING); //go to text editing page
				else if (details.actioncode == cellDetails.OSK_WINDOW_BOUNDS_PANEL_SHOW) SH.switchToPage(OSKpage.WINDOW_POSITIONS); //go to window position keys
				else if (details.actioncode == cellDetails.OSK_MOUSE) {
					// After a mouse-click action this toggles the Easy Clicks dialog and keeps the
					// prediction words. Otherwise MMM opens the preferred mouse page.
					if (lastactiontype == MOUSE_CLICK_ACTION) {
						if (EC != null) EC.setVisible(!EC.isVisible());
						clearLastWord = false;
						clearPartialWord = false;
					}
					else MMM.goToPreferredMousePage();
				}
				else if (details.actioncode == cellDetails.DWELL_ON_OFF) parent.SPM.toggleDwellClickOn(); //toggle dwell click on or off
				else if (details.actioncode == cellDetails.OSK_SHORTCUTS_PANEL_SHOW) addOrMovePanelToFront(SH.Phome); //show home page
				else if (details.actioncode == cellDetails.OSK_OPEN_SHORTCUTS_PAGE) {
					// The text must be numeric. A non-numeric value opens no page.
					if (tk.isNumber(details.text)) SH.switchToPage(Integer.parseInt(details.text)); //go to page
				}

				// Select current line
				else if (details.actioncode == cellDetails.OSK_SELECT_LINE) {
					// Num Lock is turned off around Home and Shift+End and restored afterwards, as
					// in the Select branch above.
					boolean numlock = W.isToggleButtonOn(KeyEvent.VK_NUM_LOCK);
					if (numlock) performNumlockPress();
					performKeyPressCombo("home,shift+end");
					if (numlock) performNumlockPress();
				}
				
				// Exit
				else if (details.actioncode == cellDetails.OSK_CLOSE) {boolean quit = parent.exit(true); if (quit) setVisible(false);}
				
				// Key combos
				else if (details.actioncode == cellDetails.OSK_KEY_COMBO) {
					// A combo naming printscreen goes through the hide-or-keep prompt in
					// performPrintscreen. Any other combo is sent directly.
					if (details.text.toLowerCase().contains("printscreen")) performPrintscreen(details.text);
					else performKeyPressCombo(details.text);
				}
				
				// Commands to run
				else if (details.actioncode == cellDetails.OSK_RUN_COMMAND) {
					try {
						// A blank command is skipped. Otherwise the text is split at "|" into
						// program and arguments by getCommandStringArray.
						if (!tk.notNull(details.text).trim().equals("")) Main.runCommand(getCommandStringArray(details.text),false);
					}
					catch (Exception e) {e.printStackTrace();}
				}

				//
				// SPECIAL ACTIONS:
				//
				
				else if (details.actioncode == cellDetails.OSK_SHOW_DESKTOP) showDesktop();
				else if (details.actioncode == cellDetails.VOLUME_MUTE) adjustVolume(true,0); // mute volume
				else if (details.actioncode == cellDetails.VOLUME_UP) adjustVolume(false,VOLUME_ADJUSTMENT_AMOUNT); // volume up amount
				else if (details.actioncode == cellDetails.VOLUME_DOWN) adjustVolume(false,-VOLUME_ADJUSTMENT_AMOUNT); // volume down amount
				
				// Minimise
				else if (details.actioncode == cellDetails.OSK_MINIMISE) minimiseOSK();

				//
				// WINDOW SWITCHING ACTIONS:
				//
				
				// Show Switch Window page
				else if (details.actioncode == cellDetails.OSK_SWITCH_APP) {
					// The switch list is refreshed before the page is shown.
					W.updateSwitchAppPage();
					SH.switchToPage(OSKpage.SWITCH_WINDOW);
				}
				else if (details.actioncode == cellDetails.OSK_SWITCH_APP_BUTTON) {
					// Brings the window stored in the cell to the foreground. A held press keeps
					// the switch page open, so several windows can be stepped through.
					if (details.objectInCell != null && details.objectInCell instanceof WinDef.HWND) W.setForegroundWindow((WinDef.HWND)details.objectInCell,true);
					if (!helddown) SH.hideCurrentPage();
				}
				
				else if (details.actioncode == cellDetails.SELECT_ON_OFF) SPselect.setOn(!SPselect.isOn()); // toggle select
				else if (details.actioncode == cellDetails.LOCK_MODIFIERS) { // lock or unlock modifiers
					// Turning the lock off releases every latched modifier at once.
					K.SPlockmodifiers.setOn(!K.SPlockmodifiers.isOn());
					if (!K.SPlockmodifiers.isOn()) releaseAllModifiers();
				}
			
				//
				// LINKS-RELATED ACTIONS:
				//

				// Show my or popular links
				else if (details.actioncode == cellDetails.OSK_MY_LINKS) { //myLinks
					// Each links panel is built on first use and reused after that.
					if (LPmy == null) LPmy = getLinksPanel(true);
					addOrMovePanelToFront(LPmy);
				}
				else if (details.actioncode == cellDetails.OSK_POPULAR_LINKS) { //popular links
					if (LPpopular == null) LPpopular = getLinksPanel(false);
					addOrMovePanelToFront(LPpopular);
				}

				else if (details.actioncode == cellDetails.OSK_LINK) { // open saved link
					// A refused link (the active window is not a browser) leaves the current page
					// in place.
					if (!openSavedLink(details)) ignoreSwitchPage = true;
				}

				// Add current webpage to links
				else if (details.actioncode == cellDetails.OSK_ADD_TO_LINKS) addCurrentWebpageToLinks();

				// Copy open webpage address to clipboard
				else if (details.actioncode == cellDetails.OSK_COPY_CURRENT_URL) {
					// Returning here also skips page switching, prediction clearing and the
					// no-space and function resets.
					if (!checkThatCurrentActiveWindowIsBrowser()) return;
					if (copyCurrentWebpageURLtoClipboard() != null) MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlCopied")) + ".");
				}

				else if (details.actioncode == cellDetails.OSK_SHOW_HIDE_LINK_TAGS) {
					// Sends a different Control combo for each link target.
					if (linktarget == OSK.CURRENT_TAB) performKeyPressCombo("control+comma");
					else if (linktarget == OSK.NEW_TAB) performKeyPressCombo("control+period");
					else if (linktarget == OSK.NEW_TAB_GO_TO) performKeyPressCombo("control+m");
				}
				else if (details.actioncode == cellDetails.OSK_LINK_NUMBER) performKeyPressCombo(details.text);
				else if (details.actioncode == cellDetails.OSK_BROWSER_HOME) {
					// For a new-tab target a tab is opened first, with a 500 ms wait, and then the
					// home combo is sent.
					if (linktarget != OSK.CURRENT_TAB) performKeyPressCombo("control+t,500");
					performKeyPressCombo("alt+d,50,tab,alt+home");
				}
				
				// Move active dialog next to the OSK
				else if (details.actioncode == cellDetails.OSK_MOVE_DIALOG) moveDialogToVisible(0);
				
				// Show keyboard
				else if (details.actioncode == cellDetails.OSK_KEYBOARD) showKeyboard();
				
				// Open location in Windows Explorer address bar
				else if (details.actioncode == cellDetails.OSK_EXPLORER_GOTO_ADDRESS) {
					// The address-bar shortcut comes from a translated string whose key ends in
					// UpToXP, Vista or From7, chosen by OS version. The path is then pasted
					// through the clipboard and Enter is pressed.
					performKeyPressCombo(Main.t("ks.winexpAddressBar" + (Main.OS_VERSION<=Main.XP?"UpToXP":Main.OS_VERSION==Main.VISTA?"Vista":"From7")) + ",100");
					setClipboardText(details.text);
					performKeyPressCombo("control+a,50,control+v,50,enter");
				}
				
				// ----------------------------------------------------------
				
				// Sleep the computer
				else if (details.actioncode == cellDetails.SLEEP_WINDOWS) parent.sleepWindows();
				
				// Shut down the computer
				else if (details.actioncode == cellDetails.SHUTDOWN_WINDOWS) parent.shutdown(false);
				
				// Restart the computer
				else if (details.actioncode == cellDetails.RESTART_WINDOWS) parent.shutdown(true);
				
				// ----------------------------------------------------------
				
				// Row/column mouse
				
				// Show row/column mouse page
				else if (details.actioncode == cellDetails.OSK_ROWCOL_MOUSE_SHOW) MMM.showMouseMoverPage(OSKpage.ROWCOLUMN_MOUSE);
				
				// Add number via row/column mouse page
				else if (details.actioncode == cellDetails.OSK_ROWCOL_MOUSE_NUMBER) MMM.rowcolMouseNumberTyped(details.text);
				
				// perform backspace on row/column mouse keys
				else if (details.actioncode == cellDetails.OSK_ROWCOL_MOUSE_BACK_SPACE) MMM.rowcolMouseBackSpacePressed();
				
				// hide row/column mouse page
				else if (details.actioncode == cellDetails.OSK_ROWCOL_MOUSE_CANCEL) MMM.hideMouseMovePage();
				
				
				// Mouse clicks
				
				// Single click
				else if (details.actioncode == cellDetails.OSK_MOUSE_SINGLE_CLICK) MMM.performMouseClick(InputEvent.BUTTON1_MASK,1,true);
				
				// Double click
				else if (details.actioncode == cellDetails.OSK_MOUSE_DOUBLE_CLICK) MMM.performMouseClick(InputEvent.BUTTON1_MASK,2,true);
				
				// Triple click
				else if (details.actioncode == cellDetails.OSK_MOUSE_TRIPLE_CLICK) MMM.performMouseClick(InputEvent.BUTTON1_MASK,3,true);

				// Right click
				else if (details.actioncode == cellDetails.OSK_MOUSE_RIGHT_CLICK) MMM.performMouseClick(InputEvent.BUTTON3_MASK,1,true);

				// Middle click
				else if (details.actioncode == cellDetails.OSK_MOUSE_CENTER_CLICK) MMM.performMouseClick(InputEvent.BUTTON2_MASK,1,true);

				else if (details.actioncode == cellDetails.OSK_MOUSE_MOVE_TO) {
					// A button mask of 0 and a count of 0 are passed, with false as the last
					// argument.
					MMM.performMouseClick(0,0,false);
				}
				
				// Move mouse pointer
				else if (details.actioncode == cellDetails.OSK_MOUSE_UP) MMM.moveMousePointer(0,-1); // up
				else if (details.actioncode == cellDetails.OSK_MOUSE_DOWN) MMM.moveMousePointer(0,1);  // down
				else if (details.actioncode == cellDetails.OSK_MOUSE_LEFT) MMM.moveMousePointer(-1,0); // left
				else if (details.actioncode == cellDetails.OSK_MOUSE_RIGHT) MMM.moveMousePointer(1,0);  // right

				// diagonals:
				else if (details.actioncode == cellDetails.OSK_MOUSE_UP_LEFT) MMM.moveMousePointer(-1,-1); // up left
				else if (details.actioncode == cellDetails.OSK_MOUSE_UP_RIGHT) MMM.moveMousePointer(1,-1);  // up right
				else if (details.actioncode == cellDetails.OSK_MOUSE_DOWN_LEFT) MMM.moveMousePointer(-1,1);  // down left
				else if (details.actioncode == cellDetails.OSK_MOUSE_DOWN_RIGHT) MMM.moveMousePointer(1,1);   // down right

				// Close page and hide drag start
				else if (details.actioncode == cellDetails.OSK_MOUSE_CLICK_CANCEL) {
					MMM.hideMouseMovePage();
					MO.showDragStart = false;
				}
				// Toggle click repeat
				else if (details.actioncode == cellDetails.OSK_MOUSE_CLICK_REPEAT) SPmouseClickRepeat.setOn(!SPmouseClickRepeat.isOn());
				
				// Drag start
				else if (details.actioncode == cellDetails.OSK_MOUSE_START_DRAG) {
					MMM.setMouseDragStartPoint();
					MD.show(tk.splitTextOverTwoLines(Main.t("osk.mouseDragStart", Main.t("i.performDrag"))) + ".");
					MMM.hideMouseMovePage();
					MMM.goToPreferredMousePage();
				}
				
				// Drag end
				else if (details.actioncode == cellDetails.OSK_MOUSE_PERFORM_DRAG) {
					MMM.performMouseDrag(true);
					MO.showDragStart = false;
				}
				
				// Grid mouse
				
				// Show grid mouse
				else if (details.actioncode == cellDetails.OSK_MOUSE_GRID_SHOW) MMM.showMouseMoverPage(OSKpage.MOUSE_GRID);
				
				// Close grid mouse
				else if (details.actioncode == cellDetails.OSK_MOUSE_GRID_CANCEL) MMM.hideMouseMovePage();
				
				// Grid mouse number keys
				else if (details.actioncode == cellDetails.OSK_MOUSE_GRID_NUMBER) {
					// When MO.selectGridNumber returns false for the number, MMM.mouseGridGo runs
					// at once.
					if (tk.isNumber(details.text)) {
						int number = Integer.parseInt(details.text);
						if (!MO.selectGridNumber(number)) MMM.mouseGridGo();
					}
				}
				
				// Go
				else if (details.actioncode == cellDetails.OSK_MOUSE_GRID_GO) MMM.mouseGridGo();
				
				// Scroll up
				else if (details.actioncode == cellDetails.OSK_MOUSE_WHEEL_UP) MMM.performMouseWheelAction(true);
				
				// Scroll down
				else if (details.actioncode == cellDetails.OSK_MOUSE_WHEEL_DOWN) MMM.performMouseWheelAction(false);
				
				// Show points
				else if (details.actioncode == cellDetails.OSK_MOUSE_RECENT_POINTS) MMM.showPoints(true);
				else if (details.actioncode == cellDetails.OSK_MOUSE_POPULAR_POINTS) MMM.showPoints(false);

				// ----------------------------------------------------------

				
				// Close points page
				else if (details.actioncode == cellDetails.OSK_MOUSE_POINTS_CANCEL) MMM.hideMouseMovePage();

				// Choosing point
				else if (details.actioncode == cellDetails.OSK_MOUSE_POINTS_NUMBER) MMM.selectMousePoint(details.text);

				// Show crosshairs mouse
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS) MMM.showMouseMoverPage(OSKpage.CROSSHAIRS_MOUSE);

				// Stop crosshairs and show mouse clicks page
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_GO) {
					// All four crosshair directions are stopped before the click page opens.
					MMM.moveCrossHairs(false,false,false,false);
					MMM.showMouseClicksPage();
				}
				
				// Stop crosshairs and close page
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_CANCEL) {
					MMM.moveCrossHairs(false,false,false,false);
					MMM.hideMouseMovePage();
				}
				
				// Moving of crosshairs
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_UP) MMM.moveCrossHairs(!SPcrosshairsup.isOn2(),false,false,false);
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_DOWN) MMM.moveCrossHairs(false,!SPcrosshairsdown.isOn2(),false,false);
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_LEFT) MMM.moveCrossHairs(false,false,!SPcrosshairsleft.isOn2(),false);
				else if (details.actioncode == cellDetails.OSK_MOUSE_CROSS_HAIRS_RIGHT) MMM.moveCrossHairs(false,false,false,!SPcrosshairsright.isOn2());

				// Close crosshairs page
				else if (details.actioncode == cellDetails.OSK_MOUSE_MANUAL_CANCEL) MMM.hideMouseMovePage();

				//
				// EASY CLICKS
				//
				
				// Open Easy Clicks
				else if (details.actioncode == cellDetails.OSK_EASY_CLICKS) {
					// The shortcut page is hidden after the Easy Clicks page opens.
					MMM.showMouseMoverPage(OSKpage.EASY_CLICKS);
					SH.hideCurrentPage();
				}

				// Close Easy Clicks
				else if (details.actioncode == cellDetails.EASY_CLICKS_BACK) MMM.hideMouseMovePage();
				
				// Keep performing click
				else if (details.actioncode == cellDetails.EASY_CLICKS_REPEAT) {
					// Turning repeat off also clears the selected click action.
					SPeasyclicksrepeat.setOn(!SPeasyclicksrepeat.isOn());
					if (!SPeasyclicksrepeat.isOn()) MMM.clearSelectedEasyClicksAction();
				}
				
				// Hide Dialog
				else if (details.actioncode == cellDetails.EASY_CLICKS_CLOSE) {
					// When the minimised-state dialog is showing, only that dialog is closed.
					// Otherwise the main Easy Clicks dialog is closed.
					if (EC.JDwhenMin.isVisible()) EC.JDwhenMin.setVisible(false);
					else EC.setVisible(false);
				}
				
				// Click selections
				else if (VeasyClicksRadioGroup.contains(details)) {
					// Pressing the active choice again turns it off and disables the modifier
					// buttons. Pressing another choice stores its actioncode in MMM, makes it the
					// only one on and enables the modifier buttons.
					if (SP.isOn()) { //if already ON
						SP.setOn(false);
						MMM.clearSelectedEasyClicksAction();
						MMM.setEasyClicksModifiersEnabled(false); //disable modifier buttons
					}
					else { // not already ON
						MMM.easyClicksAction = details.actioncode;
						updateRadioGroupSelection(VeasyClicksRadioGroup,VeasyClicksRadioGroup.indexOf(details));
						MMM.setEasyClicksModifiersEnabled(true); //enable modifier buttons
					}
				}
				
				//
				// MISC ACTIONS:
				//

				// function key panel
				else if (details.actioncode == cellDetails.OSK_FUNCTION) {
					// The shared function state is inverted from the pressed button's state, and
					// then the scanner groups are rebuilt to match the changed keys.
					setFunctionButtonsOn(!SP.isOn());
					K.setFunctionKeysVisible(functionOn());
					resetScanner();
				}

				// Show vimium shortcuts in settings
				else if (details.actioncode == cellDetails.LINK_TAG_STATUS) {
					// Opens settings on the browser-links tab and its inner tab.
					S.JTab.setSelectedComponent(S.JPchromelinkstab);
					S.TPchromelinks.setSelectedComponent(S.JPvimiumtab);
					S.setVisible(true);
				}
				
				// ********************************************************
				
				// SPEECH BUTTONS

				// Speak text buffer box
				else if (details.actioncode == cellDetails.SPEECH_BUFFER) speakBufferText(false,true);
				
				// Clear text buffer box
				else if (details.actioncode == cellDetails.SPEECH_CLEAR) clearSpeechBuffer();

				// Speak last sentence
				else if (details.actioncode == cellDetails.SPEECH_REPEAT) {
					clearSpeechBuffer();
					appendSpeechBuffer(lastSentenceSpoken);
					speakBufferText(false,true);
					clearSpeechBufferNextAppend = true;
				}

				// Speak selected text in any application, or stop speaking
				else if (details.actioncode == cellDetails.SPEAK_OR_STOP_SPEAKING) {
					// Copy is sent twice, with 75 ms waits. The clipboard text then replaces the
					// buffer label directly and is spoken regardless of the speech-sentence
					// setting.
					if (parent.Sp.speaking) parent.Sp.stopSpeaking();
					else {
						performKeyPressCombo("control+c,75");
						performKeyPressCombo("control+c,75");
						String s = getClipboardText();
						SPspeechBuffer.SPC.JL1.setText(s);
						speakBufferText(false,true);
						clearSpeechBufferNextAppend = true;
					}
				}
				// TTS options
				else if (details.actioncode == cellDetails.SPEECH_SHOW_HIDE) {
					// The speech dialog opens only when parent.Sp.readyToSpeak(true) and the
					// enable-speech setting are both true. A visible dialog always closes.
					if (SPD != null) {
						if (SPD.isVisible()) SPD.setVisible(false);
						else if (parent.Sp.readyToSpeak(true) && parent.getSettingsValueBoolean("enable-speech")) SPD.setVisible(true);
					}
					clearLastWord = false;
					clearPartialWord = false;
				}

				// ********************************************************
				
				// Change link target (current tab or new tab)
				else if (VlinkTargetRadioGroup.contains(details)) {
					// The index within the radio group is the new linktarget, and it is saved as a
					// setting.
					linktarget = VlinkTargetRadioGroup.indexOf(details);
					updateRadioGroupSelection(VlinkTargetRadioGroup, linktarget);
					parent.setSettingsValue("linktarget",linktarget + "");
				}
				
				else {
					// Unmatched action codes are only logged. The page switch and clearing below
					// still run.
					System.err.println("An action was performed that does not appear to be implemented - actioncode: " + details.actioncode + ", Details: " + details);
				}
			}
			
			// ------------------------------------------------------------
			
			// PAGE SWITCHING AFTER THE ACTION:
			
			if (!ignoreSwitchPage) {
				
				// -5 hides the current page and opens the navigation panel. -4 shows the keyboard.
				// -3 hides the current page and shows the keyboard. -2 hides the current page. 0
				// or above opens that page. -1 and other negative values do nothing.
				if (details.gotoOSKpage == -5) {
					SH.hideCurrentPage();
					SH.switchToPage(OSKpage.NAV_PANEL);
				}
				else if (details.gotoOSKpage == -4) showKeyboard();
				else if (details.gotoOSKpage == -3) {
					SH.hideCurrentPage();
					showKeyboard();
				}
				else if (details.gotoOSKpage == -2) SH.hideCurrentPage();
				else if (details.gotoOSKpage >= 0) SH.switchToPage(details.gotoOSKpage);
			}
			
			// ************************************
			// *** AUTO-CLEAR BUFFER AFTER USE ****
			// ************************************
			
			if (clearPartialWord) P.clearPartialWord();
			if (clearLastWord) P.clearLastWord();
			
			// ************************************
			// *** SNAP KEYBOARD: MOVE POINTER ****
			// ********* TO SPACE KEY *************
			// ************************************
			
			Component comp = getFirstVisibleComponent(JPc);
			
			// Runs only when a Snap keyboard is visible, the button is not repeatable and the
			// current page (the first visible child of JPc) is a keyboard.
			if ((SnK != null && SnK.isVisible() || SnKs != null && SnKs.isVisible()) &&
				!SP.isRepeatable() && comp != null && comp instanceof Keyboard)
			{
				try {
					SelectablePanel SPspace = comp instanceof SnapKeyboard?SnK.SPspace:SnKs.SPspace;
					SPgrid SPGspaceRow = comp instanceof SnapKeyboard?SnK.SPGspaceRow:SnKs.SPGspaceRow;
					Point p = SPspace.getLocation();
					Point pRow = SPGspaceRow.getLocation();
					Point pJPc = JPc.getLocationOnScreen();
					// The centre of the space key is the sum of its offset within its row, the
					// row's location and JPc's screen position, plus half the key's size. Any
					// failure is printed and ignored.
					int x = p.x + pRow.x + pJPc.x +
							tk.getWidth(SPspace)/2;
					int y = p.y + pRow.y + pJPc.y +
							tk.getHeight(SPspace)/2;
					R.mouseMove(x,y);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Shift presses leave the flag alone, so a Shift latched between a prediction and a
			// full stop still removes the space. Any other press sets it only for a prediction
			// that was not held.
			if (details.actioncode != KeyEvent.VK_SHIFT) removeLastSpaceWhenTypingFullStopEtc = !helddown && details.actioncode == cellDetails.OSK_PREDICTION;
			if (details.actioncode != cellDetails.OSK_PREDICTION_NO_SPACE) SPpredictionNoSpace.setOn(false); //turn off no-space button unless current press is this
			hideFunctionButtonsIfNecessary(SP,details);
		}
	}
	
	/**
	 * In split keyboards the function row is one-shot. After any non-repeatable press other than
	 * the function toggle or Shift, the function buttons turn off and K hides the function keys.
	 */
	public void hideFunctionButtonsIfNecessary(SelectablePanel SP, cellDetails details) {
		if ((K instanceof MouseKeyboardSplit ||
			 K instanceof ScanKeyboardSplit ||
			 K instanceof SnapKeyboardSplit) &&
			functionOn() &&
			!SP.isRepeatable() &&
			details.actioncode != cellDetails.OSK_FUNCTION &&
			details.actioncode != KeyEvent.VK_SHIFT)
		{
			setFunctionButtonsOn(false);
			K.setFunctionKeysVisible(false);
		}
	}
	
	/**
	 * Set after a sentence, or text on demand, has been spoken. The next append then replaces the
	 * buffer instead of adding to it.
	 */
	boolean clearSpeechBufferNextAppend = false;
	
	/**
	 * Example: the buffer holds "Hi." with the flag set; appending "T" leaves "T" and clears the
	 * flag.
	 */
	public void appendSpeechBuffer(String s) {
		if (clearSpeechBufferNextAppend) {
			clearSpeechBufferNextAppend = false;
			clearSpeechBuffer();
			SPspeechBuffer.SPC.JL1.setText(s);
		}
		else SPspeechBuffer.SPC.JL1.setText(SPspeechBuffer.SPC.JL1.getText() + s);
	}
	
	public void clearSpeechBuffer() {
		SPspeechBuffer.SPC.JL1.setText("");
	}
	
	/**
	 * An empty buffer is left unchanged.
	 */
	public void performBackSpaceOnSpeechBuffer() {
		String s = SPspeechBuffer.SPC.JL1.getText();
		if (s.length() > 0) SPspeechBuffer.SPC.JL1.setText(s.substring(0,s.length()-1));
	}
	
	/**
	 * Speaks only non-blank text. Unless force is set, the text must also differ, ignoring case,
	 * from the last word or letter passed to speakText, and the speech-sentence setting must be
	 * on.
	 */
	public void speakBufferText(boolean clear, boolean force) {
		String s = SPspeechBuffer.SPC.JL1.getText();
		
		if (!s.trim().equals("") &&
			(force || !s.trim().equalsIgnoreCase(lastNonSentenceTextSpoken)) &&
			(force || parent.getSettingsValueBoolean("speech-sentence", true))){
			parent.Sp.speakText(s,false);
		}
		// Recorded even when nothing was spoken, so SPEECH_REPEAT replays the latest buffer.
		lastSentenceSpoken = s.trim();
		
		if (clear) clearSpeechBufferNextAppend = true;
	}
	
	/**
	 * Trimmed text of the latest speakText call, even one that stayed silent. speakBufferText
	 * compares against it to avoid repeating a single word as a sentence.
	 */
	String lastNonSentenceTextSpoken = "";
	String lastLetterSpoken = "";
	String lastSentenceSpoken = "";
	public static int SPEAK_LETTER = 0;
	public static int SPEAK_WORD = 1;
	public static int SPEAK_PHRASE = 2;
	
	/**
	 * Both trackers are updated before the settings checks, so they stay current while letter or
	 * word speech is off.
	 */
	public void speakText(String s, int type) {
		
		lastNonSentenceTextSpoken = s.trim();
		if (type == SPEAK_LETTER) lastLetterSpoken = s.trim();
		
		// Letters are spoken only with speech-letter on (default off). Words and phrases need
		// speech-word (default on).
		if (type == SPEAK_LETTER && !parent.getSettingsValueBoolean("speech-letter", false)) return;
		if ((type == SPEAK_WORD || type == SPEAK_PHRASE) && !parent.getSettingsValueBoolean("speech-word", true)) return;
		
		// a word equal to the last letter spoken is not repeated
		if (type != SPEAK_WORD || !s.trim().equalsIgnoreCase(lastLetterSpoken)) {
			parent.Sp.speakText(s,false);
		}
	}
	
	/**
	 * YES minimises the keyboard, waits 250 ms, sends the key or combo, waits 500 ms and restores
	 * the window. NO waits 250 ms and sends with the window kept. Any other reply sends nothing.
	 */
	public void performPrintscreen(String keyPressCombo) {
		int reply = MD.show(tk.splitTextOverTwoLines(Main.t("osk.printScreenHide")), MessageDialog.YES_NO_CANCEL_MESSAGE);
		if (reply == MessageDialog.YES) {
			minimiseOSK();
			try {Thread.sleep(250);} catch (Exception e) {}
			doPrintscreen(keyPressCombo);
			try {Thread.sleep(500);} catch (Exception e) {}
			restoreOSK();
		}
		else if (reply == MessageDialog.NO) {
			try {Thread.sleep(250);} catch (Exception e) {}
			doPrintscreen(keyPressCombo);
		}
	}
	
	public void doPrintscreen(String keyPressCombo) {
		// The plain Print Screen key goes through performKeyPress with an empty modifier string,
		// so latched on-screen modifiers still apply.
		if (keyPressCombo == null) performKeyPress(KeyEvent.VK_PRINTSCREEN, "", false);
		else performKeyPressCombo(keyPressCombo);
	}
  
	/**
	 * Only the ICONIFIED bit is set or cleared, so a maximised state survives minimise and
	 * restore. windowIconified and windowDeiconified react to the change.
	 */
	public void minimiseOSK() {setExtendedState(getExtendedState() | Frame.ICONIFIED);}
	public void restoreOSK() {setExtendedState(getExtendedState() & ~Frame.ICONIFIED);}
	
	/**
	 * Refreshes the cached loc and dim first, and returns false while the window is not showing.
	 * Right and bottom edges are excluded.
	 */
	public boolean withinThisWindowsBounds(int x, int y) {
		if (!isShowing()) return false;
		updateLocDim();
		int x1 = loc.x;
		int x2 = loc.x + dim.width;
		int y1 = loc.y;
		int y2 = loc.y + dim.height;
		return x >= x1 && x < x2 && y >= y1 && y < y2;
	}
	
	/**
	 * Example: 'a', '7' and the apostrophe are valid; '-' and '.' are not.
	 */
	public boolean isValidPartialWordCharacter(char ch) {
		return Character.isLetterOrDigit(ch) || ch == '\'';
	}
	
	/**
	 * The hyphen is also allowed here. Example: "re-do" and "don't" give false, "a.b" gives true.
	 */
	public boolean wordContainsInvalidChars(String word) {
		for (int i=0; i < word.length(); i++) {
			if (!isValidPartialWordCharacter(word.charAt(i)) && word.charAt(i) != '-') return true;
		}
		return false;
	}
	
	/**
	 * Cached location and size, refreshed by updateLocDim from the move and resize handlers and
	 * before the bounds tests that read them.
	 */
	Point loc; //cached window location and size
	Dimension dim;
	
	public void updateLocDim() {
		loc = getLocation();
		dim = getSize();
	}
	
	// *******************************************************************
	
	public void showKeyboard() {
		addOrMovePanelToFront(K);
	}
	
	/**
	 * Restores the active titled window if needed, then places it beside the keyboard on whichever
	 * side has more room: above or below by vertical centre, and left or right by horizontal
	 * centre. When there is no suitable active window, the W.noactive message is shown.
	 */
	public void moveDialogToVisible(int attempt) {
		
		try {
			WindowBounds WB = W.getActiveWindowBoundsAndState(true, true);
			if (WB != null && W.isNormalTitledWindow(WB.hWnd)) {
				// A minimised or maximised window is restored before it is moved, so the new
				// bounds apply to its normal state.
				if (WB.state != WindowBounds.RESTORED) W.setWindowState(WB.hWnd,WindowJNA.User32DLL.SC_RESTORE);
				
				updateLocDim();
				Rectangle availableSpace = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
				
				//put dialog above the OSK if the OSK is in the lower half, otherwise below it
				boolean putDialogOnTop = loc.y + dim.height/2 > availableSpace.y + availableSpace.height/2;
				int y = putDialogOnTop?loc.y - WB.height:loc.y + dim.height;
				
				//put dialog left of the OSK if the OSK is in the right half, otherwise right of it
				boolean putDialogOnLeft = loc.x + dim.width/2 > availableSpace.x + availableSpace.width/2;
				int x = putDialogOnLeft?loc.x - WB.width:loc.x + dim.width;
				
				W.setWindowPositionAndSize(
					WB.hWnd,
					tk.checkRange(x, availableSpace.x, availableSpace.x + availableSpace.width - WB.width),
					tk.checkRange(y, availableSpace.y, availableSpace.y + availableSpace.height - WB.height),
					WB.width, WB.height
				);
			}
			else MD.show(W.noactive);
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Focuses the address bar, selects all and copies, copies a second time, then sends Shift+F6
	 * and Home. Returns the clipboard text when it is non-blank and passes tk.isURL. Otherwise it
	 * shows an error and returns null.
	 */
	public String copyCurrentWebpageURLtoClipboard() {
		
		performKeyPressCombo("alt+d,100,control+a,50,control+c,100"); //focus address bar, select all and copy
		performKeyPressCombo("control+c,100");
		
		// F6 is one of the scanner's switch keys (see eventDispatched), so bypassHook is raised
		// only while Shift+F6 is sent and lowered right after.
		if (SCA.SKH != null) { //bypass the hook while pressing shift+f6
			SCA.SKH.bypassHook = true;	
			performKeyPressCombo("shift+f6,50,home");
			SCA.SKH.bypassHook = false;
		}
		
		try {
			String url = getClipboardText();
			if (!url.trim().equals("") && tk.isURL(url)) return url;
			else {
				System.out.println("OSK.addCurrentWebpageToLinks - Error shown - Invalid URL: " + url);
				MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlError")) + ".");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlError") + ": " + e.getClass().getSimpleName()));
		}
		return null;
	}
	
	/**
	 * Depends on the order of calls: checkThatCurrentActiveWindowIsBrowser must run first, because
	 * it sets the wininfo read below. The URL is then copied, a klinkmy row is inserted, its icon
	 * is fetched, and the new link is added to the open My Links panel and to the settings list.
	 */
	public void addCurrentWebpageToLinks() {
		
		if (!checkThatCurrentActiveWindowIsBrowser()) return;
		
		String windowtitle = wininfo.title;
		
		// Three fixed browser-name suffixes are stripped from the window title, so the saved name
		// is the page title.
		windowtitle = windowtitle.replaceAll(" - Google Chrome", "");
		windowtitle = windowtitle.replaceAll(" - Mozilla Firefox", "");
		windowtitle = windowtitle.replaceAll(" - Windows Internet Explorer", "");
		
		String url = copyCurrentWebpageURLtoClipboard();
		if (url == null) return;
		
		try {
			// The returned id names the icon file, "m" plus the id. The row's gotopage of -2 is
			// the same code that performAction treats as hide-current-page.
			int id = parent.runUpdateQuery("insert into klinkmy (address,name,listindex,gotopage) values ('" + tk.getDBstring(url) + "','" + tk.getDBstring(windowtitle.trim()) + "','" + parent.getNextId("klinkmy", "listindex") + "',-2)");
			new UpdateLinkIcon(url, Main.Fpics.getPath() + "/Common/Links/m" + id + ".png", null);
			link l = null;
			
			Vector Vlink = parent.getObjectsFromQuery("link","select id, address, name, gotopage from klinkmy where id=" + id);
			if (!Vlink.isEmpty()) l = (link)Vlink.elementAt(0);
			
			// When My Links has not been built yet, the link is only saved and reported. Otherwise
			// it goes into the panel's target group, if one exists.
			if (LPmy != null) {
				
				SPgrid SPGtarget = LPmy.getTargetGroupForNewLink();
				if (SPGtarget != null) {
					if (l != null) {
						LPmy.getLinkSP(l, SPGtarget);
						LPmy.doResize(LPmy.getPreferredSize());
					}
					MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlSaved", Main.t("s.myLinks"))));
				}
				else MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlSaved2")));
			}
			else MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlSaved", Main.t("s.myLinks"))));
			
			// Only a link that was read back from the database is added to the settings list.
			if (l != null) {
				S.Vlinks.add(l);
				S.JLIlinks.setListData(S.Vlinks);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			MD.show(tk.splitTextOverTwoLines(Main.t("osk.urlError") + ": " + e.getClass().getSimpleName()));
		}
	}
	
	/**
	 * Holds the window that checkThatCurrentActiveWindowIsBrowser examined most recently.
	 */
	WindowInfo wininfo;
	
	/**
	 * Shows a message and returns false when no active window is found, or when the lower-cased
	 * process name fails tk.strIn against three names and isBrowserTitle is also false.
	 */
	public boolean checkThatCurrentActiveWindowIsBrowser() {
		
		wininfo = W.getActiveWindowTitleAndProcessName();
		
		if (wininfo == null) {
			MD.show(tk.splitTextOverTwoLines(Main.t("osk.switchToBrowser") + "."));
			return false;
		}
		
		if (!tk.strIn(wininfo.process.toLowerCase(), new String[] {"firefox", "iexplore", "chrome"}) && !isBrowserTitle(wininfo.title)) {
			MD.show(tk.splitTextOverTwoLines(Main.t("osk.notBrowser") + "."));
			return false;
		}
		return true;
	}
	
	/**
	 * Compares the lower-cased title ending with three fixed browser names.
	 */
	public boolean isBrowserTitle(String s) {
		s = s.toLowerCase();
		return s.endsWith("google chrome") || s.endsWith("internet explorer") || s.endsWith("mozilla firefox");
	}
	
	/**
	 * Returns false only when the active window is not a browser, which makes performAction skip
	 * its page switch. Otherwise the address is pasted into the address bar, in a new tab first
	 * when linktarget is not CURRENT_TAB.
	 */
	public boolean openSavedLink(cellDetails details) {
		
		if (!checkThatCurrentActiveWindowIsBrowser()) return false;
		
		if (linktarget != CURRENT_TAB) {
			performKeyPressCombo("control+t");
			R.delay(100);
		}
		
		performKeyPressCombo("alt+d");
		
		// labeltext2 carries the address. This frame is the clipboard owner, and its lostOwnership
		// does nothing.
		clipboard.setContents(new StringSelection(details.labeltext2),this);
		R.delay(100);
		
		performKeyPressCombo("control+a,50,control+v,50,enter");
		SH.hideCurrentPage();
		
		// The link icon is refreshed only when the cell holds its SelectablePanelContents.
		// details.text supplies the icon file name.
		Object o = details.getObjectFromCell();
		if (o != null && o instanceof SelectablePanelContents) {
			new UpdateLinkIcon(details.labeltext2,Main.Fpics.getPath() + "/Common/Links/" + details.text + ".png",(SelectablePanelContents)o);
		}
		return true;
	}
	
	/**
	 * Each cell's object must be a SelectablePanel. Exactly the one at selectedIndex is turned on,
	 * and an index of -1 turns them all off.
	 */
	public void updateRadioGroupSelection(Vector<cellDetails> Vradiogroup, int selectedIndex) {
		for (int i=0; i < Vradiogroup.size(); i++) {
			(((SelectablePanel)Vradiogroup.elementAt(i).getObjectFromCell())).setOn(selectedIndex==i);
		}
	}
	
	/**
	 * The new panel is sized to JPc's preferred size, which doResize keeps equal to the content
	 * pane.
	 */
	public LinksPanel getLinksPanel(boolean mylinks) {
		LinksPanel LP = new LinksPanel(parent, this, mylinks);
		LP.doResize(JPc.getPreferredSize());
		return LP;
	}
	
	/**
	 * Only direct children of JPc that are OSKpagePanel instances are changed.
	 */
	public void setAllShortcutsPagesToIconOnly(boolean icononly) {
		Component[] comps = JPc.getComponents();
		for (int i=0; i < comps.length; i++) {
			if (comps[i] instanceof OSKpagePanel) {
				OSKpagePanel pagePanel = (OSKpagePanel)comps[i];
				pagePanel.setIconOnly(icononly);
			}
		}
	}
	
	/**
	 * Container.add removes a component from its current parent first, so a panel already in JPc
	 * moves to index 0. Being the first visible child makes it the current page for the title bar
	 * and the scanner, which pageChanged then refreshes.
	 */
	public void addOrMovePanelToFront(JPanel JP) {
		JPc.add(JP,0);
		JP.setVisible(true);
		JPc.validate();
		pageChanged();
	}
	
	/**
	 * Moving a panel to the end lets the next visible panel become current. OSK_BACK_FROM_KEYBOARD
	 * uses this to push K behind the other pages.
	 */
	public void addOrMovePanelToBack(JPanel JP) {
		JPc.add(JP);
		JP.setVisible(true);
		JPc.validate();
		pageChanged();
	}
	
	/**
	 * Off-screen text area used only to reach the system clipboard through paste and copy. Each
	 * get or set overwrites its text.
	 */
	JTextArea JTA = new JTextArea();
	
	/**
	 * Returns "" when the clipboard holds no text.
	 */
	public String getClipboardText() {
		JTA.setText("");
		JTA.paste();
		return JTA.getText();
	}
	
	/**
	 * Selects all the text first so that copy takes all of it.
	 */
	public void setClipboardText(String text) {
		JTA.setText(text);
		JTA.selectAll();
		JTA.copy();
	}
	
	/**
	 * Sends Windows+D, waits 500 ms, left-clicks at (1,1), waits 100 ms and presses Home. It then
	 * puts the pointer back and un-minimises the keyboard.
	 */
	public void showDesktop() {
		
		Point p = MouseInfo.getPointerInfo().getLocation();
		
		//Show Desktop
		performKeyPressCombo("windows+d");
		
		//click the top-left corner of the screen, then press home
		R.delay(500);
		// The click goes to the screen corner so that the Home press lands on the desktop.
		R.mouseMove(1,1);
		R.mousePress(InputEvent.BUTTON1_MASK);
		R.mouseRelease(InputEvent.BUTTON1_MASK);
		R.delay(100);
		performKeyPressCombo("home");
		
		R.mouseMove(p.x,p.y); //restore original mouse pointer position
		
		restoreOSK(); //restore OSK window
	}
	
	/**
	 * Runs the parent.Fnircmd executable when the file exists: "mutesysvolume 2" to mute, or
	 * "changesysvolume" with the signed amount. When the file is missing, an error message is
	 * shown and logged.
	 */
	public void adjustVolume(boolean mute, int adjustamount) {
		if (parent.Fnircmd.exists()) {
			try {
				if (mute) Main.runCommand(new String[] {
						parent.Fnircmd.getPath(),
						"mutesysvolume",
						"2"
					},false);
				else Main.runCommand(new String[] {
						parent.Fnircmd.getPath(),
						"changesysvolume",
						adjustamount + ""
					},false);
				}
				
			catch (Exception e) {e.printStackTrace();}
		}
		else {
			String error = Main.t("osk.volumeError") + ".";
			MD.show(error);
			System.err.println(error);
		}
	}
	
	//
	// KEY PRESSES AND COMBINATIONS:
	//
	
	public void performKeyPressCombo(String combo) {
		// Sections are separated by commas and keys within a section by "+". Example:
		// "alt+d,100,control+a" presses and releases Alt+D, waits 100 ms, then presses Control+A.
		// Key names are VK_ names without the prefix, so "," and "+" are written as "comma" and
		// "plus".
		Vector<String> Vsections = tk.getVectorOfStringsFromTokenizedString(combo,",");
		System.out.println("performKeyPressCombo: " + combo);
		for (int i=0; i < Vsections.size(); i++) {
			String section = Vsections.elementAt(i).trim();
			// Only numbers of 10 or more are delays. Smaller numbers fall through to the key
			// lookup, so "5" presses VK_5.
			if (tk.isNumber(section) && Integer.parseInt(section) >= 10) R.delay(Integer.parseInt(section));
			else {
				Vector<Integer> Vpressing = new Vector<Integer>();
				Vector<String> Vkeys = tk.getVectorOfStringsFromTokenizedString(section,"+");
				try {
					for (int j=0; j < Vkeys.size(); j++) {
						String key = Vkeys.elementAt(j).trim();
						// "mousewheel3" calls R.mouseWheel(3). The replaceAll calls remove every
						// occurrence of the word, not just the prefix.
						if (key.startsWith("mouse")) {
							key = key.replaceAll("mouse","");
							if (key.startsWith("wheel")) {
								key = key.replaceAll("wheel","");
								if (tk.isNumber(key)) R.mouseWheel(Integer.parseInt(key));
							}
							else if (key.equalsIgnoreCase("release")) {
								// not implemented
							}
								
						}
						else {
							// Unknown names come back as 0 and are neither pressed nor released.
							int keycode = getKeyEventCodeFromVKname(key);
							if (keycode != 0) {
								R.keyPress(keycode);
								Vpressing.add(keycode);
							}
						}
					}
				}
				catch (Exception e) {e.printStackTrace();}
				// Keys pressed before an exception in the loop above are still released here.
				for (int j=Vpressing.size()-1; j >= 0; j--) {
					int keycode = Vpressing.elementAt(j);
					// Every pressed key is released in reverse order of pressing, Control too: the
					// on-screen Control button only latches, it holds no key down.
					R.keyRelease(keycode);
				}
			}
		}
	}

	public void prepareKeyCodesHashMap() {
		try {
			keyTextToCode = new HashMap<String,Integer>(256);
			Field[] fields = KeyEvent.class.getDeclaredFields();
			for (Field field : fields) {
				String name = field.getName();
				// Example: VK_PAGE_UP is stored as "PAGE_UP" and VK_5 as "5". getInt(null) reads
				// each static constant. If an exception occurs, the trace is printed and the map
				// may be left partly filled.
				if (name.startsWith("VK_")) keyTextToCode.put(name.substring("VK_".length()).toUpperCase(), field.getInt(null));
			}
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	// Looks up a KeyEvent code by its VK_ name without the "VK_" prefix (case-insensitive)
	public int getKeyEventCodeFromVKname(String VKname) {
		
		// These three symbols are mapped directly. Other names are upper-cased and looked up in
		// keyTextToCode.
		if (VKname.equals(".")) return KeyEvent.VK_PERIOD;
		if (VKname.equals(",")) return KeyEvent.VK_COMMA;
		if (VKname.equals("'")) return KeyEvent.VK_QUOTE;

		// search hashmap for VK name:
		Integer i = keyTextToCode.get(VKname.toUpperCase());
		// A missing name is logged and returns 0, which callers treat as "no key".
		if (i == null) System.err.println("OnScreenKeyboard.getKeyEventCodeFromVKname() returning NULL (0): " + VKname);
		return i==null?0:i.intValue();
	}
	
	/**
	 * Only these unaccented letters map straight to their VK codes.
	 */
	String plainletters = "abcdefghijklmnopqrstuvwxyz";
	
	/**
	 * A letter a to z maps to its own VK code, with the second argument true for upper case.
	 * Digits, apostrophe, hyphen and space map to their keys.
	 */
	public KeyCombo getKeyComboFromChar(char c) {
		if (Character.isLetter(c) && plainletters.indexOf(Character.toLowerCase(c)) != -1) return new KeyCombo(getKeyEventCodeFromVKname(c + ""), Character.isUpperCase(c), false, false);
		if (Character.isDigit(c)) return new KeyCombo(getKeyEventCodeFromVKname(c + ""), false, false, false);
		if (c == '\'') return new KeyCombo(KeyEvent.VK_QUOTE, false, false, false);
		if (c == '-') return new KeyCombo(KeyEvent.VK_MINUS, false, false, false);
		if (c == ' ') return new KeyCombo(KeyEvent.VK_SPACE, false, false, false);
		// Every other character, including accented letters such as 'é', ends here: VK_MINUS with
		// the second argument true.
		return new KeyCombo(KeyEvent.VK_MINUS, true, false, false);
	}

	/**
	 * Example: "prog|arg1|arg2" gives three elements, ready for Main.runCommand.
	 */
	public String[] getCommandStringArray(String command) {
		Vector<String> V = tk.getVectorOfStringsFromTokenizedString(command,"|");
		String[] s = new String[V.size()];
		for (int i=0; i < s.length; i++) {
			s[i] = V.elementAt(i) + "";
		}
		return s;
	}
	
	// ****************************************************
	// GET / SET METHODS: (keyboard keys that have states)
	// ****************************************************

	public void refreshCapsState() {
		
		// refresh caps state:
		if (W != null) {
			// Syncs the on-screen Caps buttons with the real Caps Lock toggle read through W, and
			// redraws labels only when the two differ. It is skipped while W is null.
			boolean change = W.isToggleButtonOn(KeyEvent.VK_CAPS_LOCK) != capsOn();
			if (change) {
				setCapsButtonsOn(W.isToggleButtonOn(KeyEvent.VK_CAPS_LOCK));
				refreshShiftedKeys();
			}
		}
	}
	
	/**
	 * Sets every registered Caps button, so each keyboard shows the same state.
	 */
	public void setCapsButtonsOn(boolean on) {
		for (int i=0; i < VcapsSPs.size(); i++) {
			VcapsSPs.elementAt(i).setOn(on);
		}
	}

	/**
	 * Returns early when the state is unchanged, so Num Lock is never toggled twice. Trace: with
	 * Num Lock on, latching Shift records true and presses Num Lock (now off); releasing Shift
	 * sees true and presses it again (now on).
	 */
	public void setShiftButtonsOn(boolean on) {
		
		if (on == shiftOn()) return;
		
		for (int i=0; i < VshiftSPs.size(); i++) {
			VshiftSPs.elementAt(i).setOn2(on);
		}
		
		// The state is recorded only when Shift goes on. When Shift goes off, the value saved at
		// latching decides whether Num Lock is pressed.
		if (on) numLockOnPreShift = W.isToggleButtonOn(KeyEvent.VK_NUM_LOCK);
		if (numLockOnPreShift) performNumlockPress();
	}
	
	public void setFunctionButtonsOn(boolean on) {
		for (int i=0; i < VfunctionSPs.size(); i++) {
			VfunctionSPs.elementAt(i).setOn(on);
		}
	}
	
	public void toggleControlKey() {setControlKeyOn(!K.SPcontrol.isOn2());}
	public void setControlKeyOn(boolean on) {K.SPcontrol.setOn2(on);}
	public void toggleAltKey() {setAltKeyOn(!K.SPalt.isOn2());}
	public void setAltKeyOn(boolean on) {K.SPalt.setOn2(on);}
	public void toggleShiftKeys(SelectablePanel SP) {setShiftButtonsOn(!SP.isOn2());}
	
	/**
	 * Keyboards without a Windows button leave SPwin null, so both methods do nothing there.
	 */
	public void toggleWindowsKey() {if (K.SPwin != null) setWindowsKeyOn(!K.SPwin.isOn2());}
	public void setWindowsKeyOn(boolean on) {if (K.SPwin != null) K.SPwin.setOn2(on);}
	
	/**
	 * refreshModifiersOn(false) also turns off and disables the Lock Modifiers button.
	 */
	public void releaseAllModifiers() {
		setShiftButtonsOn(false);
		setControlKeyOn(false);
		setAltKeyOn(false);
		setWindowsKeyOn(false);
		refreshModifiersOn(false);
	}
	
	/**
	 * SPwin is null-checked because not every keyboard has a Windows key.
	 */
	public boolean anyModifierKeysOn() {
		return shiftOn() || K.SPcontrol.isOn2() || K.SPalt.isOn2() || K.SPwin != null && K.SPwin.isOn2();
	}
	
	public void refreshModifiersOn() {
		// lock modifiers button enabled only if Shift, Control, Alt or Windows button pressed
		boolean anyModifiersOn = anyModifierKeysOn();
		refreshModifiersOn(anyModifiersOn);
	}
	
	/**
	 * The lock button is usable only while a modifier is latched, and it drops automatically when
	 * none is.
	 */
	public void refreshModifiersOn(boolean anyModifiersOn) {
		K.SPlockmodifiers.setEnabled(anyModifiersOn);
		if (!anyModifiersOn) K.SPlockmodifiers.setOn(false); // release Lock Modifiers button if no key modifier held
		refreshShiftedKeys();
	}
	
	/**
	 * Merges flag letters from the string with the latched buttons, always in the order s, c, a,
	 * w. Example: "c" with Shift latched gives "sc".
	 */
	public String getModifiersText(String modifiers) {
		boolean shift = modifiers.indexOf('s') != -1 || shiftOn();
		boolean ctrl = modifiers.indexOf('c') != -1 || K.SPcontrol.isOn2();
		boolean alt = modifiers.indexOf('a') != -1 || K.SPalt.isOn2();
		boolean win = modifiers.indexOf('w') != -1 || K.SPwin != null && K.SPwin.isOn2();
		return (shift?"s":"") + (ctrl?"c":"") + (alt?"a":"") + (win?"w":"");
	}
	
	public void refreshShiftedKeys() {
		// Shifted labels show only for Shift without Control or Alt, matching
		// getCharThatWillBeTyped.
		if (K != null) showShiftedKeys(shiftOn() && !K.SPcontrol.isOn2() && !K.SPalt.isOn2(), capsOn());
	}
	
	public void showShiftedKeys(boolean shift, boolean caps) {
		if (K != null) K.showShiftedKeys(shift,caps);
	}
	
	/**
	 * When no Caps button is registered, the real toggle is read through W, or false before W
	 * exists.
	 */
	public boolean capsOn() {
		if (VcapsSPs.isEmpty()) {
			if (W != null) return W.isToggleButtonOn(KeyEvent.VK_CAPS_LOCK);
			return false;
		}
		return VcapsSPs.elementAt(0).isOn();
	}
	
	/**
	 * The first Shift button stands for all of them. With none registered, Shift counts as off.
	 */
	public boolean shiftOn() {
		if (VshiftSPs.isEmpty()) return false;
		return VshiftSPs.elementAt(0).isOn2();
	}
	
	public boolean functionOn() {
		if (VfunctionSPs.isEmpty()) return false;
		return VfunctionSPs.elementAt(0).isOn();
	}
	
	// **************
	// KEYPRESS
	// **************
	
	char nullchar = (char)0;
	
	Dimension DIM;

	/**
	 * Predicts the single character a key will type under the current modifiers, so that
	 * prediction and speech can follow along.
	 */
	public char getCharThatWillBeTyped(cellDetails details) {
		
		// A label shorter or longer than one character gives nullchar.
		if (details.labeltext.length() != 1) return nullchar;
		// The euro sign and '?' are returned as they are, before the modifier check below.
		if (details.labeltext.equals("€")) return '€';
		if (details.labeltext.equals("?")) return '?';
		if (!getModifiersText(tk.notNull(details.text)).replaceAll("s", "").equals("")) return nullchar; //ctrl, alt or windows pressed: no literal character typed
		
		boolean shift = shiftOn() && !K.SPcontrol.isOn2() && !K.SPalt.isOn2();
		boolean caps = capsOn();
		// Letters are lower case when Shift and Caps agree. Example: Shift latched with Caps on
		// types 'a' for label 'A'.
		boolean lower = shift == caps;
		
		// With Shift latched the cell's text is used, otherwise its label. Either must be exactly
		// one character, or nullchar is returned.
		if (!details.text.equals("")) {
			String text = shift?details.text:details.labeltext;
			if (text.length() == 1) return text.charAt(0);
			else return nullchar;
		}
		else {
			char ch = details.labeltext.charAt(0);
			if (Character.isLetter(ch)) return lower?Character.toLowerCase(ch):Character.toUpperCase(ch);
			else return ch;
		}
	}
	
	/**
	 * leaveModifiers is true, so toggling Num Lock never clears the latched on-screen modifiers.
	 */
	public void performNumlockPress() {
		performKeyPress(KeyEvent.VK_NUM_LOCK, false, false, false, false, DEFAULT_KEY_PRESS_DELAY, true);
	}
	
	/**
	 * Flag letters s, c, a, w in modifiers are OR-ed with the latched buttons. Example: "s" sends
	 * Shift even when the Shift button is off.
	 */
	public boolean performKeyPress(int keycode, String modifiers, boolean isletter) {
		
		boolean shift = modifiers.indexOf('s') != -1 || shiftOn();
		boolean ctrl = modifiers.indexOf('c') != -1 || K.SPcontrol.isOn2();
		boolean alt = modifiers.indexOf('a') != -1 || K.SPalt.isOn2();
		boolean win = modifiers.indexOf('w') != -1 || K.SPwin != null && K.SPwin.isOn2();
				
		return performKeyPress(keycode,shift,ctrl,alt,win,DEFAULT_KEY_PRESS_DELAY);
	}
	
	public boolean performKeyPress(int keycode, boolean shift, boolean ctrl, boolean alt, boolean win, int delay) {
		return performKeyPress(keycode,shift,ctrl,alt,win,delay,false);
	}
	
	/**
	 * Presses the modifiers, then the key, waits delay ms and releases in the order key, Shift,
	 * Control, Alt, Windows. Returns false when pressing the key throws; the key is then not
	 * released, but the modifiers still are.
	 */
	public boolean performKeyPress(int keycode, boolean shift, boolean ctrl, boolean alt, boolean win, int delay, boolean leaveModifiers) {
		
	    boolean result = true;
		if (shift) R.keyPress(KeyEvent.VK_SHIFT);
		if (ctrl) R.keyPress(KeyEvent.VK_CONTROL);
		if (alt) R.keyPress(KeyEvent.VK_ALT);
		if (win) R.keyPress(KeyEvent.VK_WINDOWS);
		try {R.keyPress(keycode);}
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
    	// A delay of 0 or less releases at once.
    	if (delay > 0) R.delay(delay);
		if (result) R.keyRelease(keycode);
		if (shift) R.keyRelease(KeyEvent.VK_SHIFT);
		if (ctrl) R.keyRelease(KeyEvent.VK_CONTROL);
		if (alt) R.keyRelease(KeyEvent.VK_ALT);
		if (win) R.keyRelease(KeyEvent.VK_WINDOWS);
	
		// Latched modifiers are released after a press unless leaveModifiers is set, Lock
		// Modifiers is on, or K is still null, as during construction.
		if (K != null && !leaveModifiers && !K.SPlockmodifiers.isOn() && (shiftOn() || K.SPcontrol.isOn2() || K.SPalt.isOn2() || K.SPwin != null && K.SPwin.isOn2())) releaseAllModifiers();
		
		return result;
	}

	// *************************************************************************************
	// ****				EVENT METHODS - REQUIRED BY MULTIPLE INTERFACES				****
	// *************************************************************************************
	
	public void doResize() {
		
		// Resizes every page to the content pane's size once ready is true. The keyboard is
		// resized first when it is the current page, and last otherwise.
		if (ready) {
			
			DIM = c.getSize();
			
			int w = DIM.width;
			int h = DIM.height;
			JPc.setPreferredSize(DIM);
		
			// resize keyboard first if it is on top:
			boolean keyboardOnTop = getFirstVisibleComponent(JPc)  instanceof Keyboard;
			// Sizing the current keyboard before the hidden pages means the visible page is laid
			// out first.
			if (keyboardOnTop) K.doResize(DIM);
			
			Component[] comps = JPc.getComponents();
			for (int i=0; i < comps.length; i++) {
				// Every Resizable child gets the same size. The links panels and MD are resized
				// separately below.
				if (comps[i] instanceof Resizable) ((Resizable)comps[i]).doResize(DIM);
			}
			
			if (LPmy != null) LPmy.doResize(DIM);
			if (LPpopular != null) LPpopular.doResize(DIM);
	
			if (MD != null) MD.doResize(DIM);
	
			// otherwise resize keyboard last:
			if (!keyboardOnTop) K.doResize(DIM);
		}
	}
	
	public void updateFontSize() {
		
		// The setting is read again so that a change in Settings takes effect. This frame, MD and
		// SPD are then walked.
		userFontSize = parent.getSettingsValueInt("fontsize", MAX_FONT);
		
		updateFontSizesForComp(this);
		updateFontSizesForComp(MD);
		updateFontSizesForComp(SPD);
	}
	
	public void updateFontSizesForComp(Component comp) {updateFontSizesForComp(comp,false);}
	
	public void updateFontSizesForComp(Component comp, boolean force) {
		// Recursive over the whole component tree. Each AutoFontResizable gets
		// fontsizes[userFontSize][group], and a group of -1 is skipped. Example: the LARGE_FONT
		// row with group 2 gives 32.
		if (comp instanceof AutoFontResizable) {
			AutoFontResizable AFR = (AutoFontResizable)comp;
			// The group is passed through tk.checkRange with -1 and the last column index of
			// fontsizes.
			int group = tk.checkRange(AFR.getFontSizeGroup(),-1,fontsizes[0].length-1);
			if (group >= 0) AFR.setFontSizeAuto(fontsizes[userFontSize][group]);
		}
		if (comp instanceof Container) {
			Component[] comps = ((Container)comp).getComponents();
			for (int i=0; i < comps.length; i++) {
				updateFontSizesForComp(comps[i],force);
			}
		}
	}
	
	/**
	 * Does nothing until W exists.
	 */
	public void checkForNullActiveWindowAndFix(String dontAllowThisTitle, boolean performCentreClick) {
		if (W != null) W.checkForNullActiveWindowAndFix(dontAllowThisTitle, performCentreClick);
	}

	@Override
	public void windowOpened(WindowEvent e) {}

	/**
	 * The close button asks parent.exit(true) instead of closing the frame.
	 */
	@Override
	public void windowClosing(WindowEvent e) {parent.exit(true);}

	@Override
	public void windowClosed(WindowEvent e) {}

	/**
	 * Set by the iconify events. contentPaneContainsPoint returns false while it is true.
	 */
	boolean iconified = false;

	@Override
	public void windowIconified(WindowEvent e) {
		// Minimising pauses the scanner and, when Easy Clicks is open, shows its alternative
		// dialog in place of the hidden keyboard.
		iconified = true;
		if (SCA != null) SCA.pause();
		if (EC != null && EC.isVisible()) EC.setAltJDVisible(true);
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// Restoring resumes the scanner, runs the active-window check with no excluded title and
		// no centre click, and hides the alternative Easy Clicks dialog.
		iconified = false;
		if (SCA != null) SCA.unPause();
		checkForNullActiveWindowAndFix(null, false);
		if (EC != null) EC.setAltJDVisible(false);
	}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void componentResized(ComponentEvent e) {
		// Pages are resized first, then the location cache, the tooltip position and MD's bounds
		// are updated.
		doResize();
		updateLocDim();
		if (TTP != null) TTP.updateLocation();
		if (MD != null) MD.updateBounds();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		updateLocDim();
		if (TTP != null) TTP.updateLocation();
		// MD's bounds are refreshed on a move only while it is hidden, so a dialog on screen stays
		// where it is.
		if (MD != null && !MD.isVisible()) MD.updateBounds();
	}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

	@Override
	public void componentAdded(ContainerEvent e) {}
	
	@Override
	public void componentRemoved(ContainerEvent e) {}
	
	/**
	 * Uses MD's current visibility.
	 */
	public void pageChanged() {pageChanged(MD.isVisible());}
	
	/**
	 * Refreshes the title, then tells the scanner how to react. With scanning active, the title
	 * ending chooses the mouse-grid, stop or switch-window mode. After a mouse click on the
	 * switch-window page, the pointer snaps to the first button. A visible MD forces
	 * stop-scanning.
	 */
	public void pageChanged(boolean MDvisible) {
		
		refreshTitleBar();
		if (SCA != null) {
			int type = Scanner.CHANGE_PAGE_NORMAL;
			if (!MDvisible) {
				// The title endings tested here are the page titles that refreshTitleBar takes
				// from each panel's tooltip.
				if (SCA != null && lastactiontype == SCANNING_ACTION) {
					if (titleToUse.endsWith("Mouse Grid")) type = Scanner.CHANGE_PAGE_MOUSE_GRID;
					else if (titleToUse.endsWith("Column Mouse")) type = Scanner.CHANGE_PAGE_STOP_SCANNING;
					else if (titleToUse.endsWith("Switch Window")) type = Scanner.CHANGE_PAGE_SWITCH_WINDOW;
				}
				else if (titleToUse.endsWith("Switch Window")) {
					// snap to the first switch window button
					try {
						// The first button of SPGswitch is the target. Any error is printed and
						// does not stop the page change.
						if (lastactiontype == MOUSE_CLICK_ACTION && parent.getSettingsValueBoolean("mouse-snaptodialog"))  {
							snapToButton(SPGswitch.VSPs.elementAt(0));
						}
					}
					catch (Exception e) {e.printStackTrace();}
				}
			}
			if (MDvisible) type = Scanner.CHANGE_PAGE_STOP_SCANNING; // overrides other CHANGE_PAGE... types!
			SCA.changePage(type,MDvisible);
		}
		if (!titleToUse.equals(defaultTitle)) releaseAllModifiers(); //release modifiers when a page other than the default is shown
	}
	
	/**
	 * While MD is visible the title is left alone, so titleToUse still names the page under the
	 * dialog.
	 */
	public void refreshTitleBar() {
		
		// Returning here also skips any change to titleToUse.
		if (MD.isVisible()) {
			return;
		}
		
		titleToUse = defaultTitle;
		Component comp = getFirstVisibleComponent(JPc);
		// The current page's tooltip text becomes the title. A page with no tooltip shows
		// defaultTitle.
		if (comp != null && comp instanceof JPanel && !tk.notNull(((JPanel)comp).getToolTipText()).equals("")) {
			titleToUse = ((JPanel)comp).getToolTipText();
		}
		this.setTitle(titleToUse);
	}
	
	/**
	 * Acts only after a mouse-click action with mouse-snaptodialog on. The move is posted to the
	 * event queue, so it runs after the page change that triggered it.
	 */
	public void snapToButton(final SelectablePanel SPtarget) {
		if (lastactiontype == MOUSE_CLICK_ACTION && 
			parent.getSettingsValueBoolean("mouse-snaptodialog")) SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits in 10 ms steps, at most 100 times (about 1 s), for the target to show,
					// then moves the pointer anyway.
					int count = 0;
					while (!SPtarget.isShowing() && count++ < 100) Thread.sleep(10); //wait till showing up to 1 second!
					moveMouseToButton(SPtarget);
				}
				catch (Exception e) {e.printStackTrace();}
			}
		});
	}

	/**
	 * Centres the pointer on the button. Errors, such as a button not yet on screen, are printed
	 * and ignored.
	 */
	public void moveMouseToButton(SelectablePanel SP) {
		try {
			int x = SP.getLocationOnScreen().x + tk.getWidth(SP)/2;
			int y = SP.getLocationOnScreen().y + tk.getHeight(SP)/2;
			R.mouseMove(x,y);
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Child order is display order in JPc's FlowLayout. Returns null when nothing is visible.
	 */
	public Component getFirstVisibleComponent(Container c) {
		Component[] comps = c.getComponents();
		for (int i=0; i < comps.length; i++) {
			if (comps[i].isVisible()) return comps[i];
		}
		return null;
	}

	/**
	 * Rebuilds the scanner groups after keys are shown or hidden. Does nothing before SCA exists.
	 */
	public void resetScanner() {
		if (SCA != null) SCA.refreshVgroups();
	}

	@Override
	public void highlightStateChanged(SelectablePanel SP, boolean highlighted) {

		// Cells without details are ignored. Highlight changes drive three displays: the mouse
		// overlay number, the switch-window title label and the tooltip panel.
		if (SP.details == null) return;
		
		// "-1" is passed when the highlight ends.
		if (SP.details.actioncode == cellDetails.OSK_MOUSE_POINTS_NUMBER || SP.details.actioncode == cellDetails.OSK_MOUSE_GRID_NUMBER) MO.showHighlight(highlighted?SP.details.text:"-1"); //mouse points or grid mouse numbers
		// While a switch-window button is highlighted, its first label's text is copied into
		// JLswitchWindowTitle, and it is cleared afterwards.
		if (SP.details.actioncode == cellDetails.OSK_SWITCH_APP_BUTTON && SP.SPC != null) JLswitchWindowTitle.setText(highlighted?SP.SPC.JL1.getText():""); //switch window buttons
		
		// A tip is shown only while the frame is not minimised and the pointer is not over the
		// tooltip panel itself. Every other case clears it.
		if (highlighted && (getExtendedState() & Frame.ICONIFIED) != Frame.ICONIFIED && !TTPcontainsPoint(MouseInfo.getPointerInfo().getLocation())) {
			TTP.setText(SP.getTipText());
		}
		else TTP.setText(null);
	}
	
	/**
	 * Compares the point with the tooltip panel's location and size through tk.isNumberWithinRange
	 * on each axis.
	 */
	public boolean TTPcontainsPoint(Point p) {
		Point l = TTP.getLocation();
		Dimension s = TTP.getSize();
		return tk.isNumberWithinRange(p.x, l.x, l.x + s.width) && tk.isNumberWithinRange(p.y, l.y, l.y + s.height);
	}
	
	public void suppressedMouseOrKeyEventOccurred() {}

	@Override
	public void eventDispatched(AWTEvent event) {
		
		if (event instanceof MouseEvent) {
			// Entry and exit events from any component of the application update
			// mouseOnThisWindow.
			if (event.getID() == MouseEvent.MOUSE_ENTERED) mouseOnThisWindow = true;
			else if (event.getID() == MouseEvent.MOUSE_EXITED) mouseOnThisWindow = false;
		}
		else if (event instanceof KeyEvent) {
			KeyEvent ke = (KeyEvent)event;
			// F3, F6 and F9 act as the scanner's move, select and back switches.
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				if (ke.getKeyCode() == KeyEvent.VK_F3) SCA.moveKeyPressed();
    			else if (ke.getKeyCode() == KeyEvent.VK_F6) SCA.selectKeyPressed();
				else if (ke.getKeyCode() == KeyEvent.VK_F9) SCA.backKeyPressed();
			}
			// Releasing Caps Lock schedules refreshCapsState two polling passes later, rather than
			// reading the toggle during the key event.
			if (event.getID() == KeyEvent.KEY_RELEASED) {
				if (ke.getKeyCode() == KeyEvent.VK_F3) SCA.moveKeyReleased();
    			else if (ke.getKeyCode() == KeyEvent.VK_F6) SCA.selectKeyReleased();
				else if (ke.getKeyCode() == KeyEvent.VK_F9) SCA.backKeyReleased();
				else if (ke.getKeyCode() == KeyEvent.VK_CAPS_LOCK) capsRefreshCountdown = 2;
			}
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Both focus handlers only write a line to the console.
		System.out.println(" **************** FOCUS GAINED ****************");
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		System.out.println(" **************** FOCUS LOSTED ****************");
	}
}
