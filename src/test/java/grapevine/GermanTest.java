package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The program started in German: German texts, and kdictionary_de made from the shipped zip predicts German words. */
public class GermanTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		String zip = "ProgramData/DBupdates/kdictionary_de.zip";
		// The zip must be in the test root before Main starts, since the start builds the German
		// dictionary from it.
		Files.copy(new File(TestRoot.repo, zip).toPath(), new File(root, zip).toPath());
		String[][] settings = {{"keyboardcountry", Keyboard.COUNTRY_DE + ""}, {"localelanguagecode", "de"}, {"localecountrycode", "DE"}, {"typing-wordprediction", "1"}};
		for (String[] s : settings) TestRoot.setting(root, s[0], s[1]);
		// The security dialog appears during the Main constructor, so it is closed from a thread
		// started first.
		Thread t = new Thread(() -> SecurityTest.close(SecurityTest.waitFor(SecurityDialog.class)));
		t.start();
		main = new Main(root.getPath());
		t.join(60000);
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
		// each German start suffixes these static table names
		Main.kdic = "kdictionary";
		Main.knw = "knextword";
	}

	@Test
	public void germanTextsAndPrediction() throws Exception {
		assertEquals(Main.PROGRAM_NAME_SHORT + " - Einstellungen", main.osk.S.getTitle());
		SelectablePanel u = null, n = null;
		for (SelectablePanel SP : main.VallSPs)
			if (SP.details != null && SP.details.identifier.equals("osk-key") && SP.isShowing()) {
				if (SP.details.labeltext.equalsIgnoreCase("u")) u = SP;
				if (SP.details.labeltext.equalsIgnoreCase("n")) n = SP;
			}
		// Pressing u, then n makes the prediction row offer words beginning with "un".
		main.SPM.fireSelectablePanelPress(u, true, false);
		main.SPM.fireSelectablePanelPress(n, true, false);
		String shown = "";
		// Predictions may arrive late. The row is read as "|w1|w2|...|" every 100 ms, for up to 30
		// s.
		for (long end = System.currentTimeMillis() + 30000; !offersUn(shown) && System.currentTimeMillis() < end; Thread.sleep(100)) {
			shown = "|";
			for (int i = 0; i < OSKprediction.NUM_PREDICTIONS; i++) shown += main.osk.SPGpredict.VSPs.elementAt(i).SPC.JL1.getText() + "|";
		}
		assertTrue(shown, offersUn(shown));
	}

	/** "und" is offered and every offered word begins with "un". */
	static boolean offersUn(String shown) {
		// Empty pieces come from the leading pipe and from empty prediction slots, and are
		// ignored.
		for (String w : shown.split("\\|")) if (!w.isEmpty() && !w.toLowerCase().startsWith("un")) return false;
		return shown.contains("|und|");
	}
}
