package grapevine;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeListener;

/**
 * Settings dialog built once with every tab and sub-tab; the constructor only lays out controls
 * and reads stored values, and listeners wire the controls to settings keys.
 */
public class Settings extends JDialog implements ActionListener, ItemListener, ChangeListener, MouseListener, WindowListener
{
   Main parent;
   OSK OSKparent;
   Container c;
   JPanel JPc;

   JPanel[] JPtabs;
   JTabbedPane JTab;
   JButton JBok;

   TextInputDialog TID;

   /**
    * Tab indices; they must match the order of the tabs array, because the constructor compares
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

   Color tipcolor = new Color(50, 75, 225);
   /**
    * Opening font tag in the tip colour, reused in HTML labels; each use must be closed with a
    * matching font end tag.
    */
   String ftip = "<font color=#" + tk.getHTMLColorString(tipcolor) + ">";

   JCheckBox JCBaddspace, JCB2spaces, JCBwindowsStart, JCBwelcome, JCBiconOnly, JCBshiftCapsTabIcons,
         JCBsoundsMove, JCBsoundsSelect, JCBsoundsClick, JCBautoShiftEnter, JCBautoShift, JCBenablePredictionBuffer;
   Vector<JRadioButton> VthemeRadioButtons, VfontsizeRadioButtons, VlangRadioButtons;
   /**
    * Placeholder until the constructor can build the real path; it stays as is if building that
    * path throws.
    */
   String grapevineExePath = "temp";
   JButton JBwelcome;

   JTabbedPane TPwords;
   JButton JBaddword, JBdeleteword, JBaddphrase, JBdeletephrase, JBeditphrase;
   JList JLIwords, JLIphrases;
   JScrollPane JSPwords, JSPphrases;
   JCheckBox JCBautoAddWords, JCBenableAbbrExp, JCBpredictPhrases;
   NumberEditPanel NEPautoAddWordsCount;
   JRadioButton JRBwordsSortWord, JRBwordsSortDate, JRBphrasesSortPhrase, JRBphrasesSortDate;

   JTabbedPane TPkeyboard;
   JRadioButton JRBscan, JRBmouse, JRBsnap, JRBqwerty, JRBabc, JRBoptimised;
   JRadioButton[] JRBcountry;
   ButtonGroup BGkeyboardType, BGkeyboardLayout;
   JCheckBox JCBsplit;

   JTabbedPane TPmouseinput;
   JPanel JPmousetremor, JPmouserepeat, JPdwell, JPdwell2, JPeasyClicksCheckBoxes;
   JCheckBox JCBholdMouse, JCBtremorMouse, JCBhideHighlights, JCBmouseRightHold, JCBsnapToMessageDialog,
         JCBenableDwell, JCBeasyClicksDwell;
   JSlider JSmouserepeatdelay, JSmouserepeatrate, JSmousedebouncetime, JSmouseacceptancetime, JSdwellspeed,
         JSdwell2speed, JSdwell2threshold;
   JButton JBmouserepeatdelayminus, JBmouserepeatdelayplus, JBmouserepeatrateminus, JBmouserepeatrateplus,
         JBmousedebouncetimeminus, JBmousedebouncetimeplus, JBmouseacceptancetimeminus, JBmouseacceptancetimeplus,
         JBdwellspeedminus, JBdwellspeedplus, JBdwell2speedminus, JBdwell2speedplus, JBdwell2thresholdminus,
         JBdwell2thresholdplus;
   JLabel JLmouserepeatdelay, JLmouserepeatrate, JLmousedebounceTime, JLmouseacceptanceTime, JLdwellspeed,
         JLdwell2speed, JLdwell2threshold, JLmousetype;
   Vector<JCheckBox> VeasyClicksCheckBoxes;
   int[] nonSelectableEasyClicksButtons;

