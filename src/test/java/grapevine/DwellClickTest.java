package grapevine;

import static org.junit.Assert.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Dwell click on keys as Main starts the program, typing into another application. */
public class DwellClickTest {
	@BeforeClass
	public static void start() throws Exception {
		MousePressTest.start();
	}

	@AfterClass
	public static void stop() {
		MousePressTest.stop();
	}

	/** With dwell on, resting on a key presses it; a shorter rest does not. */
	@Test
	public void restingOnAKeyPressesItWithDwellOn() throws Exception {
		OSK osk = MousePressTest.main.osk;
		// Dwell is enabled in settings, then turned on with its key.
		SwingUtilities.invokeAndWait(() -> osk.S.JCBenableDwell.doClick());
		SwingUtilities.invokeAndWait(() -> osk.performAction(osk.SPdwell, true, false));
		MousePressTest.moveTo("d");
		// 500 ms on "d" must be shorter than the dwell time, so "d" is never typed.
		MousePressTest.R.delay(500);
		MousePressTest.moveTo("w");
		TestRoot.waitFor(() -> MousePressTest.typed().endsWith("w"));
		assertFalse(MousePressTest.typed(), MousePressTest.typed().contains("d"));
	}
}
