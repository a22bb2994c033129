package grapevine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.jna.platform.win32.WinDef;

/**
 * WindowJNA over the X server (stand-in User32 and Kernel32), as Main joins it: the switch-window
 * page, the Caps Lock state and moving the active window of another application.
 */
public class WindowJNATest {
	static final String TITLE = "WindowJNATest other";
	static Main main;
	static Process other;

	/** The other application, run in a second JVM: two windows. */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			for (int i = 1; i <= 2; i++) {
				JFrame F = new JFrame(TITLE + " " + i);
				F.setBounds(40 * i, 40 * i, 300, 200);
				F.setVisible(true);
			}
		});
	}

	@BeforeClass
	public static void start() throws Exception {
		main = SecurityTest.start(TestRoot.make());
		// A second JVM on the same classpath, so its windows belong to another process whose name
		// is java.
		other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), WindowJNATest.class.getName()).inheritIO().start();
	}

	@AfterClass
	public static void stop() {
		other.destroy();
		main.closeCOI();
	}

	static SelectablePanel switchButton(String title) {
		for (SelectablePanel SP : main.osk.SPGswitch.VSPs)
			if (SP.isVisible() && SP.details.objectInCell instanceof WinDef.HWND && SP.getTipText().equals(title)) return SP;
		return null;
	}

	static String activeTitle() {
		WindowInfo WI = main.osk.W.getActiveWindowTitleAndProcessName();
		// Only windows of a java process count; any other gives an empty title rather than null.
		return WI != null && WI.process.equals("java") ? WI.title : "";
	}

	@Test
	public void switchPageBringsTheChosenWindowToTheFront() throws Exception {
		OSK osk = main.osk;
		// The other JVM shows its windows some time after it starts, so the page is rebuilt until
		// both buttons are there.
		HookStandInTest.until(() -> osk.W.updateSwitchAppPage(), () -> switchButton(TITLE + " 1") != null && switchButton(TITLE + " 2") != null);
		// osk's own window must not be offered as a button.
		assertNull(switchButton(osk.getTitle()));
		for (String title : new String[]{TITLE + " 1", TITLE + " 2"}) {
			osk.W.updateSwitchAppPage();
			SelectablePanel SP = switchButton(title);
			osk.performAction(SP, true, false);
			HookStandInTest.until(() -> {}, () -> activeTitle().equals(title));
		}
	}

	@Test
	public void capsLockStateIsRead() throws Exception {
		OSK osk = main.osk;
		Robot R = new Robot();
		// Both targets are read before the first press: the first pass expects the toggled state
		// and the second the original, so Caps Lock ends as it began.
		for (boolean on : new boolean[]{!osk.capsOn(), osk.capsOn()}) {
			R.keyPress(KeyEvent.VK_CAPS_LOCK);
			R.keyRelease(KeyEvent.VK_CAPS_LOCK);
			HookStandInTest.until(() -> osk.refreshCapsState(), () -> osk.capsOn() == on);
		}
	}

	@Test
	public void moveRightMovesTheActiveWindow() throws Exception {
		OSK osk = main.osk;
		HookStandInTest.until(() -> {}, () -> activeTitle().startsWith(TITLE));
		WindowBounds WB = osk.W.getActiveWindowBoundsAndState(true, true);
		assertNotNull(WB);
		osk.WM.performAction(new cellDetails("", "", "osk", 3113));
		int x = WB.x + osk.WM.getAdjustmentAmount();
		HookStandInTest.until(() -> {}, () -> osk.W.getActiveWindowBoundsAndState(true, true).x == x);
	}
}
