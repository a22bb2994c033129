package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Windows stand-ins (stubs/): the mouse and keyboard hooks over X, the registry file and the
 * Windows programs in stubs/bin (which must come first on PATH), as Main starts the program.
 */
public class HookStandInTest {
	static Main main;
	static Robot R;

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		TestRoot.setting(root, "scanningmode", Scanner.MANUAL + "");
		TestRoot.setting(root, "showbuttonpresses", "1");
		// The registry file lives under this run's own root, and the property is set before the
		// start.
		System.setProperty("stubs.registry", new File(root, "registry").getPath());
		main = SecurityTest.start(root);
		// The welcome wizard is hidden on the event thread.
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		R = new Robot();
	}

	/** Repeats the action until the condition holds: the hooks start listening a moment after Main returns. */
	static void until(Runnable action, BooleanSupplier condition) throws Exception {
		// At most 30 rounds, each polling every 20 ms for up to 1 s, so it fails after about 30 s.
		// The action must be harmless to repeat.
		for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
			action.run();
			long end = System.currentTimeMillis() + 1000;
			while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void mouseHookGetsAClickOnAKey() throws Exception {
		SelectablePanel key = null;
		for (SelectablePanel SP : new ArrayList<SelectablePanel>(main.VallSPs))
			if (key == null && SP.isShowing() && SP.details.labeltext.matches("[a-zA-Z]")) key = SP;
		// This is the centre of the key on screen, where the click lands.
		Point p = key.getLocationOnScreen();
		p.translate(key.getWidth() / 2, key.getHeight() / 2);
		final SelectablePanel target = key;
		// The click counts once the mouse hook has recorded this very panel.
		until(() -> {
			R.mouseMove(p.x, p.y);
			R.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			R.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}, () -> main.osk.MHRM.SP == target);
	}

	@Test
	public void keyboardHookGetsTheScanningKeys() throws Exception {
		// with no window of the program focused, the keys reach the scanner only through the hook
		until(() -> {}, () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == null);
		// F3, F6 and F9 drive press indicators 0, 1 and 2. Each key is held until its indicator
		// shows, then released until it hides.
		int[] keys = {KeyEvent.VK_F3, KeyEvent.VK_F6, KeyEvent.VK_F9};
		for (int i = 0; i < 3; i++) {
			int button = i, k = keys[i];
			until(() -> R.keyPress(k), () -> main.osk.BPDP.IPpressed[button].isVisible());
			until(() -> R.keyRelease(k), () -> !main.osk.BPDP.IPpressed[button].isVisible());
		}
	}

	@Test
	public void autoStartBoxStoresTheValue() throws Exception {
		Settings S = main.osk.S;
		// Two clicks switch the box on, then off. The value must equal the exe path while on and
		// be gone after.
		SwingUtilities.invokeAndWait(() -> S.JCBwindowsStart.doClick());
		assertTrue(S.JCBwindowsStart.isSelected());
		assertEquals(S.grapevineExePath, AutoStartManager.getAutoStartRegistryValue());
		SwingUtilities.invokeAndWait(() -> S.JCBwindowsStart.doClick());
		assertFalse(S.JCBwindowsStart.isSelected());
		assertFalse(AutoStartManager.autoStartRegistryValueExists());
	}

	@Test
	public void sleepReachesTheWizmoStandIn() throws Exception {
		// The log length is taken before the call, so only lines written after it are searched.
		Files.createSymbolicLink(main.Fwizmo.toPath(), new File("stubs/bin/wizmo.exe").getAbsoluteFile().toPath());
		long before = SettingsDialogTest.log.length();
		main.sleepWindows(true);
		TestRoot.waitFor(() -> SettingsDialogTest.logSince(before).contains("wizmo.exe quiet standby"));
	}

	@Test
	public void runCommandReachesNetsh() throws Exception {
		// runCommand's returned output must be exactly "Ok.".
		assertEquals("Ok.", Main.runCommand(new String[]{"netsh", "advfirewall", "set", "global", "StatefulFtp", "disable"}, true));
	}
}
