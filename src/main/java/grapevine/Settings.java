/*
 * Builds the settings window as a non-modal dialog over the on-screen keyboard and keeps every
 * control in step with the stored settings. The constructor reads values through parent's
 * getSettingsValue methods. The listener methods write each change back with setSettingsValue and
 * push it into OSKparent's live scanner, mouse, dwell, theme and keyboard objects. Word, phrase
 * and link lists are loaded and edited through parent's database queries, with TID collecting
 * typed text. Other methods gather licence, system and browser details from settings, the registry
 * and the file system, and the first setVisible call places the window and fills the about column.
 */
package grapevine;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;
import com.sun.management.OperatingSystemMXBean;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings dialog. Holds the controls for the tabs: general options, words and phrases,
 * keyboard, mouse input, scanning, mouse control, speech, chrome links, help and about.
 * It is built once with every tab and sub-tab; the constructor only lays out controls
 * and reads stored values, and listeners wire the controls to settings keys.
 * It also acts as the listener for its own buttons, check boxes, radio buttons
 * and sliders; the helper methods register "this" on every control they create.
 * It applies each slider and number-panel change straight to the live scanner,
 * mouse or dwell component and stores it under a settings key at once; there is no separate save
 * step.
 */
public class Settings extends JDialog implements ActionListener, ItemListener, ChangeListener, MouseListener, WindowListener {	
	/**
	 * Source of every stored value. The constructor reads through its getSettingsValue,
	 * getSettingsValueInt and getSettingsValueBoolean methods, the listeners write through
	 * setSettingsValue, and the word, phrase, link and reset code runs its database queries
	 * through it.
	 */
	Main parent;
	/**
	 * Owner of the dialog and holder of the live objects that the listeners change at once, such
	 * as the scanner SCA, the mouse hold manager MHRM, the dwell dialog DCD, the easy-clicks
	 * toolbar EC and the message dialog MD. The constructor dereferences it while building tabs,
	 * so it must be non-null.
	 */
	OSK OSKparent;
	Container c;
	JPanel JPc;
	/**
	 * One panel per entry of tabs, indexed by the tab constants; each becomes a page of JTab.
	 */
	JPanel [] JPtabs;
	JTabbedPane JTab;
	JButton JBok;
	/**
	 * One text-input dialog shared by addWord, addOrEditPhrase and addAbbreviation. It is created
	 * only after all tabs are built, so those methods cannot be used from inside the constructor.
	 */
	TextInputDialog TID;
	
	/**
	 * Tab indices used to pick a panel and its title; they count up from zero with no gaps, so a
	 * new tab needs its own index and its own entry in the titles array.
	 * They must match the order of the tabs array, because the constructor compares
	 * the loop index against these to decide what each tab holds.
	 */
	static int GENERAL = 0;
	static int MY_WORDS = 1;
	static int KEYBOARD_STYLE = 2;
	static int MOUSE_INPUT = 3;
	static int SCANNING = 4;
	static int MOUSE_CONTROL = 5;
	static int SPEECH = 6;
	static int CHROME_LINKS = 7;
	static int HELP = 8;
	static int ABOUT = 9;
	
	String [] tabs = {Main.t("s.generalTab"),Main.t("s.wordsPhrasesTab"),
					  Main.t("s.keyboardTab"),Main.t("s.mouseInputTab"),
					  Main.t("s.scanningTab"),Main.t("s.mouseControlTab"),
					  Main.t("s.speechTab"),Main.t("s.chromeLinksTab"),
					  Main.t("s.helpTab"),Main.t("s.aboutTab")};	
	
	// tips
	Color tipcolor = new Color(50,75,225);
	/**
	 * Opening font tag that colours tip text with tipcolor; it is built once when the dialog is
	 * created, so changing tipcolor later does not recolour it.
	 * It is reused in HTML labels; each use must be closed with a
	 * matching font end tag.
	 */
	String ftip = "<font color=#" + tk.getHTMLColorString(tipcolor) + ">";
	
	// general tab
	JCheckBox JCBaddspace, JCB2spaces, JCBwindowsStart, JCBwelcome, JCBiconOnly, JCBshiftCapsTabIcons,
			  JCBsoundsMove, JCBsoundsSelect, JCBsoundsClick, JCBautoShiftEnter, JCBautoShift,
			  JCBenablePredictionBuffer;
	/**
	 * Radio buttons whose action command carries the value to apply: a theme id, a font size index
	 * or a language code. itemStateChanged finds the sender by membership in these vectors and
	 * parses the command, so all three must exist before any radio button event arrives.
	 */
	Vector <JRadioButton> VthemeRadioButtons, VfontsizeRadioButtons, VlangRadioButtons;
	/**
	 * Starts as a placeholder and only means something once a real executable path has been put
	 * in.
	 * The constructor builds the real path; it stays as is if building that
	 * path throws.
	 */
	String grapevineExePath = "temp";
	JButton JBwelcome;
	
	// my words tab
	JTabbedPane TPwords;
	JButton JBaddword, JBdeleteword, JBaddphrase, JBdeletephrase, JBeditphrase;
	/**
	 * Rows last loaded by refreshWordsList and refreshPhrasesList. The lists display them, and
	 * addWord, addOrEditPhrase and getPhraseForAbbreviation search them, so they match the
	 * database only as of the last refresh.
	 */
	Vector Vwords;
	Vector <phrase>Vphrases;
	JList JLIwords, JLIphrases;
	JScrollPane JSPwords, JSPphrases;
	JCheckBox JCBautoAddWords, JCBenableAbbrExp, JCBpredictPhrases; 
	NumberEditPanel NEPautoAddWordsCount;	
	JRadioButton JRBwordsSortWord, JRBwordsSortDate, JRBphrasesSortPhrase, JRBphrasesSortDate;
	
	// keyboard tab
	JTabbedPane TPkeyboard;
	/**
	 * JRBcountry holds one button per Keyboard.COUNTRY_NAMES entry, and a button's array index is
	 * the country number stored under keyboardcountry.
	 */
	JRadioButton JRBscan, JRBmouse, JRBsnap, JRBqwerty, JRBabc, JRBoptimised, JRBcountry [];	
	ButtonGroup BGkeyboardType, BGkeyboardLayout;
	JCheckBox JCBsplit;
	
	// mouse input tab
	JTabbedPane TPmouseinput;
	JPanel JPmousetremor, JPmouserepeat, JPdwell, JPdwell2, JPeasyClicksCheckBoxes;
	JCheckBox JCBholdMouse, JCBtremorMouse, JCBhideHighlights, JCBmouseRightHold,
			  JCBsnapToMessageDialog, JCBenableDwell, JCBeasyClicksDwell;
	JSlider JSmouserepeatdelay, JSmouserepeatrate, JSmousedebouncetime, 
			JSmouseacceptancetime, JSdwellspeed, JSdwell2speed, JSdwell2threshold;
	JButton JBmouserepeatdelayminus, JBmouserepeatdelayplus, JBmouserepeatrateminus,
			JBmouserepeatrateplus, JBmousedebouncetimeminus, JBmousedebouncetimeplus,
			JBmouseacceptancetimeminus, JBmouseacceptancetimeplus,
			JBdwellspeedminus, JBdwellspeedplus, JBdwell2speedminus, JBdwell2speedplus,
			JBdwell2thresholdminus, JBdwell2thresholdplus;
	JLabel JLmouserepeatdelay, JLmouserepeatrate, JLmousedebounceTime, JLmouseacceptanceTime,
		   JLdwellspeed, JLdwell2speed, JLdwell2threshold, JLmousetype;
	/**
	 * One check box per easy-clicks toolbar button that may be hidden. Each box's action command
	 * is its setting key, easyclicks- plus the button's action code, which
	 * refreshEasyClicksButtonsShown matches against the toolbar panels.
	 */
	Vector <JCheckBox> VeasyClicksCheckBoxes;	
	/**
	 * Action codes of toolbar buttons that always stay shown and get no check box;
	 * refreshEasyClicksButtonsShown starts its visible count at this array's length.
	 */
	int [] nonSelectableEasyClicksButtons;
		
	// scanning tab
	JRadioButton JRBauto, JRBmanual;
	ButtonGroup BGscanType;
	JPanel JPautoOptions, JPmanualOptions;
	/**
	 * Heights of the two scanning-mode panels. refreshScanningMode enables one and greys out the
	 * other, so any automatic-only control must be added to JPautoOptions to follow the chosen
	 * mode.
	 */
	int JPautoOptionsHeight, JPmanualOptionsHeight;
	JButton JBscanrateminus, JBscanrateplus, JBrecoverydelayminus, JBrecoverydelayplus;
	JSlider JSscanRate, JSrecoveryDelay;
	JLabel JLscanRate, JLrecoveryDelay;
	JCheckBox JCBrecoveryDelayWhenEnteringGroups, JCBalternativeScanningRateForSomeItems; 
	NumberEditPanel NEPloopcount;		
	
	// switches tab
	JTabbedPane TPswitches;
	JPanel JPselecttremor, JPselectrepeat, JPmoverepeat;
	JCheckBox JCBholdSelect, JCBholdMove, JCBtremorSelect;
	JButton JBselectrepeatdelayminus, JBselectrepeatdelayplus, JBselectrepeatrateminus,
		JBselectrepeatrateplus, JBmoverepeatdelayminus, JBmoverepeatdelayplus,
		JBmoverepeatrateminus, JBmoverepeatrateplus, JBselectdebouncetimeminus,
		JBselectdebouncetimeplus, JBselectacceptancetimeminus, JBselectacceptancetimeplus;
	JSlider JSselectrepeatdelay, JSselectrepeatrate, JSmoverepeatdelay, JSmoverepeatrate,
			JSselectdebouncetime, JSselectacceptancetime;
	JLabel JLselectrepeatdelay, JLselectrepeatrate, JLmoverepeatdelay, JLmoverepeatrate,
		JLselectdebounceTime, JLselectacceptanceTime;
	
	// mouse control tab
	JTabbedPane TPmousecontrol;
	JButton JBcrosshairsspeedminus, JBcrosshairsspeedplus;
	JSlider JScrosshairsspeed;
	JLabel JLcrosshairsspeed;	
	JRadioButton JRBmousemover, JRBrowcolumnmouse, JRBmousegrid;
	JRadioButton JRBcrosshairsmouse, JRBquickclicks;
	
	// preferred on-screen mouse choices
	Vector<JRadioButton> VpreferredMouseRadioButtons;	
	
	// speech tab
	JPanel JPspeech;
	JList JLIvoices;
	JButton JBvoiceuse;
	JLabel JLvoice;
	JCheckBox JCBenableSpeech;
	
	// chrome links tab
	JPanel JPchromelinkstab, JPvimiumtab;
	JTabbedPane TPchromelinks;
	/**
	 * Links from the klinkmy table in listindex order. refreshLinksList replaces this vector, and
	 * the list and the OSK's own link page are then given the new one.
	 */
	Vector Vlinks;
	JList JLIlinks;
	JScrollPane JSPlinks;
	JButton JBlinksup, JBlinksdown, JBdeletelink;
	ImagePanel [] IPvim; // vimium status descriptions
	Image Itick, Ix; // vimium status pictures
	JButton [] JBvim; // vimium help buttons
	JButton JBrefreshVimiumCriteria, JBvimiumMoreInfo;
	/**
	 * FvimiumSettings is the template local-storage file kept in parent.Futils. Fmanual is the
	 * user manual chosen by language code; its existence is checked only when its label is
	 * pressed.
	 */
	File FvimiumSettings, Fmanual;
	/**
	 * Results of the three checks in refreshVimiumCriteria. The download and copy methods call
	 * that method first and then read these flags, so the flags are current only right after such
	 * a call.
	 */
	boolean chromeInstalled, vimiumInstalled, vimiumSettings;
	
	// about tab
	String pleaseContact = Main.t("s.pleaseContact", Main.EMAIL_ADDRESS) + ".";
	JPanel JPaboutleft, JPaboutright;
	JButton JBfactory, JBsupport, JBrestart, JBcopyact, JBbackup;
	JLabel JLgrapevinelink, JLactivationcode, JLmanual, JLyoutube, JLcontact;
	
	// general
	DecimalFormat DF = new DecimalFormat( "0.0" );
	DecimalFormat DF00 = new DecimalFormat( "0.00" );
	DecimalFormat DF000 = new DecimalFormat( "0.000" );	
	
	/**
	 * Fixed dialog size. setWindowBounds uses it to place and clamp the window, and each tab panel
	 * is sized from it as 730 by 305 pixels.
	 */
	int width = 750, height = 420;
	/**
	 * Set by the first setVisible call, so window placement and the about column are each done
	 * once per dialog instance.
	 */
	boolean started;
	
