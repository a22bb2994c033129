package grapevine;

import static grapevine.KeyboardTest.main;
import static grapevine.KeyboardTest.typed;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The letter layout chosen in Settings and the Fn key of the simple keyboard, typing into another application. */
public class KeyboardLayoutTest {
	@BeforeClass
	public static void start() throws Exception {
		KeyboardTest.start();
	}

	@AfterClass
	public static void stop() {
		KeyboardTest.stop();
	}

	/**
	 * Returns the showing key with this action code, or null when none is showing.
	 */
	static SelectablePanel key(int actioncode) {
		return KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), actioncode);
	}

	static void press(SelectablePanel SP) throws Exception {
		// Runs the action on the event thread and returns once it is done.
		SwingUtilities.invokeAndWait(() -> main.osk.performAction(SP, true, false));
	}

	/** Presses, in the other application, the keys that type the text. */
	static void type(String text) throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		// Each character's key is found by its extended key code. A character with no showing key
		// makes press fail on null.
		for (char c : text.toCharArray()) press(key(KeyEvent.getExtendedKeyCodeForChar(c)));
	}

	/** Settings › Keyboard › Alphabetical: the key at the q position types "a". */
	@Test
	public void alphabeticalLayoutPutsAWhereQWas() throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		SelectablePanel q = key(KeyEvent.VK_Q);
		// typed changes only when the other application prints, so the test waits for "a" instead
		// of checking at once.
		String before = typed;
		SwingUtilities.invokeAndWait(() -> main.osk.S.JRBabc.doClick());
		press(q);
		TestRoot.waitFor(() -> typed.equals(before + "a"));
	}

	/** Fn swaps the letter rows for the function rows for one key. */
	@Test
	public void fnSwapsTheLetterRowsForOneKey() throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		String before = typed;
		// After this press no A key is showing. The next key press brings the letter rows back, so
		// A shows again.
		press(key(5234));
		assertNull(key(KeyEvent.VK_A));
		press(key(KeyEvent.VK_BACK_QUOTE));
		press(key(KeyEvent.VK_A));
		TestRoot.waitFor(() -> typed.equals(before + "`a"));
	}

	/** A key combo pressed while Control is latched lets go of Control: once unlatched, a letter types. */
	@Test
	public void comboWithControlLatchedLetsGoOfControl() throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		String before = typed;
		press(key(KeyEvent.VK_CONTROL));
		press(key(5154)); // Undo: control+z
		press(key(KeyEvent.VK_CONTROL));
		press(key(KeyEvent.VK_B));
		// If Control were still held, b would not arrive as text and typed would not gain "b".
		TestRoot.waitFor(() -> typed.equals(before + "b"));
	}
}
