package grapevine;

import static org.junit.Assert.assertSame;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Switch scanning by the keys F3 (move), F6 (select) and F9 (back), typing into another application. */
public class ScanningTest {
	static Main main;
	static Process other;
	static volatile String typed = "";
	static Robot R;

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		// Without this the button-press display has no lamps for press() to wait on.
		TestRoot.setting(root, "showbuttonpresses", "1");
		main = SecurityTest.start(root);
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		other = KeyboardTest.startOther(line -> typed = line);
		R = new Robot();
	}

	@AfterClass
	public static void stop() {
		other.destroy();
		main.closeCOI();
	}

	/** Presses and releases a scanning key; its lamp in the button-press display lights meanwhile. */
	static void press(int key, int button) throws Exception {
		// Retried until the lamp lights, then until it goes out; lamp 0 is F3, 1 is F6, 2 is F9.
		HookStandInTest.until(() -> R.keyPress(key), () -> main.osk.BPDP.IPpressed[button].isVisible());
		HookStandInTest.until(() -> R.keyRelease(key), () -> !main.osk.BPDP.IPpressed[button].isVisible());
	}

	static boolean letter(Object o) {
		// A key whose label is one lower-case letter.
		return o instanceof SelectablePanel && ((SelectablePanel) o).details.labeltext.matches("[a-z]");
	}

	/** F3 moves row by row, from a row or from nothing highlighted, to a row of letters; keys gets its keys. */
	static SPgrid toLetterRow(Scanner SCA, Vector<SelectablePanel> keys) throws Exception {
		do {
			Scannable before = SCA.currentItemOrGroup;
			press(KeyEvent.VK_F3, 0);
			// The highlight must move and land on a row, so a press that did nothing isn't
			// counted.
			TestRoot.waitFor(() -> SCA.currentItemOrGroup != before && SCA.currentItemOrGroup instanceof SPgrid);
			SCA.getItemsFromGroup(keys, (SPgrid) SCA.currentItemOrGroup);
		} while (!keys.stream().anyMatch(ScanningTest::letter));
		return (SPgrid) SCA.currentItemOrGroup;
	}

	/** F3 moves row by row to a row of letters, F6 enters it, F9 goes back to the row, then F3 and F6 type a letter. */
	@Test
	public void switchKeysMoveSelectTypeAndGoBack() throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		Scanner SCA = main.osk.SCA;
		Vector<SelectablePanel> keys = new Vector<SelectablePanel>();
		Scannable row = toLetterRow(SCA, keys);
		press(KeyEvent.VK_F6, 1);
		// Entering a row highlights its first key.
		TestRoot.waitFor(() -> SCA.currentItemOrGroup == keys.get(0));
		press(KeyEvent.VK_F9, 2);
		TestRoot.waitFor(() -> SCA.currentItemOrGroup == row);
		press(KeyEvent.VK_F6, 1);
		TestRoot.waitFor(() -> SCA.currentItemOrGroup == keys.get(0));
		// F3 steps key by key until a letter is highlighted.
		while (!letter(SCA.currentItemOrGroup)) {
			Scannable before = SCA.currentItemOrGroup;
			press(KeyEvent.VK_F3, 0);
			TestRoot.waitFor(() -> SCA.currentItemOrGroup != before);
		}
		String key = ((SelectablePanel) SCA.currentItemOrGroup).details.labeltext;
		press(KeyEvent.VK_F6, 1);
		// Case is ignored: the label is lower case, the typed letter may not be.
		TestRoot.waitFor(() -> typed.equalsIgnoreCase(key));
	}

	/** A press of F6, F3 or F9 while the trial dialog shows closes it; its release leaves the highlighted row alone. */
	@Test
	public void keysThatCloseTheTrialDialogLeaveTheKeyboardAlone() throws Exception {
		KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
		Scanner SCA = main.osk.SCA;
		// From a key, F9 goes back to its row first, so toLetterRow starts at row level.
		if (SCA.currentItemOrGroup instanceof SelectablePanel) {
			press(KeyEvent.VK_F9, 2);
			TestRoot.waitFor(() -> SCA.currentItemOrGroup instanceof SPgrid);
		}
		toLetterRow(SCA, new Vector<SelectablePanel>());
		int n = SCA.groupIndex;
		// The next row with visible keys, wrapping: with 5 rows and groupIndex 4, n goes to 0.
		do n = (n + 1) % SCA.Vgroups.size(); while (!SCA.hasAnyVisibleSPs(SCA.Vgroups.get(n)));
		SPgrid next = SCA.Vgroups.get(n);
		for (int key : new int[]{KeyEvent.VK_F6, KeyEvent.VK_F3, KeyEvent.VK_F9}) {
			SwingUtilities.invokeLater(() -> main.S.SD.setVisible(true));
			TestRoot.waitFor(main.S.SD::isFocused); // before the other application takes the focus back
			KeyboardTest.activate(main, KeyboardTest.TITLE, 60);
			// Saved to tell when the key's release has reached the scanner.
			long t = SCA.lastkeyeventtime;
			HookStandInTest.until(() -> R.keyPress(key), () -> !main.S.SD.isShowing());
			// The release must reach the scanner, yet, as the check after shows, not move it.
			HookStandInTest.until(() -> R.keyRelease(key), () -> SCA.lastkeyeventtime != t);
		}
		Scannable before = SCA.currentItemOrGroup;
		press(KeyEvent.VK_F3, 0);
		TestRoot.waitFor(() -> SCA.currentItemOrGroup != before);
		// One F3 from the letter row must land on the very next row, so none of the three releases
		// moved the highlight.
		assertSame(next, SCA.currentItemOrGroup);
	}
}