   public Settings(Main parent, OSK OSKparent)
   {
      // Non-modal dialog owned by the OSK window; the third argument false means other windows
      // stay usable while it is open.
      super(OSKparent, Main.PROGRAM_NAME_SHORT + " - " + Main.t("s.settings"), false);
      this.parent = parent;
      this.OSKparent = OSKparent;
      // Puts the executable name in the folder holding parent.Fgrapevine. This is the path
      // refreshAutoStartEnabled writes to the registry and the one the auto-start box is compared
      // against; if building it throws, the placeholder stays.
      try { grapevineExePath = parent.Fgrapevine.getParent() + File.separator + "Grapevine.exe"; } catch (Exception e) { e.printStackTrace(); }

      c = getContentPane();

      JPc = new JPanel();
      c.add(JPc);

      JTab = new JTabbedPane();
      JTab.addChangeListener(this);
      JPc.add(JTab);
      JPtabs = new JPanel[tabs.length];

      // Every tab and sub-tab panel gets this preferred size, 20 pixels narrower and 115 shorter
      // than the dialog, which leaves room for the tab headers and the OK button.
      Dimension DIMtab = new Dimension(width - 20, height - 115);

      int iconWidth = 300;
      int iconHeight = 100;
      // Loaded once at 300 by 100 and shared by the help and about tabs.
      Image Ilogo = tk.getImage(parent.Fprogram.getPath() + File.separator + "grapevine.png", iconWidth, iconHeight);
      for (int i=0;i<tabs.length;i++)
      {
         JPtabs[i] = new JPanel();
         // Single-page tabs keep this left-aligned flow with a 10-pixel gap between controls. Tabs
         // with sub-tabs replace it with a centred, gapless flow and nest a JTabbedPane that fills
         // the panel.
         JPtabs[i].setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
         JPtabs[i].setPreferredSize(DIMtab);
         // Each title goes through addHTMLtagsAndSplitLines, so a long translated title wraps onto
         // two centred lines in its tab header.
         JTab.addTab(addHTMLtagsAndSplitLines(tabs[i]), JPtabs[i]);

         if (i == GENERAL)
         {
           JTabbedPane TP = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TP);

           String[] subTabs = { Main.t("s.preferencesSubTab"), Main.t("s.typingSubTab"), Main.t("s.colourSchemesSubTab"), Main.t("s.soundsSubTab"),
                 Main.t("s.fontSizeSubTab"), Main.t("s.languageSubTab") };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];
           for (int j=0; j<JPsubTabs.length; j++)
           {
              JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
              JPsubTabs[j].setPreferredSize(DIMtab);
              TP.add(subTabs[j], JPsubTabs[j]);

              // Sub-tabs are matched by their translated title, not by position. If two titles
              // translated to the same text, both would take the first matching branch.
              if (subTabs[j].equals(Main.t("s.preferencesSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 JCBwindowsStart = addCheckBox(Main.t("s.startAuto", Main.PROGRAM_NAME_SHORT), null, true, 0, true, JPsubTabs[j]);
                 // This box reflects the registry, not the settings store: it is ticked only when
                 // an auto-start value exists and equals grapevineExePath, ignoring case. Its null
                 // setting name leaves its action command empty, so itemStateChanged stores
                 // nothing for it and only calls refreshAutoStartEnabled.
                 JCBwindowsStart.setSelected(AutoStartManager.autoStartRegistryValueExists() && AutoStartManager.getAutoStartRegistryValue().equalsIgnoreCase(grapevineExePath));
                 addCheckBox(Main.t("s.checkUpdates"), "general-checknewprogram", true, 0, true, JPsubTabs[j]);
                 JCBwelcome = addCheckBox(Main.t("s.showWelcome", Main.t("wd.title", Main.PROGRAM_NAME_SHORT)), "general-welcome", true, 0, false, JPsubTabs[j]);
                 JBwelcome = new JButton(Main.t("s.showWelcomeNowButtonText"));
                 JBwelcome.addActionListener(this);
                 JPsubTabs[j].add(JBwelcome);
                 tk.addPadding(JPsubTabs[j], 1);
                 JCBiconOnly = addCheckBox(Main.t("s.dontShowLabels"), "general-icononly", false, 0, true, JPsubTabs[j]);
                 JCBshiftCapsTabIcons = addCheckBox(Main.t("s.shiftCapsTabIcons"), "general-shiftcapstabicons", true, 0, true, JPsubTabs[j]);
                 addCheckBox(Main.t("s.showTipLabel"), "general-showtiplabel", true, 0, true, JPsubTabs[j]);
                 addCheckBox(Main.t("s.logFile"), "general-uselogfile", true, 0, true, JPsubTabs[j]);
                 addCheckBox(Main.t("s.closePrompt") + " (\"" + Main.t("wm.confirmClose", Main.PROGRAM_NAME_SHORT) + "\")", "general-exitprompt", true, 0, true, JPsubTabs[j]);
              }
              else if (subTabs[j].equals(Main.t("s.typingSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 addCheckBox("<HTML>" + Main.t("s.enablePrediction") + " " + ftip + "(" + Main.t("s.enablePredictionTip") + ")</font></HTML>", "typing-wordprediction", true, 0, true, JPsubTabs[j]);
                 addCheckBox("<HTML>" + Main.t("s.enableNextWordPrediction") + " " + ftip + "(" + Main.t("s.enableNextWordPredictionTip") + ")</font></HTML>", "typing-nextwordprediction", true, 0, true, JPsubTabs[j]);
                 JCBenablePredictionBuffer = addCheckBox("<HTML>" + Main.t("s.enableAdvancedPrediction") + " " + ftip + "(" + Main.t("s.enableAdvancedPredictionTip") + ")</font></HTML>", "typing-predictionbuffer", true, 0, true, JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 7);
                 // A one-pixel grey strip almost the width of the tab. It is made opaque so its
                 // colour shows, and it divides the prediction options from the spacing options.
                 tk.addPadding(JPsubTabs[j], DIMtab.width - 20, 1, tk.gray).setOpaque(true);
                 tk.addPadding(JPsubTabs[j], 7);
                 JCBaddspace = addCheckBox("<HTML>" + Main.t("s.autoTypeSpace") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. , ! ? ; : )</font> " + ftip + "(" + Main.t("s.autoTypeSpaceTip") + ")</font></HTML>", "typing-autoaddspace", true, 0, true, JPsubTabs[j]);
                 // Indented by 20 pixels because it depends on the add-space box above;
                 // refresh2SpacesCheckBoxEnabled greys it out while that box is unticked.
                 JCB2spaces = addCheckBox("<HTML>" + Main.t("s.autoType2Spaces") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. ! ? ; </font></HTML>", "typing-add2spaces", false, 20, true, JPsubTabs[j]);
                 addCheckBox("<HTML>" + Main.t("s.autoRemoveSpace") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. , ! ? ; : )</font> " + ftip + "(" + Main.t("s.autoRemoveSpaceTip") + ")</font></HTML>", "typing-autoremovespace", true, 0, true, JPsubTabs[j]);
                 JCBautoShift = addCheckBox("<HTML>" + Main.t("s.autoShift", Main.t("ec.shift")) + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. ! ? ;</font> " + ftip + "(" + Main.t("s.autoShiftTip") + ")</font></HTML>", "typing-autoshift", true, 0, true, JPsubTabs[j]);
                 JCBautoShiftEnter = addCheckBox("<HTML>" + Main.t("s.autoShiftAfterEnter", Main.t("ec.shift"), Main.t("s.enterKeyText")) + " " + ftip + "(" + Main.t("s.autoShiftAfterEnterTip") + ")</font></HTML>",
                         "typing-autoshiftenter", false, 20, true, JPsubTabs[j]);
                 // Both refreshes run only after all four check boxes exist, so the dependent
                 // boxes start enabled or greyed out to match the stored values.
                 refresh2SpacesCheckBoxEnabled();
                 refreshAutoShiftEnterCheckBoxEnabled();
              }
              else if (subTabs[j].equals(Main.t("s.colourSchemesSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel(Main.t("s.selectColourScheme") + ":", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);

                 VthemeRadioButtons = new Vector<JRadioButton>();
                 ButtonGroup BGthemes = new ButtonGroup();
                 // One button per theme in Vthemes order, each carrying its theme id as the action
                 // command. switchTheme later reselects a button at the index id minus
                 // theme.ORIGINAL, which relies on this order matching the ids.
                 for (int k = 0; k<OSKparent.Vthemes.size(); k++)
                 {
                    theme t = OSKparent.Vthemes.elementAt(k);
                    addRadioButton(t.name, t.id == OSKparent.currentThemeId, JPsubTabs[j], BGthemes, true, VthemeRadioButtons, t.id + "");
                 }
              }
              else if (subTabs[j].equals(Main.t("s.soundsSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 JCBsoundsClick = addCheckBox(Main.t("s.enableSoundsClick", Main.PROGRAM_NAME_SHORT, Main.t("s.dwellClick")), "sounds-click", true, 0, true, JPsubTabs[j]);
                 JCBsoundsMove = addCheckBox(Main.t("s.enableSoundsMove"), "sounds-move", true, 0, true, JPsubTabs[j]);
                 JCBsoundsSelect = addCheckBox(Main.t("s.enableSoundsSelect"), "sounds-select", true, 0, true, JPsubTabs[j]);
              }
              else if (subTabs[j].equals(Main.t("s.fontSizeSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel(Main.t("s.selectFontSize") + ":", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);

                 String[] sizes = { Main.t("s.fontSmall"), Main.t("s.fontMedium"), Main.t("s.fontLarge"), Main.t("s.fontMax") };
                 // Font size is stored as an index into sizes, 0 to 3, and each button's action
                 // command is its index. A stored value outside that range leaves no button
                 // selected.
                 int fontsize = parent.getSettingsValueInt("fontsize", OSK.MAX_FONT);
                 ButtonGroup BGfontsizes = new ButtonGroup();
                 VfontsizeRadioButtons = new Vector<JRadioButton>();
                 for (int k = 0; k<sizes.length; k++)
                   addRadioButton(sizes[k], fontsize == k, JPsubTabs[j], BGfontsizes, true, VfontsizeRadioButtons, k + "");

                 tk.addPadding(JPsubTabs[j], 5);

                 addLabel("<HTML>" + ftip + Main.t("s.fontSizeNote1") + ".</font></HTML>", JPsubTabs[j]);
                 addLabel("<HTML>" + ftip + Main.t("s.fontSizeNote2") + ".</font></HTML>", JPsubTabs[j]);
              }
              else if (subTabs[j].equals(Main.t("s.languageSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel(Main.t("s.selectLanguage") + ":", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);

                 Vector<String> languageCodes = new Vector<String>();
                 languageCodes.add("en"); languageCodes.add("de");
                 String[] languages = { Main.t("s.languageEnglish"), Main.t("s.languageGerman") };

                 String language = parent.getSettingsValue("localelanguagecode", "en");
                 // indexOf gives -1 for a stored code that is not in languageCodes, and then no
                 // language button starts selected. Each button's action command is its code,
                 // which setLanguage stores.
                 int languageIndex = languageCodes.indexOf(language);

                 ButtonGroup BGlangs = new ButtonGroup();
                 VlangRadioButtons = new Vector<JRadioButton>();
                 for (int k = 0; k<languages.length; k++)
                   addRadioButton(languages[k], languageIndex == k, JPsubTabs[j], BGlangs, true, VlangRadioButtons, languageCodes.elementAt(k));

                 tk.addPadding(JPsubTabs[j], 5);

                 addLabel("<HTML>" + ftip + Main.t("s.intlKeyboardTip1", Main.PROGRAM_NAME_SHORT) + ".</font></HTML>", JPsubTabs[j]);
              }
           }

         }
         else if (i == MY_WORDS)
         {
           TPwords = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPwords);

           String[] subTabs = { Main.t("s.wordsSubTab"), Main.t("s.phrasesSubTab") };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];
           for (int j=0; j<JPsubTabs.length; j++)
           {
             JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
             JPsubTabs[j].setPreferredSize(DIMtab);
             TPwords.add(subTabs[j], JPsubTabs[j]);

             int w = DIMtab.width - 20;

             if (subTabs[j].equals(Main.t("s.wordsSubTab")))
             {
                 tk.addPadding(JPsubTabs[j], 10);
                 JLIwords = new JList();
                 JLIwords.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                 JSPwords = new JScrollPane(JLIwords);
                 JSPwords.setPreferredSize(new Dimension(w, 145));
                 JSPwords.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                 JPsubTabs[j].add(JSPwords);
                 tk.addPadding(JPsubTabs[j], 10);
                 JBaddword = new JButton(Main.t("s.addWordButtonText"));
                 JBaddword.addActionListener(this);
                 JPsubTabs[j].add(JBaddword);

                 tk.addPadding(JPsubTabs[j], 20, 1);

                 JBdeleteword = new JButton(Main.t("s.deleteWordsButtonText"));
                 JBdeleteword.setForeground(tk.dred);
                 JBdeleteword.addActionListener(this);
                 JPsubTabs[j].add(JBdeleteword);

                 tk.addPadding(JPsubTabs[j], 50, 1);

                 addLabel(Main.t("s.sortBy") + ":", JPsubTabs[j]);
                 ButtonGroup BGsort = new ButtonGroup();
                 // Date sort starts selected, so the first refreshWordsList orders by dateadded
                 // descending. The sort choice is not stored and resets each time the dialog is
                 // built.
                 JRBwordsSortDate = addRadioButton(Main.t("s.sortDate"), true, JPsubTabs[j], BGsort, false, null, null);
                 JRBwordsSortWord = addRadioButton(Main.t("s.sortWord"), false, JPsubTabs[j], BGsort, true, null, null);

                 // Must come after both sort buttons are created, because refreshWordsList reads
                 // JRBwordsSortDate to pick the order.
                 refreshWordsList();

                 JCBautoAddWords = addCheckBox(Main.t("s.autoAddTimes") + ":", "words-autoaddwords", true, 0, false, JPsubTabs[j]);

                 int autoAddWordsCount = parent.getSettingsValueInt("words-autoaddwordscount", OSKprediction.DEFAULT_AUTO_ADD_WORDS_COUNT);
                 // Its changes reach stateChanged, which stores the new value under
                 // words-autoaddwordscount. refreshAutoAddWordsEnabled greys it out while the
                 // auto-add box is unticked.
                 NEPautoAddWordsCount = new NumberEditPanel(2, 5, autoAddWordsCount);
                 NEPautoAddWordsCount.addChangeListener(this);
                 JPsubTabs[j].add(NEPautoAddWordsCount);

                 refreshAutoAddWordsEnabled();

             }
             else if (subTabs[j].startsWith(Main.t("s.phrasesSubTab")))
             {
               tk.addPadding(JPsubTabs[j], 10);
               JLIphrases = new JList();
               JLIphrases.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
               JSPphrases = new JScrollPane(JLIphrases);
               JSPphrases.setPreferredSize(new Dimension(w, 120));
               JSPphrases.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
               JPsubTabs[j].add(JSPphrases);
               tk.addPadding(JPsubTabs[j], 1);
               addLabel(Main.t("s.sortBy") + ":", JPsubTabs[j]);
               ButtonGroup BGsort = new ButtonGroup();
               JRBphrasesSortDate = addRadioButton(Main.t("s.sortDate"), true, JPsubTabs[j], BGsort, false, null, null);
               JRBphrasesSortPhrase = addRadioButton(Main.t("s.sortPhrase"), false, JPsubTabs[j], BGsort, true, null, null);

               tk.addPadding(JPsubTabs[j], 1);

               JBaddphrase = new JButton(Main.t("s.addPhraseButtonText"));
               JBaddphrase.addActionListener(this);
               // One Insets object, with left and right set to 5, is given to the add, edit and
               // delete buttons so that the three fit on one row.
               Insets insets = JBaddphrase.getMargin();
               insets.set(insets.top, 5, insets.bottom, 5);
               JBaddphrase.setMargin(insets);
               JPsubTabs[j].add(JBaddphrase);

               JBeditphrase = new JButton(Main.t("s.editPhraseButtonText"));
               JBeditphrase.addActionListener(this);
               JBeditphrase.setMargin(insets);
               JPsubTabs[j].add(JBeditphrase);

               JBdeletephrase = new JButton(Main.t("s.deletePhraseButtonText"));
               JBdeletephrase.setForeground(tk.dred);
               JBdeletephrase.addActionListener(this);
               JBdeletephrase.setMargin(insets);
               JPsubTabs[j].add(JBdeletephrase);

               refreshPhrasesList();

               JCBenableAbbrExp = addCheckBox("<HTML>" + Main.t("s.enableAbbrExp") + " " + ftip + "(" + Main.t("s.enableAbbrExpTip") + ")</font></HTML>", "words-enableabbrexp", false, 0, true, JPsubTabs[j]);

               JCBpredictPhrases = addCheckBox("<HTML>" + Main.t("s.showPhrasesAsPred") + "</HTML>", "words-predictphrases", true, 0, true, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 50, 1);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.showPhrasesAsPredTip") + ")</font></HTML>", JPsubTabs[j]);

             }
           }
         }
         else if (i == KEYBOARD_STYLE)
         {
           TPkeyboard = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPkeyboard);

           String[] subTabs = { Main.t("s.keyboardTypeSubTab"), Main.t("s.intlKeyboardsSubTab")  };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];
           for (int j=0; j<JPsubTabs.length; j++)
           {
             JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
             JPsubTabs[j].setPreferredSize(DIMtab);
             TPkeyboard.add(subTabs[j], JPsubTabs[j]);
             if (subTabs[j].equals(Main.t("s.keyboardTypeSubTab")))
             {
                tk.addPadding(JPsubTabs[j], 10);
                 BGkeyboardType = new ButtonGroup();
                 addLabel(Main.t("s.keyboardType") + ":", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);
                 int keyboardtype = parent.getSettingsValueInt("keyboardtype", Keyboard.MOUSE);
                 // Selecting one of these fires itemStateChanged, which calls setKeyboardType with
                 // the matching Keyboard constant. The stored keyboardtype picks the starting
                 // button.
                 JRBmouse = addRadioButton("<HTML>" + Main.t("s.standardKeyboard") + " " + ftip + "(" + Main.t("s.standardKeyboardTip") + ")</font></HTML>", keyboardtype == Keyboard.MOUSE, JPsubTabs[j], BGkeyboardType);
                 JRBscan = addRadioButton("<HTML>" + Main.t("s.scanningKeyboard") + " " + ftip + "(" + Main.t("s.scanningKeyboardTip") + ")</font></HTML>", keyboardtype == Keyboard.SCAN, JPsubTabs[j], BGkeyboardType);
                 JRBsnap = addRadioButton("<HTML>" + Main.t("s.snapKeyboard") + " " + ftip + "(" + Main.t("s.snapKeyboardTip") + ")</font></HTML>", keyboardtype == Keyboard.SNAP, JPsubTabs[j], BGkeyboardType);

                 JCBsplit = addCheckBox("<HTML>" + Main.t("s.useSimpleKeyboard") + " " + ftip + "(" + Main.t("s.useSimpleKeyboardTip", Main.t("s.functionKeyText")) + ")</font></HTML>", "keyboardsplit", true, 0, true, JPsubTabs[j]);

                 tk.addPadding(JPsubTabs[j], 10);
                 BGkeyboardLayout = new ButtonGroup();
                 addLabel("<HTML>" + Main.t("s.keyboardLayout") + ":</HTML>", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);
                 int keyboardlayout = parent.getSettingsValueInt("keyboardlayout", Keyboard.QWERTY);
                 JRBoptimised = addRadioButton("<HTML>" + Main.t("s.optimised") + " " + ftip + "(" + Main.t("s.optimisedTip") + ")</font></HTML>", keyboardlayout == Keyboard.OPTIMISED, JPsubTabs[j], BGkeyboardLayout);
                 JRBqwerty = addRadioButton("<HTML>" + Main.t("s.qwerty") + " " + ftip + "(" + Main.t("s.qwertyTip") + ")</font></HTML>", keyboardlayout == Keyboard.QWERTY, JPsubTabs[j], BGkeyboardLayout);
                 JRBabc = addRadioButton("<HTML>" + Main.t("s.alpha") + " " + ftip + "(" + Main.t("s.alphaTip") + ")</font></HTML>", keyboardlayout == Keyboard.ABC, JPsubTabs[j], BGkeyboardLayout);
             }
             else if (subTabs[j].equals(Main.t("s.intlKeyboardsSubTab")))
             {
                tk.addPadding(JPsubTabs[j], 10);
                ButtonGroup BGkeyboardCountry = new ButtonGroup();
                addLabel(Main.t("s.selectIntlKeyboard") + ":", JPsubTabs[j]);
                tk.addPadding(JPsubTabs[j], 5);
                int keyboardcountry = parent.getSettingsValueInt("keyboardcountry", Keyboard.COUNTRY_UK);
                // The country buttons share one group, so exactly one can be chosen. Choosing one
                // stores its index and offers a restart through setKeyboardCountry.
                JRBcountry = new JRadioButton[Keyboard.COUNTRY_NAMES.length];
                for (int k = 0; k<JRBcountry.length; k++)
                  JRBcountry[k] = addRadioButton(Keyboard.COUNTRY_NAMES[k], keyboardcountry == k, JPsubTabs[j], BGkeyboardCountry);

                tk.addPadding(JPsubTabs[j], 5);

                addLabel("<HTML>" + ftip + Main.t("s.intlKeyboardTip1", Main.PROGRAM_NAME_SHORT) + ".</font></HTML>", JPsubTabs[j]);
                addLabel("<HTML>" + ftip + Main.t("s.intlKeyboardTip2") + ".</font></HTML>", JPsubTabs[j]);
                addLabel("<HTML>" + ftip + Main.t("s.intlKeyboardTip3", Main.EMAIL_ADDRESS) + "</font></HTML>", JPsubTabs[j]);
             }
           }
         }
         else if (i == MOUSE_INPUT)
         {
           TPmouseinput = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPmouseinput);


           String dwellin = Main.t("s.dwellClickInSubTab", Main.t("s.dwellClick"));
           String dwellout = Main.t("s.dwellClickOutSubTab", Main.t("s.dwellClick"));
           String[] subTabs = { Main.t("s.mouseClicksSubTab"), dwellin, dwellout, Main.t("s.otherMouseSettingsSubTab") };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];
           for (int j=0; j<JPsubTabs.length; j++)
           {
             JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
             JPsubTabs[j].setPreferredSize(DIMtab);
             TPmouseinput.add(addHTMLtagsAndSplitLines(subTabs[j]), JPsubTabs[j]);
             if (subTabs[j].equals(Main.t("s.mouseClicksSubTab")))
             {
               tk.addPadding(JPsubTabs[j], 10);

               int labelwidth = 140;

               JCBmouseRightHold = addCheckBox(Main.t("s.rightClickAlternative"), "mouse-righthold", true, 0, true, JPsubTabs[j]);

               JCBholdMouse = addCheckBox(Main.t("s.enablePressAndHold"), "mouse-hold", true, 0, true, JPsubTabs[j]);

               // Sub-panel 70 pixels high that holds both repeat sliders with their buttons and
               // labels, so refreshMouseRepeatSettingsEnabled can grey them out as one group.
               JPmouserepeat = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.repeatDelay") + ":", labelwidth - 10, 4, JPmouserepeat);

               int repeatdelay = parent.getSettingsValueInt("mouse-repeatdelay", MouseHoldRepeatManager.DEFAULT_MOUSE_REPEAT_DELAY);
               JBmouserepeatdelayminus = addPlusMinusButton("<", JPmouserepeat);
               // Range 0 to 1000 ms, snapping to 50 ms minor ticks, and inverted so that larger
               // delays sit at the left. stateChanged raises any value below
               // MouseHoldRepeatManager.MINIMUM_MOUSE_REPEAT_DELAY to that minimum before using
               // it.
               JSmouserepeatdelay = addJSlider(0, 1000, 50, 250, repeatdelay, JPmouserepeat);
               JSmouserepeatdelay.setInverted(true);
               JBmouserepeatdelayplus = addPlusMinusButton(">", JPmouserepeat);
               // Milliseconds shown as seconds with two decimals; for example, 250 becomes 0.25.
               JLmouserepeatdelay = addLabel(DF00.format((double)repeatdelay/1000) + " " + Main.t("s.seconds"), JPmouserepeat);

               tk.addPadding(JPmouserepeat, 1);

               addLabel(Main.t("s.repeatRate") + ":", labelwidth - 10, 4, JPmouserepeat);

               int repeatrate = parent.getSettingsValueInt("mouse-repeatrate", MouseHoldRepeatManager.DEFAULT_MOUSE_REPEAT_RATE);
               JBmouserepeatrateminus = addPlusMinusButton("<", JPmouserepeat);
               // The rate snaps to 25 ms steps, so its label needs three decimals: 75 ms shows as
               // 0.075 seconds.
               JSmouserepeatrate = addJSlider(0, 1000, 25, 250, repeatrate, JPmouserepeat);
               JSmouserepeatrate.setInverted(true);
               JBmouserepeatrateplus = addPlusMinusButton(">", JPmouserepeat);
               JLmouserepeatrate = addLabel(DF000.format((double)repeatrate/1000) + " " + Main.t("s.seconds"), JPmouserepeat);

               refreshMouseRepeatSettingsEnabled();

               tk.addPadding(JPsubTabs[j], 8);

               JCBtremorMouse = addCheckBox(Main.t("s.enableTremorLeftClick") + ":", "mouse-enabletremorsettings", false, 0, true, JPsubTabs[j]);

               JPmousetremor = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.debounceTime") + ":", labelwidth - 10, 4, JPmousetremor);

               int debouncetime = parent.getSettingsValueInt("mouse-debouncetime", Scanner.DEFAULT_DEBOUNCE_TIME);
               JBmousedebouncetimeminus = addPlusMinusButton("<", JPmousetremor);
               // Tremor timings run up to 2000 ms in 100 ms steps. Unlike the repeat sliders,
               // stateChanged applies no minimum to them, so 0 is passed on unchanged.
               JSmousedebouncetime = addJSlider(0, 2000, 100, 500, debouncetime, JPmousetremor);
               JSmousedebouncetime.setInverted(true);
               JBmousedebouncetimeplus = addPlusMinusButton(">", JPmousetremor);
               JLmousedebounceTime = addLabel(DF00.format((double)debouncetime/1000) + " " + Main.t("s.seconds"), JPmousetremor);

               tk.addPadding(JPmousetremor, 1);

               addLabel(Main.t("s.acceptanceTime") + ":", labelwidth - 10, 4, JPmousetremor);

               int acceptancetime = parent.getSettingsValueInt("mouse-acceptancetime", Scanner.DEFAULT_ACCEPTANCE_TIME);
               JBmouseacceptancetimeminus = addPlusMinusButton("<", JPmousetremor);
               JSmouseacceptancetime = addJSlider(0, 2000, 100, 500, acceptancetime, JPmousetremor);
               JSmouseacceptancetime.setInverted(true);
               JBmouseacceptancetimeplus = addPlusMinusButton(">", JPmousetremor);
               JLmouseacceptanceTime = addLabel(DF00.format((double)acceptancetime/1000) + " " + Main.t("s.seconds"), JPmousetremor);

               refreshMouseTremorSettingsEnabled();
             }
             else if (subTabs[j].equals(dwellin))
             {

               tk.addPadding(JPsubTabs[j], 10);

               addLabel("<HTML>" + ftip + Main.t("s.dwellClickInTip", Main.t("s.dwellClick"), Main.PROGRAM_NAME_SHORT) + ".</font></HTML>", JPsubTabs[j]);

               addLabel("<HTML>" + ftip + tk.splitTextOverTwoLines(Main.t("s.dwellClickDesc", Main.t("s.dwellClick")), "<BR>") + ".</font></HTML>", JPsubTabs[j]);

               // The whole sub-tab is kept, so refreshDwellClickEnabled greys out every control
               // and label in it except JCBenableDwell.
               JPdwell = JPsubTabs[j];

               tk.addPadding(JPsubTabs[j], 10);

               JCBenableDwell = addCheckBox("<HTML>" + Main.t("s.enableDwellClick", Main.t("s.dwellClick")) + "</HTML>", "dwellenabled", false, 0, true, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 10);

               int labelwidth = 120;

               int dwellspeed = parent.getSettingsValueInt("dwellspeed", SPmanager.DEFAULT_DWELL_SPEED);

               // Created without a parent so that its preferred width can size the slower and
               // faster headers first; it is added below those headers further down.
               JSdwellspeed = addJSlider(1, 10, 1, 1, dwellspeed, null);

               tk.addPadding(JPsubTabs[j], labelwidth + 50, 1);

               // Each header takes half of the slider width less 20. The left header is aligned
               // left (2) and the right header right (4), so they sit over the two ends of the
               // slider.
               int headerwidth = JSdwellspeed.getPreferredSize().width - 20;
               addLabel("< " + Main.t("s.slower"), headerwidth/2, 2, JPsubTabs[j]);
               addLabel(Main.t("s.faster") + " >", headerwidth/2, 4, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 1);

               addLabel(Main.t("s.dwellSpeed") + ":", labelwidth, 4, JPsubTabs[j]);
               JBdwellspeedminus = addPlusMinusButton("<", JPsubTabs[j]);
               JPsubTabs[j].add(JSdwellspeed);
               JBdwellspeedplus = addPlusMinusButton(">", JPsubTabs[j]);
               JLdwellspeed = addLabel(dwellspeed + "", JPsubTabs[j]);

               addLabel("<HTML>" + ftip + Main.t("s.dwellSpeedInDesc") + ".</font></HTML>", JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 10);
               addCheckBox("<HTML>" + Main.t("s.dwellSpeedIncrease") + "</HTML>", "dwellrapidrepeat", true, 0, true, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 50, 1);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.dwellSpeedIncreaseTip") + ")</font></HTML>", JPsubTabs[j]);

             }
             else if (subTabs[j].equals(dwellout))
             {
               // This sub-tab is 40 pixels shorter and holds a scroll pane whose content panel is
               // 80 pixels taller than a tab, so its longer option list scrolls vertically in
               // 20-pixel steps.
               JPsubTabs[j].setPreferredSize(new Dimension(tk.getWidth(JPsubTabs[j]), tk.getHeight(JPsubTabs[j]) - 40));
               JPsubTabs[j].setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
               JPdwell2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
               JPdwell2.setPreferredSize(new Dimension(tk.getWidth(JPsubTabs[j]) - 20, DIMtab.height + 80));
               JScrollPane JSP = new JScrollPane(JPdwell2);
               JSP.setPreferredSize(JPsubTabs[j].getPreferredSize());
               JSP.getVerticalScrollBar().setUnitIncrement(20);
               JPsubTabs[j].add(JSP);

               tk.addPadding(JPdwell2, 10);

               addLabel("<HTML>" + ftip + Main.t("s.dwellClickOutTip", Main.t("s.dwellClick"), Main.PROGRAM_NAME_SHORT) + ".</font></HTML>", JPdwell2);



               tk.addPadding(JPdwell2, 10);

               int labelwidth = 120;

               int dwell2speed = parent.getSettingsValueInt("dwell2speed", DwellClickDialog.DEFAULT_DWELL_SPEED);

               JSdwell2speed = addJSlider(1, 10, 1, 1, dwell2speed, null);

               tk.addPadding(JPdwell2, labelwidth + 50, 1);

               int headerwidth = JSdwell2speed.getPreferredSize().width - 20;
               addLabel("< " + Main.t("s.slower"), headerwidth/2, 2, JPdwell2);
               addLabel(Main.t("s.faster") + " >", headerwidth/2, 4, JPdwell2);

               tk.addPadding(JPdwell2, 1);

               addLabel(Main.t("s.dwellSpeed") + ":", labelwidth, 4, JPdwell2);
               JBdwell2speedminus = addPlusMinusButton("<", JPdwell2);
               JPdwell2.add(JSdwell2speed);
               JBdwell2speedplus = addPlusMinusButton(">", JPdwell2);
               // Speed maps to seconds as (11 minus speed) times 0.5. Speed 1 shows 5.0, speed 8
               // shows 1.5 and speed 10 shows 0.5.
               JLdwell2speed = addLabel(dwell2speed + " (" + DF.format((11-dwell2speed) * 0.5) + " " + Main.t("s.seconds") + ")", JPdwell2);

               addLabel("<HTML>" + ftip + Main.t("s.dwellSpeedOutDesc") + ".</font></HTML>", JPdwell2);



               int dwell2threshold = parent.getSettingsValueInt("dwell2threshold", DwellClickDialog.DEFAULT_DWELL_THRESHOLD);

               // The stored threshold is clamped to the slider range 1 to 10 before the slider is
               // built, so a stored 14 puts the knob at 10.
               JSdwell2threshold = addJSlider(1, 10, 1, 1, tk.checkRange(dwell2threshold, 1, 10), null);

               tk.addPadding(JPdwell2, 10);

               tk.addPadding(JPdwell2, labelwidth + 50, 1);

               addLabel("< " + Main.t("s.smaller"), headerwidth/2, 2, JPdwell2);
               addLabel(Main.t("s.larger") + " >", headerwidth/2, 4, JPdwell2);

               tk.addPadding(JPdwell2, 1);

               addLabel(Main.t("s.dwellThreshold") + ":", labelwidth, 4, JPdwell2);
               JBdwell2thresholdminus = addPlusMinusButton("<", JPdwell2);
               JPdwell2.add(JSdwell2threshold);
               JBdwell2thresholdplus = addPlusMinusButton(">", JPdwell2);
               // For example, a stored 4 reads 4 (20 pixels).
               JLdwell2threshold = addLabel(dwell2threshold + " (" + (dwell2threshold * 5) + " " + Main.t("s.pixels") + ")", JPdwell2);

               addLabel("<HTML>" + ftip + tk.splitTextOverTwoLines(Main.t("s.dwellThresholdDesc") + ".", "<BR>") + "</font></HTML>", JPdwell2);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.dwellThresholdDesc2") + ").</font></HTML>", JPdwell2);

               tk.addPadding(JPdwell2, 10);

               addCheckBox(Main.t("s.dwellClickOutSound", Main.PROGRAM_NAME_SHORT), "dwell-clicksound", true, 0, true, JPdwell2);

               addCheckBox(Main.t("s.dwellClickOutPause"), "dwell-pause", true, 0, true, JPdwell2);

               addCheckBox(Main.t("s.dwellCircle"), "dwell-circle", true, 0, true, JPdwell2);

               addCheckBox(Main.t("s.dwellHover", Main.t("ec.title")), "dwell-hover", false, 0, true, JPdwell2);

               tk.addPadding(JPdwell2, 50, 1);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.dwellHoverTip", Main.t("s.dwellClick")) + ").</font></HTML>", JPdwell2);

               // Runs after both dwell panels exist because it changes both. JCBeasyClicksDwell is
               // still null here, since the mouse control tab is built later in the loop, which is
               // why that method tests it for null.
               refreshDwellClickEnabled();
             }
             else if (subTabs[j].equals(Main.t("s.otherMouseSettingsSubTab")))
             {
               tk.addPadding(JPsubTabs[j], 10);
               JCBhideHighlights = addCheckBox(Main.t("s.dontHighlight"), "mouse-hidemouseoverhighlights", false, 0, true, JPsubTabs[j]);

               JCBsnapToMessageDialog = addCheckBox("<HTML>" + Main.t("s.enableSnapTo") + " " + ftip + "" + "(" + Main.t("s.enableSnapToTip") + ")</font></HTML>", "mouse-snaptodialog", true, 0, true, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 20, 1);

               JLabel JLtip = addLabel(Main.t("s.snapToDesc"), JPsubTabs[j]);
                JLtip.setForeground(tipcolor);

               tk.addPadding(JPsubTabs[j], 30);

               JLabel JLtip2 = addLabel(Main.t("s.mouseTypeDetected") + ":", 130, JPsubTabs[j]);
                JLtip2.setForeground(tipcolor);
               JLmousetype = addLabel(Main.t("s.notDetected"), 200, JPsubTabs[j]);
            }
           }
         }
         else if (i == SCANNING)
         {
           TPswitches = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPswitches);

           String[] subTabs = { Main.t("s.scanningModeSubTab"), Main.t("s.moveSubTab"), Main.t("s.selectSubTab"), Main.t("s.backSubTab"), Main.t("s.suppDevicesSubTab") };

           JPanel[] JPsubTabs = new JPanel[subTabs.length];

           int labelwidth = 140;

           for (int j=0; j<JPsubTabs.length; j++)
           {
             JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
             JPsubTabs[j].setPreferredSize(DIMtab);
             TPswitches.add(subTabs[j], JPsubTabs[j]);

             if (subTabs[j].equals(Main.t("s.scanningModeSubTab")))
             {

               tk.addPadding(JPsubTabs[j], 5);

               BGscanType = new ButtonGroup();
               addLabel("Scanning Type:", JPsubTabs[j]);

               int scanningmode = parent.getSettingsValueInt("scanningmode", Scanner.MANUAL);

               JPmanualOptionsHeight = 30;
               // Holds only the manual radio button, so refreshScanningMode can grey it out as a
               // unit while automatic mode is chosen.
               JPmanualOptions = new JPanel(); JPmanualOptions.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0)); JPmanualOptions.setPreferredSize(new Dimension(DIMtab.width - 20, JPmanualOptionsHeight)); JPsubTabs[j].add(JPmanualOptions);
               JRBmanual = addRadioButton("<HTML>" + Main.t("s.manualScanningMode") + " " + ftip + "(" + Main.t("s.manualScanningModeTip") + ")</font></HTML>", scanningmode == Scanner.MANUAL, JPmanualOptions, BGscanType);


               JPautoOptionsHeight = 210;
               // Holds the automatic radio button and every automatic-only control;
               // refreshScanningMode greys out all of it except JRBauto while manual mode is
               // chosen.
               JPautoOptions = new JPanel(); int hgap = 5; JPautoOptions.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, 0)); JPautoOptions.setPreferredSize(new Dimension(DIMtab.width - 20, JPautoOptionsHeight)); JPsubTabs[j].add(JPautoOptions);
               JRBauto = addRadioButton("<HTML>" + Main.t("s.autoScanningMode") + " " + ftip + "(" + Main.t("s.autoScanningModeTip") + ")</font></HTML>", scanningmode == Scanner.AUTOMATIC, JPautoOptions, BGscanType);

               tk.addPadding(JPautoOptions, 10);

               int labelwidth2 = 120;

               int scanrate = parent.getSettingsValueInt("scanrate", Scanner.DEFAULT_SCAN_RATE);

               // Scan rate runs from 0 to 5000 ms in 100 ms ticks and is inverted so that slower
               // rates sit at the left. stateChanged raises values below Scanner.MINIMUM_SCAN_RATE
               // before applying them.
               JSscanRate = addJSlider(0, 5000, 100, 1000, scanrate, null);
               JSscanRate.setInverted(true);

               tk.addPadding(JPautoOptions, labelwidth2 + 50, 1);

               int headerwidth = JSscanRate.getPreferredSize().width - 20;
               addLabel("< " + Main.t("s.slower"), headerwidth/2, 2, JPautoOptions);
               addLabel(Main.t("s.faster") + " >", headerwidth/2, 4, JPautoOptions);

               tk.addPadding(JPautoOptions, 1);

               addLabel(Main.t("s.scanRate") + ":", labelwidth2, 4, JPautoOptions);
               JBscanrateminus = addPlusMinusButton("<", JPautoOptions);
               JPautoOptions.add(JSscanRate);
               JBscanrateplus = addPlusMinusButton(">", JPautoOptions);
               JLscanRate = addLabel(DF.format((double)scanrate/1000) + " " + Main.t("s.seconds"), JPautoOptions);


               tk.addPadding(JPautoOptions, 5);

               addLabel(Main.t("s.recoveryDelay") + ":", labelwidth2, 4, JPautoOptions);

               int recoverydelay = parent.getSettingsValueInt("scan-recoverydelay", Scanner.DEFAULT_RECOVERY_DELAY);
               JBrecoverydelayminus = addPlusMinusButton("<", JPautoOptions);
               JSrecoveryDelay = addJSlider(0, 5000, 100, 1000, recoverydelay, JPautoOptions);
               JSrecoveryDelay.setInverted(true);
               JBrecoverydelayplus = addPlusMinusButton(">", JPautoOptions);
               JLrecoveryDelay = addLabel(DF.format((double)recoverydelay/1000) + " " + Main.t("s.seconds"), JPautoOptions);

               tk.addPadding(JPautoOptions, 10);

               tk.addPadding(JPautoOptions, 25, 1);



                addLabel("<HTML>" + ftip + Main.t("s.recoveryDelayTip") + "</font></HTML>", JPautoOptions);

               tk.addPadding(JPautoOptions, 5);

               // Indented 20 pixels under the recovery delay it belongs to, with no line-break
               // spacer after it.
               JCBrecoveryDelayWhenEnteringGroups = addCheckBox(Main.t("s.recoveryDelayGroup", Main.t("s.recoveryDelay")), "scan-recoverydelaygroup", true, 20, false, JPautoOptions);

               tk.addPadding(JPautoOptions, 10);
               addLabel(Main.t("s.loopCount") + ":", labelwidth2, 4, JPautoOptions);

               int loopcount = parent.getSettingsValueInt("scan-maxloopcount", Scanner.DEFAULT_MAX_LOOP_COUNT);
               // Loop count edits arrive in stateChanged, which passes NEPloopcount.value to the
               // scanner's setMaxLoopCount and stores it under scan-maxloopcount.
               NEPloopcount = new NumberEditPanel(1, 10, loopcount);
               NEPloopcount.addChangeListener(this);
               JPautoOptions.add(NEPloopcount);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.loopCountTip") + ")</font></HTML>", JPautoOptions);
             }
            else if (subTabs[j].equals(Main.t("s.suppDevicesSubTab")))
            {
              tk.addPadding(JPsubTabs[j], 5);

              int infowidth = tk.getWidth(JPsubTabs[j]) - 20;


              // Fixed HTML table of supported devices. A heading row carries the move, select and
              // back sub-tab titles, then each device row lists what it uses for each of those
              // roles, with a dash where it has none. A list of tips follows the table.
              JLabel JLinfo = addLabel(new StringBuilder().append("<HTML>")
                      .append(Main.t("s.suppDevicesIntro", Main.PROGRAM_NAME_SHORT))
                      .append(":<BR><font size=1><BR></font>")
                      // device table html
                      .append("<TABLE width=100% cellpadding=2 cellspacing=0 border=1>")
                      // heading row
                        .append("<TR><TD width=40%>")
                          .append(ftip)
                          .append(Main.t("s.deviceName"))
                        .append("</FONT></TD>")
                        .append("<TD width=20% align=center>")
                          .append(ftip)
                          .append(Main.t("s.moveSubTab"))
                        .append("</FONT></TD>")
                        .append("<TD width=20% align=center>")
                          .append(ftip)
                          .append(Main.t("s.selectSubTab"))
                        .append("</FONT></TD>")
                        .append("<TD width=20% align=center>")
                          .append(ftip)
                          .append(Main.t("s.backSubTab"))
                        .append("</FONT></TD>")
                      .append("</TR>")
                      .append("<TR>")
                        .append("<TD>")
                          .append("1. ")
                          .append(Main.t("s.suppDevices1"))
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("F3")
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("F6")
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("F9")
                        .append("</TD>")
                      .append("</TR>")
                      // joycable
                      .append("<TR>")
                        .append("<TD>")
                          .append("2. JoyCable (")
                          .append(Main.t("s.autoScanningMode"))
                          .append(")")
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("-")
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("2")
                        .append("</TD>")
                        .append("<TD align=center>")
                          .append("1")
                        .append("</TD>")
                      .append("</TR>")
                       // joycable manual select
                       .append("<TR>")
                         .append("<TD>")
                           .append("3. JoyCable (")
                           .append(Main.t("s.manualScanningMode"))
                           .append(")")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("1")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("2")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("-")
                         .append("</TD>")
                       .append("</TR>")
                      // joybox
                       .append("<TR>")
                         .append("<TD>")
                           .append("4. JoyBox")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("1")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("2")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("3")
                         .append("</TD>")
                       .append("</TR>")
                      // crick usb interface
                       .append("<TR>")
                         .append("<TD>")
                           .append("5. Crick ")
                           .append(Main.t("s.usbSwitchInterface"))
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("1")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("2")
                         .append("</TD>")
                         .append("<TD align=center>")
                           .append("3")
                         .append("</TD>")
                       .append("</TR>")
                      .append("</TABLE>")
                      // device table finish
                      .append("<UL>")
                        .append("<LI>")
                          .append(Main.t("s.suppDevicesTip1"))
                        .append(".</LI>")
                        .append("<LI>")
                          .append(Main.t("s.suppDevicesTip2"))
                        .append(".</LI>")
                        .append("<LI>")
                          .append(Main.t("s.suppDevicesTip3"))
                        .append(".</LI>")
                      .append("</UL>")
                      .append("</HTML>")
                      .toString(),
                      JPsubTabs[j]);

             // Sized to the full height of the tab and aligned to the top, so the table starts at
             // the top of the tab instead of being centred vertically.
             JLinfo.setPreferredSize(new Dimension(infowidth, tk.getHeight(JPsubTabs[j])));

             JLinfo.setVerticalAlignment(JLabel.TOP);

             tk.addPadding(JPsubTabs[j], 10);
            }
             else if (subTabs[j].equals(Main.t("s.moveSubTab")))
             {
                tk.addPadding(JPsubTabs[j], 10);

                addLabel("<HTML>" + ftip + Main.t("s.moveSubTab") + " - " + Main.t("s.moveTip") + "</font></HTML>", JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

                JCBholdMove = addCheckBox(Main.t("s.enableMoveHold"), "switches-holdmove", true, 0, true, JPsubTabs[j]);

               // Same 70-pixel group layout as the mouse repeat panel;
               // refreshMoveRepeatSettingsEnabled greys it out while JCBholdMove is unticked.
               JPmoverepeat = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.repeatDelay") + ":", labelwidth - 10, 4, JPmoverepeat);

               int repeatdelay = parent.getSettingsValueInt("switches-moverepeatdelay", Scanner.DEFAULT_MOVE_REPEAT_DELAY);
               JBmoverepeatdelayminus = addPlusMinusButton("<", JPmoverepeat);
               // The move and select repeat sliders use the same ranges and inversion as the mouse
               // repeat sliders, and their values go to the scanner SCA through stateChanged.
               JSmoverepeatdelay = addJSlider(0, 1000, 50, 250, repeatdelay, JPmoverepeat);
               JSmoverepeatdelay.setInverted(true);
               JBmoverepeatdelayplus = addPlusMinusButton(">", JPmoverepeat);
               JLmoverepeatdelay = addLabel(DF00.format((double)repeatdelay/1000) + " " + Main.t("s.seconds"), JPmoverepeat);

               tk.addPadding(JPmoverepeat, 1);

               addLabel(Main.t("s.repeatRate") + ":", labelwidth - 10, 4, JPmoverepeat);

               int repeatrate = parent.getSettingsValueInt("switches-moverepeatrate", Scanner.DEFAULT_MOVE_REPEAT_RATE);
               JBmoverepeatrateminus = addPlusMinusButton("<", JPmoverepeat);
               JSmoverepeatrate = addJSlider(0, 1000, 25, 250, repeatrate, JPmoverepeat);
               JSmoverepeatrate.setInverted(true);
               JBmoverepeatrateplus = addPlusMinusButton(">", JPmoverepeat);
               JLmoverepeatrate = addLabel(DF000.format((double)repeatrate/1000) + " " + Main.t("s.seconds"), JPmoverepeat);

               refreshMoveRepeatSettingsEnabled();

             }
             else if (subTabs[j].equals(Main.t("s.selectSubTab")))
             {
                tk.addPadding(JPsubTabs[j], 10);

                addLabel("<HTML>" + ftip + Main.t("s.selectSubTab") + " - " + Main.t("s.selectTip") + "</font></HTML>", JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

               JCBholdSelect = addCheckBox(Main.t("s.enableSelectHold"), "switches-holdselect", true, 0, true, JPsubTabs[j]);

               JPselectrepeat = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.repeatDelay"), labelwidth - 10, 4, JPselectrepeat);

               int repeatdelay = parent.getSettingsValueInt("switches-selectrepeatdelay", Scanner.DEFAULT_SELECT_REPEAT_DELAY);
               JBselectrepeatdelayminus = addPlusMinusButton("<", JPselectrepeat);
               JSselectrepeatdelay = addJSlider(0, 1000, 50, 250, repeatdelay, JPselectrepeat);
               JSselectrepeatdelay.setInverted(true);
               JBselectrepeatdelayplus = addPlusMinusButton(">", JPselectrepeat);
               JLselectrepeatdelay = addLabel(DF00.format((double)repeatdelay/1000) + " " + Main.t("s.seconds"), JPselectrepeat);

               tk.addPadding(JPselectrepeat, 1);

               addLabel(Main.t("s.repeatRate"), labelwidth - 10, 4, JPselectrepeat);

               int repeatrate = parent.getSettingsValueInt("switches-selectrepeatrate", Scanner.DEFAULT_SELECT_REPEAT_RATE);
               JBselectrepeatrateminus = addPlusMinusButton("<", JPselectrepeat);
               JSselectrepeatrate = addJSlider(0, 1000, 25, 250, repeatrate, JPselectrepeat);
               JSselectrepeatrate.setInverted(true);
               JBselectrepeatrateplus = addPlusMinusButton(">", JPselectrepeat);
               JLselectrepeatrate = addLabel(DF000.format((double)repeatrate/1000) + " " + Main.t("s.seconds"), JPselectrepeat);

               refreshSelectRepeatSettingsEnabled();

                tk.addPadding(JPsubTabs[j], 10);

                JCBtremorSelect = addCheckBox(Main.t("s.enableTremorSelect") + ":", "switches-enabletremorsettings", false, 0, true, JPsubTabs[j]);

               JPselecttremor = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.debounceTime") + ":", labelwidth - 10, 4, JPselecttremor);

               int debouncetime = parent.getSettingsValueInt("switches-debouncetime", Scanner.DEFAULT_DEBOUNCE_TIME);
               JBselectdebouncetimeminus = addPlusMinusButton("<", JPselecttremor);
               JSselectdebouncetime = addJSlider(0, 2000, 100, 500, debouncetime, JPselecttremor);
               JSselectdebouncetime.setInverted(true);
               JBselectdebouncetimeplus = addPlusMinusButton(">", JPselecttremor);
               JLselectdebounceTime = addLabel(DF00.format((double)debouncetime/1000) + " " + Main.t("s.seconds"), JPselecttremor);

               tk.addPadding(JPselecttremor, 1);

               addLabel(Main.t("s.acceptanceTime") + ":", labelwidth - 10, 4, JPselecttremor);

               int acceptancetime = parent.getSettingsValueInt("switches-acceptancetime", Scanner.DEFAULT_ACCEPTANCE_TIME);
               JBselectacceptancetimeminus = addPlusMinusButton("<", JPselecttremor);
               JSselectacceptancetime = addJSlider(0, 2000, 100, 500, acceptancetime, JPselecttremor);
               JSselectacceptancetime.setInverted(true);
               JBselectacceptancetimeplus = addPlusMinusButton(">", JPselecttremor);
               JLselectacceptanceTime = addLabel(DF00.format((double)acceptancetime/1000) + " " + Main.t("s.seconds"), JPselecttremor);

                refreshSelectTremorSettingsEnabled();

             }
             else if (subTabs[j].equals(Main.t("s.backSubTab")))
             {
                tk.addPadding(JPsubTabs[j], 10);

                addLabel("<HTML>" + ftip + Main.t("s.backSubTab") + " - " + Main.t("s.backTip") + "</font></HTML>", JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

             }



           }
            // Runs after the sub-tab loop because it changes the move sub-tab at index 1 and both
            // option panels. It also passes the mode to the scanner and stores scanningmode, so
            // building the dialog rewrites that setting.
            refreshScanningMode();
         }
         else if (i == MOUSE_CONTROL)
         {

           TPmousecontrol = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPmousecontrol);

           String[] subTabs = { Main.t("s.scaningMouseSubTab"), Main.t("s.crossHairsMouse"), Main.t("ec.title") };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];
           int labelwidth = 170;
           for (int j=0; j<JPsubTabs.length; j++)
           {
             JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
             JPsubTabs[j].setPreferredSize(DIMtab);
             TPmousecontrol.add(subTabs[j], JPsubTabs[j]);

             if (subTabs[j].equals(Main.t("s.scaningMouseSubTab")))
             {

                 tk.addPadding(JPsubTabs[j], 20);

                 addLabel(Main.t("s.prefMouseTitle") + ":", JPsubTabs[j]);

                 tk.addPadding(JPsubTabs[j], 10);

                 ButtonGroup BG = new ButtonGroup();
                 VpreferredMouseRadioButtons = new Vector<JRadioButton>();

                 // The stored page goes through MouseMoverMethods.checkPreferredMousePage before
                 // the buttons are matched against it. Each button's action command is its page
                 // number, which itemStateChanged stores as is.
                 int preferredMousePage = parent.getSettingsValueInt("mousemover-preferredmousepage", OSKpage.MOUSE_MOVER);
                 preferredMousePage = MouseMoverMethods.checkPreferredMousePage(preferredMousePage);

                 JRBmousemover = addRadioButton(Main.t("s.prefMouseMain", Main.t("s.mouseMover")), preferredMousePage == OSKpage.MOUSE_MOVER, JPsubTabs[j], BG, true, VpreferredMouseRadioButtons, OSKpage.MOUSE_MOVER + "");
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel(Main.t("s.prefMouseMain2"), DIMtab.width - 50, JPsubTabs[j]);

                 tk.addPadding(JPsubTabs[j], 10);

                 JRBrowcolumnmouse = addRadioButton(Main.t("s.prefMouseRC"), preferredMousePage == OSKpage.ROWCOLUMN_MOUSE, JPsubTabs[j], BG, true, VpreferredMouseRadioButtons, OSKpage.ROWCOLUMN_MOUSE + "");

                 JRBmousegrid = addRadioButton(Main.t("s.prefMouseGrid"), preferredMousePage == OSKpage.MOUSE_GRID, JPsubTabs[j], BG, true, VpreferredMouseRadioButtons, OSKpage.MOUSE_GRID + "");

                 JRBcrosshairsmouse = addRadioButton(Main.t("s.prefMouseCrosshairs"), preferredMousePage == OSKpage.CROSSHAIRS_MOUSE, JPsubTabs[j], BG, true, VpreferredMouseRadioButtons, OSKpage.CROSSHAIRS_MOUSE + "");

             } // end of Scanning Mouse sub tab
             else if (subTabs[j].equals(Main.t("s.crossHairsMouse")))
             {
                 tk.addPadding(JPsubTabs[j], 20);

                 addLabel(Main.t("s.prefMouseCrosshairs") + " - " + Main.t("s.speed") + ":", labelwidth, 4, JPsubTabs[j]);

                 int crosshairsspeed = parent.getSettingsValueInt("mousemover-crosshairsspeed", MouseOverlay.DEFAULT_CROSS_HAIRS_SPEED);
                 JBcrosshairsspeedminus = addPlusMinusButton("<", JPsubTabs[j]);
                 // Crosshair speed runs from 1 to 10 in steps of 1 and is not inverted, so the <
                 // button subtracts and > adds, the reverse of the inverted timing sliders.
                 JScrosshairsspeed = addJSlider(1, 10, 1, 10, crosshairsspeed, JPsubTabs[j]);
                 JBcrosshairsspeedplus = addPlusMinusButton(">", JPsubTabs[j]);
                 JLcrosshairsspeed = addLabel(crosshairsspeed + "", JPsubTabs[j]);


             } // end of crosshairs sub tab
             else if (subTabs[j].equals(Main.t("ec.title")))
             {
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel("<HTML>" + ftip + Main.t("s.easyClicksOptionsTitle", Main.t("ec.title")) + ":</font></HTML>", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);



                 // Two-column grid that adds rows as needed, with 10 pixels between rows; it holds
                 // one check box per hideable toolbar button.
                 JPeasyClicksCheckBoxes = new JPanel(new GridLayout(0, 2, 0, 10)); JPeasyClicksCheckBoxes.setOpaque(false);
                 JPeasyClicksCheckBoxes.setPreferredSize(new Dimension(DIMtab.width, 150));
                 JPsubTabs[j].add(JPeasyClicksCheckBoxes);


                 VeasyClicksCheckBoxes = new Vector<JCheckBox>();
                 nonSelectableEasyClicksButtons = new int[] { cellDetails.EASY_CLICKS_REPEAT, cellDetails.EASY_CLICKS_SINGLE };
                 // One check box per toolbar panel in toolbar order, keyed easyclicks- plus the
                 // action code. The toolbar's own default visibility for that code is the fallback
                 // value. The codes in nonSelectableEasyClicksButtons get no box.
                 for (SelectablePanel SP : OSKparent.EC.SPG.VSPs)
                   if ( ! tk.intIn(SP.details.actioncode, nonSelectableEasyClicksButtons))    // skip the buttons that cannot be shown or hidden
                   {
                     boolean defaulton = OSKparent.EC.getDefaultVisibleStateForActionCode(SP.details.actioncode);
                     JCheckBox JCB = addCheckBox(SP.tiptext, "easyclicks-" + SP.details.actioncode, defaulton, 0, false, JPeasyClicksCheckBoxes);
                     VeasyClicksCheckBoxes.add(JCB);

                     // easyclicks way of mouse hover dwell
                     if (SP.details.actioncode == cellDetails.DWELL_ON_OFF)
                     {
                       // The dwell button's box cannot be changed here; refreshDwellClickEnabled
                       // ticks or clears it to follow JCBenableDwell.
                       JCB.setEnabled(false);
                       JCBeasyClicksDwell = JCB;
                     }

                   }
             } // end easy clicks sub tab

           }
         }
        else if (i == SPEECH)
        {
           tk.addPadding(JPtabs[i], 10);

           JPspeech = JPtabs[i];
           // Speech defaults to on unless Main.languageCode is de, ignoring case. The check box
           // reuses the dwell enable text, filled in with the speech dialog title.
           JCBenableSpeech = addCheckBox(Main.t("s.enableDwellClick", Main.t("sd.title")), "enable-speech", !Main.languageCode.equalsIgnoreCase("de"), 0, true, JPtabs[i]);

           String useButtonText = Main.t("s.useSelectedVoiceButtonText");
           JLabel JLvtemp = addLabel(Main.t("s.selectVoiceTip", useButtonText), JPtabs[i]);
            JLvtemp.setForeground(tipcolor);

            // Makes sure the list is given a non-null vector when no voices have been loaded yet.
            if (parent.Vvoices == null) parent.Vvoices = new Vector<>();
           JLIvoices = new JList(parent.Vvoices);
           JLIvoices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           JScrollPane JSP = new JScrollPane(JLIvoices);
           JSP.setPreferredSize(new Dimension(tk.getWidth(JPtabs[i])-20, 100));
           JPtabs[i].add(JSP);

           JBvoiceuse = new JButton(useButtonText);
           JBvoiceuse.setPreferredSize(new Dimension(200, 25));
           JBvoiceuse.addActionListener(this);
           JPtabs[i].add(JBvoiceuse);

           JLabel JLvoicetemp = addLabel(Main.t("s.currSelectedVoice") + ": ", 180, 4, JPtabs[i]);
           JLvoicetemp.setForeground(tipcolor);
           // Shows the voice name last stored under speech-voice by useSelectedVoice.
           JLvoice = addLabel(parent.getSettingsValue("speech-voice"), tk.getWidth(JPtabs[i])-420, JPtabs[i]);

           tk.addPadding(JPtabs[i], 10);

           addCheckBox(Main.t("s.speakLetters"), "speech-letter", false, 0, true, JPtabs[i]);
           addCheckBox(Main.t("s.speakWords"), "speech-word", true, 0, true, JPtabs[i]);
           addCheckBox(Main.t("s.speakSentences"), "speech-sentence", true, 0, true, JPtabs[i]);

           // Called with promptForRestart false, so building the dialog never asks for a restart.
           refreshSpeechSettingsEnabled(JCBenableSpeech.isEnabled(), false);

        }
         else if (i == CHROME_LINKS)
         {

           JPchromelinkstab = JPtabs[i];
           TPchromelinks = new JTabbedPane();
           JPtabs[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
           JPtabs[i].add(TPchromelinks);

           String linkTagsTitle = Main.t("s.linkTags") + " (Vimium)";
           String[] subTabs = { linkTagsTitle, Main.t("s.myLinks") };
           JPanel[] JPsubTabs = new JPanel[subTabs.length];

           for (int j=0; j<JPsubTabs.length; j++)
           {
              JPsubTabs[j] = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
              JPsubTabs[j].setPreferredSize(DIMtab);
              TPchromelinks.add(subTabs[j], JPsubTabs[j]);

              if (subTabs[j].equals(linkTagsTitle))
              {
                JPvimiumtab = JPsubTabs[j];

                tk.addPadding(JPsubTabs[j], 10);

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip1", Main.t("s.linkTags")) + ".</font></html>", JPsubTabs[j]);

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip2") + ".</font></html>", JPsubTabs[j]);

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip3") + ":</font></html>", JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

                // Three status rows, one per setup step: Chrome installed, extension installed,
                // and extension settings in place. IPvim[k] shows the result and JBvim[k] runs the
                // matching fix; refreshVimiumCriteria fills both.
                IPvim = new ImagePanel[3];
                JBvim = new JButton[3];

                Itick = tk.getImage(Main.Fthemepics.getPath() + File.separator + "/Symbols/tick.png");
                Ix = tk.getImage(Main.Fthemepics.getPath() + File.separator + "/Symbols/x.png");

                IPvim[0] = addImagePanelForTick(JPsubTabs[j]);
                addLabel("1. " + Main.t("s.linkTagsStep1") + ".", JPsubTabs[j]);
                JBvim[0] = addVimiumButton(Main.t("s.linkTagsStep1Tip"), JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

                IPvim[1] = addImagePanelForTick(JPsubTabs[j]);
                addLabel("2. " + Main.t("s.linkTagsStep2") + ".", JPsubTabs[j]);
                JBvim[1] = addVimiumButton(Main.t("s.linkTagsStep2Tip"), JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

                IPvim[2] = addImagePanelForTick(JPsubTabs[j]);
                addLabel("3. " + Main.t("s.linkTagsStep3", Main.PROGRAM_NAME_SHORT) + ".", JPsubTabs[j]);
                JBvim[2] = addVimiumButton(Main.t("s.linkTagsStep3Tip"), JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 15);

                JBrefreshVimiumCriteria = addVimiumButton(Main.t("s.refreshList"), JPsubTabs[j]);
                JBvimiumMoreInfo = addVimiumButton(Main.t("s.moreInfoVimium"), JPsubTabs[j]);

                // Template local-storage file for the extension. Its file name is also the name
                // looked for in the profile's Local Storage folder, and refreshVimiumCriteria,
                // which runs next, needs it set.
                FvimiumSettings = new File(parent.Futils, "chrome-extension_dbepggeogbaibhgnhhndojpepiihcmeb_0.localstorage");

                refreshVimiumCriteria();

              }
              else if (subTabs[j].equals(Main.t("s.myLinks")))
              {
                tk.addPadding(JPsubTabs[j], 10);

                int w = DIMtab.width - 20;

                JBlinksup = new JButton("\u2191\u2191\u2191");
                JBlinksup.setPreferredSize(new Dimension(w, 25));
                JBlinksup.addActionListener(this);
                JPsubTabs[j].add(JBlinksup);

                // Called before JLIlinks exists, so it only loads Vlinks; the list below is then
                // built from that vector.
                refreshLinksList();

                JLIlinks = new JList(Vlinks);
                JLIlinks.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                JSPlinks = new JScrollPane(JLIlinks);
                JSPlinks.setPreferredSize(new Dimension(w, DIMtab.height - 135));
                JSPlinks.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                JPsubTabs[j].add(JSPlinks);

                JBlinksdown = new JButton("\u2193\u2193\u2193");
                JBlinksdown.setPreferredSize(new Dimension(w, 25));
                JBlinksdown.addActionListener(this);
                JPsubTabs[j].add(JBlinksdown);

                tk.addPadding(JPsubTabs[j], 5);

                JBdeletelink = new JButton(Main.t("s.deleteLinksButtonText"));
                JBdeletelink.setForeground(tk.dred);
                JBdeletelink.addActionListener(this);
                JPsubTabs[j].add(JBdeletelink);

              }
           }

        }
         else if (i == HELP)
         {
           tk.addPadding(JPtabs[i], 10);

           ImagePanel IP = new ImagePanel();
           IP.setOpaque(false);
           IP.setPreferredSize(new Dimension(iconWidth, iconHeight));
           IP.setImage(Ilogo);
           JPtabs[i].add(IP);

           tk.addPadding(JPtabs[i], 2);

           addLabel("<HTML>" + ftip + Main.t("s.helpTitle") + ":</font></HTML>", JPtabs[i]);

           tk.addPadding(JPtabs[i], 10);

           JLmanual = addLabel("<HTML>1. " + Main.t("s.helpTip1", "<U>" + ftip + Main.t("s.userManual") + "</font></U>") + ".</HTML>", JPtabs[i]);
            JLmanual.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
           JLmanual.addMouseListener(this);

            tk.addPadding(JPtabs[i], 5);

            // The manual's file name ends with the current language code, so each language looks
            // for its own PDF. mousePressed reports a missing file instead of opening it.
            Fmanual = new File(parent.Futils, "Grapevine_User_Manual_" + Main.languageCode + ".pdf");

           JLcontact = addLabel("<HTML>2. " + Main.t("s.helpTip2", "<U>" + ftip + Main.t("s.contactPage") + "</font></U>") + ".</HTML>", JPtabs[i]);
            JLcontact.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
           JLcontact.addMouseListener(this);

           tk.addPadding(JPtabs[i], 5);

           JLyoutube = addLabel("<HTML>3. " + Main.t("s.helpTip3", "<U>" + ftip + Main.t("s.youTubeChannel") + "</font></U>") + ".</HTML>", JPtabs[i]);
            JLyoutube.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            JLyoutube.addMouseListener(this);

            tk.addPadding(JPtabs[i], 8);

            tk.addPadding(JPtabs[i], DIMtab.width - 20, 1, tk.gray).setOpaque(true);

            tk.addPadding(JPtabs[i], 7);

            JBsupport = new JButton(Main.t("s.remoteSupportButtonText"));
            JBsupport.addActionListener(this);
            JPtabs[i].add(JBsupport);

            tk.addPadding(JPtabs[i], 20, 1);

            JBrestart = new JButton(Main.t("s.restartGrapevine", Main.PROGRAM_NAME_SHORT));
            JBrestart.addActionListener(this);
            JPtabs[i].add(JBrestart);

            tk.addPadding(JPtabs[i], 20, 1);

            JBbackup = new JButton(Main.t("s.onlineBackupButtonText"));
            JBbackup.addActionListener(this);
            JPtabs[i].add(JBbackup);

         }
         else if (i == ABOUT)
         {
           tk.addPadding(JPtabs[i], 10);

           int columnHeight = 185;

           // Two fixed-height columns. The left one gets the logo and contact lines now; the right
           // one stays empty until populateAboutInfo fills it on the first setVisible.
           JPaboutleft = tk.getPanel(0, 0, 0, iconWidth + 10, columnHeight, null, JPtabs[i]);
           JPaboutright = tk.getPanel(0, 0, 0, DIMtab.width - tk.getWidth(JPaboutleft) - 20, columnHeight, null, JPtabs[i]);

           ImagePanel IP = new ImagePanel();
           IP.setOpaque(false);
           IP.setPreferredSize(new Dimension(iconWidth, iconHeight));
           IP.setImage(Ilogo);
           JPaboutleft.add(IP);

           tk.addPadding(JPaboutleft, 4);

           addLabel("\u00a9 Sample Works Ltd, 2014", JPaboutleft);

           tk.addPadding(JPaboutleft, 4);

           JLgrapevinelink = addLabel("<HTML><font color=#" + tk.getHTMLColorString(tk.gray) + ">" + Main.t("s.website") + ":</font> <U>" + ftip + "www.vendor.example</font></U></HTML>", JPaboutleft);
           JLgrapevinelink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
           JLgrapevinelink.addMouseListener(this);

           tk.addPadding(JPaboutleft, 4);
           addLabel("<HTML><font color=#" + tk.getHTMLColorString(tk.gray) + ">" + Main.t("s.author") + ":</font> Jane Doe</HTML>", JPaboutleft);

           tk.addPadding(JPaboutleft, 4);
           addLabel("<HTML><font color=#" + tk.getHTMLColorString(tk.gray) + ">" + Main.t("s.email") + ":</font> " + Main.EMAIL_ADDRESS + "</HTML>", JPaboutleft);

           tk.addPadding(JPtabs[i], 1);

           tk.addPadding(JPtabs[i], DIMtab.width - 20, 1, tk.gray).setOpaque(true);

           tk.addPadding(JPtabs[i], 7);

            JLabel JLpress = addLabel("<HTML>" + ftip + Main.t("s.restoreTip", Main.t("s.restoreButtonText")) + ".</font></HTML>", JPtabs[i]);
            JLpress.setPreferredSize(new Dimension(DIMtab.width - 20, 50));

            tk.addPadding(JPtabs[i], 1);

            // Restore button; actionPerformed asks for confirmation before calling
            // restoreFactorySettings, which ends with a restart.
            JBfactory = new JButton("** " + Main.t("s.restoreButtonText") + " **");
            JBfactory.setForeground(tk.dred);
            JBfactory.addActionListener(this);
            JPtabs[i].add(JBfactory);

         }
      }

      JBok = new JButton(Main.t("md.ok"));
      JBok.addActionListener(this);
      JPc.add(JBok);

      TID = new TextInputDialog(this);


      addWindowListener(this);
      setIconImage(tk.getImage(Main.Fthemepics.getPath() + "/Symbols/" + "Osettings.png"));
      setResizable(false);
      // With HIDE_ON_CLOSE, closing from the title bar calls setVisible(false), so the override
      // below runs and the same instance and its controls are reused on the next show.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
   }

	/**
	 * Empty 30 by 30 image panel placed in front of a status row; refreshVimiumCriteria later
	 * gives it a tick or cross image.
	 */
	public ImagePanel addImagePanelForTick(JPanel JP){
		ImagePanel IP = new ImagePanel();
		IP.setOpaque(false);
		IP.setPreferredSize(new Dimension(30,30));
		JP.add(IP);
		return IP;
	}

	/**
	 * actionPerformed tells the buttons made here apart by identity, against the JBvim entries,
	 * JBrefreshVimiumCriteria and JBvimiumMoreInfo.
	 */
	public JButton addVimiumButton(String s, JPanel JP){
		JButton JB = new JButton(s);
		JB.addActionListener(this);
		JP.add(JB);
		return JB;
	}

	/**
	 * Rechecks the three setup steps and updates each row: its image becomes a tick or a cross,
	 * and its help button shows only while the step is unmet. Chrome counts as installed when its
	 * uninstall registry entry has a non-empty Version, and the extension counts when
	 * getVimiumVersion finds a version folder.
	 */
	public void refreshVimiumCriteria(){

		// check if chrome is installed
		chromeInstalled = ! getChromeInfo("Version").equals("");
		IPvim[0].setImage(chromeInstalled ? Itick : Ix);
		JBvim[0].setVisible(! chromeInstalled);

		// Check if vimium is installed
		vimiumInstalled = ! getVimiumVersion().equals("");
		IPvim[1].setImage(vimiumInstalled ? Itick : Ix);
		JBvim[1].setVisible(! vimiumInstalled);

		// Check if the vimium settings in Chrome's Local Storage folder match ours
		vimiumSettings = false;
		File FchromeDefault = getChromeDefaultFolder();
		if(FchromeDefault != null && FchromeDefault.exists()){
			File FvimiumSettingsLive = new File(FchromeDefault, "Local Storage/" + FvimiumSettings.getName());
			vimiumSettings = FvimiumSettings.exists() && FvimiumSettingsLive.exists() &&
				FvimiumSettings.length() == FvimiumSettingsLive.length() &&
				FvimiumSettings.lastModified() == FvimiumSettingsLive.lastModified()
		;
		}
		IPvim[2].setImage(vimiumSettings ? Itick : Ix);
		JBvim[2].setVisible(! vimiumSettings);

		// link status
		if(OSKparent.SPlinkTagsStatus != null)
			OSKparent.SPlinkTagsStatus.SPC.IP.setImage(vimiumSettings ? Itick : Ix);

	}

	/**
	 * Casts to the com.sun.management bean to read total physical memory in bytes. Any exception,
	 * including a failed cast, is printed and 0 is returned.
	 */
	public long getTotalRAM(){
		try{
			OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
			return os.getTotalPhysicalMemorySize();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A LinkedHashMap keeps the keys in insertion order. The computer name, user name, WAN address
	 * and version are always attempted, and fulldata adds the licence, system, browser and memory
	 * fields. An exception stops the filling, and the map holds whatever was put before it.
	 */
	public Map<String, Object> getCheckinData(boolean fulldata){

		StringBuffer SB = new StringBuffer();
		Map<String, Object> params = new LinkedHashMap<String, Object>();

		try{

			params.put("computer_name", tk.getComputerName());
			params.put("windows_user_name", System.getProperty("user.name"));
			params.put("wan_ip", tk.getWanIp());
			params.put("program_version", Main.PROGRAM_VERSION);

			if(fulldata){
				params.put("activation_id", parent.getSettingsValue(Security.actidvaluename));
				params.put("activation_code", getActivationCode().trim());
				params.put("computer_date", tk.getCurrentDateTimeString());
				params.put("license_status", getLicenseStatus());
				params.put("os", System.getProperty("os.name"));
				params.put("java_version", System.getProperty("java.version"));
				params.put("chrome_version", getChromeInfo("Version"));
				params.put("vimium_version", getVimiumVersion());
	
				params.put("license_name", parent.getSettingsValue("licensename"));
				params.put("license_date", parent.getSettingsValue("licensedate"));
				params.put("license_computer", parent.getSettingsValue("licensecomputer"));
				params.put("license_wan", parent.getSettingsValue("licensewan"));

				// 1048576 bytes make one megabyte, so 8589934592 bytes of RAM are reported as
				// 8192.
				int mb = 1048576;
				params.put("total_ram",getTotalRAM() / mb);
				params.put("java_max_ram", Runtime.getRuntime().maxMemory() / mb);
			}

		}
		catch(Exception e){
			e.printStackTrace();
			SB.append("Error in Settings.getCheckinData(): " + e.getMessage() + " - " + e.getClass().getSimpleName());
		}
		return params;
	}

	/**
	 * Gives the same facts as the full checkin map as text, one CRLF-ended line per field. If a
	 * step throws, an error line is appended after the lines already written.
	 */
	public String getData(){

		StringBuffer SB = new StringBuffer();

		try{
			SB.append("Product: " + Main.PROGRAM_NAME + "\r\n");
			SB.append("Program Version: " + Main.PROGRAM_VERSION + "\r\n");
			SB.append("Current Date: " + tk.getCurrentDateTimeString() + "\r\n");
			SB.append("License Status: " + getLicenseStatus() + "\r\n");
			SB.append("Activation Code: " + getActivationCode().trim() + "\r\n");
			SB.append("Activation ID: " + parent.getSettingsValue(Security.actidvaluename) + "\r\n");
			SB.append("OS: " + System.getProperty("os.name") + "\r\n");
			SB.append("Java Version: " + System.getProperty("java.version") + "\r\n");
			SB.append("Chrome Version: " + getChromeInfo("Version") + "\r\n");
			SB.append("Vimium Version: " + getVimiumVersion() + "\r\n");
			SB.append("WAN IP: " + tk.getWanIp() + "\r\n");
			SB.append("Computer Name: " + tk.getComputerName() + "\r\n");
			SB.append("License Name: " + parent.getSettingsValue("licensename") + "\r\n");
			SB.append("License Date: " + parent.getSettingsValue("licensedate") + "\r\n");
			SB.append("License Computer: " + parent.getSettingsValue("licensecomputer") + "\r\n");
			SB.append("License WAN: " + parent.getSettingsValue("licensewan") + "\r\n");

			int mb = 1048576;
			SB.append("Total RAM: " + getTotalRAM() / mb + "\r\n");
			SB.append("Java Max RAM: " + Runtime.getRuntime().maxMemory() / mb);
		}
		catch(Exception e){
			e.printStackTrace();
			SB.append("Error in Settings.getData(): " + e.getMessage() + " - " + e.getClass().getSimpleName());
		}

		return SB.toString();
	}

	/**
	 * Appends labels to the right about column in a fixed order. A complimentary licence shows the
	 * licence name; any other status shows the activation code with a copy button. It makes
	 * registry, file and network lookups, and setVisible runs it once on its own thread.
	 */
	public void populateAboutInfo(){
		int vpad = 2;
		String f1 = "<html><font color=#" + tk.getHTMLColorString(tk.gray) + ">";
		String f2 = "</font>";

		addLabel(f1 + Main.t("s.product") + ":" + f2 + " " + Main.PROGRAM_NAME + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);
		addLabel(f1 + Main.t("s.programVersion") + ": " + f2 + Main.PROGRAM_VERSION + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);

		String status = getLicenseStatus();

		addLabel(f1 + Main.t("s.licenseStatus") + ": " + f2 + status + "</HTML>",JPaboutright);
		tk.addPadding(JPaboutright, vpad);

		// Compares against the translated text, so it matches only because getLicenseStatus
		// returns exactly this Main.t string in that case.
		if(status.equals(Main.t("s.compLicense"))){
			addLabel(f1 + Main.t("s.licenseName") + ": " + f2 + parent.getSettingsValue("licensename") + "</HTML>", JPaboutright);
		}
		else{
			addLabel(f1 + Main.t("secd.activationCode") + ": " + f2 + "</HTML>", JPaboutright);
			tk.addPadding(JPaboutright, vpad);

			tk.addPadding(JPaboutright, 15, 1);
			String actcode = getActivationCode().trim();
			JLactivationcode = addLabel(actcode, JPaboutright);

			tk.addPadding(JPaboutright, 10, 1);
			JBcopyact = new JButton(Main.t("s.copyButtonText"));
			JBcopyact.setMargin(new Insets(0,0,0,0));
			JBcopyact.addActionListener(this);

			// The copy button is created whenever this branch runs but is added only when there is
			// a code. For a trial status getActivationCode returns an empty string, so no button
			// appears.
			if(! actcode.equals("")) JPaboutright.add(JBcopyact);
		}

		tk.addPadding(JPaboutright, vpad);

		addLabel(f1 + Main.t("secd.activationId") + ": " + f2 + parent.getSettingsValue(Security.actidvaluename) + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);
		addLabel(f1 + Main.t("s.os") + ": " + f2 + System.getProperty("os.name") + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);
		addLabel(f1 + "Java - " + Main.t("spl.version") + ": " + f2 + System.getProperty("java.version") + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);
		addLabel(f1 + "Chrome - " + Main.t("spl.version") + ": " + f2 + getChromeInfo("Version") + " / " + getVimiumVersion() + "</HTML>", JPaboutright);
		tk.addPadding(JPaboutright, vpad);
		addLabel(f1 + "WAN IP: " + f2 + tk.getWanIp() + "</HTML>", JPaboutright);
	}

	/**
	 * Decrypts the stored trial value and turns it into display text. The free-licence marker
	 * gives the complimentary text, the valid-licence marker gives the valid text, and a number is
	 * read as an expiry time in milliseconds. An empty stored value, or a decrypted value that
	 * matches none of these, gives an empty string.
	 */
	public String getLicenseStatus(){

		String Sreturn = "";
		String trialinfo = parent.getSettingsValue(Security.trialcodevaluename);
		// The pattern prints the day, the short month name, an apostrophe before a two-digit year,
		// then 24-hour time; the doubled quote prints one literal apostrophe.
		DateFormat dateFormat = new SimpleDateFormat("d MMM ''yy HH:mm");

		if(! trialinfo.trim().equals("")){
			trialinfo = Crypt.doDecrypt(trialinfo);
			if(trialinfo.equals(Security.trialcode_freelicense))
				Sreturn = Main.t("s.compLicense");
			else if(trialinfo.equals(Security.trialcode_validlicense))
				Sreturn = Main.t("s.validLicense");
			else if(tk.isLong(trialinfo)){
				long millis = Long.parseLong(trialinfo);
				Calendar expirydate = Calendar.getInstance();
				expirydate.setTimeInMillis(millis);
				// The leading > marks a trial; getActivationCode tests for > to return no code
				// during a trial.
				Sreturn = "> " + Main.t("s.trialExpires", dateFormat.format(expirydate.getTime()));
			}
		}
	
		return Sreturn;
	}

	/**
	 * Returns an empty string for a trial status; otherwise decrypts the stored license value.
	 */
	public String getActivationCode(){
		if(getLicenseStatus().startsWith(">"))
			return "";
		return Crypt.doDecrypt(parent.getSettingsValue("license"));
	}

	/**
	 * Reads one string value from Chrome's uninstall registry entry, trying the current-user hive
	 * before the local-machine hive. If neither key exists, or an error occurs (it is printed),
	 * info stays empty. The result goes through tk.notNull, and callers test it against the empty
	 * string.
	 */
	public String getChromeInfo(String valueName){
		String info = "";
		try{
			WinReg.HKEY hkey = null;
			String keyPath = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Google Chrome";

			if(Advapi32Util.registryKeyExists(WinReg.HKEY_CURRENT_USER, keyPath))
				hkey = WinReg.HKEY_CURRENT_USER;
			else if(Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE, keyPath))
				hkey = WinReg.HKEY_LOCAL_MACHINE;

			if(hkey != null)
				info = Advapi32Util.registryGetStringValue(hkey, keyPath, valueName);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return tk.notNull(info);
	}

	/**
	 * Looks in the default profile's Extensions folder for the extension's id folder. When the
	 * first entry inside it is a folder, that entry's name is taken as the version. The result is
	 * empty when the profile, the id folder or the entry is missing, or when an error is printed.
	 */
	public String getVimiumVersion(){
		String version = "";
		try{
			File Fdefault = getChromeDefaultFolder();
			File Fext = null;
			if(Fdefault != null && Fdefault.exists()){
				Fext = new File(Fdefault,"/Extensions/dbepggeogbaibhgnhhndojpepiihcmeb/");
			}
			if(Fext != null && Fext.exists()){
				File[] Flist = Fext.listFiles();
				if(Flist.length > 0)
					if(Flist[0].isDirectory())
						version = Flist[0].getName();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Finds the default profile folder in two ways. First it uses the HOMEPATH variable plus the
	 * per-user local application data path. If that fails, it uses the parent of Chrome's
	 * registered install location. It returns null unless the chosen folder exists.
	 */
	public File getChromeDefaultFolder(){
		String pathFromUserData = "/User Data/Default/";
		File Fext = null;

		try{
			String AppDataFolder = System.getenv("HOMEPATH");
			if(AppDataFolder != null && ! AppDataFolder.equals("") ){
				File Fuser = new File(AppDataFolder);
				if(Fuser.exists()){
					// Main.OS_VERSION at or below Main.XP selects the older Local
					// Settings/Application Data layout; later versions use AppData/Local.
					Fext = new File(Fuser, (Main.OS_VERSION <= Main.XP ?  "Local Settings/Application Data" : "AppData/Local") + "/Google/Chrome/" + pathFromUserData);
				}
			}
		}
		catch(Exception e){
			System.out.println("Settings.getChromeDefaultFolder - Exception encountered while trying to ge teh AppData folder from the HOMEPATH environment variable");
			e.printStackTrace();
		}

		// if above approach fails, lets try to get the data from the chrome application path
		if(Fext == null || ! Fext.exists()){
			// Registry fallback: User Data is looked for next to the install location folder.
			String AppDataLocation = getChromeInfo("InstallLocation");
			if(! AppDataLocation.equals("")){
				File Fapp = new File(AppDataLocation);
				if(Fapp.exists()){
					Fext = new File(Fapp.getParentFile(), pathFromUserData);
				}
			}
		}

		if(Fext != null && ! Fext.exists()) Fext = null;

		return Fext;
	}

	/**
	 * Wraps text as centred HTML, with tk.splitTextOverTwoLines inserting a BR break; used for
	 * two-line tab titles.
	 */
	public String addHTMLtagsAndSplitLines(String s){
		return "<HTML><CENTER>" + tk.splitTextOverTwoLines(s, "<BR>") + "</CENTER></HTML>";
	}

	Insets insets = new Insets(2, 0, 2, 0);

	/**
	 * Bold arrow buttons that act through actionPerformed, which moves the paired slider by its
	 * minor tick spacing.
	 */
	public JButton addPlusMinusButton(String text, JPanel JPtarget){
		JButton JB = new JButton(text);
		JB.setFont(JB.getFont().deriveFont(Font.BOLD));
		JB.addActionListener(this);
		JPtarget.add(JB);
		return JB;
	}

	/**
	 * With snap to ticks, dragged values land on multiples of the minor tick spacing. The listener
	 * is added after the value is set, so creating the slider fires no change, but every later
	 * setValue reaches stateChanged. A null parent lets the caller add the slider later.
	 */
	public JSlider addJSlider(int min, int max, int minorticks, int majorticks, int value, JPanel JPparent){
		JSlider JS = new JSlider(min, max, value);
		JS.setSnapToTicks(true);
		JS.setPaintTicks(true);
		JS.setMinorTickSpacing(minorticks);
		JS.setMajorTickSpacing(majorticks);
		JS.addChangeListener(this);
		if(JPparent != null) JPparent.add(JS);
		return JS;
	}

	public JTextField addTextField(String text, int width, JPanel JPparent){
		JTextField JTF = new JTextField(text);
		JTF.setPreferredSize(new Dimension(100, JTF.getPreferredSize().height));
		JTF.setEditable(false);
		JPparent.add(JTF);
		return JTF;
	}

	public JLabel addLabel(String s, JPanel JPparent){
		JLabel JL = new JLabel(s);
		if(JPparent != null) JPparent.add(JL);
		return JL;
	}

	/**
	 * Fixes the label's preferred width and keeps its natural height. The align overload then sets
	 * the horizontal alignment; callers pass 2 for left and 4 for right, the SwingConstants
	 * values.
	 */
	public JLabel addLabel(String s, int width, JPanel JPparent){
		JLabel JL = addLabel(s, JPparent);
		JL.setPreferredSize(new Dimension(width, JL.getPreferredSize().height));
		return JL;
	}

	public JLabel addLabel(String s, int width, int align, JPanel JPparent){
		JLabel JL = addLabel(s, width, JPparent);
		JL.setHorizontalAlignment(align);
		return JL;
	}

	public JRadioButton addRadioButton(String s, boolean selected, JPanel JPparent, ButtonGroup BG){
		return addRadioButton(s, selected, JPparent, BG, true, null, null);
	}

	/**
	 * Adds the dialog as item listener and sets the identifier as action command when one is
	 * given. When newline is true it adds a line-break spacer after the button. It also adds the
	 * button to the group and the vector when those are non-null.
	 */
	public JRadioButton addRadioButton(String s, boolean selected, JPanel JPparent, ButtonGroup BG,
		boolean newline, Vector Vadd, String identifier){

		JRadioButton JRB = new JRadioButton(s, selected);
		JRB.addItemListener(this);
		if(identifier != null) JRB.setActionCommand(identifier);

		if(JPparent != null){
			JPparent.add(JRB);
			if(newline) tk.addPadding(JPparent, 1);
		}

		if(BG != null) BG.add(JRB);
		if(Vadd != null) Vadd.add(JRB);

		return JRB;
	}

	/**
	 * Reads the stored boolean for settingname, with defaultvalue as the fallback; with a null or
	 * empty name the box starts unticked. The name becomes the action command, and
	 * itemStateChanged writes each later change back under that key. indent adds a spacer before
	 * the box, and newline adds a line-break spacer after it.
	 */
	public JCheckBox addCheckBox(String s, String settingname, boolean defaultvalue, int indent, boolean newline, JPanel JPparent){

		boolean selected = false;
		if(! tk.notNull(settingname).equals("")){
			selected = parent.getSettingsValueBoolean(settingname,defaultvalue);
		}
		JCheckBox JCB = new JCheckBox(s, selected);
		JCB.addItemListener(this);

		if(JPparent != null){
			if(indent > 0) tk.addPadding(JPparent, indent, 1);
			JPparent.add(JCB);
			if(newline) tk.addPadding(JPparent, 1);
		}

		JCB.setActionCommand(tk.notNull(settingname));

		return JCB;
	}

	/**
	 * Resets learned data and settings, then restarts. In each word and dictionary table that
	 * sqlite_master lists, it deletes added rows and zeroes usage counts. It empties the mouse,
	 * link, new-word and phrase tables, and deletes every setting except licence entries and the
	 * trial, activation code and activation id values.
	 */
	public void restoreFactorySettings(){
		for(int i=0;i<Main.allknws.length;i++){
			if(! parent.runQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
				+ Main.allknws[i] + "'").equals("0")){
				parent.runUpdateQuery("delete from " + Main.allknws[i] + " where defaultfrequency=-1;");
				parent.runUpdateQuery("update " + Main.allknws[i] + " set frequency=0;");
			}
		}

		for(int i=0;i<Main.allkdics.length;i++){
			if(! parent.runQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
				+ Main.allkdics[i] + "'").equals("0")){
				parent.runUpdateQuery("delete from " + Main.allkdics[i] + " where userdefined=1;");
				parent.runUpdateQuery("update " + Main.allkdics[i] + " set userfrequency=0 where userfrequency!=0;");
			}
		}

		parent.runUpdateQuery("delete from kmousemove;");
		parent.runUpdateQuery("delete from klinkmy;");
		parent.runUpdateQuery("delete from knewword;");
		parent.runUpdateQuery("delete from kphrase;");
		parent.runUpdateQuery("delete from ksetting where name not like 'license%' and name not in ('" +
			Security.trialcodevaluename + "','" + Security.actcodevaluename + "','" + Security.actidvaluename + "');");

		// Removes link pictures after their rows, using the same m-prefixed png naming that
		// deleteSelectedLinks uses.
		deleteAllLinksPictures();

		// The restart is requested after this message is shown; the dialog itself is not
		// refreshed.
		OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.restoreConfMessage") + "."));
		parent.restartProgram();
	}

	/**
	 * Deletes files in the Common/Links picture folder whose names start with m and end with .png,
	 * ignoring case. For example, m12.png and M7.PNG are deleted and logo.png stays.
	 */
	public void deleteAllLinksPictures(){
		File Flinkpics = new File(Main.Fpics.getPath() + "/Common/Links/");
		if(Flinkpics.exists()){
			File[] Flist = Flinkpics.listFiles();
			for(int i=0;i<Flist.length;i++)
				if(Flist[i].getName().toLowerCase().startsWith("m") &&
					Flist[i].getName().toLowerCase().endsWith(".png"))
					Flist[i].delete();
		}
	}

	/**
	 * Moves the single selection by dir, -1 for up or 1 for down, then scrolls it into view.
	 * tk.checkRange bounds the new index below at 0, so with row 0 selected the up arrow stays on
	 * row 0. Only the selection changes, not the stored listindex order.
	 */
	public void moveInList(int dir, JList JLI, Vector V){
		int i = JLI.getSelectedIndex();
		i = tk.checkRange(i + dir, 0, V.size());
		JLI.setSelectedIndex(i);
		JLI.ensureIndexIsVisible(i);
	}

	/**
	 * Asks for confirmation, then deletes each selected link's row by id and its m<id>.png
	 * picture. Afterwards it reloads Vlinks and hands the new vector to the OSK link page when
	 * that page exists. With nothing selected it shows a message instead.
	 */
	public void deleteSelectedLinks(){
		List list = JLIlinks.getSelectedValuesList();
		if(! list.isEmpty()){
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.deleteLinksConfirm", list.size() + "")),
				MessageDialog.YES_NO_CANCEL_MESSAGE) == MessageDialog.YES){

				for(Object o : list){
					link l = (link) o;
					parent.runUpdateQuery("delete from klinkmy where id=" + l.id);
					File Fpic = new File(Main.Fpics.getPath() + "/Common/Links/m" + l.id + ".png");
					if(Fpic.exists()) Fpic.delete();
				}
				refreshLinksList();
				if(OSKparent.LPmy !=null )
					OSKparent.LPmy.refreshLinksData(Vlinks);
			}
		}
		else
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.deleteLinksNoSelect") + "."));
	}

	/**
	 * Reloads Vlinks in listindex order and puts it into the list. The first visible row is read
	 * before the reload and reselected after it, but only when that row is above 0; at the top of
	 * the list, or before the list exists, the selection is left cleared.
	 */
	public void refreshLinksList(){
		int index = JLIlinks != null ? JLIlinks.getFirstVisibleIndex() : -1;
		Vlinks = parent.getObjectsFromQuery("link", "select id, address, name, gotopage from klinkmy order by listindex");
		if(JLIlinks != null) JLIlinks.setListData(Vlinks);
		if(index > 0){
			JLIlinks.setSelectedIndex(index);
			JLIlinks.ensureIndexIsVisible(index);
		}
	}

	/**
	 * Prompts for a word, prefilled with initialValue. A blank entry is refused. A word with
	 * invalid characters shows an error and re-prompts with the rejected text, recursing once per
	 * failed try. A word already in parent.HSdictionary is refused. Otherwise the word is added
	 * and, if found in Vwords, selected and scrolled into view.
	 */
	public void addWord(String initialValue){
		if(TID.show(Main.t("s.typeWord") + ".", false, initialValue) == TextInputDialog.OK){
			String word = TID.getInputText(false).trim();
				if(word.equals(""))
					OSKparent.MD.show(Main.t("s.wordNotBlank") + ".");
				else{
					if(OSKparent.wordContainsInvalidChars(word)){
						OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.addWordError") + "."));
						addWord(word);
					}
					else if(parent.HSdictionary.contains(word))
						OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.wordInDictionary") + "."));
					else{
						parent.addWordToDictionary(word);
						for(int i=0;i<Vwords.size(); i++)
							if(Vwords.elementAt(i).toString().equals(word)){
								JLIwords.setSelectedIndex(i);
								JLIwords.ensureIndexIsVisible(i);
								return;
							}
					}
				}
		}

	}

	/**
	 * Asks for confirmation, then for each selected item deletes only the user-defined dictionary
	 * row matching its name and removes its value from the in-memory dictionary set. The list is
	 * reloaded afterwards.
	 */
	public void deleteSelectedWords(){
		List list = JLIwords.getSelectedValuesList();
		if(! list.isEmpty()){
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.deleteWordsConfirm", list.size() + "")),
				MessageDialog.YES_NO_CANCEL_MESSAGE) == MessageDialog.YES){

				for(Object o : list){
					attribute Aword = (attribute) o;
					parent.runUpdateQuery("delete from " + Main.kdic + " where wordlower='" + tk.getDBstring(Aword.name) + "'"
						+ " and userdefined=1");
					parent.HSdictionary.remove(Aword.value);
				}
				refreshWordsList();
			}
		}
		else
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.deleteWordsNoSelect") + "."));
	}

	/**
	 * A phraseid of -1 means a new phrase, and any other value edits that row. The duplicate check
	 * ignores case and excludes the row's own id, so saving an unchanged phrase is not reported as
	 * already entered.
	 */
	public void addOrEditPhrase(int phraseid,String initialPhraseValue,String initialAbbreviationValue)
	{
		// The prompt text differs for a new phrase and an edit, and both prefill the current
		// phrase text.
		if(TID.show((phraseid==-1)?Main.t("s.typePhrase")+".":Main.t("s.editPhrase",		// edit
			Main.t("md.ok"))+".",true,initialPhraseValue)==TextInputDialog.OK) {			// user clicked OK
			String phrase=TID.getInputText(true).trim();
			if(phrase.equals("")) OSKparent.MD.show(Main.t("s.noPhraseBlank")+".");	// empty phrase
				else if(!parent.runQuerySingleResult("select count(*) from kphrase where phrase='"+
					tk.getDBstring(phrase)+"' collate nocase and id!="+phraseid).equals("0"))
					OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.phraseAlreadyIn"))+".");	// already entered
				else {
					// The phrase is saved only when addAbbreviation returns a string. An empty
					// string saves the phrase without an abbreviation; null, from a cancelled
					// prompt, saves nothing.
					if((initialAbbreviationValue=addAbbreviation(phraseid,initialAbbreviationValue))!=null) // add abbr
					{
						if(phraseid==-1) phraseid=parent.runUpdateQuery("insert into kphrase "+	//  add new
							"(phrase, dateadded, abbreviation) values "+
							"('"+tk.getDBstring(phrase)+"',"+Main.DB_NOW_STRING+",'"+
							tk.getDBstring(initialAbbreviationValue)+"')");	// grab autogenerated index #
						else parent.runUpdateQuery("update kphrase set phrase='"+tk.getDBstring(phrase)+"', "+
							"abbreviation='"+tk.getDBstring(initialAbbreviationValue)+"'"+	// edit existing phrase
							"where id="+phraseid	);
						// After the reload, the loop finds the saved row by its id, new or
						// existing, and selects and shows it.
						refreshPhrasesList();	// refresh phrases list
						for(int i=0;i<Vphrases.size();i++) if(Vphrases.elementAt(i).id==phraseid) {	// find & show
							JLIphrases.setSelectedIndex(i); JLIphrases.ensureIndexIsVisible(i); return; } // entry
						}	// goto added/edited phrase
					}	// else if valid phrase
				}	// else if user clicked OK
	}
	/**
	 * Returns the abbreviation to save. It returns an empty string when expansion is off or
	 * nothing was typed, and null when the prompt is cancelled. A rejected entry re-prompts with
	 * the rejected text, tested in this order: it is a dictionary word, another phrase already
	 * uses it ignoring case, or it holds a character that is not a letter or digit.
	 */
	public String addAbbreviation(int phraseid,String initialValue)
	{
		if(!parent.getSettingsValueBoolean("words-enableabbrexp")) return ""; // abbreviation expansion disabled
		String abbreviation="";
		if(TID.show(Main.t("s.typeAbbr",Main.t("md.ok"))+".",false,initialValue)
			==TextInputDialog.OK) {			// user clicked OK
			abbreviation=TID.getInputText(false).trim();
			if(abbreviation.equals("")) return "";	// no abbreviation entered
				else if(parent.isWordInDictionary(abbreviation)) {	// if abbreviation is a word itself
					OSKparent.MD.show(tk.splitTextOverTwoLines(
						Main.t("s.abbrIsWord",abbreviation)+"."));
					return addAbbreviation(phraseid,abbreviation);	}	// edit again
				else if(!parent.runQuerySingleResult("select count(*) from kphrase where lower(abbreviation)=" +// clash
						"'"+tk.getDBstring(abbreviation).toLowerCase()+"' and id!="+phraseid).equals("0")) {
					OSKparent.MD.show(tk.splitTextOverTwoLines(
						Main.t("s.abbrExists",abbreviation)+"."));
					return addAbbreviation(phraseid,abbreviation);	}	// edit again
				else if(this.containsNonLetterOrDigitChars(abbreviation)) {	// if abbreviation is bad
					OSKparent.MD.show(tk.splitTextOverTwoLines(
						Main.t("s.abbrInvalid")+"."));
					return addAbbreviation(phraseid,abbreviation);	}	// edit again
					
		} else return null;	// abort all
		return abbreviation; 
	}
	/**
	 * Returns true at the first character that is neither a letter nor a digit: brb and x2 pass,
	 * while b.r and a b fail. An empty string returns false.
	 */
	public boolean containsNonLetterOrDigitChars(String word) // for abbreviations
	{
		for(int i=0;i<word.length();i++)
			if(!Character.isLetterOrDigit(word.charAt(i))) return true;
		return false;
	}
	/**
	 * With several rows selected, getSelectedValue gives the first one, so only that phrase is
	 * edited, prefilled with its text and abbreviation.
	 */
	public void editSelectedPhrase()
	{
		if(!JLIphrases.isSelectionEmpty()) {							// something is selected
			phrase p=(phrase)JLIphrases.getSelectedValue();	addOrEditPhrase(p.id,p.phrase,p.abbreviation);		}
		else OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.noPhraseSelected")+"."));
	}
	/**
	 * Confirms using the number selected, deletes each selected phrase by id, then reloads. With
	 * nothing selected it shows the no-selection message.
	 */
	public void deleteSelectedPhrases()
	{
		List list=JLIphrases.getSelectedValuesList();		// selected phrases

		if(!list.isEmpty())
		{
			if( (OSKparent.MD.show(tk.splitTextOverTwoLines(
				Main.t("s.confirmDeletePhrase",list.size()+"")),MessageDialog.YES_NO_CANCEL_MESSAGE)
				==MessageDialog.YES) )	// user clicked Yes
			{
				for(Object o: list)
				{
					phrase p=(phrase) o;
					parent.runUpdateQuery("delete from kphrase where id="+p.id);
				}
				refreshPhrasesList(); // refresh phrases list
			}
		} else OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.noPhraseSelected")+"."));
	}
	/**
	 * Linear, case-sensitive search of the phrases last loaded into Vphrases. It returns the first
	 * phrase whose abbreviation equals the argument, or null if none does.
	 */
	public phrase getPhraseForAbbreviation(String abbreviation)
	{
		for(int i=0;i<Vphrases.size();i++)
			if(Vphrases.elementAt(i).abbreviation.equals(abbreviation)) 
				return Vphrases.elementAt(i);
		return null;
	}

	/**
	 * Hides the dialog, opens the download page in the browser and shows a message. Once that
	 * message returns, the checks rerun and a success or failure message is shown. The dialog is
	 * shown again after success, failure or an exception.
	 */
	public void openChromeDownloadPage()
	{
		System.out.println("Opening Chrome Download Page...");
		try 
		{
			setVisible(false);
			tk.openHyperLinkInBrowser(new URI("http://www.google.com/chrome"));
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.chromeDownloadOpened"))+".\n"+
					Main.t("s.chromeDownloadOpened2",Main.t("md.ok"))+".");
			refreshVimiumCriteria();
			if(chromeInstalled) OSKparent.MD.show(Main.t("s.chromeInstallSuccess")+".");
			else OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.chromeInstallFail"))+".\n"+pleaseContact);
			setVisible(true);
		} catch (Exception ex) { ex.printStackTrace(); setVisible(true); }
	}
	/**
	 * Rechecks first and reports when the extension is already present. Otherwise, when Chrome is
	 * missing it gives a warning the user may decline. It then puts a command for the store page
	 * on the clipboard, sends the key combination that opens the Windows Run box, pastes and
	 * enters the command, shows instructions and rechecks.
	 */
	public void openVimiumDownloadPage()
	{
		System.out.println("Opening Vimium Download Page...");
		refreshVimiumCriteria();
		if(vimiumInstalled) {
			String s=Main.t("s.vimiumInstalled")+".";
			OSKparent.MD.show(s); System.out.println(s);
		} else {
			if(!chromeInstalled) {
				if(OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.vimiumChromeWarning")), 
						MessageDialog.YES_NO_MESSAGE)==MessageDialog.NO) return;
			}
			// An off-screen text field is used only to put the command on the system clipboard
			// through selectAll and copy.
			JTextField JTF=new JTextField("chrome "+
					"https://chrome.google.com/webstore/detail/vimium/"+
					"dbepggeogbaibhgnhhndojpepiihcmeb?hl=en");
			JTF.selectAll(); JTF.copy();
			OSKparent.performKeyPressCombo("windows+r,250,control+v,enter");
			setVisible(false);
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.vimiumInstallMessage"))+".\n"+
					Main.t("s.vimiumInstallMessage2")+".");
			refreshVimiumCriteria();
			if(vimiumInstalled) OSKparent.MD.show(Main.t("s.vimiumInstallSuccess")+".");
			else OSKparent.MD.show(tk.splitTextOverTwoLines(
					Main.t("s.vimiumInstallFail"))+".\n"+pleaseContact);
			setVisible(true);
		}
	}
	/**
	 * Copies the template local-storage file over the live one in the profile. It stops early when
	 * the settings already match, or when the user declines after a warning that the extension is
	 * missing. A missing profile, template or live file each gives its own error.
	 */
	public void copyVimiumSettings()
	{
		System.out.println("Copying Vimium Settings...");
		refreshVimiumCriteria();
		if(vimiumSettings) {
			// already installed, no need to reinstall
			String s=Main.t("s.vimiumSettingsAlready")+".";
			OSKparent.MD.show(s); System.out.println(s);
		} else {
			if(!vimiumInstalled) {
				if(OSKparent.MD.show(tk.splitTextOverTwoLines(
					Main.t("s.vimiumSettingsInstallWarning")),
					MessageDialog.YES_NO_MESSAGE)==MessageDialog.NO) return; }
			File FchromeDefault=getChromeDefaultFolder();
			if((FchromeDefault!=null)&&FchromeDefault.exists()) {
				File FvimiumSettingsLive=new File(FchromeDefault,"/Local Storage/"+FvimiumSettings.getName());
				// TEMPLATE and LOCAL in the messages tell which file is missing: the shipped copy
				// or the one in the profile. The live file must already exist, so the copy only
				// ever replaces it.
				if(!FvimiumSettings.exists()) {
					String error=tk.splitTextOverTwoLines(Main.t("s.vimiumSettingsFail")+": TEMPLATE")
						+".\n"+pleaseContact;
					OSKparent.MD.show(error); System.err.println(error);
				} else if(!FvimiumSettingsLive.exists()) {
					String error=tk.splitTextOverTwoLines(Main.t("s.vimiumSettingsFail")+": LOCAL")
						+".\n"+pleaseContact;
					OSKparent.MD.show(error); System.err.println(error);
				} else {
					try {
						OSKparent.MD.show(Main.t("s.vimiumSettingsTip",Main.t("md.ok"))+".");
						tk.copyFile(FvimiumSettings,FvimiumSettingsLive);
						// refreshVimiumCriteria tests for equal last-modified times along with
						// equal length, so this line lets a successful copy count as done.
						FvimiumSettingsLive.setLastModified(FvimiumSettings.lastModified());
						Thread.sleep(500);
					} catch (Exception exc) {
						exc.printStackTrace();
						String error=tk.splitTextOverTwoLines(Main.t("s.vimiumSettingsError"))+".\n"+pleaseContact;
						OSKparent.MD.show(error); System.err.println(error);
					}
					refreshVimiumCriteria();
					if(vimiumSettings) OSKparent.MD.show(Main.t("s.vimiumSettingsSuccess")+".");
					else OSKparent.MD.show(Main.t("s.vimiumSettingsFail2")+".\n"+pleaseContact);
				}
			} else {
				String error=tk.splitTextOverTwoLines(Main.t("s.vimiumSettingsFail3"))+".\n"+pleaseContact;
				OSKparent.MD.show(error); System.err.println(error);
			}
		}
	}

	/**
	 * Finds the sender by identity. Each arrow button moves its slider by the slider's minor tick
	 * spacing, and setValue then reaches stateChanged, which applies and stores the value. On the
	 * inverted timing sliders < adds and > subtracts, because larger values sit at the left: a
	 * scan rate of 1000 with < becomes 1100. On the dwell and crosshair sliders < subtracts.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==JBok) setVisible(false);		// OK button closes the dialog
		
		else if(e.getSource()==JBwelcome)
		{
			// The first press creates the welcome dialog and keeps it in parent.WD; later presses
			// show that same instance again.
			if(parent.WD==null) parent.WD=new WelcomeDialog(parent,OSKparent);
			else parent.WD.setVisible(true);
		}
		else if(e.getSource()==JBfactory)
		{
			if((OSKparent.MD.show(Main.t("s.restoreFactoryConfirm")+"\n"+
				tk.splitTextOverTwoLines(Main.t("s.restoreFactoryConfirm2"))+".",
				MessageDialog.YES_NO_CANCEL_MESSAGE)==MessageDialog.YES))// user clicked Yes
				restoreFactorySettings();
		}
		else if(e.getSource()==JBsupport)
		{
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(
				Main.t("s.remoteSupportConfirm",
				Main.t("s.remoteSupportButtonText"),Main.PROGRAM_NAME_SHORT)+"."),
				MessageDialog.YES_NO_CANCEL_MESSAGE)==MessageDialog.YES) {
				// The dialog hides only when startRemoteSupport reports success.
				if(parent.startRemoteSupport()) setVisible(false);
			}
		}
		else if(e.getSource()==JBrestart)
		{
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.confirmRestartGrapevine",Main.PROGRAM_NAME_SHORT)),
				MessageDialog.YES_NO_CANCEL_MESSAGE)==MessageDialog.YES) {
				parent.restartProgram(); } // normal program restart
		}
		else if(e.getSource()==JBbackup)
		{
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(
				Main.t("s.confirmOnlineBackup")),
				MessageDialog.YES_NO_CANCEL_MESSAGE)==MessageDialog.YES) 
				new Thread() {
					public void run() {	parent.B.doOnlineBackup(); } }.start();
		}
		else if(e.getSource()==JBrefreshVimiumCriteria)
			refreshVimiumCriteria();
		else if(e.getSource()==JBvimiumMoreInfo)
		{
			try {	tk.openHyperLinkInBrowser(new URI(
					"http://www.aac-vendor.example/useful-tips/")); }
			catch (Exception ex) { ex.printStackTrace(); }
		}
		else if(e.getSource()==JBvim[0]) openChromeDownloadPage();
		else if(e.getSource()==JBvim[1]) openVimiumDownloadPage();
		else if(e.getSource()==JBvim[2]) copyVimiumSettings();
		else if(e.getSource()==JBcopyact) { copyActivationCodeToClipboard(); }
		
		else if(e.getSource()==JBaddword) { addWord(""); }					// Add new word button pressed
		else if(e.getSource()==JBdeleteword) { deleteSelectedWords(); }				// Delete word(s) button pressed
		
		else if(e.getSource()==JBaddphrase) { addOrEditPhrase(-1,"",""); }				// Add new phrase
		else if(e.getSource()==JBeditphrase) { editSelectedPhrase(); }				// Edit phrase
		else if(e.getSource()==JBdeletephrase) { deleteSelectedPhrases(); }				// Delete phrases

		else if(e.getSource()==JBlinksup) moveInList(-1,JLIlinks,Vlinks);
		else if(e.getSource()==JBlinksdown) moveInList(1,JLIlinks,Vlinks);
		else if(e.getSource()==JBdeletelink) deleteSelectedLinks();

		else if(e.getSource()==JBvoiceuse) { useSelectedVoice(); }				// Use selected voice
		else if(e.getSource()==JBscanrateminus) JSscanRate.setValue(JSscanRate.getValue()+JSscanRate.getMinorTickSpacing());
		else if(e.getSource()==JBscanrateplus) JSscanRate.setValue(JSscanRate.getValue()-JSscanRate.getMinorTickSpacing());
		else if(e.getSource()==JBrecoverydelayminus) JSrecoveryDelay.setValue(JSrecoveryDelay.getValue()+JSrecoveryDelay.getMinorTickSpacing());
		else if(e.getSource()==JBrecoverydelayplus) JSrecoveryDelay.setValue(JSrecoveryDelay.getValue()-JSrecoveryDelay.getMinorTickSpacing());
		else if(e.getSource()==JBselectrepeatdelayminus) JSselectrepeatdelay.setValue(JSselectrepeatdelay.getValue()+JSselectrepeatdelay.getMinorTickSpacing());		// Select repeat delay minus
		else if(e.getSource()==JBselectrepeatdelayplus) JSselectrepeatdelay.setValue(JSselectrepeatdelay.getValue()-JSselectrepeatdelay.getMinorTickSpacing());		// Select repeat delay plus
		else if(e.getSource()==JBselectrepeatrateminus) JSselectrepeatrate.setValue(JSselectrepeatrate.getValue()+JSselectrepeatrate.getMinorTickSpacing());			// Select repeat rate minus
		else if(e.getSource()==JBselectrepeatrateplus) JSselectrepeatrate.setValue(JSselectrepeatrate.getValue()-JSselectrepeatrate.getMinorTickSpacing());			// Select repeat rate plus
			
		else if(e.getSource()==JBmoverepeatdelayminus) JSmoverepeatdelay.setValue(JSmoverepeatdelay.getValue()+JSmoverepeatdelay.getMinorTickSpacing());		// Move repeat delay minus
		else if(e.getSource()==JBmoverepeatdelayplus) JSmoverepeatdelay.setValue(JSmoverepeatdelay.getValue()-JSmoverepeatdelay.getMinorTickSpacing());		// Move repeat delay plus
		else if(e.getSource()==JBmoverepeatrateminus) JSmoverepeatrate.setValue(JSmoverepeatrate.getValue()+JSmoverepeatrate.getMinorTickSpacing());			// Move repeat rate minus
		else if(e.getSource()==JBmoverepeatrateplus) JSmoverepeatrate.setValue(JSmoverepeatrate.getValue()-JSmoverepeatrate.getMinorTickSpacing());			// Move repeat rate plus
			
		else if(e.getSource()==JBselectdebouncetimeminus) JSselectdebouncetime.setValue(JSselectdebouncetime.getValue()+JSselectdebouncetime.getMinorTickSpacing());		// Select debounce time minus
		else if(e.getSource()==JBselectdebouncetimeplus) JSselectdebouncetime.setValue(JSselectdebouncetime.getValue()-JSselectdebouncetime.getMinorTickSpacing());		// Select debounce time plus
		else if(e.getSource()==JBselectacceptancetimeminus) JSselectacceptancetime.setValue(JSselectacceptancetime.getValue()+JSselectacceptancetime.getMinorTickSpacing());	// Select acceptance time minus
		else if(e.getSource()==JBselectacceptancetimeplus) JSselectacceptancetime.setValue(JSselectacceptancetime.getValue()-JSselectacceptancetime.getMinorTickSpacing());	// Select acceptance time plus
		
		else if(e.getSource()==JBcrosshairsspeedminus) JScrosshairsspeed.setValue(JScrosshairsspeed.getValue()-JScrosshairsspeed.getMinorTickSpacing());		// Crosshairs speed decrement minus
		else if(e.getSource()==JBcrosshairsspeedplus) JScrosshairsspeed.setValue(JScrosshairsspeed.getValue()+JScrosshairsspeed.getMinorTickSpacing());		// Crosshairs speed increment plus
		else if(e.getSource()==JBmousedebouncetimeminus) JSmousedebouncetime.setValue(JSmousedebouncetime.getValue()+JSmousedebouncetime.getMinorTickSpacing());	// Mouse debounce time minus
		else if(e.getSource()==JBmousedebouncetimeplus) JSmousedebouncetime.setValue(JSmousedebouncetime.getValue()-JSmousedebouncetime.getMinorTickSpacing());		// Mouse debounce time plus
		else if(e.getSource()==JBmouseacceptancetimeminus) JSmouseacceptancetime.setValue(JSmouseacceptancetime.getValue()+JSmouseacceptancetime.getMinorTickSpacing());	// Mouse acceptance time minus
		else if(e.getSource()==JBmouseacceptancetimeplus) JSmouseacceptancetime.setValue(JSmouseacceptancetime.getValue()-JSmouseacceptancetime.getMinorTickSpacing());	// Mouse acceptance time plus
		else if(e.getSource()==JBmouserepeatdelayminus) JSmouserepeatdelay.setValue(JSmouserepeatdelay.getValue()+JSmouserepeatdelay.getMinorTickSpacing());	// Mouse repeat delay minus
		else if(e.getSource()==JBmouserepeatdelayplus) JSmouserepeatdelay.setValue(JSmouserepeatdelay.getValue()-JSmouserepeatdelay.getMinorTickSpacing());		// Mouse repeat delay plus
		else if(e.getSource()==JBmouserepeatrateminus) JSmouserepeatrate.setValue(JSmouserepeatrate.getValue()+JSmouserepeatrate.getMinorTickSpacing());			// Mouse repeat rate minus
		else if(e.getSource()==JBmouserepeatrateplus) JSmouserepeatrate.setValue(JSmouserepeatrate.getValue()-JSmouserepeatrate.getMinorTickSpacing());		// Mouse repeat rate plus
		
		else if(e.getSource()==JBdwellspeedminus) JSdwellspeed.setValue(JSdwellspeed.getValue()-JSdwellspeed.getMinorTickSpacing());					// Dwell reduce speed
		else if(e.getSource()==JBdwellspeedplus) JSdwellspeed.setValue(JSdwellspeed.getValue()+JSdwellspeed.getMinorTickSpacing());					// Dwell increase speed
		else if(e.getSource()==JBdwell2speedminus) JSdwell2speed.setValue(JSdwell2speed.getValue()-JSdwell2speed.getMinorTickSpacing());					// Dwell 2 reduce speed
		else if(e.getSource()==JBdwell2speedplus) JSdwell2speed.setValue(JSdwell2speed.getValue()+JSdwell2speed.getMinorTickSpacing());					// Dwell 2 increase speed
		else if(e.getSource()==JBdwell2thresholdminus) JSdwell2threshold.setValue(JSdwell2threshold.getValue()-JSdwell2threshold.getMinorTickSpacing());					// Dwell 2 reduce threshold
		else if(e.getSource()==JBdwell2thresholdplus) JSdwell2threshold.setValue(JSdwell2threshold.getValue()+JSdwell2threshold.getMinorTickSpacing());					// Dwell 2 increase threshold
	}

	/**
	 * Stops with a message when there are no voices or none is selected. Otherwise it asks the
	 * speech engine to switch. Only if that succeeds is the voice's text form stored under
	 * speech-voice, shown in JLvoice and confirmed by speaking.
	 */
	public void useSelectedVoice()

		{
		if(parent.Vvoices.isEmpty())
			{
			OSKparent.MD.show(tk.splitTextOverTwoLines(parent.t("s.noVoices")+"."));
			return;
			}
		if(JLIvoices.isSelectionEmpty())
			{
			OSKparent.MD.show(parent.t("s.noVoiceSelected")+".");
			return;
			}
		SpeechVoice SV=(SpeechVoice) JLIvoices.getSelectedValue();
		if(parent.Sp.setEngineAndVoice(SV.SMD,SV.voice,true))
			{
			parent.setSettingsValue("speech-voice", SV.toString());
			JLvoice.setText(SV.toString());
			parent.Sp.speakText(parent.t("s.voiceSelectSuccess"),false);
			}
		else
			OSKparent.MD.show(parent.t("s.voiceSetError"));
		}
			
	/**
	 * Every show and hide passes through here. The first call places the window and starts
	 * populateAboutInfo on a new thread. Hiding first calls
	 * OSKparent.checkForNullActiveWindowAndFix with the dialog title.
	 */
	public void setVisible(boolean visible) 
		{		
		if (!started)
			{
			started=true;	
			setWindowBounds();
			new Thread() {public void run() {populateAboutInfo();}}.start();
			}
		if (!visible && OSKparent!=null) 
			{
			OSKparent.checkForNullActiveWindowAndFix(this.getTitle(),false);	
			}
		super.setVisible(visible);		
		}
		

	/**
	 * Places the dialog above or below the OSK, wherever there is more room. Example: a work area
	 * starting at y 0 with height 1040 and an OSK at y 600 with height 400 leave 600 above and 40
	 * below, so y is 180 and x is the OSK's x. If neither gap reaches 420, x moves beside the OSK:
	 * left of it when its centre is right of the work-area centre, otherwise right of it.
	 */
	public void setWindowBounds()
		{
		OSKparent.updateLocDim();
		Point loc=OSKparent.loc;
		Dimension dim=OSKparent.dim;
		Rectangle availableSpace=GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		int spaceAboveOsk=loc.y-availableSpace.y;
		int spaceBelowOsk=(availableSpace.y+availableSpace.height)-(loc.y+dim.height);
		boolean putSettingsOnTop=spaceAboveOsk>spaceBelowOsk;
				
		int defaultY=putSettingsOnTop?loc.y-height:loc.y+dim.height;
		int defaultX=loc.x;
		
		if (Math.max(spaceAboveOsk,spaceBelowOsk)<height)
			{
			boolean putDialogOnLeft=(loc.x+dim.width/2 > availableSpace.x+availableSpace.width/2);
			defaultX=putDialogOnLeft?loc.x-width:loc.x+dim.width;			
			}
		
		// Stored positions override the defaults, and both are clamped to keep the whole 750 by
		// 420 window on parent.DIMscreen: x from 0 to screen width minus 750, and y from 0 to
		// screen height minus 420.
		int settingsX=tk.checkRange(parent.getSettingsValueInt("settingsX", defaultX), 0, parent.DIMscreen.width-width);
		int settingsY=tk.checkRange(parent.getSettingsValueInt("settingsY", defaultY), 0, parent.DIMscreen.height-height);
	
		setSize(width,height);
		setLocation(settingsX,settingsY);
		
		// Created with the prefix settings, the same prefix as the settingsX and settingsY keys
		// read above, along with the current size and position.
		new FrameBoundsRecordingThread(parent,this,"settings",width,height,settingsX,settingsY,0);		
		}

	/**
	 * Set while code selects radio buttons itself, so the item events this causes do not rerun the
	 * handlers that made them. While it is set, check box events are ignored too.
	 */
	boolean ignoreItemEvents=false;
	
	/**
	 * Sends radio button selections to the matching handler and saves every check box change. For
	 * a check box the value is stored first, then one follow-up handler runs for the sender. For
	 * example, toggling JCBsplit reapplies the stored keyboard type with the new split state.
	 */
	public void itemStateChanged(ItemEvent e)
		{
		if (ignoreItemEvents) return;
		// Only SELECTED events count for radio buttons, because a group also fires DESELECTED for
		// the button that lost the selection.
		if (e.getSource() instanceof JRadioButton && e.getStateChange()==ItemEvent.SELECTED)
			{
			if (e.getSource()==JRBmouse) 					setKeyboardType(Keyboard.MOUSE);
			else if (e.getSource()==JRBscan) 			setKeyboardType(Keyboard.SCAN);
			else if (e.getSource()==JRBsnap)				setKeyboardType(Keyboard.SNAP);
			else if (e.getSource()==JRBqwerty) 			setKeyboardLayout(Keyboard.QWERTY);
			else if (e.getSource()==JRBabc)		 		setKeyboardLayout(Keyboard.ABC);
			else if (e.getSource()==JRBoptimised)		setKeyboardLayout(Keyboard.OPTIMISED);
			else if (e.getSource()==JRBauto ||e.getSource()==JRBmanual)	 refreshScanningMode();
			else if (e.getSource()==JRBwordsSortDate || e.getSource()==JRBwordsSortWord) refreshWordsList();
			else if (e.getSource()==JRBphrasesSortDate || e.getSource()==JRBphrasesSortPhrase) refreshPhrasesList();
			else if (VpreferredMouseRadioButtons.contains(e.getSource()))	
				{
				// The action command holds the page number set when the button was made, and it is
				// stored as is.
				JRadioButton JRB=(JRadioButton)e.getSource();
				parent.setSettingsValue("mousemover-preferredmousepage",JRB.getActionCommand()); 
				}
			else if (VthemeRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				// Theme, font size and country values are parsed from action commands or taken
				// from array positions set in the constructor.
				switchTheme(Integer.parseInt(JRB.getActionCommand()));
				}
			else if (VfontsizeRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				switchFontSize(Integer.parseInt(JRB.getActionCommand()));
				}
			else if (VlangRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				setLanguage(JRB.getActionCommand());
				}
			else	for(int i=0; i<JRBcountry.length; i++)
					if (e.getSource()==JRBcountry[i]) 		setKeyboardCountry(i);
			}
			
		// A check box with a non-empty action command stores true or false under that key before
		// its follow-up handler runs, so handlers such as refreshPredictionBufferEnabled read the
		// new value from the settings store.
		if (e.getSource() instanceof JCheckBox)	
			{
			String settingname=((JCheckBox)e.getSource()).getActionCommand();
			if (!settingname.equals("")) parent.setSettingsValue(settingname,e.getStateChange()==ItemEvent.SELECTED);
			
			if (settingname.equals("dwell-circle") && e.getStateChange()!=ItemEvent.SELECTED) 	OSKparent.DCD.repaint();

			// Any easy-clicks box, matched by its key prefix, resizes the toolbar; this test comes
			// before the tests for single boxes.
			if (settingname.startsWith("easyclicks-"))									refreshEasyClicksButtonsShown();
			else if (e.getSource()==JCBtremorSelect) 									refreshSelectTremorSettingsEnabled();
			else if (e.getSource()==JCBholdMove) 										refreshMoveRepeatSettingsEnabled();
			else if (e.getSource()==JCBholdSelect) 									refreshSelectRepeatSettingsEnabled();
			else if (e.getSource()==JCBtremorMouse) 									refreshMouseTremorSettingsEnabled();
			else if (e.getSource()==JCBholdMouse) 										refreshMouseRepeatSettingsEnabled();
			else if (e.getSource()==JCBautoAddWords) 									refreshAutoAddWordsEnabled();
			else if (e.getSource()==JCBenableDwell) 									refreshDwellClickEnabled();	
			else if (e.getSource()==JCBaddspace) 										refresh2SpacesCheckBoxEnabled();
			else if (e.getSource()==JCBsplit) 											setKeyboardType(parent.getSettingsValueInt("keyboardtype",Keyboard.MOUSE));
			else if (e.getSource()==JCBautoShift) 										refreshAutoShiftEnterCheckBoxEnabled();	
			else if (e.getSource()==JCBwindowsStart) 									refreshAutoStartEnabled();	
			else if (e.getSource()==JCBiconOnly) 										refreshIconOnly();	
			else if (e.getSource()==JCBshiftCapsTabIcons) 								showShiftCapsTabIconsMessageOnce();
			else if (e.getSource()==JCBenablePredictionBuffer) 						refreshPredictionBufferEnabled();
			else if (e.getSource()==JCBenableSpeech)									refreshSpeechSettingsEnabled(e.getStateChange()==ItemEvent.SELECTED,true);	
			}
		}
	
	/**
	 * Enables or greys out everything on the speech tab except JCBenableSpeech. Turning speech on
	 * from the box schedules a restart prompt after the current event. Turning it off hides the
	 * speech dialog when present and sets parent.showSpeechDisabledError.
	 */
	private void refreshSpeechSettingsEnabled(boolean enabled, boolean promptForRestart)
		{
		setAllChildrenEnabled(JPspeech,enabled,JCBenableSpeech);
		if(enabled && promptForRestart)
			SwingUtilities.invokeLater(new Runnable() {public void run() {promptForRestart();}});
		
		if(!enabled)
			{
			if(OSKparent!=null && OSKparent.SPD!=null)
				OSKparent.SPD.setVisible(false);
			parent.showSpeechDisabledError=true;
			}
		}

	/**
	 * Set by the first change to the shift, caps and tab icons box, so the restart prompt appears
	 * at most once per dialog instance.
	 */
	boolean shown=false;
	
	public void showShiftCapsTabIconsMessageOnce()
		{
		if(!shown)
			{
			shown=true;
			SwingUtilities.invokeLater(new Runnable() {public void run() {promptForRestart();}});
			}
		}

	/**
	 * Reads the new setting, which itemStateChanged has already stored. The buffer label and its
	 * clear button show only when the setting is on and a partial word is being typed, with the
	 * label set to that word first. The refresh button follows the setting alone.
	 */
	public void refreshPredictionBufferEnabled()
		{
		boolean enabled=parent.getSettingsValueBoolean("typing-predictionbuffer");
		boolean visible=enabled && !OSKparent.P.getPartialWord().isEmpty();
		if(visible)
			OSKparent.SPpredictionBuffer.SPC.JL1.setText(OSKparent.P.getPartialWord());
		OSKparent.SPpredictionBuffer.setVisible(enabled && visible);
		OSKparent.SPpredictionBufferClear.setVisible(enabled && visible);
		OSKparent.SPpredictionBufferRefresh.setVisible(enabled);
		}
	
	
	/**
	 * Resizes the easy-clicks toolbar to fit the ticked buttons. Button width is the toolbar's
	 * inner width divided by its current visible count: an inner width of 400 with 8 shown gives
	 * 50. With 5 boxes ticked, the count is 2 always-shown plus 5, so the inner width becomes 350.
	 * The frame is that width plus its decoration, clamped between 100 and the work-area width.
	 */
	public void refreshEasyClicksButtonsShown()
		{
		Dimension DIMc=OSKparent.EC.c.getSize();					// this is the size of the toolbar inside the frame - different by size of decoration
		Dimension DIMframe=OSKparent.EC.getSize();					// this is needed frame size - must include decoration
		Dimension DIMframedecoration=new Dimension(DIMframe.width-DIMc.width,DIMframe.height-DIMc.height);
		Dimension DIMbutton=new Dimension(DIMc.width/OSKparent.EC.SPG.getVisibleSPCount(),DIMc.height);	
		// Starts from the buttons that are always shown, since the loop below counts only the
		// hideable ones.
		int countvisible=nonSelectableEasyClicksButtons.length;
	
		Vector<String> VtickedActionCodes=new Vector<String>();		// make a list of the tick boxes for easy clicks buttons that are active.
		for(int i=0; i<VeasyClicksCheckBoxes.size(); i++)
			if (VeasyClicksCheckBoxes.elementAt(i).isSelected())	
				VtickedActionCodes.add(VeasyClicksCheckBoxes.elementAt(i).getActionCommand());
			
		for(int i=0; i<OSKparent.EC.SPG.VSPs.size(); i++)			// for all SPs
			{													
			SelectablePanel SP=OSKparent.EC.SPG.VSPs.elementAt(i);
			if (!tk.intIn(SP.details.actioncode,nonSelectableEasyClicksButtons))
				{
				boolean visible=VtickedActionCodes.contains("easyclicks-"+SP.details.actioncode);
				SP.setVisible(visible);	
				if (visible)
					{		
					SP.setPreferredSize(DIMbutton);
					countvisible++;
					}
				}
			}
		DIMc=new Dimension(DIMbutton.width*countvisible,DIMbutton.height);
		Rectangle availableSpace=GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		DIMframe=new Dimension(tk.checkRange(DIMc.width+DIMframedecoration.width,100,availableSpace.width),DIMc.height+DIMframedecoration.height);
		OSKparent.EC.setSize(DIMframe);
		Point p=OSKparent.EC.getLocation();
		// Clamps only x, so the resized frame stays within the work area horizontally while
		// keeping its y.
		OSKparent.EC.setLocation(tk.checkRange(p.x,availableSpace.x,availableSpace.x+availableSpace.width-DIMframe.width),p.y);
	
		// Clears any selected toolbar action, then turns off the repeat, shift, control and alt
		// toggles whose buttons are now hidden, so no hidden toggle stays on.
		OSKparent.MMM.clearSelectedEasyClicksAction();
		
		if(!OSKparent.SPeasyclicksrepeat.isVisible())
			{
			OSKparent.SPeasyclicksrepeat.setOn(false);
			}
		if(!OSKparent.SPeasyclicksshift.isVisible())
			{
			OSKparent.SPeasyclicksshift.setOn2(false);
			}
		if(!OSKparent.SPeasyclickscontrol.isVisible())
			{
			OSKparent.SPeasyclickscontrol.setOn2(false);
			}
		if(!OSKparent.SPeasyclicksalt.isVisible())
			{
			OSKparent.SPeasyclicksalt.setOn2(false);
			}
		}

	/**
	 * Passes the no-labels choice to every shortcuts page on the OSK.
	 */
	public void refreshIconOnly()
		{		
		boolean icononly=JCBiconOnly.isSelected();
		OSKparent.setAllShortcutsPagesToIconOnly(icononly);
		}
	
	boolean ignoreAutoStartCheckbox=false;
	/**
	 * Writes or removes the registry auto-start value that points at grapevineExePath, then sets
	 * the box from what the registry now holds, so a write that did not take shows as unticked.
	 */
	public void refreshAutoStartEnabled()
		{
		boolean selected=JCBwindowsStart.isSelected();
		if (selected) AutoStartManager.addAutoStartRegistryValue(grapevineExePath);
		else AutoStartManager.deleteAutoStartRegistryValue();
		
		ignoreAutoStartCheckbox=true;
		JCBwindowsStart.setSelected(AutoStartManager.autoStartRegistryValueExists()&&AutoStartManager.getAutoStartRegistryValue().equalsIgnoreCase(grapevineExePath));
		ignoreAutoStartCheckbox=false;
	
		}
	
	/**
	 * Stores the size index, 0 to 3, then has the OSK apply it.
	 */
	public void switchFontSize(int fontsize)
		{		
		parent.setSettingsValue("fontsize",fontsize+"");
		OSKparent.updateFontSize();
		}
	
	/**
	 * Stores the theme id. When the OSK knows that id, the theme becomes current and the
	 * background, every selectable panel, the prediction, buffer and special labels and the
	 * message text are recoloured, then the OSK repaints. The matching radio button is reselected
	 * with item events suppressed; an id 3 above theme.ORIGINAL selects the fourth button.
	 */
	public void switchTheme(int themeid)
		{
		parent.setSettingsValue("themeid",themeid+"");
		theme t=OSKparent.getTheme(themeid);
		if (t!=null)
			{
			OSK.currentTheme=t;
			OSKparent.applyThemeBg(t);		
			for (int i=0; i<parent.VallSPs.size(); i++) 		parent.VallSPs.elementAt(i).switchTheme();
			OSKparent.SPGpredict.setForegroundOfJLforAllSPs(t.predictionColor);	
			OSKparent.SPpredictionBuffer.setForeground(t.specialLabelColor);
			OSKparent.SPspeechBuffer.setForeground(t.specialLabelColor);
			for (int i=0; i<OSKparent.VlabelsWithLabelColor.size(); i++) 		OSKparent.VlabelsWithLabelColor.elementAt(i).setForeground(t.labelColor);
			for (int i=0; i<OSKparent.VlabelsWithSpecialColor.size(); i++) 	OSKparent.VlabelsWithSpecialColor.elementAt(i).setForeground(t.specialLabelColor);
			OSKparent.MD.JLmessage.setForeground(t.labelColor);
			OSKparent.repaint();																									
			}
		int vectorIndex=themeid-theme.ORIGINAL;		// theme radio buttons are indexed from theme id 1000.
		ignoreItemEvents=true;
		if (vectorIndex<VthemeRadioButtons.size())	VthemeRadioButtons.elementAt(vectorIndex).setSelected(true);
		ignoreItemEvents=false;
		}
	
   /**
    * The auto-shift-after-enter box can be used only while auto-shift is ticked.
    */
   public void refreshAutoShiftEnterCheckBoxEnabled()
   	{
		JCBautoShiftEnter.setEnabled(JCBautoShift.isSelected());	
		}	
	      
   /**
    * The two-spaces box can be used only while auto-add-space is ticked.
    */
   public void refresh2SpacesCheckBoxEnabled()
   	{
		JCB2spaces.setEnabled(JCBaddspace.isSelected());	
		}	      
      
	/**
	 * Turning dwell off first switches off an active dwell on parent.SPM. The OSK dwell button
	 * follows the box, and both dwell sub-tabs are enabled or greyed out except JCBenableDwell.
	 * The easy-clicks dwell box is ticked or cleared to match; when its state changes, its own
	 * item event stores its setting and resizes the toolbar.
	 */
	public void refreshDwellClickEnabled()
		{	
		boolean enabled=JCBenableDwell.isSelected();
		
		if(!enabled)
			{
			if (parent.SPM!=null && parent.SPM.dwell) 	parent.SPM.setDwellClickOn(false);	// if dwell click is on, turn it off
			}
		if (OSKparent.SPdwell!=null)
			OSKparent.SPdwell.setEnabled(enabled);
	
		setAllChildrenEnabled(JPdwell,enabled,JCBenableDwell);
		setAllChildrenEnabled(JPdwell2,enabled,JCBenableDwell);
		if(JCBeasyClicksDwell!=null)
			JCBeasyClicksDwell.setSelected(enabled);
		}

	/**
	 * Reloads phrases ordered by dateadded descending or by phrase text, as the sort buttons
	 * choose, and reselects the first visible row when it is above 0.
	 */
	public void refreshPhrasesList()
		{	
		int i=JLIphrases.getFirstVisibleIndex();							// first of visible is not necessarily selected, but this helps.
		Vphrases=parent.getObjectsFromQuery("phrase",
				"select id, phrase, abbreviation from kphrase order by "+ 
				(JRBphrasesSortDate.isSelected()?"dateadded desc":"phrase"));						
		JLIphrases.setListData(Vphrases);
		if (i>0)
			{
			JLIphrases.setSelectedIndex(i);
			JLIphrases.ensureIndexIsVisible(i);  
			}
		}

	/**
	 * Loads only user-defined words, each row giving the lowercase and the original word, sorted
	 * by dateadded descending or by lowercase word. The selection is restored the same way as for
	 * phrases.
	 */
	public void refreshWordsList()
		{
		int i=JLIwords.getFirstVisibleIndex();							// first of visible is not necessarily selected, but this helps.
		Vwords=parent.getObjectsFromQuery("attribute",
				"select wordlower,word from "+parent.kdic+" where userdefined=1 order by "+ 
				(JRBwordsSortDate.isSelected()?"dateadded desc":"wordlower"));						
		JLIwords.setListData(Vwords);

		if (i>0)
			{
			JLIwords.setSelectedIndex(i);
			JLIwords.ensureIndexIsVisible(i);  
			}
		}

	/**
	 * Each refresher here enables or greys out one group, including nested children, from the
	 * state of its controlling check box.
	 */
	public void refreshAutoAddWordsEnabled()
		{
		setAllChildrenEnabled(NEPautoAddWordsCount, JCBautoAddWords.isSelected(),null);
		}
		
				
	public void refreshMouseTremorSettingsEnabled()
		{
		setAllChildrenEnabled(JPmousetremor, JCBtremorMouse.isSelected(),null);
		}
		
	public void refreshMouseRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPmouserepeat, JCBholdMouse.isSelected(),null);
		}
		
	public void refreshSelectTremorSettingsEnabled()
		{
		setAllChildrenEnabled(JPselecttremor, JCBtremorSelect.isSelected(),null);
		}

	public void refreshSelectRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPselectrepeat, JCBholdSelect.isSelected(),null);
		}

	public void refreshMoveRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPmoverepeat, JCBholdMove.isSelected(),null);
		}

	/**
	 * Reads the mode from JRBauto and enables the matching option panel while keeping both mode
	 * buttons usable. It disables the move sub-tab in automatic mode, passes the mode to the
	 * scanner when one exists and stores it under scanningmode.
	 */
	public void refreshScanningMode()
		{
		boolean auto=JRBauto.isSelected();
		int mode=auto?Scanner.AUTOMATIC:Scanner.MANUAL;
		
		setAllChildrenEnabled(JPautoOptions, auto, JRBauto);
		setAllChildrenEnabled(JPmanualOptions, !auto, JRBmanual);
		// Index 1 of TPswitches is the move sub-tab, so this depends on the order of the scanning
		// sub-tab titles.
		TPswitches.setEnabledAt(1,!auto);

		if(OSKparent.SCA!=null)
			OSKparent.SCA.setScanningMode(mode);
		parent.setSettingsValue("scanningmode", mode+""); 
		}
	
	/**
	 * Walks the component tree depth first and sets every component under c, but not c itself. The
	 * except component keeps its state, though its own children are still set.
	 */
	public void setAllChildrenEnabled(Container c,boolean enabled,Component except)
      {
		Component[] comps=c.getComponents();
		for(int i=0; i<comps.length; i++)
			{
			if (comps[i] instanceof Container) setAllChildrenEnabled((Container)comps[i],enabled,except);
			if(except==null || comps[i]!=except)
				comps[i].setEnabled(enabled);
			}
		}

	
	/**
	 * Applies the type together with the split box state, releases held modifiers and stores the
	 * type. It then reselects the matching radio button with item events suppressed. Changes to
	 * JCBsplit reuse this method with the stored type.
	 */
	public void setKeyboardType(int type)
		{		
		OSKparent.setKeyboardType(type,JCBsplit.isSelected());
		OSKparent.releaseAllModifiers();
		parent.setSettingsValue("keyboardtype",type+""); 
	
		ignoreItemEvents=true;
		if (type==Keyboard.MOUSE) JRBmouse.setSelected(true);
		else if (type==Keyboard.SCAN) JRBscan.setSelected(true);
		else if (type==Keyboard.SNAP) JRBsnap.setSelected(true);
		ignoreItemEvents=false;
		}

	/**
	 * Same order as setKeyboardType, for the layout: apply, release modifiers, store, then
	 * reselect quietly.
	 */
	public void setKeyboardLayout(int layout)
		{		
		OSKparent.setKeyboardLayout(layout);
		OSKparent.releaseAllModifiers();
		parent.setSettingsValue("keyboardlayout",layout+""); 
		ignoreItemEvents=true;
		if (layout==Keyboard.QWERTY) JRBqwerty.setSelected(true);
		else if (layout==Keyboard.ABC) JRBabc.setSelected(true);
		else if (layout==Keyboard.OPTIMISED) JRBoptimised.setSelected(true);
		ignoreItemEvents=false;
		}
				
	/**
	 * Country and language take effect only after a restart, so each is stored and the user is
	 * offered one.
	 */
	public void setKeyboardCountry(int country) 
		{
		parent.setSettingsValue("keyboardcountry",country+""); 
		promptForRestart();
		}	

	public void setLanguage(String langCode)
		{
		parent.setSettingsValue("localelanguagecode", langCode);
		promptForRestart();
		}

	/**
	 * Offers an immediate restart; answering no keeps the new setting stored for the next start.
	 */
	private void promptForRestart()
		{
		if (OSKparent.MD.show(tk.splitTextOverTwoLines(parent.t("s.restartRequired")),
				MessageDialog.YES_NO_MESSAGE)==MessageDialog.YES)
			parent.restartProgram();
		}

  /**
   * Applies slider and number-panel changes at once: the label is rewritten, the live object
   * updated and the value stored. Several timings are first raised to their minimum while the knob
   * stays where it is, and the label and stored value then use the raised value. For example, a
   * scan rate of 1300 shows as 1.3 seconds and stores 1300.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() instanceof JSlider) {
      int value = ((JSlider)e.getSource()).getValue();
      if (e.getSource() == JSscanRate) {
        value = Math.max (value, Scanner.MINIMUM_SCAN_RATE);
        JLscanRate.setText(DF.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setScanRate(value);
        parent.setSettingsValue ("scanrate", value+"");
      } else if (e.getSource() == JSrecoveryDelay) {
        JLrecoveryDelay.setText(DF.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setRecoveryDelay(value);
        parent.setSettingsValue ("scan-recoverydelay", value+"");
      } else if (e.getSource() == JSselectrepeatdelay) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_DELAY);
        JLselectrepeatdelay.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setSelectRepeatDelay(value);
        parent.setSettingsValue ("switches-selectrepeatdelay", value+"");
      } else if (e.getSource() == JSselectrepeatrate) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_RATE);
        JLselectrepeatrate.setText(DF000.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setSelectRepeatRate(value);
        parent.setSettingsValue ("switches-selectrepeatrate", value+"");
      } else if (e.getSource() == JSmoverepeatdelay) {
        // Move repeat values are raised using the same minimum constants as select repeat.
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_DELAY);
        JLmoverepeatdelay.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setMoveRepeatDelay(value);
        parent.setSettingsValue ("switches-moverepeatdelay", value+"");
      } else if (e.getSource() == JSmoverepeatrate) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_RATE);
        JLmoverepeatrate.setText(DF000.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setMoveRepeatRate(value);
        parent.setSettingsValue ("switches-moverepeatrate", value+"");
      } else if (e.getSource() == JSselectdebouncetime) {
        JLselectdebounceTime.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setDebounceTime(value);
        parent.setSettingsValue ("switches-debouncetime", value+"");
      } else if (e.getSource() == JSselectacceptancetime) {
        JLselectacceptanceTime.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setAcceptanceTime(value);
        parent.setSettingsValue ("switches-acceptancetime", value+"");
      } else if (e.getSource() == JScrosshairsspeed) {
        JLcrosshairsspeed.setText(value+"");
        // Crosshair speed goes to the mouse overlay MO.
        OSKparent.MO.setCrossHairsSpeed(value);
        parent.setSettingsValue ("mousemover-crosshairsspeed", value+"");
      } else if (e.getSource() == JSmouserepeatdelay) {
        value = Math.max (value, MouseHoldRepeatManager.MINIMUM_MOUSE_REPEAT_DELAY);
        JLmouserepeatdelay.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setRepeatDelay(value);
        parent.setSettingsValue ("mouse-repeatdelay", value+"");
      } else if (e.getSource() == JSmouserepeatrate) {
        value = Math.max (value, MouseHoldRepeatManager.MINIMUM_MOUSE_REPEAT_RATE);
        JLmouserepeatrate.setText(DF000.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setRepeatRate(value);
        parent.setSettingsValue ("mouse-repeatrate", value+"");
      } else if (e.getSource() == JSmousedebouncetime) {
        JLmousedebounceTime.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setDebounceTime(value);
        parent.setSettingsValue ("mouse-debouncetime", value+"");
      } else if (e.getSource() == JSmouseacceptancetime) {
        JLmouseacceptanceTime.setText(DF00.format(value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setAcceptanceTime(value);
        parent.setSettingsValue ("mouse-acceptancetime", value+"");
      } else if (e.getSource() == JSdwellspeed) {
        JLdwellspeed.setText(value+"");
        // Dwell-in speed is sent to parent.SPM, while the dwell-out speed and threshold below go
        // to the OSK's dwell click dialog DCD.
        parent.SPM.setDwellSpeed(value);
        parent.setSettingsValue ("dwellspeed", value+"");
      } else if (e.getSource() == JSdwell2speed) {
        // each speed step shortens the dwell time by half a second, starting from 5.5 s at step 0
        JLdwell2speed.setText(value+" ("+DF.format((11-value)*.5)+" " + Main.t("s.seconds")+ ")");
        OSKparent.DCD.setDwellSpeed(value);
        parent.setSettingsValue ("dwell2speed", value+"");
      } else if (e.getSource() == JSdwell2threshold) {
        // each threshold step is 5 pixels
        JLdwell2threshold.setText(value+" ("+value*5+" " + Main.t("s.pixels")+ ")");
        OSKparent.DCD.setDwellThreshold(value);
        parent.setSettingsValue ("dwell2threshold", value+"");
      }
    } else if (e.getSource() == NEPloopcount) {
      // Number panels are told apart by identity, and their new number is read from the value
      // field.
      OSKparent.SCA.setMaxLoopCount(NEPloopcount.value);
      parent.setSettingsValue ("scan-maxloopcount", NEPloopcount.value+"");
    } else if (e.getSource() == NEPautoAddWordsCount) {
      parent.setSettingsValue ("words-autoaddwordscount", NEPautoAddWordsCount.value+"");
    }
  }

  /**
   * Copies the shown activation code through a temporary text field; it does nothing until
   * populateAboutInfo has created the label.
   */
  public void copyActivationCodeToClipboard () {
    if (JLactivationcode!=null) {
      JTextField JTF = new JTextField(JLactivationcode.getText());
      JTF.selectAll();
      JTF.copy();
      OSKparent.MD.show(Main.t("s.actCodeCopied") + ".");
    }
  }
  
  @Override
  public void mouseClicked(MouseEvent e) {}
  /**
   * Links act on mouse press rather than on click. The website, contact and channel labels open
   * their pages in the browser, and the manual label opens the PDF with the desktop handler or
   * reports that it is missing. Exceptions are only printed.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    try {
      if (e.getSource() == JLgrapevinelink) {
        tk.openHyperLinkInBrowser(new URI("http://www.vendor.example"));
      } else if (e.getSource() == JLmanual) {
        if (Fmanual == null || !Fmanual.exists()) {
          OSKparent.MD.show(Main.t("s.userManualNotFound", Main.t("s.userManual")) + ".");
        } else {
          tk.openFileUsingDesktop(Fmanual);
        }
      } else if (e.getSource() == JLcontact) {
        tk.openHyperLinkInBrowser(new URI("http://www.vendor.example/contact/"));
      } else if (e.getSource() == JLyoutube) {
        tk.openHyperLinkInBrowser(new URI("http://www.youtube.com/user/ExampleChannel"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {}
  @Override
  public void mouseEntered(MouseEvent e) {}
  @Override
  public void mouseExited(MouseEvent e) {}
  
  /**
   * Window events need no handling here; closing hides the dialog through the setVisible override.
   */
  @Override
  public void windowOpened(WindowEvent e) {}
  @Override
  public void windowClosing(WindowEvent e) {}
  @Override
  public void windowClosed(WindowEvent e) {}
  @Override
  public void windowIconified(WindowEvent e) {}
  @Override
  public void windowDeiconified(WindowEvent e) {}
  @Override
  public void windowActivated(WindowEvent e) {}
  @Override
  public void windowDeactivated(WindowEvent e) {}

}
