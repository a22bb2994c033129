package grapevine;

import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.awt.Robot;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.jna.Function;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/** Keys pressed by mouse as Main starts the program, typing into another application: held, and filtered for tremor. */
public class MousePressTest {
	static Main main;
	static Robot R;
	static Pointer D, mouse;

	/** Starts the program and the other application, and focuses that with the mouse. */
	@BeforeClass
	public static void start() throws Exception {
		KeyboardTest.start();
		main = KeyboardTest.main;
		R = new Robot();
		D = Function.getFunction("X11", "XOpenDisplay").invokePointer(new Object[]{null});
		// Device 6 is opened once for the class; every press in button() goes through this handle.
		mouse = Function.getFunction("Xi", "XOpenDevice").invokePointer(new Object[]{D, new NativeLong(6)});
		// until the hook is listening and has taken the mouse for a standard one, not a touch screen
		HookStandInTest.until(() -> {
			R.mouseMove(170, 60);
			click(100);
		}, () -> {
			WindowInfo WI = main.osk.W.getActiveWindowTitleAndProcessName();
			// Both must hold: the other application is in front, and the hook has classed the
			// pointer as a standard mouse.
			return WI != null && WI.title.equals(KeyboardTest.TITLE) && main.osk.S.JLmousetype.getText().equals(Main.t("mhrm.standard"));
		});
		SwingUtilities.invokeAndWait(() -> main.osk.showKeyboard());
	}

	@AfterClass
	public static void stop() {
		KeyboardTest.stop();
	}

	/** Presses or lets go the left button of the Xvfb mouse (device 6): no XTEST device, so the hook takes it for a person's mouse, where Robot's clicks count as touches. */
	static void button(boolean down) {
		Function.getFunction("Xtst", "XTestFakeDeviceButtonEvent").invokeInt(new Object[]{D, mouse, 1, down, null, 0, new NativeLong(0)});
		Function.getFunction("X11", "XFlush").invokeInt(new Object[]{D});
	}

	/** Clicks with the Xvfb mouse, held as long as given. */
	static void click(int ms) {
		button(true);
		R.delay(ms);
		button(false);
	}

	/** Moves the pointer onto the key of that label and waits until the key has it. */
	static void moveTo(String label) throws Exception {
		// Walks a copy, so a change to VallSPs meanwhile can't break the loop.
		for (SelectablePanel SP : new ArrayList<SelectablePanel>(main.VallSPs))
			if (SP.isShowing() && label.equalsIgnoreCase(SP.details.labeltext)) {
				Point p = SP.getLocationOnScreen();
				R.mouseMove(p.x + SP.getWidth() / 2, p.y + SP.getHeight() / 2);
				TestRoot.waitFor(() -> SP.mouseon);
				// With no showing key of that label, the pointer stays put and this returns at
				// once.
				return;
			}
	}

	static String typed() {
		return KeyboardTest.typed.toLowerCase();
	}

	/** Holding Backspace down deletes one letter after another. */
	@Test
	public void holdingAKeyRepeatsIt() throws Exception {
		moveTo("h");
		// Three clicks, each awaited until typed ends with h, hh, then hhh, so Backspace has three
		// letters to take.
		for (String t = "h"; t.length() < 4; t += "h") {
			click(100);
			String s = t;
			TestRoot.waitFor(() -> typed().endsWith(s));
		}
		int before = typed().length();
		moveTo("icon:Obackspace");
		button(true);
		// The button stays down, so only repeats can remove three letters.
		TestRoot.waitFor(() -> typed().length() <= before - 3);
		button(false);
	}

	/** With the tremor settings on, a press shorter than the acceptance time types nothing. */
	@Test
	public void shortPressIgnoredWithTremorSettings() throws Exception {
		Settings S = main.osk.S;
		SwingUtilities.invokeAndWait(() -> {
			S.JCBtremorMouse.doClick();
			// 1000 ms acceptance makes the 100 ms click on x too short to count.
			S.JSmouseacceptancetime.setValue(1000);
		});
		moveTo("x");
		click(100);
		moveTo("y");
		// Held until y appears, which is past the acceptance time.
		button(true);
		TestRoot.waitFor(() -> typed().endsWith("y"));
		button(false);
		// Turned back off before the check, so the class's other test runs without tremor
		// filtering.
		SwingUtilities.invokeAndWait(() -> S.JCBtremorMouse.doClick());
		assertFalse(typed(), typed().contains("x"));
	}
}
