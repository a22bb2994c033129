package grapevine;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandInServer;

public class SecurityTest {
	static StandInServer server;
	static Main main;
	static String trialAtStart, storedAtStart;

	/** Starts the program on root as its launcher does; the first start's trial dialog must offer Continue, which is pressed. */
	static Main start(File root) throws Exception {
		// Written to the database before the program is made, so it starts with them.
		TestRoot.setting(root, "keyboardcountry", Keyboard.COUNTRY_UK + "");
		TestRoot.setting(root, "localelanguagecode", "en");
		TestRoot.setting(root, "localecountrycode", "UK");
		final String[] button = new String[1];
		// Started before the program so it is already looking when the dialog shows.
		Thread t = new Thread(() -> button[0] = close(waitFor(SecurityDialog.class)));
		t.start();
		Main m = new Main(root.getPath());
		t.join(60000);
		assertTrue(button[0], button[0].contains(Main.t("secd.continueButtonText")));
		return m;
	}

	static <T extends Window> T waitFor(Class<T> type) {
		return type.cast(waitFor(w -> type.isInstance(w) && w.isShowing(), type.getSimpleName()));
	}

	static Window waitFor(java.util.function.Predicate<Window> test, String what) {
		try {
			// Polls every window each 50 ms for up to 60 s; an interrupt ends the wait with the
			// same failure.
			for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50))
				for (Window w : Window.getWindows())
					if (test.test(w))
						return w;
		} catch (InterruptedException e) {}
		throw new AssertionError("no " + what);
	}

	/** Presses the dialog's Close/Continue button; returns its text. */
	static String close(SecurityDialog sd) {
		// The text is read at once; the click runs later on the event thread.
		SwingUtilities.invokeLater(() -> sd.JBclose.doClick());
		return sd.JBclose.getText();
	}

	/** Answers the message box shown by the dialog once it is up; returns its message. */
	static String answerOptionPane() {
		// A JOptionPane's dialog holds the pane as the first component of its content pane.
		Window d = waitFor(w -> w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
				&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane, "message box");
		JOptionPane p = (JOptionPane) ((JDialog) d).getContentPane().getComponent(0);
		// Setting the value closes the option pane's dialog.
		SwingUtilities.invokeLater(() -> p.setValue(JOptionPane.OK_OPTION));
		waitFor(w -> !d.isShowing(), "message box closed");
		// Appending "" turns a message that isn't a string into text.
		return p.getMessage() + "";
	}

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = Files.createTempDirectory("gvserver").toFile();
		server = StandInServer.start(new File(dir, "updates"), new File(dir, "backups"));
		main = start(TestRoot.make());
		storedAtStart = main.getSettingsValue(Security.trialcodevaluename);
		trialAtStart = Crypt.doDecrypt(storedAtStart);
	}

	@AfterClass
	public static void tearDown() {
		main.closeCOI();
		server.stop();
	}

	static void expireTrial() {
		// Expiry a second in the past.
		main.setSettingsValue(Security.trialcodevaluename, Crypt.doEncrypt(String.valueOf(System.currentTimeMillis() - 1000)));
	}

	@Test
	public void trialRunningContinues() {
		// The stored value must not read as a plain number.
		assertFalse(tk.isLong(storedAtStart)); // kept unreadable
		long expiry = Long.parseLong(trialAtStart);
		// At least trialdays − 1 days ahead, e.g. 30 days gives 29 × 86400000 ms; the long literal
		// keeps that product from overflowing int.
		assertTrue(expiry > System.currentTimeMillis() + (main.S.trialdays - 1) * 86400000L);
		assertTrue(main.osk.isVisible());
	}

	@Test
	public void trialExpiredCloses() throws Exception {
		expireTrial();
		final String[] button = new String[1];
		Thread t = new Thread(() -> button[0] = close(waitFor(SecurityDialog.class)));
		t.start();
		assertFalse(new Security(main).examineTrialCodeOrDate());
		t.join(60000);
		assertTrue(button[0], button[0].contains(Main.t("secd.closeButtonText")));
	}

	@Test
	public void unknownCodesRefused() throws Exception {
		expireTrial();
		final String[] messages = new String[2];
		Thread t = new Thread(() -> {
			SecurityDialog sd = waitFor(SecurityDialog.class);
			String[] codes = {"ZZ9Q7X", "UNKNOWN-CODE-42"};  // kactcode look-up, licence server
			try {
				for (int i = 0; i < codes.length; i++) {
					String code = codes[i];
					// Both codes go into the same dialog; each failure message is answered before
					// the next code.
					SwingUtilities.invokeLater(() -> { sd.JTF.setText(code); sd.JBactivate.doClick(); });
					messages[i] = answerOptionPane();
				}
			} finally {
				// Closed even if a message never comes, so the dialog doesn't stay up.
				close(sd);
			}
		});
		t.start();
		assertFalse(new Security(main).examineTrialCodeOrDate());
		t.join(60000);
		for (String m : messages)
			assertTrue(m, m.startsWith(Main.t("secd.activationFailed")));
		// No refused code may leave a licence behind.
		assertEquals("", main.getSettingsValue("license"));
	}
}
