/*
 * Boots the on-screen keyboard application and provides the shared services the rest of the
 * program calls back into. The constructor runs a fixed start-up sequence. It promotes a new
 * user-data folder, opens the SQLite database, caches settings and picks the locale and keyboard.
 * It then checks for a second instance, redirects logging, migrates the schema and applies .sql
 * update files, builds the dictionary, speech and keyboard window, checks the licence and finally
 * shows the keyboard. Every query helper shares one JDBC Statement and is synchronized on this
 * object; settings are read through the HMsettings cache in front of the ksetting table. The
 * static t() helpers depend on RBmessages, which is loaded only after the settings are read, so
 * the order of these steps matters.
 */
package grapevine;

import com.sun.management.OperatingSystemMXBean;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Main {
    /**
     * Mutable defaults; the constructor overwrites the name and email fields with translated
     * strings once the resource bundle is loaded.
     */
    public static String PROGRAM_NAME = "Grapevine Computer Access";
    public static String PROGRAM_NAME_SHORT = "Grapevine";
    public static String PROGRAM_VERSION = "2.17";
    public static String EMAIL_ADDRESS = "info@vendor.example";

    /**
     * Codes returned by getOSVersion. Their numeric order matters: runFTPfixCommand treats any
     * value >= VISTA as a newer system, which takes in OS_UNKNOWN, WIN_7 and WIN_8 as well as
     * VISTA.
     */
    static int WIN_98 = 2;
    static int WIN_2000 = 3;
    static int XP = 4;
    static int VISTA = 5;
    static int OS_UNKNOWN = 6;
    static int WIN_7 = 7;
    static int WIN_8 = 8;
    /**
     * Set once in the constructor from getOSVersion before any command that depends on it runs.
     */
    static int OS_VERSION;

    /**
     * Every word of the current dictionary table, used for fast membership tests by
     * isWordInDictionary; addWordToDictionary adds to it alongside the table insert.
     */
    public HashSet <String> HSdictionary;
    /**
     * In-memory copy of the ksetting table (name to value), filled at start-up and kept in step by
     * getSettingsValue and setSettingsValue so repeated look-ups skip the database.
     */
    public HashMap <String,String> HMsettings;
    /**
     * The setting objects from the start-up query, kept after their values are copied into
     * HMsettings.
     */
    Vector Vsettings;

    Font Fbuttons;
    FontMetrics FMmainfont;
    Dimension DIMscreen;
    /**
     * Window icon images at seven sizes (16 to 512 pixels), handed to the splash screen and
     * available to other windows.
     */
    List <Image> icons;

    /**
     * Install and data locations, all resolved against Fgrapevine in the constructor; Fpics and
     * Fthemepics are static because the static TickImage class reads Fpics.
     */
    File Fgrapevine;
    File Flogs;
    File Flog;
    File Fdb;
    File Fprogram;
    File Fsounds;
    File Futils;
    File Fwizmo;
    File Fcmdow;
    File Fnircmd;
    File Fbackups;
    File Fdbupdates;
    static File Fpics;
    static File Fthemepics;

    Connection conn;
    String password = "PASSWORD_PLACEHOLDER";
    /**
     * The single Statement used by every query helper. JDBC closes a statement's current ResultSet
     * when it runs another query, so the helpers are synchronized to keep one caller's results
     * from being closed by another.
     */
    Statement stat;
    /**
     * One ResultSet field per helper family: rsS for runQuerySingleResult, rsV for
     * getVectorFromQuery, rsO for getObjectsFromQuery.
     */
    ResultSet rsS;
    ResultSet rsV;
    ResultSet rsO;
    ResultSetMetaData rsmeta;
    ResultSetMetaData rsmetaO;
    /**
     * SQLite expression inserted literally into SQL text so the database stamps the current local
     * time.
     */
    static String DB_NOW_STRING = "datetime('now','localtime')";

    /**
     * Active dictionary and next-word table names; the constructor appends "_de" when the locale
     * language is German, and every dictionary query builds its SQL from these fields.
     */
    static String kdic = "kdictionary";
    static String knw = "knextword";

    static String[] allkdics = {"kdictionary","kdictionary_de"};
    static String[] allknws = {"knextword","knextword_de"};

    Sync sync;
    SPmanager SPM;
    DateFormat dateFormat;
    DateFormat dateFormatFileNameFriendly;
    AudioPlayer AP;
    Splash splash;
    CheckForOtherInstances COI;
    Security S;
    WelcomeDialog WD;
    Speech Sp;
    Backup B;
    Vector <SpeechVoice> Vvoices;

    static Locale currentLocale;
    /**
     * Starts as the UK layout and is replaced from the stored setting or from the first-run dialog
     * choice.
     */
    static int keyboardCountryCode = Keyboard.COUNTRY_UK;
    static ResourceBundle RBmessages;
    static String languageCode = "en";
    /**
     * Set to true when the enable-speech setting turns speech off, so other parts of the program
     * can tell a deliberate disable apart from a failure.
     */
    static boolean showSpeechDisabledError = false;



    OSK osk;

    /**
     * PSlog writes to the dated log file; PSsystemWindow keeps the original System.out so console
     * output is still reachable after System.out is redirected to the log.
     */
    PrintStream PSlog;
    PrintStream PSsystemWindow;

    /**
     * Incremented by each setProgress call and saved as the startupprogressunits setting near the
     * end of start-up, so the next start sizes the splash progress bar to the real step count.
     */
    int startupprogressunits=0;


    Vector VdictionaryByFrequency;
    /**
     * One day in milliseconds (24 * 60 * 60 * 1000 = 86,400,000), used for the 14-day log and
     * backup cleanup.
     */
    long daymillis = 86400000l;
    /**
     * Buffer for log text produced before the log file exists; the constructor prints it into the
     * log and then sets it to null, which tells setProgress to print directly from then on.
     */
    String preLog = "";
    /**
     * Last message passed to setProgress, quoted in the general error dialog so the user sees
     * which start-up step failed.
     */
    String progressmessage = "";



    Vector <SelectablePanel> VallSPs;
    SelectablePanel SPspeak;




    /**
     * grapevinePath is the install folder; when it is null the folder is taken as two levels above
     * the working directory. Any exception in the sequence lands in the final catch, which shows a
     * dialog and exits.
     */
    public Main(String grapevinePath){
        try{
            VallSPs = new Vector();

            // Check for new program folders
            checkUserDataFolders(grapevinePath);

            // Connect to database
                if(!connectToDatabase(grapevinePath)){
                    // exit calls System.exit, so none of the later steps run without a database.
                    exit(false);
                }

            // Read settings into hashmap (for quick look-up)
                Vsettings = getObjectsFromQuery("setting", "select name, value from ksetting order by name");
                // Ten slots of spare capacity leave room for settings that getSettingsValue adds
                // later on first read.
                HMsettings = new HashMap(Vsettings.size()+10);
                for(int i=0;i<Vsettings.size();i++){
                    setting s = (setting) Vsettings.elementAt(i);
                    // String concatenation turns a null column value into the text "null" in the
                    // cache.
                    HMsettings.put(s.name, s.value+"");
                }


            // Set the working directory
                if(grapevinePath==null){
                    // Resolves the relative path to a canonical one only when it exists, so later
                    // messages print the full path; connectToDatabase derives the database path
                    // with the same rule.
                    Fgrapevine = new File("../../");
                    if(Fgrapevine.exists())
                        Fgrapevine = new File(Fgrapevine.getCanonicalPath());
                }else
                    Fgrapevine = new File(grapevinePath);

            // Setup/determine current locale
                Locale [] locales = new Locale[]{new Locale("en", "UK"), new Locale("en", "US"), new Locale("de", "DE")};
                Vector<Integer> VkeyboardCodes = new Vector<>();
                    VkeyboardCodes.add(Keyboard.COUNTRY_UK);
                    VkeyboardCodes.add(Keyboard.COUNTRY_US);
                    VkeyboardCodes.add(Keyboard.COUNTRY_DE);
                String [] localeOptions =  new String[]{"Language: English, Keyboard: UK/Ireland", "Language: English, Keyboard: US", "Sprache: Deutsch, Tastatur: Deutsch"};



            // Check if the locale/keyboard settings have already been stored in the database
                if(!runQuerySingleResult("select count(*) from ksetting where name in ('keyboardcountry','localelanguagecode','localecountrycode')").equals("3")){
                    // The icon is optional; without it the dialog and temporary frame simply show
                    // no custom image.
                    File Ficon = new File(Fgrapevine, "ProgramData/Pictures/Common/icon.png");
                    Image icon128 = null;
                    ArrayList <Image> localIcons = null;
                    if(Ficon.exists()){
                        localIcons = new ArrayList();
                        icon128 = tk.getImage(Ficon.getPath(), 128, 128);
                        localIcons.add(tk.getImage(Ficon.getPath(), 16, 16));
                        localIcons.add(tk.getImage(Ficon.getPath(), 24, 24));
                        localIcons.add(tk.getImage(Ficon.getPath(), 32, 32));
                        localIcons.add(tk.getImage(Ficon.getPath(), 64, 64));
                        localIcons.add(icon128);
                        localIcons.add(tk.getImage(Ficon.getPath(), 256, 256));
                        localIcons.add(tk.getImage(Ficon.getPath(), 512, 512));
                    }
                    // A visible temporary frame gives the dialog a parent window that carries the
                    // program icons; it is hidden again once a choice is made.
                    JFrame JFtemp = new JFrame("Grapevine");
                    if(localIcons!=null)
                        JFtemp.setIconImages(localIcons);
                    JFtemp.setLocationRelativeTo(null);
                    JFtemp.setVisible(true);
                    Object o = JOptionPane.showInputDialog(JFtemp,
                            "[EN] - Select language/keyboard (this can be changed later):\n\n[DE] - W\u00e4hlen Sie die Sprache/Tastatur (dies kann sp\u00e4ter ge\u00e4ndert werden):\n\n",
                    "", JOptionPane.QUESTION_MESSAGE, icon128==null?null:new ImageIcon(icon128),
                            localeOptions, localeOptions[0]);
                    JFtemp.setVisible(false);

                    // Cancelling the dialog quits without saving anything, so the same prompt
                    // appears on the next start.
                    if(o==null)
                        System.exit(0);
                    else{
                        // Maps the chosen text back to its index; index 0 (English, UK keyboard)
                        // is used if nothing matches.
                        int localeIndex = 0;
                        for(int i=0;i<localeOptions.length;i++)
                            if(localeOptions[i].equals(o.toString()))
                                localeIndex = i;
                        keyboardCountryCode = VkeyboardCodes.elementAt(localeIndex);
                        setSettingsValue("keyboardcountry", keyboardCountryCode+"");
                        currentLocale = locales[localeIndex];
                        setSettingsValue("localelanguagecode", currentLocale.getLanguage());
                        setSettingsValue("localecountrycode", currentLocale.getCountry());
                    }
                }else{
                    String language = getSettingsValue("localelanguagecode", "en");
                    String localeCountryCode = getSettingsValue("localecountrycode", "UK");
                    currentLocale = new Locale(language, localeCountryCode);
                    // A stored keyboard code outside the three supported ones falls back to the UK
                    // layout.
                    keyboardCountryCode = getSettingsValueInt("keyboardcountry", Keyboard.COUNTRY_UK);
                    if(!VkeyboardCodes.contains(keyboardCountryCode))
                        keyboardCountryCode = Keyboard.COUNTRY_UK;
                }
                // From here on t() can translate; calls made before this line get the error text
                // that t() returns when RBmessages is null.
                RBmessages = ResourceBundle.getBundle("MessagesBundle", currentLocale);


            // Replace English kdictionary with the selected language if selected (not English)
                if(currentLocale.getLanguage().equalsIgnoreCase("de")){
                    kdic += "_de";
                    knw+="_de";
                }

            // Default language code
                languageCode = tk.notNull(currentLocale.getLanguage());

            // Select main/program strings
                PROGRAM_NAME = t("m.programName");
                PROGRAM_NAME_SHORT = t("m.programNameShort");
                EMAIL_ADDRESS = t("m.emailAddress");


            // Setup fonts
                Fbuttons = new Font(tk.main_font, Font.BOLD, 24);
                // Font metrics for the 24-point bold button font, measured through the AWT
                // toolkit.
                FMmainfont = Toolkit.getDefaultToolkit().getFontMetrics(Fbuttons);
                System.setProperty("awt.useSystemAAFontSettings","on");
                System.setProperty("swing.aatext","true");

            // Get the OS version
                OS_VERSION = getOSVersion();

            // Setup the Splash screen
                int progressunitsapprox = 27 ;
                splash = new Splash(this, progressunitsapprox);

            // Check if another instance of the program is already running
                COI = new CheckForOtherInstances();
                // When another instance is running, the splash shows the message in red for five
                // seconds so it can be read, and then the program exits.
                if(COI.otherInstanceRunning()){
                    splash.JLstatus.setForeground(tk.red);
                    setProgress(t("m.alreadyRunning", PROGRAM_NAME_SHORT));

                    try{ Thread.sleep(5000); }catch(Exception e){}
                    exit(false);
                }

            // Screen size
                DIMscreen = Toolkit.getDefaultToolkit().getScreenSize();

            // Date formatters
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The file-name variant puts hyphens in the time part because file names cannot
                // contain colons on Windows.
                dateFormatFileNameFriendly = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

            // Check that expected directories exist
                setProgress(t("m.spCheckDirs"));
                Fprogram = new File(Fgrapevine, "ProgramData/Program");
                // Both the install folder and ProgramData/Program must exist, otherwise the
                // program reports both paths with their existence flags and exits.
                if(!Fgrapevine.exists() || !Fprogram.exists()){
                    String message = t("m.dirsError")+":\n"+
                                t("m.directoryFound")+
                                " ["+Fgrapevine.getCanonicalPath()+
                                "]: " + Fgrapevine.exists() + "\n"+

                                t("m.directoryFound")+
                                " ["+Fprogram.getCanonicalPath()+
                                "]: " + Fprogram.exists()
                                ;
                    System.err.println(message);
                    JOptionPane.showMessageDialog(splash, message);
                    exit(false);
                }
                System.out.println("Grapevine directory: [" + Fgrapevine.getCanonicalPath() + "]");


            // Create the writeToLogFile printstream
                setProgress(t("m.spPrepareLog"));
                Flogs = new File(Fgrapevine, "ProgramData/Logs");
                tk.checkDir(Flogs);
                // Produces names shaped like "<yyyy-MM-dd HH-mm-ss> - V2.17.log", one new file per
                // start.
                Flog = new File(Flogs,getDateTimeStamp(true) + " - V" + PROGRAM_VERSION + ".log");
                PSlog = new PrintStream(Flog);
                PSsystemWindow = System.out;

            // Determine if all further system messages will be directed to the log file
                if(getSettingsValueBoolean("general-uselogfile", true)){
                    System.setOut(PSlog);
                    System.setErr(PSlog);
                }

            // Set the progress units from last run (for start-up speed tracking)
                splash.JPB.setMaximum(getSettingsValueInt("startupprogressunits", progressunitsapprox));

            // Print initial startup messages
                System.out.println("\r\n----------------------------------------------------------------------------\r\n" +
                        "Grapevine Starting - Program Version "+PROGRAM_VERSION+" - " +
                        getDateTimeStamp(false)+"\r\n----------------------------------------------------------------------------");

                // Writes messages buffered by checkUserDataFolders and the early setProgress calls
                // into the log; nulling preLog makes later setProgress calls print directly.
                if(!preLog.trim().equals(""))
                    System.out.println("[PRE-LOG ENTRIES:]\r\n" + tk.replaceAllNewlines(preLog, "\r\n") + "[END PRE-LOG ENTRIES]");
                preLog = null;

            // Check RAM
                checkRAM(true);

            // Check that expected GRAPEVINE directories exist
                setProgress(t("m.spCheckGvDirs"));
                Fpics = new File(Fgrapevine, "ProgramData/Pictures");
                tk.checkDir(Fpics);
                Fthemepics = new File(Fpics, "/Themes/Sleek");

                Fsounds = new File(Fgrapevine, "ProgramData/Sounds");
                tk.checkDir(Fsounds);

                Futils = new File(Fgrapevine, "ProgramData/Utils");
                tk.checkDir(Futils);

                Fdbupdates = new File(Fgrapevine, "ProgramData/DBupdates");
                tk.checkDir(Fdbupdates);


        // Run the Sync program
            // Run this only after the first run transition
                boolean checkNewProgram = (getSettingsValueBoolean("general-checknewprogram", true) && !getSettingsValueBoolean("general-welcome", true));
                // Runs the firewall command before Sync is created, and creates a FirewallChecker
                // whether or not Sync runs.
                runFTPfixCommand();
                new FirewallChecker(this);
                if(checkNewProgram){
                    setProgress(t("m.spCheckUpdates"));
                    sync = new Sync(this);
                }else
                    setProgress(t("m.spCheckUpdates") + " - " + t("m.skipping"));


        // Set Windows icon images
            setProgress(t("m.spSettingWinImages"));
            icons = new ArrayList();
            // The same icon file the first-run dialog used, now located through Fpics.
            String iconpath = Fpics.getPath()+File.separator+"Common"+File.separator+"icon.png";
            if(new File(iconpath).exists()){
                icons.add(tk.getImage(iconpath, 16, 16));
                icons.add(tk.getImage(iconpath, 24, 24));
                icons.add(tk.getImage(iconpath, 32, 32));
                icons.add(tk.getImage(iconpath, 64, 64));
                icons.add(tk.getImage(iconpath, 128, 128));
                icons.add(tk.getImage(iconpath, 256, 256));
                icons.add(tk.getImage(iconpath, 512, 512));
                splash.setIconImages(icons);
            }


        // Check for updates to database
            setProgress(t("m.spCheckDbUpdates"));

            //kphrase
                // abbreviation
                if(runQuerySingleResult("select count(*) from sqlite_master where type='table' and name='kphrase' and sql like '%abbreviation%';").equals("0"))
                    runUpdateQuery("alter table kphrase add [abbreviation] VARCHAR(50) NULL;");

            //kactcode
                if(runQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='kactcode';").equals("0")){
                    System.out.println("Creating missing table: kactcode");
                    runUpdateQuery("CREATE TABLE [kactcode] ([code] VARCHAR(10) NOT NULL);");
                }


            // Check for database update files (e.g., kgvmenu.sql) and load their data into the matching table
            checkDatabaseUpdateFiles();




        // Run the UTILS program
            setProgress(t("m.spCheckUtils"));

            Fbackups = new File(Fgrapevine, "UserData/Backups");
            tk.checkDir(Fbackups);

            Fwizmo = new File(Futils,"wizmo.exe");
            Fnircmd = new File(Futils,"nircmd.exe");
            Fcmdow = new File(Futils,"cmdow.exe");
            // cmdow.exe is removed whenever it is present.
            if(Fcmdow.exists()) Fcmdow.delete();


        // Clean up logs and backups older than 14 days
            setProgress(t("m.spDeleteLogs"));
            // Cutoff is now minus 14 * 86,400,000 = 1,209,600,000 ms; logs and backups older than
            // that are deleted, with different last arguments for the two folders.
            tk.deleteItemsInFolderOlderThanDate(Flogs, System.currentTimeMillis()-(14*daymillis), null, false);
            tk.deleteItemsInFolderOlderThanDate(Fbackups, System.currentTimeMillis()-(14*daymillis), null, true);





        // Create the language tables if necessary
            setProgress(t("m.spCheckLangDbTables", kdic));
            // For German this builds kdictionary_de and knextword_de from the English table
            // definitions the first time; tables that already exist are left as they are.
            checkLanguageTableExistsAndCreateIfNecessary(kdic);

            setProgress(t("m.spCheckLangDbTables", knw));
            checkLanguageTableExistsAndCreateIfNecessary(knw);



        // Populate the dictionary
            setProgress(t("m.spCreateDictionary"));
            // The vector keeps the words ordered by user frequency and then rank, while the
            // HashSet built from it serves constant-time membership checks.
            VdictionaryByFrequency = getVectorFromQuery("select word from " + kdic + " order by userfrequency desc,rank");
            HSdictionary = new HashSet(VdictionaryByFrequency);


        // Create the database backup object
            setProgress(t("m.spCreateBackup"));
            B = new Backup(this);

        // Create the selection panel (key) manager
            setProgress(t("m.spCreatingKeyManager"));
            SPM = new SPmanager(this);


        // Create Speech Components
            setProgress(t("m.spCreatingSpeech")+" - " + t("tid.cancelButtonText", t("tid.escapeKeyboardKeyText")));
            // Errors here are caught and logged so that start-up continues with speech
            // unavailable.
            try{
                // Made first, so that the program has a Speech, with no voices, whatever fails below
                Sp = new Speech(this);
                // The FreeTTS voice directory property and JSAPI engine registration have to be in
                // place before Sp.getVoices enumerates voices.
                System.setProperty("freetts.voices", "com.sun.speech.freetts.en.us.cmu_us_kal.KevinVoiceDirectory");
                javax.speech.Central.registerEngineCentral("com.sun.speech.freetts.jsapi.FreeTTSEngineCentral");
                // Speech is on by default except for German; when disabled, the voice list is left
                // empty instead of being queried.
                if(!getSettingsValueBoolean("enable-speech", !languageCode.equalsIgnoreCase("de"))){
                    showSpeechDisabledError=true;
                    Vvoices = new Vector();
                }else
                    Vvoices = Sp.getVoices(getSettingsValue("speech-voice"));
                System.out.println("VOICES found: "+Vvoices.size());
            }catch(Exception e){
                System.err.println("Error creating Speech components (Main constructor): " + e.getClass().getSimpleName() + ": " + e.getMessage());
                e.printStackTrace();
            }

        // Create the osk object
            setProgress(t("m.spCreatingOsk"));
            this.osk = new OSK(this);
            System.gc();


        // Check the Security settings
            setProgress(t("m.spCheckLicense"));
            S = new Security(this);
            // A failed trial or licence check ends the program before the keyboard is shown.
            if(!S.examineTrialCodeOrDate()){
                exit(false);
                return;
            }

        // Close the splash screen
            splash.setVisible(false);

        // Show the keyboard
            setProgress(t("m.spShowingOsk"));
            // Saves the number of setProgress calls made during this start for the next start's
            // progress bar.
            setSettingsValue("startupprogressunits", startupprogressunits+"");
            // Starts the thread on osk.MHRM.MPH; exit() unhooks the same object.
            osk.MHRM.MPH.startThread();
            new HeadMoveMouse(this);
            osk.setVisible(true);
            osk.setAlwaysOnTop(false);
            osk.setAlwaysOnTop(true);


        // Display speech panel
            boolean readyToSpeak = Sp.readyToSpeak(false);
            if(getSettingsValueBoolean("speech-visible", readyToSpeak) && readyToSpeak)
                osk.SPD.setVisible(true);

        // Display Easy Clicks panel, if visible
            if(getSettingsValueBoolean("easyclicks-visible", true))
                osk.EC.setVisible(true);

        // Check if Dwell Click is set to on
            SPM.setDwellClickOn(getSettingsValueBoolean("dwellon", false));
            // If Dwell is on, display the EasyClicks panel to alert the user
            if(SPM.dwell){
                osk.updateRadioGroupSelection(osk.VeasyClicksRadioGroup, -1);
                osk.EC.setVisible(true);
            }



        // Apply the current theme background
            osk.applyThemeBg(OSK.currentTheme);


        // Check if this is a first time use and display the WelcomeDialog
            if(getSettingsValueBoolean("general-welcome", true))
                WD = new WelcomeDialog(this, osk);

        // Automatically set first-time use settings
            setSettingsValue("general-welcome", false);
            osk.S.JCBwelcome.setSelected(false);

        // Final RAM check
            checkRAM(true);


        }catch(Exception e){
            // Catch-all for start-up: the dialog names the step from progressmessage and the
            // exception text, then the program exits.
            System.err.println("General Error Starting Program: " + e.getClass().getSimpleName()  + ": " + e.getMessage());
            e.printStackTrace();
            JOptionPane.showMessageDialog(splash, t("m.generalError")+"!\n" +
                                                t("m.currentOp")+": "+progressmessage+"\n" +
                                                t("m.errorDesc")+": "+e.getMessage());
            exit(false);
        }
    }




    /**
     * Plain look-up with replacementsBeingDone false, so a translation that still contains the XXX
     * marker is logged as a warning.
     */
    public static String t(String s){
        return t(s, false);
    }

    private static String t(String s, boolean replacementsBeingDone){
        try{
            // Keys are expected to be non-empty, contain a dot and not end with "=", like
            // "m.programName"; a malformed key is only logged, and the look-up still proceeds.
            if(s.equals("") || s.endsWith("=") || s.indexOf('.')==-1)
                System.out.println("Error: Invalid string for translation: "+s);

            // Before the bundle is loaded, this returns a readable error string that names the
            // caller, and prints the stack, instead of throwing.
            if(RBmessages == null){
                String error = "Translation Problem: RBmessages == null (called from " +
                                tk.getFirstStackTraceElementThatContainsString(Thread.currentThread().getStackTrace(),"grapevine", 2)+
                                " with string for translation "+s+")";
                System.err.println(error);
                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                for(int i=0;i<ste.length;i++){
                    System.out.println(ste[i].toString());
                }
                return error;
            }
            // ResourceBundle.getString throws MissingResourceException for an unknown key, which
            // the catch turns into the translated m.transError text wrapped in "**".
            String sreturn = RBmessages.getString(s);

            // Replacement placeholder string found in text for translation but no replacement being done.
            if(!replacementsBeingDone && sreturn.contains("XXX"))
                System.err.println("Warning: Replacement placeholder string found in text for translation but no replacement being done: "+s+" => "+sreturn);

            return sreturn;
        }catch(Exception e){
            System.err.println(e.getClass().getSimpleName()+" caught looking for a translation of: "+s+"\n" +
                                "    Current Locale: "+(currentLocale==null?"null":currentLocale.toString())+"\n"+
                                "    Message: "+e.getMessage());
            e.printStackTrace();
            return "**"+t("m.transError")+"**";
        }
    }




    // Returns the translation for a string, replacing the sub string XXX with the $replaceXXXwith
    public static String t(String s, String replaceXXXwith){
        String sreturn = tk.notNull(t(s, true));
        if(sreturn.indexOf("XXX")==-1)
            System.err.println("Warning: The translate method (Main.t) is attempting to replace XXX in a string but XXX was not found: "+sreturn);
        return sreturn.replaceAll("XXX", replaceXXXwith);
    }




    // Returns the translation for a string, replacing the sub string XXX with the $replaceXXXwith, and YYY with $replaceYYYwith
    public static String t(String s, String replaceXXXwith, String replaceYYYwith){
        String sreturn = t(s, replaceXXXwith);
        if(sreturn.indexOf("YYY")==-1)
            System.err.println("Warning: The translate method (Main.t) is attempting to replace YYY in a string but YYY was not found: "+sreturn);
        return sreturn.replaceAll("YYY", replaceYYYwith);
    }





    /**
     * Splits on commas, translates parts written as "t#key" and copies the rest unchanged; the
     * commas themselves are dropped. For example "Press ,t#m.x" becomes "Press " followed by the
     * translation of m.x, and text without "t#" is returned as given.
     */
    public static String parseT(String s){
        if(s==null)
            return s;
        if(s.indexOf("t#")!=-1){
            String[] parts = s.split(",");
            String sreturn = "";
            for(int i=0;i<parts.length;i++){
                String part = parts[i];
                if(part.startsWith("t#"))
                    sreturn += t(part.substring(2));
                else
                    sreturn += part;
            }
            return sreturn;
        }else
            return s;
    }






    /** Checks for files that need to be applied to the database. The update files should carry the same name as the affected table, e.g., "kgvMenu.sql",
      * and are read as Windows-1252 encoded.
      *
      * Each applied file is recorded in the setting 'dbupdateperformed-'+filename to avoid running the same update twice,
      * with a value in the format 'lastmodified_milliseconds:size'
      */
    public void checkDatabaseUpdateFiles(){
        // The files come from Fdbupdates through myFileFilter("sql"); the loop handles each one
        // independently, so one failure does not stop the others.
        File [] Fupdates = Fdbupdates.listFiles(new myFileFilter("sql"));
        for(int i=0;i<Fupdates.length;i++){
            File file = Fupdates[i];
            String settingname = "dbupdateperformed-"+file.getName();
            // The signature is lastModified plus ":" plus length. A file seen for the first time
            // has no setting, and getSettingsValue stores and returns "" for it, which cannot
            // match, so the file is applied.
            if(!getSettingsValue(settingname).equals(file.lastModified()+":"+file.length())){
                String tablename = tk.removeExtension(file.getName());
                // Text after the first space is ignored, so "kgvmenu 2.sql" updates the table
                // kgvmenu.
                if(tablename.indexOf(' ')!=-1)
                    tablename = tablename.substring(0, tablename.indexOf(' ')).trim();
                if(!runQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"+tablename+"';").equals("0")){
                    // The applied-signature setting is written only on success, so a failed file
                    // is tried again on the next start.
                    boolean success = updateTableDataFromSQLFile(tablename, file);
                    if(success)
                        setSettingsValue(settingname, file.lastModified()+":"+file.length());
                }else
                    System.err.println("Attempting to update table data for a table that does not exist: "+tablename);
            }
        }
    }




    /**
     * Expects one complete SQL statement per line, read as Windows-1252. It returns true when
     * every line ran and false when any line threw, and checkDatabaseUpdateFiles uses that result
     * to decide whether to record the file.
     */
    public boolean updateTableDataFromSQLFile(String tablename, File file){
        FileInputStream in = null;

        // The table is emptied before the file is opened, so after a failure the table holds only
        // the rows inserted before the failing line.
        runUpdateQuery("delete from "+tablename);
        long start = System.currentTimeMillis();
        System.out.println("Starting table update: "+tablename+"... ");

        boolean error = false;
        int count=0;
        try{
            in = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(in, Charset.forName("Windows-1252"));
            BufferedReader buffReader = new BufferedReader(isr);
            String line;



            boolean newEmptyTrans=false;
            while((line = buffReader.readLine())!=null){
                if(newEmptyTrans){
                    System.out.println(" - at line: "+count+" committing...");
                    runUpdateQuery("COMMIT;");
                    runUpdateQuery("BEGIN TRANSACTION;");
                }
                // A failing statement throws, so the file is not marked as applied
                stat.executeUpdate(line);
                newEmptyTrans = false;
                count++;
                if(count % 5000 == 0) // new commit every 5k lines
                    newEmptyTrans = true;
            }

            long took =  System.currentTimeMillis()-start;
            System.out.println("Finished table update: "+file.getName()+"... took: "+took+"ms");
            return true;

        }catch(Exception e){
            error = true;
            System.err.println("Exception caught while updating table: "+tablename+" using file ["+file.getPath()+"]");
            e.printStackTrace();
            return false;
        }
        finally{
            try {
                // On error a COMMIT is sent so that rows already executed in an open transaction
                // are finished before the method returns false.
                if(error){
                    runUpdateQuery("COMMIT;");
                }
                if(in!=null)
                    in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }



    }



    /**
     * Does nothing when the table exists. Otherwise it clones the structure of the base table,
     * whose name is the text before the first underscore (kdictionary_de from kdictionary), and
     * optionally loads data from a zip file in Fdbupdates.
     */
    public void checkLanguageTableExistsAndCreateIfNecessary(String tablename){
        if(runQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"+tablename+"'").equals("0")){  // Table does not exist yet
                // Retrieve and recreate the create sql for the table and indexes
                String basename = tablename.substring(0, tablename.indexOf('_'));
                System.out.println("checkLanguageTableExistsAndCreateIfNecessary - basename: "+basename);
                String sql = runQuerySingleResult("SELECT sql FROM sqlite_master WHERE type='table' AND name='"+basename+"'");
                // Modify $sql to insert the language suffix
                if(sql!=null && !sql.equals("") && !sql.equalsIgnoreCase("null")){
                    // Every occurrence of the base name in the CREATE TABLE text is replaced, so
                    // "CREATE TABLE kdictionary (...)" becomes "CREATE TABLE kdictionary_de
                    // (...)", together with any column names that contain the base name.
                    sql = sql.replaceAll(basename, tablename);
                    // Create the table...
                    System.out.println("checkLanguageTableExistsAndCreateIfNecessary - creating table: "+tablename);
                    runUpdateQuery(sql);

                    // Create the index SCRIPTS...
                    Vector VindexSql = getVectorFromQuery("SELECT sql FROM sqlite_master WHERE type='index' AND tbl_name='"+basename+"' and sql is not null");
                    for(int i=0;i<VindexSql.size();i++){
                        String indexSql = VindexSql.elementAt(i)+"";
                        if(indexSql!=null && !indexSql.equals("") && !indexSql.equalsIgnoreCase("null")){
                            indexSql = indexSql.replaceAll(basename, tablename);
                            // A second, upper-case pass covers index definitions that spell the
                            // table name in capitals.
                            indexSql = indexSql.replaceAll(basename.toUpperCase(), tablename.toUpperCase());
                            System.out.println("checkLanguageTableExistsAndCreateIfNecessary - creating index "+i+": "+tablename);
                            runUpdateQuery(indexSql);
                        }
                    }


                    // Check the data archive dir for a saved zip file and unpack if necessary
                    File FdataZip = new File(Fdbupdates, tablename+".zip");
                    if(FdataZip.exists()){
                        // Each unpack goes into a new folder stamped with the current date and
                        // time, so it does not collide with an earlier unpack.
                        File FunpackTo = new File(Fdbupdates, tablename+" "+tk.getCurrentDateTimeString("-", "-"));
                        FunpackTo.mkdirs();
                        try{
                            System.out.println("checkLanguageTableExistsAndCreateIfNecessary - unpacking zip file: "+FdataZip.getName());
                            tk.unpackZipFileToFolder(FdataZip, FunpackTo);
                            File Fsql = new File(FunpackTo, tablename+".sql");
                            // Data is loaded only when the archive contains a file named after the
                            // table with a .sql extension; an error while unpacking is logged and
                            // leaves the new table empty.
                            if(Fsql.exists()){
                                System.out.println("checkLanguageTableExistsAndCreateIfNecessary - updating data from SQL inserts file: "+tablename);
                                updateTableDataFromSQLFile(tablename, Fsql);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            System.err.println(e.getClass().getSimpleName()+" in checkLanguageTableExistsAndCreateIfNecessary while attempting to unpack ZIP file - tablename: "+tablename+", Zip file ["+FdataZip.getPath()+"], Target unpack folder: ["+FunpackTo.getPath()+"]");
                        }

                    }

                }

        }
    }

    public void runFTPfixCommand(){
        // Runs netsh to turn off stateful FTP filtering in the Windows firewall, for any OS code
        // from VISTA upward, and waits for the command's output to log it.
        if(OS_VERSION >= VISTA){
            try {
                System.out.println("running runFTPfixCommand");
                String output = runCommand(new String[]{"netsh","advfirewall","set","global","StatefulFtp","disable"}, true);
                System.out.println("runFTPfixCommand result: "+ output);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    /**
     * Set once the low-memory dialog has been shown, so the warning dialog appears only once per
     * run.
     */
    boolean memwarningshown=false;


    /** Prints out the current Java VM memory usage stats. Displays a warning once when the free RAM falls below ~20MB.
     *
     * @param print
     */
    public void checkRAM(boolean print){
        // Free space is measured against the heap limit rather than the current heap: used =
        // (total - free) / 1,048,576 and totalfree = max / 1,048,576 - used. For example, max 256
        // MB with 240 MB used gives 16, which is below 20 and counts as low.
        try{
            int mb = 1048576; 		// Number of Bytes in MB
            Runtime runtime = Runtime.getRuntime();
            OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

            long physicalMemorySize = os.getTotalPhysicalMemorySize();

            long used = (runtime.totalMemory()-runtime.freeMemory())/mb;
            long totalfree = (runtime.maxMemory()/mb)-used;
            boolean memorylow = totalfree<20;
            if(print || memorylow){
                // The dialog needs osk.MD, so a low reading before the keyboard exists is only
                // logged and leaves the flag unset, allowing a later call to show the dialog.
                if(memorylow && !memwarningshown && osk!=null && osk.MD!=null){
                    memwarningshown=true;
                    osk.MD.show(PROGRAM_NAME_SHORT+" "+t("m.memWarning1")+".\n"+t("m.memWarning2")+".");
                }
                System.out.println((memorylow?"******** Memory Low Warning Shown **********\n":"") +
                        "Memory status - " +
                        "Total: "+runtime.totalMemory()/mb+", " +
                        "Used: "+used+", "+
                        "Free: "+runtime.freeMemory()/mb+", "+
                        "Max: "+runtime.maxMemory()/mb+", "+
                        "System RAM: "+physicalMemorySize/mb
                );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }




    // Can be called before the splash object is created.
    public void setProgress(String message){
        // Before the splash exists, only the text, the log entry and the step counter are updated;
        // with a splash present, the sub-header is also cleared on every new step.
        if(splash!=null){
            splash.setProgress(message);
            setProgressSubHeader("");
        }
        progressmessage = message;
        String logEntry = "---- START-UP: "+message;
        // Entries go into preLog until the constructor has flushed it and set it to null.
        if(preLog!=null){
            preLog+=logEntry+"\n";
        }
        else
            System.out.println(logEntry);
        startupprogressunits++;
    }


    public void setProgressSubHeader(String message){
        if(splash!=null)
            splash.setProgressSubHeader(message);
    }






    /**
     * Depends on the formatters the constructor creates; the file-name form is used for log file
     * names and the other for log text.
     */
    public String getDateTimeStamp(boolean fileNameFriendly){
        if(fileNameFriendly)
            return dateFormatFileNameFriendly.format(new Date());
        else
            return dateFormat.format(new Date());
    }



    /**
     * Ensures that the menu entry with this identifier has a kmenu row, a default setting and
     * kinputmenu links. menuInsertValues is the raw SQL value list inserted only when no row
     * exists, and the setting is written only when it is missing, so existing user values are
     * kept.
     */
    public void checkMenuItemAndSettingExists(String identifier, String menuInsertValues, String defaultSettingValue, int []inputmodes){
        if(menuInsertValues!=null && runQuerySingleResult("select count(*) from kmenu where identifier='"+identifier+"'").equals("0"))
            runUpdateQuery("INSERT INTO kmenu VALUES (" + menuInsertValues + ");");
        if(defaultSettingValue!=null && runQuerySingleResult("select count(*) from ksetting where name='"+identifier+"'").equals("0"))
            setSettingsValue(identifier, defaultSettingValue);

        if(inputmodes!=null && inputmodes.length>0){
            String inputmodeslist="";
            for(int i=0;i<inputmodes.length;i++)
                inputmodeslist+=(i==0?"":",")+inputmodes[i];
            // The link rows are rewritten only when the number of rows matching the given ids
            // differs from the array length. For example, {1,3} checks "inputid in (1,3)" for
            // count "2"; on a mismatch all links for the identifier are deleted and
            // "(1,'id'),(3,'id')" is inserted.
            if(!runQuerySingleResult("select count(*) from kinputmenu where menuidentifier='"+identifier+"' and inputid in ("+inputmodeslist+")").equals(inputmodes.length+"")){
                runUpdateQuery("delete from kinputmenu where menuidentifier='"+identifier+"'");
                String query = "insert into kinputmenu (inputid,menuidentifier) values ";
                for(int i=0;i<inputmodes.length;i++)
                    query+=(i==0?"":",")+"("+inputmodes[i]+",'"+identifier+"')";
                runUpdateQuery(query);
            }

        }
    }





    /**
     * Cache of loaded tick images, searched linearly by getTickImage.
     */
    static Vector VtickImages = new Vector();

    /**
     * Matches on size and on the name without regard to case; the first request for a pair loads
     * <Fpics>/Common/<name>.png at that size and keeps it for later calls.
     */
    public static Image getTickImage(String tickImageName, int size){
        for(int i=0;i<VtickImages.size();i++){
            TickImage test = (TickImage) VtickImages.elementAt(i);
            if(test.size==size && test.tickImageName.equalsIgnoreCase(tickImageName))
                return test.image;
        }
        TickImage newTI = new TickImage(tickImageName, size);
        VtickImages.add(newTI);
        return newTI.image;
    }

    public static class TickImage{
        Image image;
        String tickImageName;
        int size;

        public TickImage(String tickImageName, int size){
            this.tickImageName = tickImageName;
            this.size = size;
            image = tk.getImage(Fpics.getPath()+File.separator+"Common"+File.separator+tickImageName+".png", size, size);
        }
    }




    /**
     * Count of failed playback attempts; once it passes 3 (after the fourth failure), playAudio
     * stops trying for the rest of the run.
     */
    int audioerrors = 0;

    public void playAudio(String filename){
        if(audioerrors > 3) return; // stop trying after repeated audio errors
        try{
            if(AP == null)
                AP = new AudioPlayer();
            // Sounds are WAV files in ProgramData/Sounds named by the argument, so "click" plays
            // click.wav; the player is created on first use.
            AP.playFileUsingClip(new File(Fsounds,filename+".wav"));
        }catch (Exception e) {
            System.err.println("Main.playAudio() - Exception caught: " + e.getClass().getSimpleName()  + " - " + e.getMessage());
            audioerrors++;
        }
    }



    /**
     * Increments the last character, so "cat" becomes "cau". A query of the form word >= "cat" and
     * word < "cau" then selects every word starting with "cat". An empty word makes charAt throw.
     */
    public static String getLessThanWordForComparison(String word){
        char cEnd = word.charAt(word.length()-1);
        cEnd++;
        return word.substring(0,word.length()-1)+cEnd;
    }




    /**
     * Substring tests on the lower-cased os.name run in a fixed order and the first match wins;
     * "windows 7" gives WIN_7, while a name containing none of the tested strings, such as
     * "windows 10", gives OS_UNKNOWN.
     */
    public int getOSVersion(){
        String osname = System.getProperty("os.name").toLowerCase();
        if(osname.contains("xp"))
            return XP;
        if(osname.contains("vista"))
            return VISTA;
        if(osname.contains("7"))
            return WIN_7;
        if(osname.contains("8"))
            return WIN_8;
        if(osname.contains("98"))
            return WIN_98;
        if(osname.contains("2000"))
            return WIN_2000;
        return OS_UNKNOWN;
    }




    public boolean isWordInDictionary(String word){
        // Tries the exact form, then the lower-case form. "Paris" is found if either "Paris" or
        // "paris" is stored, but "PARIS" is found only through "paris".
        return HSdictionary.contains(word) || HSdictionary.contains(word.toLowerCase());
    }





    /**
     * Opens the file in append mode for each call; it returns false after logging any write error
     * rather than throwing.
     */
    public boolean appendToFile(File f, String s){
        try{
            BufferedWriter bwrite = new BufferedWriter(new FileWriter(f,true));
            bwrite.write(s);
            bwrite.close();
            return true;
        }catch(Exception e){
            System.err.println("Main.appendToFile() - Error writing text [" + s + "] to file [" + f.getPath() + "]");
            e.printStackTrace();
            return false;
        }
    }


    /**
     * User-added words get rank 1000, userdefined 1 and userfrequency 1, and are stamped with the
     * database's local time. The in-memory set and the settings word list are updated as well,
     * which requires osk to exist.
     */
    public void addWordToDictionary(String word){
        runUpdateQuery("insert into " +kdic+ " (word,rank,userdefined,userfrequency,dateadded,wordlower) values "+
                                "('" +tk.getDBstring(word)+
                                "',1000,1,1," +DB_NOW_STRING+
                                ",'" +tk.getDBstring(word.toLowerCase())+
                                "')");
        HSdictionary.add(word);
        if(osk.S!=null) osk.S.refreshWordsList();

    }




    /**
     * Counts how often nextword follows word in the next-word table. Pairs are matched on the
     * lower-case first word and the exact next word, so "The cat" and "the cat" share one row.
     */
    public void insertWordAndNextWord(String word, String nextword){
        word = word.trim();
        nextword = nextword.trim();
        if(word.equals("") || nextword.equals("") || word.equalsIgnoreCase(nextword.trim())) return; // skip empty words and repeated words
        if(!isWordInDictionary(word) || !isWordInDictionary(nextword)) return; // only add words known to the dictionary

        // The first sighting inserts frequency 1 with defaultfrequency -1; each later sighting
        // adds 1 to frequency.
        if(runQuerySingleResult("select count(*) from "+knw+" "+
                                    "where wordlower = '" + tk.getDBstring(word.toLowerCase()) +
                                    "' and nextword = '"  + tk.getDBstring(nextword)+"'")
                                .equals("0"))
            runUpdateQuery("insert into "+knw+" (word, nextword, frequency, defaultfrequency, wordlower) values "+
                "('" + tk.getDBstring(word) + "'," +
                    "'" + tk.getDBstring(nextword) + "',1,-1," +
                    "'" + tk.getDBstring(word.toLowerCase()) + "')");

        else
            runUpdateQuery("update "+knw+" set frequency=frequency+1 "+
                "where wordlower = '" + tk.getDBstring(word.toLowerCase()) +
                "' and nextword = '" + tk.getDBstring(nextword) + "'");
    }




    public String getNextId(String tablename, String idfieldname){
        // Returns max + 1 as text; an empty table gives no value, which becomes "1".
        String nextid = runQuerySingleResult("select max("+idfieldname+")+1 from "+tablename);
        if(nextid == null || nextid.equals("") || nextid.equalsIgnoreCase("null"))
            nextid = "1";
        return nextid;
    }




    /**
     * Searches only ids between fromid and toid. When the range holds no ids yet, the result is
     * fromid + 1, so for 100 to 199 it is "101".
     */
    public String getNextId(String table, String idfieldname, int fromid, int toid){
        String query = "select max("+idfieldname+")+1 from " + table +
                        " where " + idfieldname +
                        " between " + fromid + " and "+ toid;
        String id = runQuerySingleResult(query);
        if(id == null || id.equals("") || id.equalsIgnoreCase("null"))
            id = Integer.toString(fromid+1);
        return id;
    }




    /**
     * Removes only trailing spaces and tabs; trailing newlines and leading whitespace stay.
     */
    public String removeWhiteSpaceFromEndOfText(String text){
        while(text.endsWith(" ") || text.endsWith("\t"))
            text = text.substring(0, text.length()-1);
        return text;
    }



    public static void main(String[] args){

        // The optional first argument is the install folder; without it, the constructor works
        // from paths relative to the working directory.
        new Main(args.length>0?args[0]:null);
    }





    // Returns true if the program was closed (not cancelled)
    public boolean exit(boolean showConfirm){
        // Closing is cancelled only when confirmation is requested, the general-exitprompt setting
        // is on, the message dialog exists and the user answers anything other than YES. Otherwise
        // the process ends in System.exit.
        try{
            if(showConfirm && getSettingsValueBoolean("general-exitprompt", true) && osk!=null && osk.MD!=null){
                if(osk.MD.show(t("m.confirmClose"), MessageDialog.YES_NO_CANCEL_MESSAGE)
                        !=MessageDialog.YES)
                    return false; // abort closing program
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error er){
            er.printStackTrace();
        }

        // The single-instance lock is released first; each later cleanup step has its own try
        // block that also catches Error, so one failure does not skip the others.
        closeCOI(); // Release the single-instance lock
        try{
            if(osk!=null && osk.MHRM!=null && osk.MHRM.MPH!=null)
                osk.MHRM.MPH.unHook();
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error er){
            er.printStackTrace();
        }
        try{
            if(osk!=null && osk.SCA!=null && osk.SCA.SKH!=null)
                osk.SCA.SKH.unHook();
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error er){
            er.printStackTrace();
        }



        // Play an audio file (if appropriate)
        try{
            // Gives audible feedback matching the last action type, click or scanning select, when
            // the corresponding sound setting is on.
            if(OSK.lastactiontype==OSK.MOUSE_CLICK_ACTION && getSettingsValueBoolean("sounds-click"))
                playAudio("click");
            else if(OSK.lastactiontype==OSK.SCANNING_ACTION && getSettingsValueBoolean("sounds-select"))
                playAudio("select");
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error er){
            er.printStackTrace();
        }


        // Reset the NUMLOCK key to its pre-main_app running state
        try{
            // Sends one Num Lock press only when osk recorded numLockOnPreShift, shift is
            // currently on and Num Lock is now off.
            if(osk!=null && osk.numLockOnPreShift
                        && osk.shiftOn()
                        && osk.W!=null && !osk.W.isToggleButtonOn(java.awt.event.KeyEvent.VK_NUM_LOCK)){
                osk.performNumlockPress();
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error er){
            er.printStackTrace();
        }

        System.out.println("-------- Exiting Program... ---------------------------------------------------------------");
        System.exit(0);
        return true;
    }




    /**
     * Does nothing when no instance checker was created, as happens when start-up stops earlier.
     */
    public void closeCOI(){
        try{
            if(COI!=null){
                COI.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    public void restartProgram(){
        try{
            System.out.println("-------- Restarting Program... ---------------------------------------------------------------");
            // The lock is released before the new process starts so the new instance does not find
            // this one running; the one-second pause gives it time to launch before exit() ends
            // this process.
            closeCOI();
            // Uses cmd's start command to run Program\rungrapevine minimized under a window title
            // of PROGRAM_NAME_SHORT, with the argument 5000.
            ProcessBuilder P = new ProcessBuilder("cmd.exe","/C","start","\""+PROGRAM_NAME_SHORT+"\"","/min",Fprogram.getPath()+"\\rungrapevine", "5000");
            P.start();
            Thread.sleep(1000); // Pause for the new instance to start before invoking the exit() sequence that closes this running instance
        }catch(Exception e){
            e.printStackTrace();
        }
        exit(false);
    }


    public boolean startRemoteSupport(){
        try{
            // RemoteSupport.exe is looked up in the folder above the install folder; the method
            // returns true only after launching it.
            File Fexe = new File(Fgrapevine.getParentFile(), "RemoteSupport.exe");
            System.out.println("Starting the RemoteSupport Application..");
            if(Fexe.exists()){
                ProcessBuilder P = new ProcessBuilder("cmd.exe","/C","\""+Fexe.getPath()+"\"");
                P.start();
                return true;
            }
            String message = t("m.remSupportError1",t("s.remoteSupportButtonText"))+".\n"+
                            t("m.remSupportError2")+":\n"+
                            (Fexe.exists()?"":Fexe.getName());
            System.out.println(message);
            osk.MD.show(message);
        }catch(Exception e){
            e.printStackTrace();
            osk.MD.show(t("m.remSupportError1",t("s.remoteSupportButtonText"))+".\n"+
                            t("m.errorName")+": "+e.getClass().getSimpleName()+"\n"+
                            t("m.errorMessage")+": "+e.getMessage());
        }
        return false;
    }


    public void shutdown(boolean restart){
        // Asks first; with YES it runs "shutdown -r -t 0" for a restart or "shutdown -s -t 0"
        // otherwise, without waiting for output, then calls exit(false) to clean up this program.
        String message = restart?t("m.confirmRestart"):t("m.confirmShutdown");
        if(osk.MD.show(message, MessageDialog.YES_NO_MESSAGE)!=MessageDialog.YES)
            return;
        try{
            System.out.println("-------- Shutting Down... ---------------------------------------------------------------");
            runCommand(new String[]{"shutdown",restart?"-r":"-s","-t","0"}, false);
        }catch(Exception e){
            e.printStackTrace();
        }
        exit(false);
    }




    public void sleepWindows(){
        sleepWindows(false);
    }


    /**
     * With skipprompt set, there is no confirmation and errors are only logged, never shown in a
     * dialog; standby is requested through wizmo.exe in the Utils folder with the arguments "quiet
     * standby".
     */
    public void sleepWindows(boolean skipprompt){
        if(skipprompt || osk.MD.show(t("m.confirmSleep"), MessageDialog.YES_NO_MESSAGE)==MessageDialog.YES){
            if(Fwizmo.exists()){
                try{
                    System.out.println("-------- Entering sleep mode (user-activated: "+(!skipprompt)+")... ---------------------------------------------------------------");
                    runCommand(new String[]{Fwizmo.getPath(),"quiet","standby"}, false);
                }catch(Exception e){
                    e.printStackTrace();
                    if(!skipprompt)
                        osk.MD.show("["+Fwizmo.getName()+"] "+t("m.sleepError")+":\n"+e.getMessage());
                }
            }else{
                if(!skipprompt)
                    osk.MD.show(t("m.sleepError")+".\n(["+Fwizmo.getName()+"] -> "+t("m.fileNotFound")+")");
                System.err.println(t("m.sleepError")+". (["+Fwizmo.getName()+"] -> "+t("m.fileNotFound")+")");
            }
        }
    }



    /**
     * Uses a 256-byte limit for captured output.
     */
    public static synchronized String runCommand(String [] cmd, boolean waitForOutput) throws Exception{
        return runCommand(cmd, waitForOutput, 256);
    }

    /** Runs a command and (optionally) returns a String containing what it wrote to standard output,
      * up to bufferSize bytes
      *
      * @param cmd Array containing the OS command to run, one element per item on the command line
      */
    public static synchronized String runCommand(String [] cmd, boolean waitForOutput, int bufferSize) throws Exception{
        // The method is static synchronized, so commands started through either runCommand
        // overload run one at a time. When waitForOutput is false, it returns "" right after
        // starting the process without waiting.
        int c=0;
        int count=0;
        Runtime rt = Runtime.getRuntime();
        String output = "";
        Process p = rt.exec(cmd);
        // Read stdout
        if(waitForOutput){
            InputStream is = p.getInputStream();
            c=0;
            byte[] b = new byte[bufferSize];
            count=0;
            // Output is read byte by byte until end of stream. The first byte that does not fit in
            // the buffer ends the loop, so any further output is left unread.
            while ((c = is.read()) != -1){
                try{
                    b[count] = (byte)c;
                    count++;
                }catch(ArrayIndexOutOfBoundsException aioobe){
                    break;
                }
            }
            is.close();
            // Bytes are decoded with the platform charset; trim also strips the unused zero bytes
            // at the end of the buffer, because they decode to characters below space.
            output = new String(b).trim();
        }
        return output;
    }



    /**
     * Copies the process's standard output into the file in 1024-byte chunks until end of stream;
     * standard error is not captured.
     */
    public static synchronized void runCommandOutputToFile(String [] cmd, File file) throws Exception{
        Process p = Runtime.getRuntime().exec(cmd);
        InputStream is = p.getInputStream();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        byte[] buffer = new byte[1024];
        int cnt;
        while((cnt = is.read(buffer)) != -1){
            out.write(buffer, 0, cnt);
        }
        is.close();
        out.close();
    }



    public String getSettingsValue(String name){
        return getSettingsValue(name, "");
    }



    /**
     * Reading a setting also creates it. On a cache miss, the database is queried with a
     * null-allowing look-up, and a missing row is inserted with defaultValue and cached. For
     * example, a first getSettingsValue("x", "5") stores ('x','5') and returns "5".
     */
    public String getSettingsValue(String name, String defaultValue){
        if(HMsettings.containsKey(name))
            return tk.notNull(HMsettings.get(name));
        // The name is matched with LIKE, which in SQLite ignores ASCII case and treats "%" and "_"
        // as wildcards.
        String value = runQuerySingleResult("select value from ksetting where name like '"+tk.getDBstring(name)+"'",true);
        if(value==null){
            value = defaultValue;
            runUpdateQuery("insert into ksetting values ('" + tk.getDBstring(name) + "','" + tk.getDBstring(value) + "')");
        }
        HMsettings.put(name, value);
        return value;
    }

    public boolean getSettingsValueBoolean(String name){
        return getSettingsValueBoolean(name, false);

    }

    /**
     * The default is stored as "1" or "0". Only "1", "true" and "t" in any case count as true, so
     * "TRUE" gives true and "yes" gives false.
     */
    public boolean getSettingsValueBoolean(String name, boolean defaultvalue){
        String value = getSettingsValue(name, defaultvalue?"1":"0");
        return value.equals("1") || value.toLowerCase().equals("true") || value.toLowerCase().equals("t");
    }

    /**
     * A stored value that tk.isNumber rejects gives defaultvalue, but the stored text is left
     * unchanged.
     */
    public int getSettingsValueInt(String settingname, int defaultvalue){
        String S = getSettingsValue(settingname, defaultvalue+"");
        if(S!=null && tk.isNumber(S)){
            return Integer.parseInt(S);
        }else
            return defaultvalue;
    }


    /**
     * Inserts when no row matches the name through LIKE, otherwise updates every matching row, and
     * then refreshes the cache so later reads see the new value without a query.
     */
    public void setSettingsValue(String name, String value){
        if(runQuerySingleResult("Select count(*) from ksetting where name like '"+tk.getDBstring(name)+"'").equals("0")){
            runUpdateQuery("insert into ksetting values ('" + tk.getDBstring(name) + "','" + tk.getDBstring(value) + "')");
        }else{
            runUpdateQuery("update ksetting set value = '" + tk.getDBstring(value) + "' where name like '"+tk.getDBstring(name)+"'");
        }
        HMsettings.remove(name);
        HMsettings.put(name, value);
    }



    /**
     * Stores booleans as "1" or "0", the form getSettingsValueBoolean writes as its default.
     */
    public void setSettingsValue(String name, boolean b){
        setSettingsValue(name, (b?"1":"0"));
    }





    /**
     * Promotes a freshly installed UserData_New folder to UserData. An existing UserData is first
     * renamed to an unused "_Old(UnUsed)" path so it is kept rather than overwritten. Messages go
     * into preLog because the log file does not exist yet.
     */
    public void checkUserDataFolders(String grapevinePath){
        try{
            File FgrapevineTemp = new File(grapevinePath==null?"../../":grapevinePath);     //Jar must be located in ProgramData/Program
            FgrapevineTemp = new File(FgrapevineTemp.getCanonicalPath());

            File Fnew = new File(FgrapevineTemp, "UserData_New");
            File Fdefault = new File(FgrapevineTemp, "UserData");

            if(Fnew.exists()){
                if(Fdefault.exists()){
                    File FrenameTo = new File(tk.getFilepathThatDoesntExistAlready(Fdefault.getPath()+"_Old(UnUsed)"));
                    preLog += "\n\nOld UserData folder found. Renaming (archiving) it.\n"+
                                              "Renaming ["+Fdefault.getPath()+"] to ["+FrenameTo.getPath()+"]\n"+
                                              "Renaming ["+Fnew.getPath()+"] to ["+Fdefault.getPath()+"]\n";
                    Fdefault.renameTo(FrenameTo);
                    Fnew.renameTo(Fdefault);
                }else{
                    preLog += "\n\nUserData_New folder found and no UserData folder (new install)..\n" +
                                              "Renaming ["+Fnew.getPath()+"] to ["+Fdefault.getPath()+"]\n";
                    Fnew.renameTo(Fdefault);
                }
            }
        }catch(Exception e){
            preLog += "\n\nError caught trying to check UserData folders (new, previous install, etc.).\n" +
                                        "Error type: "+e.getClass().getSimpleName()+", Error Message: "+e.getMessage()+"\n";
            e.printStackTrace();
        }
    }





    public boolean connectToDatabase(String grapevinePath){
        boolean success = false;
        int attempts = 0;
        String errorMessage = "";
        String terminate = "Program will not start!";
        Fdb = null;
        // Makes up to five attempts, three seconds apart, to load the driver and connect. A
        // missing database file returns false at once without retrying, because retrying cannot
        // make the file appear.
        while(!success && attempts<5){
            try{
                Class.forName("org.sqlite.JDBC");
                DriverManager.setLoginTimeout(2); // seconds
               if(grapevinePath==null)
                     Fdb = new File("../../UserData/grapevine.db");
               else
                     Fdb = new File(grapevinePath+"/UserData/grapevine.db");
               if(!Fdb.exists()){
                   errorMessage=PROGRAM_NAME_SHORT+" - Unable to find database - ["+Fdb.getCanonicalPath()+"].\n"+terminate;
                   System.err.println(errorMessage);
                   JOptionPane.showMessageDialog(splash, errorMessage);
                   return false;
               }
               System.out.println("Attempting to connect to SQLite database file at: "+(Fdb.getPath()));
                conn = DriverManager.getConnection("jdbc:sqlite:"+Fdb.getPath());
                success = true;
            }catch(ClassNotFoundException e){
                errorMessage = "JDBC driver error\n"+e.toString()+"\n"+terminate;
                e.printStackTrace();
            }catch(Exception e){
                errorMessage = e.toString()+"\n"+terminate;
                e.printStackTrace();
            }
            if(!success){
                try{Thread.sleep(3000);}catch(Exception e){}
                attempts++;
            }
        }

        if(!success){
            JOptionPane.showMessageDialog(splash, PROGRAM_NAME_SHORT+" - Error connecting to database.\n"+errorMessage);
            return false;
        }else{
            // create a Statement object to execute the select statement
            try{
                stat = conn.createStatement();
                // Every query on the shared Statement may run for up to 30 seconds before the
                // driver times it out.
                stat.setQueryTimeout(30);  // set timeout to 30 sec.
                synchronized(stat){

                }
                return true;
            }catch(SQLException e){
                JOptionPane.showMessageDialog(splash, "Database statement object error:\n"+e.getMessage()+"\n"+terminate);
                return false;
            }
        }

    }







    /**
     * Runs the statement through the two-argument overload.
     */
    public synchronized int runUpdateQuery(String query){
        return runUpdateQuery(query, true);
    }


    /**
     * Returns the first generated key when the statement produced one, otherwise -1. SQL errors
     * are printed and also give -1, so -1 alone does not tell success from failure.
     */
    public synchronized int runUpdateQuery(String query, boolean throwErrors){
        try{
            stat.executeUpdate(query);
            ResultSet RS = stat.getGeneratedKeys();
            if(RS.next())
                return RS.getInt(1);
            else
                return -1;
        }catch(SQLException e){
            e.printStackTrace();
            return -1;
        }
    }



    public synchronized String runQuerySingleResult(String query){
        return runQuerySingleResult(query, false);
    }

    /**
     * Returns the first column of the first row. When there is no row or the query fails, the
     * result is null if allownullreturns is true and otherwise whatever tk.notNull gives for null.
     * Callers compare count(*) results with strings such as "0".
     */
    public synchronized String runQuerySingleResult(String query, boolean allownullreturns){
        String Sreturn = null;
        try{
            rsS = stat.executeQuery(query);
            if(rsS.next())
                Sreturn = rsS.getString(1);
        }catch(SQLException e){
            e.printStackTrace();
        }
        return allownullreturns?Sreturn:tk.notNull(Sreturn);
    }




    public synchronized Vector getVectorFromQuery(String query){
        return getVectorFromQuery(query, " - ");
    }


    /**
     * Each row becomes one string with its columns joined by the separator, so a row ("a", null)
     * with the default separator gives "a - null". On an SQL error the rows gathered so far are
     * returned.
     */
    public synchronized Vector getVectorFromQuery(String query, String separator){
        Vector Vreturn = new Vector();
        try{
            rsV = stat.executeQuery(query);
            rsmeta = rsV.getMetaData();
            while(rsV.next()){
                String temp = "";
                for(int i=1;i<=rsmeta.getColumnCount();i++){
                    if(i>1) temp+=separator;
                    temp += rsV.getString(i);
                }
                Vreturn.add(temp);
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
        return Vreturn;
    }




    public synchronized Vector getObjectsFromQuery(String object, String query){
        return getObjectsFromQuery(object, query, -1);
    }



    /**
     * Wraps the filling overload with a new vector; max of -1 means no limit.
     */
    public synchronized Vector getObjectsFromQuery(String object, String query, int max){
        Vector Vreturn = new Vector();
        getObjectsFromQuery(Vreturn, object, query, max);
        return Vreturn;
    }


    // Fills Vreturn with objects built from the query rows; max of -1 means no limit
    public synchronized void getObjectsFromQuery(Vector Vreturn, String object, String query, int max){
        // The vector is cleared first, so a caller can reuse the same vector for repeated loads.
        Vreturn.clear();
        try{
            rsO = stat.executeQuery(query);

            while(rsO.next()){
                Object temp = null;
                // The object name picks the constructor, and columns are read by position, so the
                // query's select list must match that constructor's parameter order. An
                // unrecognised name adds null for each row.
                if(object.equals("attribute"))
                    temp = new attribute(rsO.getString(1), rsO.getString(2));
                else if(object.equals("setting"))
                    temp = new setting(rsO.getString(1), rsO.getString(2));
                else if(object.equals("oskgroup"))
                    temp = new OSKgroup(rsO.getString(1), rsO.getString(2), rsO.getString(3), rsO.getInt(4), rsO.getInt(5), rsO.getInt(6), rsO.getInt(7), rsO.getInt(8), rsO.getInt(9), rsO.getInt(10), rsO.getInt(11));
                else if(object.equals("oskitem"))
                    temp = new OSKitem(rsO.getString(1), rsO.getString(2), rsO.getInt(3), rsO.getString(4), rsO.getString(5), rsO.getString(6), rsO.getString(7), rsO.getInt(8), rsO.getString(9), rsO.getString(10), rsO.getString(11), rsO.getInt(12), rsO.getInt(13), rsO.getInt(14), rsO.getInt(15), rsO.getFloat(16));
                else if(object.equals("oskpage"))
                    temp = new OSKpage(rsO.getString(1), rsO.getString(2), rsO.getBoolean(3));
                else if(object.equals("link"))
                    temp = new link(rsO.getString(1), rsO.getString(2), rsO.getString(3), rsO.getInt(4));
                else if(object.equals("point"))
                    temp = new Point(rsO.getInt(1), rsO.getInt(2));
                else if(object.equals("phrase"))
                    temp = new phrase(rsO.getInt(1), rsO.getString(2), rsO.getString(3));
                Vreturn.add(temp);
                // Stops as soon as max objects have been collected; an SQL error leaves the
                // objects read before it in the vector.
                if(max!=-1 && Vreturn.size()>=max)
                    break;
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }





}
