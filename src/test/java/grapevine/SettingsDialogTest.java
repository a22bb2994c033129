package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Settings dialog as the settings key opens it: its controls, the user manual and remote support on the Help tab. */
public class SettingsDialogTest {
	static Main main;
	/**
	 * STUBS_LOG must be set: new File(null) throws, and the class fails to load.
	 */
	static File root, log = new File(System.getenv("STUBS_LOG"));
	static SelectablePanel settingsKey;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("gvsettings").toFile();
		root = new File(dir, "root");
		// Root is moved under a folder of its own, so RemoteSupport.exe can sit beside it.
		Files.move(TestRoot.make().toPath(), root.toPath());
		Files.createSymbolicLink(new File(dir, "RemoteSupport.exe").toPath(), new File("stubs/bin/RemoteSupport.exe").getAbsoluteFile().toPath());
		main = SecurityTest.start(root);
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		settingsKey = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 5227);
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	@Before
	public void openSettings() throws Exception {
		// Before each test, the settings key's action is run as a press would run it.
		SwingUtilities.invokeAndWait(() -> main.osk.performAction(settingsKey, true, false));
	}

	/** The value of a setting as stored in the database. */
	static String stored(File root, String name) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "UserData/grapevine.db").getPath());
				PreparedStatement ps = conn.prepareStatement("select value from ksetting where name = ?")) {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// null when the setting has no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The check box in c that stores the named setting. */
	static JCheckBox box(Container c, String setting) {
		for (Component k : c.getComponents()) {
			// Depth first through nested containers; the first check box whose action command is
			// the setting wins.
			JCheckBox b = k instanceof JCheckBox && setting.equals(((JCheckBox) k).getActionCommand()) ? (JCheckBox) k
					: k instanceof Container ? box((Container) k, setting) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Presses the message dialog's key with the given action code once the dialog is up; returns its message. */
	static String answer(int actioncode) {
		MessageDialog md = SecurityTest.waitFor(MessageDialog.class);
		// 6000 is looked up among the OK keys, 6001 among Yes, any other code among No.
		SelectablePanel SP = (actioncode == 6000 ? md.SPGok : actioncode == 6001 ? md.SPGyes : md.SPGno).getSP(actioncode);
		String message = md.JLmessage.getText();
		SwingUtilities.invokeLater(() -> md.OSKparent.performAction(SP, true, false));
		// closed, or already shown again with a message of its own (a new text, even if the same words)
		SecurityTest.waitFor(w -> !md.isShowing() || md.JLmessage.getText() != message, "message closed");
		// <BR> becomes a space so callers can match the message as one line.
		return message.replace("<BR>", " ");
	}

	static String logSince(long before) {
		try {
			// Only what was logged after the given length; any failure, such as no log file, gives
			// "".
			return new String(Files.readAllBytes(log.toPath())).substring((int) before);
		} catch (Exception e) {
			return "";
		}
	}

	/** The words-autoaddwordscount count at its maximum stays there when ">" is pressed again. */
	@Test
	public void countAtMaximumStaysThere() throws Exception {
		NumberEditPanel NEP = main.osk.S.NEPautoAddWordsCount;
		// Runs from value to max inclusive, one click more than reaching max needs: value 3, max 5
		// gives 3 clicks, the last at max.
		for (int i = NEP.value; i <= NEP.max; i++) SwingUtilities.invokeAndWait(() -> NEP.JBmore.doClick());
		assertEquals(NEP.max + "", NEP.JL.getText());
		assertEquals(NEP.max + "", stored(root, "words-autoaddwordscount"));
	}

	/** Unticking "Ask before closing" stores general-exitprompt false. */
	@Test
	public void exitPromptOffIsStored() throws Exception {
		JCheckBox JCB = box(main.osk.S, "general-exitprompt");
		SwingUtilities.invokeAndWait(() -> JCB.doClick());
		// Presumes the box was ticked before the click.
		assertFalse(JCB.isSelected());
		assertEquals("0", stored(root, "general-exitprompt"));
	}

	/** Clicking the user manual on the Help tab, with no manual file, shows the "not found" message. */
	@Test
	public void missingManualNotFound() throws Exception {
		Settings S = main.osk.S;
		SwingUtilities.invokeAndWait(() -> S.JTab.setSelectedIndex(Settings.HELP));
		TestRoot.waitFor(() -> S.JLmanual.isShowing());
		Point p = S.JLmanual.getLocationOnScreen();
		p.translate(S.JLmanual.getWidth() / 4, S.JLmanual.getHeight() / 2);
		KeyboardTest.click(new Robot(), p);
		String message = answer(6000);
		assertTrue(message, message.contains(Main.t("s.userManualNotFound", Main.t("s.userManual"))));
	}

	/** Remote support, answered Yes, runs RemoteSupport.exe and closes the settings window. */
	@Test
	public void remoteSupportYesStartsIt() throws Exception {
		long before = log.length();
		SwingUtilities.invokeLater(() -> main.osk.S.JBsupport.doClick());
		answer(6001);
		TestRoot.waitFor(() -> logSince(before).contains(" RemoteSupport.exe "));
		TestRoot.waitFor(() -> !main.osk.S.isVisible());
	}

	/** Remote support, answered No, runs nothing and leaves the settings window open. */
	@Test
	public void remoteSupportNoRunsNothing() throws Exception {
		long before = log.length();
		SwingUtilities.invokeLater(() -> main.osk.S.JBsupport.doClick());
		answer(6002);
		// Runs after anything the No answer queued on the event thread, so the log is read only
		// then.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("", logSince(before));
		assertTrue(main.osk.S.isVisible());
	}
}
