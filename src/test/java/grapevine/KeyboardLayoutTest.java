package grapevine;

import static grapevine.KeyboardTest.main;
import static grapevine.KeyboardTest.typed;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The letter layout chosen in Settings and the Fn key of the simple keyboard, typing into another application. */
public class KeyboardLayoutTest {
	static Robot R;

	@BeforeClass
	public static void start() throws Exception {
		KeyboardTest.start();
		R = new Robot();
	}

	@AfterClass
	public static void stop() {
		KeyboardTest.stop();
	}

	static SelectablePanel key(int actioncode) {
		return KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), actioncode);
	}

	static void press(SelectablePanel SP) throws Exception {
		SwingUtilities.invokeAndWait(() -> main.osk.performAction(SP, true, false));
	}

	/** Clicks the other application's text field, right of its text, until the other application is the active window. */
	static void focus() throws Exception {
		HookStandInTest.until(() -> KeyboardTest.click(R, new Point(310, 60)), () -> {
			WindowInfo WI = main.osk.W.getActiveWindowTitleAndProcessName();
			return WI != null && WI.title.equals(KeyboardTest.TITLE);
		});
	}

	/** Presses, in the other application, the keys that type the text. */
	static void type(String text) throws Exception {
		focus();
		for (char c : text.toCharArray()) press(key(KeyEvent.getExtendedKeyCodeForChar(c)));
	}

	/** Settings › Keyboard › Alphabetical: the key at the q position types "a". */
	@Test
	public void alphabeticalLayoutPutsAWhereQWas() throws Exception {
		focus();
		SelectablePanel q = key(KeyEvent.VK_Q);
		String before = typed;
		SwingUtilities.invokeAndWait(() -> main.osk.S.JRBabc.doClick());
		press(q);
		TestRoot.waitFor(() -> typed.equals(before + "a"));
	}

	/** Fn swaps the letter rows for the function rows for one key. */
	@Test
	public void fnSwapsTheLetterRowsForOneKey() throws Exception {
		focus();
		String before = typed;
		press(key(5234));
		assertNull(key(KeyEvent.VK_A));
		press(key(KeyEvent.VK_BACK_QUOTE));
		press(key(KeyEvent.VK_A));
		TestRoot.waitFor(() -> typed.equals(before + "`a"));
	}
}
