package grapevine;

import static grapevine.KeyboardTest.main;
import static grapevine.KeyboardTest.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Phrases added in Settings with an abbreviation, expanded while typing into another application. */
public class PhrasesTest {
	static Settings S;

	@BeforeClass
	public static void start() throws Exception {
		KeyboardLayoutTest.start();
		S = main.osk.S;
		// doClick toggles, so this turns expansion on only if it started off.
		SwingUtilities.invokeAndWait(() -> S.JCBenableAbbrExp.doClick());
	}

	@AfterClass
	public static void stop() {
		KeyboardTest.stop();
	}

	/** Answers the next one-line or multi-line prompt with the text, or cancels it if the text is null. */
	static void answer(boolean multiline, String text) throws Exception {
		// Waits for the prompt of the asked kind, so the text goes into the right field.
		TestRoot.waitFor(() -> S.TID.isShowing() && S.TID.JTC == (multiline ? S.TID.JTA : S.TID.JTF));
		// invokeLater, since pressing OK may open the next modal prompt, and waiting for that
		// click would wait for the prompt to be answered.
		SwingUtilities.invokeLater(() -> {
			if (text == null) S.TID.JBcancel.doClick();
			else {
				S.TID.JTC.setText(text);
				S.TID.JBok.doClick();
			}
		});
	}

	/** A phrase added with an abbreviation is typed in place of the abbreviation and a space. */
	@Test
	public void abbreviationExpands() throws Exception {
		SwingUtilities.invokeLater(() -> S.JBaddphrase.doClick());
		answer(true, "thank you very much");
		answer(false, "tyvm");
		// The phrase must be stored before typing, or there is nothing to expand.
		TestRoot.waitFor(() -> "tyvm".equals(main.runQuerySingleResult("select abbreviation from kphrase where phrase='thank you very much'")));
		String before = typed;
		KeyboardLayoutTest.type("tyvm ");
		TestRoot.waitFor(() -> typed.equals(before + "thank you very much "));
	}

	/** An abbreviation that is a dictionary word is refused, and the phrase is not saved. */
	@Test
	public void dictionaryWordRefusedAsAbbreviation() throws Exception {
		SwingUtilities.invokeLater(() -> S.JBaddphrase.doClick());
		answer(true, "see you later");
		answer(false, "the");
		// OK on the refusal message; the abbreviation prompt then shows again and is cancelled.
		String message = SettingsDialogTest.answer(6000);
		answer(false, null);
		TestRoot.waitFor(() -> !S.TID.isShowing());
		assertTrue(message, message.contains(Main.t("s.abbrIsWord", "the")));
		assertEquals("0", main.runQuerySingleResult("select count(*) from kphrase where phrase='see you later'"));
	}
}
