package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Exit, restart and minimise, as the user asks for them; the restart comes last, since it ends the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {
	/**
	 * Methods run in name order (close, minimise, restart), so the restart, which exits, comes
	 * last. New tests must sort before "restart".
	 */
	static Main main;
	/**
	 * volatile, since the exit is counted on whichever thread calls it and read by the test
	 * thread.
	 */
	static volatile int exits;

	/** Keeps the program's System.exit from ending the test JVM, counting the calls; set after the start, whose frames check EXIT_ON_CLOSE. */
	static void blockExit() {
		// Every other permission is allowed, and only exits are refused.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {
				exits++;
				throw new SecurityException("exit " + status);
			}
		});
	}

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		TestRoot.setting(root, "keyboardsplit", "0");
		TestRoot.setting(root, "general-exitprompt", "1");
		main = SecurityTest.start(root);
		// This is installed after the start, whose frames check EXIT_ON_CLOSE.
		blockExit();
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
		System.setSecurityManager(null);
	}

	/** With the exit prompt on, the close key's No keeps the program. */
	@Test
	public void closeKeyNoKeepsTheProgram() throws Exception {
		SelectablePanel close = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 5147);
		// invokeLater, since the exit prompt waits for an answer on the event thread. The answer
		// comes from the test thread.
		SwingUtilities.invokeLater(() -> main.osk.performAction(close, true, false));
		SettingsDialogTest.answer(6002);
		// An empty invokeAndWait lets events queued before it finish, so the answer is handled
		// before exits is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(0, exits);
		assertTrue(main.osk.isShowing());
	}

	/** The minimise key iconifies the keyboard; a switch key restores it. */
	@Test
	public void minimiseKeyAndSwitchRestore() throws Exception {
		SelectablePanel min = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 5179);
		SwingUtilities.invokeAndWait(() -> main.osk.performAction(min, true, false));
		// Only the ICONIFIED bit is tested, since other state bits may be set.
		assertEquals(Frame.ICONIFIED, main.osk.getExtendedState() & Frame.ICONIFIED);
		Robot R = new Robot();
		// F6 is repeated until the keyboard is no longer iconified.
		HookStandInTest.until(() -> {
			R.keyPress(KeyEvent.VK_F6);
			R.keyRelease(KeyEvent.VK_F6);
		}, () -> (main.osk.getExtendedState() & Frame.ICONIFIED) == 0);
	}

	/** Settings › Help › Restart, Yes: cmd.exe is asked to start rungrapevine with 5000 (none in the test root), and the program exits. */
	@Test
	public void restartStartsRungrapevine() throws Exception {
		assertFalse(new File(main.Fprogram, "rungrapevine").exists());
		long before = SettingsDialogTest.log.length();
		// invokeLater, since the confirmation prompt waits for an answer.
		SwingUtilities.invokeLater(() -> main.osk.S.JBrestart.doClick());
		SettingsDialogTest.answer(6001);
		TestRoot.waitFor(() -> SettingsDialogTest.logSince(before).contains("cmd.exe /C start \"Grapevine\" /min " + main.Fprogram.getPath() + "\\rungrapevine 5000"));
		TestRoot.waitFor(() -> exits > 0);
	}
}
