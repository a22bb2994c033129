package grapevine;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DecimalFormat;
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
import javax.swing.event.ChangeListener;

/**
 * Settings dialog. Holds the controls for the tabs: general options, words and phrases,
 * keyboard, mouse input, scanning, mouse control, speech, chrome links, help and about.
 */
public class Settings extends JDialog implements ActionListener, ItemListener, ChangeListener, MouseListener, WindowListener {	
	Main parent;
	OSK OSKparent;
	Container c;
	JPanel JPc;
	JPanel [] JPtabs;
	JTabbedPane JTab;
	JButton JBok;
	TextInputDialog TID;
	
	/**
	 * Tab indices used to pick a panel and its title; they count up from zero with no gaps, so a
	 * new tab needs its own index and its own entry in the titles array.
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
	
	/**
	 * Tab titles, in the order of the index constants above; the constant for each tab is its
	 * position in this array, so the two must be reordered together.
	 */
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
	 */
	String ftip = "<font color=#" + tk.getHTMLColorString(tipcolor) + ">";
	
	// general tab
	JCheckBox JCBaddspace, JCB2spaces, JCBwindowsStart, JCBwelcome, JCBiconOnly, JCBshiftCapsTabIcons,
			  JCBsoundsMove, JCBsoundsSelect, JCBsoundsClick, JCBautoShiftEnter, JCBautoShift,
			  JCBenablePredictionBuffer;
	Vector <JRadioButton> VthemeRadioButtons, VfontsizeRadioButtons, VlangRadioButtons;
	/**
	 * Starts as a placeholder and only means something once a real executable path has been put
	 * in.
	 */
	String grapevineExePath = "temp";
	JButton JBwelcome;
	
	// my words tab
	JTabbedPane TPwords;
	JButton JBaddword, JBdeleteword, JBaddphrase, JBdeletephrase, JBeditphrase;
	/**
	 * Raw Vector, so its elements are not type-checked the way the phrases vector is.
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
	Vector <JCheckBox> VeasyClicksCheckBoxes;	
	/**
	 * Int indices of easy-click buttons; they go with the easy-click checkbox list above.
	 */
	int [] nonSelectableEasyClicksButtons;
		
	// scanning tab
	JRadioButton JRBauto, JRBmanual;
	ButtonGroup BGscanType;
	JPanel JPautoOptions, JPmanualOptions;
	/**
	 * Heights of the two scanning option panels, kept next to the panels whose sizes they record.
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
	 * Raw Vector of links that backs the links list; entries are not type-checked.
	 */
	Vector Vlinks;
	JList JLIlinks;
	JScrollPane JSPlinks;
	JButton JBlinksup, JBlinksdown, JBdeletelink;
	ImagePanel [] IPvim; // vimium status descriptions
	Image Itick, Ix; // vimium status pictures
	JButton [] JBvim; // vimium help buttons
	JButton JBrefreshVimiumCriteria, JBvimiumMoreInfo;
	File FvimiumSettings, Fmanual;
	/**
	 * Chrome and vimium status flags that decide which vimium status picture, tick or x, is shown.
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
	 * Dialog size in pixels, 750 wide by 420 high.
	 */
	int width = 750, height = 420;
	boolean started;
	
}