   JRadioButton JRBauto, JRBmanual;
   ButtonGroup BGscanType;
   JPanel JPautoOptions, JPmanualOptions;
   int JPautoOptionsHeight, JPmanualOptionsHeight;
   JButton JBscanrateminus, JBscanrateplus;
   JSlider JSscanRate;

   public Settings(Main parent, OSK OSKparent)
   {
      // Non-modal so the keyboard window stays usable while settings are open.
      super(OSKparent, Main.PROGRAM_NAME_SHORT + " - " + Main.t("s.settings"), false);
      this.parent = parent;
      this.OSKparent = OSKparent;
      // Built as a sibling of the program's own file; any exception leaves the placeholder, so the
      // auto-start box then shows unchecked.
      try { grapevineExePath = parent.Fgrapevine.getParent() + File.separator + "Grapevine.exe"; } catch (Exception e) { e.printStackTrace(); }

      c = getContentPane();

      JPc = new JPanel();
      c.add(JPc);

      JTab = new JTabbedPane();
      JTab.addChangeListener(this);
      JPc.add(JTab);
      // One panel per tab title; the tab constants must stay below tabs.length.
      JPtabs = new JPanel[tabs.length];

      // Every tab and sub-tab panel shares this size, leaving room below the tabs for the OK
      // button.
      Dimension DIMtab = new Dimension(width - 20, height - 115);

      int iconWidth = 300;
      int iconHeight = 100;
      // Logo is loaded once here and reused by both the Help and About tabs.
      Image Ilogo = tk.getImage(parent.Fprogram.getPath() + File.separator + "grapevine.png", iconWidth, iconHeight);
      for (int i=0;i<tabs.length;i++)
      {
         JPtabs[i] = new JPanel();
         JPtabs[i].setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
         JPtabs[i].setPreferredSize(DIMtab);
         JTab.addTab(addHTMLtagsAndSplitLines(tabs[i]), JPtabs[i]);

         if (i == GENERAL)
         {
           JTabbedPane TP = new JTabbedPane();
           // Tabs that hold a nested tabbed pane switch to a centred, gapless layout so the inner
           // pane fills the panel.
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

              // Sub-tabs are matched by their translated titles, so two titles that translate to
              // the same text would send both panels to the first branch.
              if (subTabs[j].equals(Main.t("s.preferencesSubTab")))
              {
                 tk.addPadding(JPsubTabs[j], 10);
                 JCBwindowsStart = addCheckBox(Main.t("s.startAuto", Main.PROGRAM_NAME_SHORT), null, true, 0, true, JPsubTabs[j]);
                 // Ticked only when the auto-start value exists and points at this executable; a
                 // value pointing elsewhere counts as off.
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
                 // A one-pixel-high grey strip made opaque so it draws as a divider line.
                 tk.addPadding(JPsubTabs[j], DIMtab.width - 20, 1, tk.gray).setOpaque(true);
                 tk.addPadding(JPsubTabs[j], 7);
                 JCBaddspace = addCheckBox("<HTML>" + Main.t("s.autoTypeSpace") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. , ! ? ; : )</font> " + ftip + "(" + Main.t("s.autoTypeSpaceTip") + ")</font></HTML>", "typing-autoaddspace", true, 0, true, JPsubTabs[j]);
                 // Indented by 20 as a child of the auto-space box above; the refresh calls below
                 // set whether it is enabled.
                 JCB2spaces = addCheckBox("<HTML>" + Main.t("s.autoType2Spaces") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. ! ? ; </font></HTML>", "typing-add2spaces", false, 20, true, JPsubTabs[j]);
                 addCheckBox("<HTML>" + Main.t("s.autoRemoveSpace") + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. , ! ? ; : )</font> " + ftip + "(" + Main.t("s.autoRemoveSpaceTip") + ")</font></HTML>", "typing-autoremovespace", true, 0, true, JPsubTabs[j]);
                 JCBautoShift = addCheckBox("<HTML>" + Main.t("s.autoShift", Main.t("ec.shift")) + ": <font color=#" + tk.getHTMLColorString(tk.dred) + ">. ! ? ;</font> " + ftip + "(" + Main.t("s.autoShiftTip") + ")</font></HTML>", "typing-autoshift", true, 0, true, JPsubTabs[j]);
                 JCBautoShiftEnter = addCheckBox("<HTML>" + Main.t("s.autoShiftAfterEnter", Main.t("ec.shift"), Main.t("s.enterKeyText")) + " " + ftip + "(" + Main.t("s.autoShiftAfterEnterTip") + ")</font></HTML>",
                         "typing-autoshiftenter", false, 20, true, JPsubTabs[j]);
                 // Run after both parent and child boxes exist, so the enabled state matches the
                 // stored values from the start.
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
                 for (int k = 0; k<OSKparent.Vthemes.size(); k++)
                 {
                    theme t = OSKparent.Vthemes.elementAt(k);
                    // The theme id is kept as the button's tag so the choice can be saved by id
                    // rather than by list position.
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
                 // Radio index k doubles as the stored font size, so the order of sizes must match
                 // the stored numbering.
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
                 // Codes and display names are parallel lists and must stay in the same order.
                 languageCodes.add("en"); languageCodes.add("de");
                 String[] languages = { Main.t("s.languageEnglish"), Main.t("s.languageGerman") };

                 String language = parent.getSettingsValue("localelanguagecode", "en");
                 // A stored code not in the list gives -1, so no language button starts selected.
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

             // Lists are 20 pixels narrower than the panel to leave room for the FlowLayout gaps.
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
                 // Date is the default sort, so the refresh below fills the list in date order.
                 JRBwordsSortDate = addRadioButton(Main.t("s.sortDate"), true, JPsubTabs[j], BGsort, false, null, null);
                 JRBwordsSortWord = addRadioButton(Main.t("s.sortWord"), false, JPsubTabs[j], BGsort, true, null, null);

                 // Called after the sort buttons exist, because the refresh reads which one is
                 // selected.
                 refreshWordsList();

                 JCBautoAddWords = addCheckBox(Main.t("s.autoAddTimes") + ":", "words-autoaddwords", true, 0, false, JPsubTabs[j]);

                 int autoAddWordsCount = parent.getSettingsValueInt("words-autoaddwordscount", OSKprediction.DEFAULT_AUTO_ADD_WORDS_COUNT);
                 // Allowed range is 2 to 5 repeats before a word is auto-added.
                 NEPautoAddWordsCount = new NumberEditPanel(2, 5, autoAddWordsCount);
                 NEPautoAddWordsCount.addChangeListener(this);
                 JPsubTabs[j].add(NEPautoAddWordsCount);

                 // Run after the number panel exists, since it enables or disables that panel.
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
               Insets insets = JBaddphrase.getMargin();
               // Narrower side margins so the three phrase buttons fit on one row; the same Insets
               // object is shared by all three buttons.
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
                 // Uses the short addRadioButton form with no tag vector; these choices are read
                 // back from the button fields directly.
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
                // One button per country name; index k is the stored country value, so
                // COUNTRY_NAMES order must match it.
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

               JPmouserepeat = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.repeatDelay") + ":", labelwidth - 10, 4, JPmouserepeat);

               int repeatdelay = parent.getSettingsValueInt("mouse-repeatdelay", MouseHoldRepeatManager.DEFAULT_MOUSE_REPEAT_DELAY);
               JBmouserepeatdelayminus = addPlusMinusButton("<", JPmouserepeat);
               // Range 0 to 1000 ms; inverted so that moving right shortens the delay. The label
               // shows seconds, for example 250 gives 0.25.
               JSmouserepeatdelay = addJSlider(0, 1000, 50, 250, repeatdelay, JPmouserepeat);
               JSmouserepeatdelay.setInverted(true);
               JBmouserepeatdelayplus = addPlusMinusButton(">", JPmouserepeat);
               JLmouserepeatdelay = addLabel(DF00.format((double)repeatdelay/1000) + " " + Main.t("s.seconds"), JPmouserepeat);

               tk.addPadding(JPmouserepeat, 1);

               addLabel(Main.t("s.repeatRate") + ":", labelwidth - 10, 4, JPmouserepeat);

               int repeatrate = parent.getSettingsValueInt("mouse-repeatrate", MouseHoldRepeatManager.DEFAULT_MOUSE_REPEAT_RATE);
               JBmouserepeatrateminus = addPlusMinusButton("<", JPmouserepeat);
               JSmouserepeatrate = addJSlider(0, 1000, 25, 250, repeatrate, JPmouserepeat);
               JSmouserepeatrate.setInverted(true);
               JBmouserepeatrateplus = addPlusMinusButton(">", JPmouserepeat);
               // Three-decimal format because the rate steps by 25 ms, for example 125 gives
               // 0.125.
               JLmouserepeatrate = addLabel(DF000.format((double)repeatrate/1000) + " " + Main.t("s.seconds"), JPmouserepeat);

               // Greys out the repeat controls when press-and-hold is off; it must run after both
               // sliders exist.
               refreshMouseRepeatSettingsEnabled();

               tk.addPadding(JPsubTabs[j], 8);

               JCBtremorMouse = addCheckBox(Main.t("s.enableTremorLeftClick") + ":", "mouse-enabletremorsettings", false, 0, true, JPsubTabs[j]);

               JPmousetremor = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.debounceTime") + ":", labelwidth - 10, 4, JPmousetremor);

               int debouncetime = parent.getSettingsValueInt("mouse-debouncetime", Scanner.DEFAULT_DEBOUNCE_TIME);
               JBmousedebouncetimeminus = addPlusMinusButton("<", JPmousetremor);
               JSmousedebouncetime = addJSlider(0, 2000, 100, 500, debouncetime, JPmousetremor);
               JSmousedebouncetime.setInverted(true);
               JBmousedebouncetimeplus = addPlusMinusButton(">", JPmousetremor);
               JLmousedebounceTime = addLabel(DF00.format((double)debouncetime/1000) + " " + Main.t("s.seconds"), JPmousetremor);

               tk.addPadding(JPmousetremor, 1);

               addLabel(Main.t("s.acceptanceTime") + ":", labelwidth - 10, 4, JPmousetremor);

               // Shares the key switches-acceptancetime with the Select sub-tab, so both sliders
               // edit the same stored value.
               int acceptancetime = parent.getSettingsValueInt("switches-acceptancetime", Scanner.DEFAULT_ACCEPTANCE_TIME);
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

               // Kept so the dwell panel can be enabled or disabled as a whole later.
               JPdwell = JPsubTabs[j];

               tk.addPadding(JPsubTabs[j], 10);

               JCBenableDwell = addCheckBox("<HTML>" + Main.t("s.enableDwellClick", Main.t("s.dwellClick")) + "</HTML>", "dwellenabled", false, 0, true, JPsubTabs[j]);

               tk.addPadding(JPsubTabs[j], 10);

               int labelwidth = 120;

               int dwellspeed = parent.getSettingsValueInt("dwellspeed", SPmanager.DEFAULT_DWELL_SPEED);

               // The slider is created unattached and added further down, so its width is known
               // first and can size the slower/faster headers.
               JSdwellspeed = addJSlider(1, 10, 1, 1, dwellspeed, null);

               tk.addPadding(JPsubTabs[j], labelwidth + 50, 1);

               // Each header label takes half the slider width minus 20, so the two labels sit
               // over its two ends.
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
               // 40 pixels shorter than the other sub-tabs; the content is taller than the tab and
               // goes inside a scroll pane.
               JPsubTabs[j].setPreferredSize(new Dimension(tk.getWidth(JPsubTabs[j]), tk.getHeight(JPsubTabs[j]) - 40));
               JPsubTabs[j].setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
               JPdwell2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
               // Content is 80 pixels taller than the tab area, so the vertical scroll bar is
               // always needed.
               JPdwell2.setPreferredSize(new Dimension(tk.getWidth(JPsubTabs[j]) - 20, DIMtab.height + 80));
               JScrollPane JSP = new JScrollPane(JPdwell2);
               JSP.setPreferredSize(JPsubTabs[j].getPreferredSize());
               // Larger scroll step, because the default step of one pixel is slow with the mouse
               // wheel.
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
               // Speed maps to seconds as (11 - speed) * 0.5, so 1 gives 5.0 s and 10 gives 0.5 s.
               JLdwell2speed = addLabel(dwell2speed + " (" + DF.format((11-dwell2speed) * 0.5) + " " + Main.t("s.seconds") + ")", JPdwell2);

               addLabel("<HTML>" + ftip + Main.t("s.dwellSpeedOutDesc") + ".</font></HTML>", JPdwell2);



               int dwell2threshold = parent.getSettingsValueInt("dwell2threshold", DwellClickDialog.DEFAULT_DWELL_THRESHOLD);

               // The stored threshold is clamped to the slider's 1 to 10 range; the label below
               // uses the unclamped value.
               JSdwell2threshold = addJSlider(1, 10, 1, 1, tk.checkRange(dwell2threshold, 1, 10), null);

               tk.addPadding(JPdwell2, 10);

               tk.addPadding(JPdwell2, labelwidth + 50, 1);

               // Reuses the header width from the speed slider, which has the same 1 to 10 size.
               addLabel("< " + Main.t("s.smaller"), headerwidth/2, 2, JPdwell2);
               addLabel(Main.t("s.larger") + " >", headerwidth/2, 4, JPdwell2);

               tk.addPadding(JPdwell2, 1);

               addLabel(Main.t("s.dwellThreshold") + ":", labelwidth, 4, JPdwell2);
               JBdwell2thresholdminus = addPlusMinusButton("<", JPdwell2);
               JPdwell2.add(JSdwell2threshold);
               JBdwell2thresholdplus = addPlusMinusButton(">", JPdwell2);
               // Each threshold step is 5 pixels, for example 4 gives 20 pixels.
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

               // Run last in this branch because it reads the enable box and changes controls on
               // both dwell sub-tabs.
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
               // Placeholder until a mouse type is detected and the label is updated.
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

               // Manual is the default when nothing is stored.
               int scanningmode = parent.getSettingsValueInt("scanningmode", Scanner.MANUAL);

               // The manual and auto panels have fixed heights kept in fields, so the
               // scanning-mode refresh can resize or hide them.
               JPmanualOptionsHeight = 30;
               JPmanualOptions = new JPanel(); JPmanualOptions.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0)); JPmanualOptions.setPreferredSize(new Dimension(DIMtab.width - 20, JPmanualOptionsHeight)); JPsubTabs[j].add(JPmanualOptions);
               JRBmanual = addRadioButton("<HTML>" + Main.t("s.manualScanningMode") + " " + ftip + "(" + Main.t("s.manualScanningModeTip") + ")</font></HTML>", scanningmode == Scanner.MANUAL, JPmanualOptions, BGscanType);


               JPautoOptionsHeight = 210;
               JPautoOptions = new JPanel(); int hgap = 5; JPautoOptions.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, 0)); JPautoOptions.setPreferredSize(new Dimension(DIMtab.width - 20, JPautoOptionsHeight)); JPsubTabs[j].add(JPautoOptions);
               JRBauto = addRadioButton("<HTML>" + Main.t("s.autoScanningMode") + " " + ftip + "(" + Main.t("s.autoScanningModeTip") + ")</font></HTML>", scanningmode == Scanner.AUTOMATIC, JPautoOptions, BGscanType);

               tk.addPadding(JPautoOptions, 10);

               int labelwidth2 = 120;

               int scanrate = parent.getSettingsValueInt("scanrate", Scanner.DEFAULT_SCAN_RATE);

               // Range 0 to 5 s in 100 ms steps; inverted so that moving right scans faster.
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

               JCBrecoveryDelayWhenEnteringGroups = addCheckBox(Main.t("s.recoveryDelayGroup", Main.t("s.recoveryDelay")), "scan-recoverydelaygroup", true, 20, false, JPautoOptions);

               tk.addPadding(JPautoOptions, 10);
               addLabel(Main.t("s.loopCount") + ":", labelwidth2, 4, JPautoOptions);

               int loopcount = parent.getSettingsValueInt("scan-maxloopcount", Scanner.DEFAULT_MAX_LOOP_COUNT);
               // Allowed loop count is 1 to 10.
               NEPloopcount = new NumberEditPanel(1, 10, loopcount);
               NEPloopcount.addChangeListener(this);
               JPautoOptions.add(NEPloopcount);

               addLabel("<HTML>" + ftip + "(" + Main.t("s.loopCountTip") + ")</font></HTML>", JPautoOptions);
             }
            else if (subTabs[j].equals(Main.t("s.suppDevicesSubTab")))
            {
              tk.addPadding(JPsubTabs[j], 5);

              int infowidth = tk.getWidth(JPsubTabs[j]) - 20;


              // Static device table; the numbers are which key or switch input each device sends
              // for Move, Select and Back.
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

             // Fills the whole tab height so the top alignment below pins the HTML to the top.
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

               JPmoverepeat = tk.getPanel(0, 10, 2, tk.getWidth(JPsubTabs[j]), 70, null, JPsubTabs[j]);
               addLabel(Main.t("s.repeatDelay") + ":", labelwidth - 10, 4, JPmoverepeat);

               int repeatdelay = parent.getSettingsValueInt("switches-moverepeatdelay", Scanner.DEFAULT_MOVE_REPEAT_DELAY);
               JBmoverepeatdelayminus = addPlusMinusButton("<", JPmoverepeat);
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
               // Unlike the mouse version, no colon is appended to these two labels.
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

               // Same key as the mouse tremor acceptance slider; both start from the same value.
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
            // Runs once after every scanning sub-tab is built, because it touches controls across
            // them.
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

                 int preferredMousePage = parent.getSettingsValueInt("mousemover-preferredmousepage", OSKpage.MOUSE_MOVER);
                 // The stored page is passed through the check before matching, so an out-of-range
                 // value still selects a valid button.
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
                 JScrosshairsspeed = addJSlider(1, 10, 1, 10, crosshairsspeed, JPsubTabs[j]);
                 JBcrosshairsspeedplus = addPlusMinusButton(">", JPsubTabs[j]);
                 JLcrosshairsspeed = addLabel(crosshairsspeed + "", JPsubTabs[j]);


             } // end of crosshairs sub tab
             else if (subTabs[j].equals(Main.t("ec.title")))
             {
                 tk.addPadding(JPsubTabs[j], 10);
                 addLabel("<HTML>" + ftip + Main.t("s.easyClicksOptionsTitle", Main.t("ec.title")) + ":</font></HTML>", JPsubTabs[j]);
                 tk.addPadding(JPsubTabs[j], 5);



                 JPeasyClicksCheckBoxes = new JPanel(new GridLayout(0, 2, 0, 10)); JPeasyClicksCheckBoxes.setOpaque(false);
                 JPeasyClicksCheckBoxes.setPreferredSize(new Dimension(DIMtab.width, 150));
                 JPsubTabs[j].add(JPeasyClicksCheckBoxes);


                 VeasyClicksCheckBoxes = new Vector<JCheckBox>();
                 // Action codes of Easy Clicks buttons that always show and get no checkbox.
                 nonSelectableEasyClicksButtons = new int[] { 5249, 5251 };
                 for (SelectablePanel SP : OSKparent.EC.SPG.VSPs)
                   if ( ! tk.intIn(SP.details.actioncode, nonSelectableEasyClicksButtons))    // skip the buttons that cannot be shown or hidden
                   {
                     // The default visibility per button comes from the Easy Clicks panel, so a
                     // new button gets a sensible state without a stored key.
                     boolean defaulton = OSKparent.EC.getDefaultVisibleStateForActionCode(SP.details.actioncode);
                     JCheckBox JCB = addCheckBox(SP.tiptext, "easyclicks-" + SP.details.actioncode, defaulton, 0, false, JPeasyClicksCheckBoxes);
                     VeasyClicksCheckBoxes.add(JCB);

                     // easyclicks way of mouse hover dwell
                     if (SP.details.actioncode == 5042)
                     {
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
           // Speech is on by default except when the interface language is German.
           JCBenableSpeech = addCheckBox(Main.t("s.enableDwellClick", Main.t("sd.title")), "enable-speech", !Main.languageCode.equalsIgnoreCase("de"), 0, true, JPtabs[i]);

           String useButtonText = Main.t("s.useSelectedVoiceButtonText");
           JLabel JLvtemp = addLabel(Main.t("s.selectVoiceTip", useButtonText), JPtabs[i]);
            JLvtemp.setForeground(tipcolor);

            // A null voice list is replaced with an empty one before it is handed to the JList.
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
           // Width is the tab width minus the 180-pixel caption, the 200-pixel button and the
           // gaps.
           JLvoice = addLabel(parent.getSettingsValue("speech-voice"), tk.getWidth(JPtabs[i])-420, JPtabs[i]);

           tk.addPadding(JPtabs[i], 10);

           addCheckBox(Main.t("s.speakLetters"), "speech-letter", false, 0, true, JPtabs[i]);
           addCheckBox(Main.t("s.speakWords"), "speech-word", true, 0, true, JPtabs[i]);
           addCheckBox(Main.t("s.speakSentences"), "speech-sentence", true, 0, true, JPtabs[i]);

           // Passes isEnabled, not isSelected, of the speech box.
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

                int w = DIMtab.width - 20;

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip1", Main.t("s.linkTags")) + ".</font></html>", JPsubTabs[j]);

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip2") + ".</font></html>", JPsubTabs[j]);

                addLabel("<HTML>" + ftip + Main.t("s.linkTagsTip3") + ":</font></html>", JPsubTabs[j]);

                tk.addPadding(JPsubTabs[j], 10);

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

                // Settings file of the Chrome extension, read by the refresh below to tick off the
                // setup steps.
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

                // Must run before the JList is created, because it fills the Vlinks vector that
                // the list wraps.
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

            // The manual's file name includes the language code, so each language needs its own
            // PDF.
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

           JPaboutleft = tk.getPanel(0, 0, 0, iconWidth + 10, columnHeight, null, JPtabs[i]);
           // The right column takes whatever width is left after the logo column and a 20-pixel
           // margin.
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

            JBfactory = new JButton("** " + Main.t("s.restoreButtonText") + " **");
            JBfactory.setForeground(tk.dred);
            JBfactory.addActionListener(this);
            JPtabs[i].add(JBfactory);

         }
      }

      JBok = new JButton(Main.t("md.ok"));
      JBok.addActionListener(this);
      JPc.add(JBok);

      // Created once and reused for the add and edit word and phrase prompts.
      TID = new TextInputDialog(this);


      addWindowListener(this);
      setIconImage(tk.getImage(Main.Fthemepics.getPath() + "/Symbols/" + "Osettings.png"));
      setResizable(false);
      // Closing only hides the dialog, so the controls and their state live on for the next
      // opening.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
   }
}
