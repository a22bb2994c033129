package grapevine;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.io.File;

import javax.speech.synthesis.Synthesizer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Speech and sounds through the program as Main starts it; the sound lands in the file of stubs/asoundrc. */
public class SpeechTest {
	static Main main;
	/**
	 * ALSA_OUT_FILE if set, else /tmp/alsa-out.wav.
	 */
	static File Fout = new File(System.getenv("ALSA_OUT_FILE") != null ? System.getenv("ALSA_OUT_FILE") : "/tmp/alsa-out.wav");

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		TestRoot.setting(root, "sounds-click", "1");
		main = SecurityTest.start(root);
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	/** Waits until nothing is being spoken, then removes the sound file. */
	static void quiet() throws Exception {
		// With no synthesizer nothing is waited for; the file is still removed.
		if (main.Sp.synth != null) main.Sp.synth.waitEngineState(Synthesizer.QUEUE_EMPTY);
		// Removed so soundLanded sees only sound made from here on.
		Fout.delete();
	}

	/** More than a WAV header was written. */
	static boolean soundLanded() {
		// A canonical WAV header is 44 bytes; any more is sound data.
		return Fout.length() > 44;
	}

	static SelectablePanel key(String label) {
		for (SelectablePanel SP : main.VallSPs)
			if (SP.details != null && SP.details.identifier.equals("osk-key") && SP.details.labeltext.equalsIgnoreCase(label) && SP.isShowing()) return SP;
		throw new AssertionError("no key " + label);
	}

	@Test
	public void typedWordAndFullStopAreSpoken() throws Exception {
		quiet();
		for (String s : new String[]{"h", "i", "."}) main.SPM.fireSelectablePanelPress(key(s), true, false);
		TestRoot.waitFor(SpeechTest::soundLanded);
	}

	@Test
	public void speechDialogSpeaksClearsAndRepeatsItsBuffer() throws Exception {
		quiet();
		SelectablePanel buffer = main.osk.SPspeechBuffer;
		main.osk.appendSpeechBuffer("good morning");
		main.SPM.fireSelectablePanelPress(buffer, true, false);
		TestRoot.waitFor(SpeechTest::soundLanded);
		// Quiet again, so the sound awaited below comes from the repeat, not the first speech.
		quiet();
		main.SPM.fireSelectablePanelPress(main.osk.SPD.SPG.getSP(5257), true, false);
		assertEquals("", buffer.SPC.JL1.getText());
		main.SPM.fireSelectablePanelPress(main.osk.SPD.SPG.getSP(2561), true, false);
		assertEquals("good morning", buffer.SPC.JL1.getText());
		TestRoot.waitFor(SpeechTest::soundLanded);
	}

	@Test
	public void clickingAKeyPlaysTheClickSound() throws Exception {
		quiet();
		SelectablePanel SP = key("a");
		Point p = SP.getLocationOnScreen();
		p.translate(SP.getWidth() / 2, SP.getHeight() / 2);
		// Press and release at the key's centre go straight to the hook's handlers, not through a
		// real mouse.
		main.osk.MHRM.leftButtonPressed(p, false);
		main.osk.MHRM.leftButtonReleased(p, false);
		TestRoot.waitFor(SpeechTest::soundLanded);
	}
}
