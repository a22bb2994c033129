package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Chrome and links, with the other application standing in for a Chrome window and Chrome's install in the registry stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // "Add to My Links" first, while the address is the start page
public class ChromeLinksTest {
	static final String VIMIUM = "dbepggeogbaibhgnhhndojpepiihcmeb";
	static Main main;
	static Process browser, other;
	/**
	 * Volatile: set by the other processes' output readers and read in waitFor lambdas.
	 */
	static volatile String address = "", typed = "";
	static File live;

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		File chrome = new File(root, "Chrome/Application"), profile = new File(root, "Chrome/User Data/Default");
		chrome.mkdirs();
		new File(profile, "Extensions/" + VIMIUM + "/1.67_0").mkdirs();
		live = new File(profile, "Local Storage/chrome-extension_" + VIMIUM + "_0.localstorage");
		live.getParentFile().mkdirs();
		// Content differs from the shipped file, so the byte comparison after step 3 shows whether
		// the copy happened.
		Files.write(live.toPath(), "vimium's own".getBytes());
		Files.write(new File(root, "registry").toPath(), ("[HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Google Chrome]\nVersion=120.0\nInstallLocation=" + chrome.getPath() + "\n").getBytes());
		// Set before Main starts, so the program's registry reads come from the file written
		// above.
		System.setProperty("stubs.registry", new File(root, "registry").getPath());
		// The shipped settings file, under the same name as Chrome's live one.
		Files.copy(new File(TestRoot.repo, "ProgramData/Utils/" + live.getName()).toPath(), new File(root, "ProgramData/Utils/" + live.getName()).toPath());
		main = SecurityTest.start(root);
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		// each activated once when it shows, so that a window taking the focus as it maps does so then
		browser = KeyboardTest.startOther(line -> address = line, "Start - Google Chrome", "http://example.org/start", "20");
		KeyboardTest.activate(main, "Start - Google Chrome", 60);
		other = KeyboardTest.startOther(line -> typed = line, "Notes", "", "140");
		KeyboardTest.activate(main, "Notes", 180);
	}

	@AfterClass
	public static void stop() {
		browser.destroy();
		other.destroy();
		main.closeCOI();
	}

	/** Presses the key with that action code (and text, where given) once it shows, as a mouse click does. */
	static void press(Main m, int actioncode, String text) throws Exception {
		// One-element array so the lambda can hand back the key it found.
		SelectablePanel[] key = new SelectablePanel[1];
		TestRoot.waitFor(() -> {
			// A copy, so keys added meanwhile don't disturb the loop; a null text matches any key
			// with the code, and the last match wins.
			for (SelectablePanel SP : new ArrayList<SelectablePanel>(m.VallSPs))
				if (SP.isShowing() && SP.details.actioncode == actioncode && (text == null || text.equals(SP.details.text))) key[0] = SP;
			return key[0] != null;
		});
		// invokeLater, not invokeAndWait, so a modal dialog opened by the action doesn't block
		// this thread.
		SwingUtilities.invokeLater(() -> m.osk.performAction(key[0], true, false));
		SwingUtilities.invokeAndWait(() -> {}); // done, unless it shows a modal dialog, which goes on
	}

	/** With Chrome active, a popular link is typed into its address bar. */
	@Test
	public void popularLinkSendsTheAddressToChrome() throws Exception {
		// Each test activates its window first, since the one before may have left the other
		// window active.
		KeyboardTest.activate(main, "Start - Google Chrome", 60);
		press(main, 5148, null);
		press(main, 5164, null);
		press(main, 5175, "1");
		TestRoot.waitFor(() -> address.equals("https://www.google.com"));
	}

	/** With another window active, a popular link shows the "not a browser" message and sends nothing. */
	@Test
	public void popularLinkSendsNothingToAnotherWindow() throws Exception {
		KeyboardTest.activate(main, "Notes", 180);
		press(main, 5148, null);
		press(main, 5164, null);
		press(main, 5175, "2");
		assertTrue(SettingsDialogTest.answer(6000).contains(Main.t("osk.notBrowser")));
		// Nothing may reach Notes.
		assertEquals("", typed);
	}

	/** "Add to My Links" on the Chrome page stores the page's address under its title. */
	@Test
	public void addToMyLinksStoresThePage() throws Exception {
		KeyboardTest.activate(main, "Start - Google Chrome", 60);
		press(main, 5148, null);
		press(main, 5151, "7");
		press(main, 5168, null);
		assertTrue(SettingsDialogTest.answer(6000).contains(Main.t("osk.urlSaved", Main.t("s.myLinks"))));
		ResultSet rs = main.conn.createStatement().executeQuery("select address, name from klinkmy where address='http://example.org/start'");
		assertTrue(rs.next());
		// The window title "Start - Google Chrome" is stored as the name "Start".
		assertEquals("Start", rs.getString("name"));
	}

	/** Link tags step 3 copies the shipped Vimium settings over Chrome's; the three steps then show as done. */
	@Test
	public void linkTagsStep3LoadsTheVimiumSettings() throws Exception {
		Settings S = main.osk.S;
		assertTrue(S.JBvim[2].isVisible());
		// invokeLater, because the click opens modal dialogs, answered below in order: the tip,
		// then success.
		SwingUtilities.invokeLater(() -> S.JBvim[2].doClick());
		assertTrue(SettingsDialogTest.answer(6000).contains(Main.t("s.vimiumSettingsTip", Main.t("md.ok"))));
		assertTrue(SettingsDialogTest.answer(6000).contains(Main.t("s.vimiumSettingsSuccess")));
		assertArrayEquals(Files.readAllBytes(S.FvimiumSettings.toPath()), Files.readAllBytes(live.toPath()));
		// The copy must keep the modification time as well as the bytes.
		assertEquals(S.FvimiumSettings.lastModified(), live.lastModified());
		assertFalse(S.JBvim[0].isVisible() || S.JBvim[1].isVisible() || S.JBvim[2].isVisible());
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + S.FvimiumSettings.getPath())) {
			ResultSet rs = conn.createStatement().executeQuery("select value from ItemTable where key='keyMappings'");
			// The value is stored as UTF-16LE bytes.
			String mappings = new String(rs.getBytes(1), StandardCharsets.UTF_16LE);
			// "\\n" is a literal backslash-n inside the stored text; the last mapping ends the
			// string, so a quote follows it.
			for (String map : new String[]{"map <c-,> LinkHints.activateMode\\n", "map <c-.> LinkHints.activateModeToOpenInNewTab\\n", "map <c-m> LinkHints.activateModeToOpenInNewForegroundTab\""})
				assertTrue(mappings, mappings.contains(map));
		}
	}
}
