package grapevine;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;
import com.sun.management.OperatingSystemMXBean;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.text.DateFormat;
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Settings dialog that also acts as the listener for its own buttons, check boxes, radio buttons
 * and sliders; the helper methods register "this" on every control they create.
 */
public class Settings extends JDialog implements ActionListener, ItemListener, ChangeListener, MouseListener, WindowListener {

	Main parent;
	OSK OSKparent;

	TextInputDialog TID;
	Vector Vwords;
	JList JLIwords;
	JList JLIphrases;
	Vector Vlinks;
	JList JLIlinks;
	ImagePanel[] IPvim;
	Image Itick;
	Image Ix;

	JButton[] JBvim;

	File FvimiumSettings;

	boolean chromeInstalled;
	boolean vimiumInstalled;
	boolean vimiumSettings;

	JPanel JPaboutright;
	JButton JBcopyact;
	JLabel JLactivationcode;

	public ImagePanel addImagePanelForTick(JPanel JP){
		ImagePanel IP = new ImagePanel();
		IP.setOpaque(false);
		IP.setPreferredSize(new Dimension(30,30));
		JP.add(IP);
		return IP;
	}

	public JButton addVimiumButton(String s, JPanel JP){
		JButton JB = new JButton(s);
		JB.addActionListener(this);
		JP.add(JB);
		return JB;
	}

	/**
	 * Re-evaluates the three setup checks (Chrome, Vimium, Vimium settings) and shows a tick or
	 * cross for each, exposing the matching button only while its check fails; index 0, 1 and 2 of
	 * IPvim and JBvim must stay aligned with these checks.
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
			// The live copy is looked up by the same file name under Chrome's "Local Storage"
			// folder; it counts as matching only when both files exist and agree in byte length
			// and last-modified time, so a copy that keeps the same size but gets a new timestamp
			// still shows as not matching.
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
	 * Returns 0 when the platform bean is not the com.sun implementation, since the cast then
	 * throws; callers divide this by a megabyte, so 0 shows as 0 MB.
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
	 * Builds the key/value set sent on check-in; LinkedHashMap keeps the insertion order. Only the
	 * first four keys are sent when fulldata is false. On an exception the map holds whatever was
	 * put before the failure, and the message is written into a buffer that is never returned.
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

				// 1048576 = 1024 * 1024, so sizes are reported in whole megabytes, e.g. 8589934592
				// bytes gives 8192.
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
	 * Same information as the full check-in data, as CRLF-separated text; on an exception the
	 * lines gathered so far are kept and an error line is appended.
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

		// The licence name is shown only for the status text used for a free licence; every other
		// status shows the activation code instead, and the copy button is added only when that
		// code is not empty.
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
	 * Returns an empty string when no trial value is stored or when its decrypted form is none of
	 * the known markers and not a number. A numeric value is read as the expiry time in epoch
	 * milliseconds and shown with a leading "> ".
	 */
	public String getLicenseStatus(){

		String Sreturn = "";
		String trialinfo = parent.getSettingsValue(Security.trialcodevaluename);
		// Two single quotes in the pattern emit a literal apostrophe, giving text such as "5 Mar
		// '24 14:30".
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
				Sreturn = "> " + Main.t("s.trialExpires", dateFormat.format(expirydate.getTime()));
			}
		}
	
		return Sreturn;
	}

	/**
	 * A leading ">" marks a trial status, which has no activation code to show.
	 */
	public String getActivationCode(){
		if(getLicenseStatus().startsWith(">"))
			return "";
		return Crypt.doDecrypt(parent.getSettingsValue("license"));
	}

	/**
	 * The per-user uninstall key is checked before the machine-wide one. Any registry failure, or
	 * no key at all, yields an empty string, which callers treat as "Chrome not installed".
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
	 * The installed version is taken as the name of the first entry in the extension folder, and
	 * only when that entry is a directory; listing order is not guaranteed, so with several
	 * versions present any of them may be returned.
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
	 * Returns null unless the resolved folder exists. HOMEPATH is tried first, using the XP-era
	 * layout when Main.OS_VERSION <= Main.XP; then the parent of Chrome's registry install
	 * location.
	 */
	public File getChromeDefaultFolder(){
		String pathFromUserData = "/User Data/Default/";
		File Fext = null;

		try{
			String AppDataFolder = System.getenv("HOMEPATH");
			if(AppDataFolder != null && ! AppDataFolder.equals("") ){
				File Fuser = new File(AppDataFolder);
				if(Fuser.exists()){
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

	public String addHTMLtagsAndSplitLines(String s){
		return "<HTML><CENTER>" + tk.splitTextOverTwoLines(s, "<BR>") + "</CENTER></HTML>";
	}

	Insets insets = new Insets(2, 0, 2, 0);

	public JButton addPlusMinusButton(String text, JPanel JPtarget){
		JButton JB = new JButton(text);
		JB.setFont(JB.getFont().deriveFont(Font.BOLD));
		JB.addActionListener(this);
		JPtarget.add(JB);
		return JB;
	}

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
		// The width argument is ignored; every field is given a preferred width of 100.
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
	 * An empty or null setting name leaves the box unchecked regardless of defaultvalue; the name,
	 * or "" for null, is stored as the action command so the item listener can find which setting
	 * to save.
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
	 * Tables are cleared only when sqlite_master reports that they exist, since the word and
	 * dictionary table lists may name tables that were never created. Licence, trial,
	 * activation-code and activation-ID settings are kept so a reset does not unlicense the
	 * program.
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
		// Settings whose names start with "license" are kept along with the three named security
		// values.
		parent.runUpdateQuery("delete from ksetting where name not like 'license%' and name not in ('" +
			Security.trialcodevaluename + "','" + Security.actcodevaluename + "','" + Security.actidvaluename + "');");

		// Picture files go after the klinkmy rows, since each "m<id>.png" belongs to a user link;
		// the program restarts afterwards so in-memory state is rebuilt from the cleared database.
		deleteAllLinksPictures();

		OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.restoreConfMessage") + "."));
		parent.restartProgram();
	}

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

	public void moveInList(int dir, JList JLI, Vector V){
		int i = JLI.getSelectedIndex();
		// The new index is limited with V.size() as the upper bound.
		i = tk.checkRange(i + dir, 0, V.size());
		JLI.setSelectedIndex(i);
		JLI.ensureIndexIsVisible(i);
	}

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

	public void refreshLinksList(){
		// The first visible row is reselected after reloading so the list does not jump back to
		// the top; index 0 and -1 (no list) are skipped.
		int index = JLIlinks != null ? JLIlinks.getFirstVisibleIndex() : -1;
		Vlinks = parent.getObjectsFromQuery("link", "select id, address, name, gotopage from klinkmy order by listindex");
		if(JLIlinks != null) JLIlinks.setListData(Vlinks);
		if(index > 0){
			JLIlinks.setSelectedIndex(index);
			JLIlinks.ensureIndexIsVisible(index);
		}
	}

	/**
	 * An invalid word reopens the prompt with the rejected text, so the user can keep correcting
	 * it until it passes or the dialog is cancelled. After adding, the word is selected only if
	 * Vwords already contains it.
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

	public void deleteSelectedWords(){
		List list = JLIwords.getSelectedValuesList();
		if(! list.isEmpty()){
			if(OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("s.deleteWordsConfirm", list.size() + "")),
				MessageDialog.YES_NO_CANCEL_MESSAGE) == MessageDialog.YES){

				for(Object o : list){
					attribute Aword = (attribute) o;
					// Rows are matched on the entry's name, while the in-memory dictionary entry
					// removed is its value, and only user-defined rows are deleted from the table.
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

}
