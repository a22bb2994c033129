package grapevine;

import static grapevine.KeyboardTest.main;
import static grapevine.KeyboardTest.typed;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** English word and next-word prediction, and the words and pairs the program learns, typing into another application. */
public class PredictionTest {
	@BeforeClass
	public static void start() throws Exception {
		KeyboardLayoutTest.start();
	}

	@AfterClass
	public static void stop() {
		KeyboardTest.stop();
	}

	static SelectablePanel offered(String word, String type) {
		for (SelectablePanel SP : main.osk.SPGpredict.VSPs)
			if (SP.details.actioncode == 5183 && SP.details.text.equals(word) && type.equals(SP.details.predictionType)) return SP;
		return null;
	}

	/** A prefix offers dictionary words; picking one types the rest of it and a space. */
	@Test
	public void pickedPredictionTypesTheRest() throws Exception {
		String before = typed;
		KeyboardLayoutTest.type("hel");
		TestRoot.waitFor(() -> offered("hello", "word") != null);
		KeyboardLayoutTest.press(offered("hello", "word"));
		// After "hel", the rest "lo" and a space are typed.
		TestRoot.waitFor(() -> typed.equals(before + "hello "));
	}

	/** An unknown word typed twice becomes a user-defined word of the dictionary. */
	@Test
	public void unknownWordTypedTwiceIsLearnt() throws Exception {
		String before = typed;
		KeyboardLayoutTest.type("zorp zorp ");
		TestRoot.waitFor(() -> typed.equals(before + "zorp zorp "));
		// Read only once the second space is typed, as the wait above makes sure.
		assertEquals("1", main.runQuerySingleResult("select userdefined from kdictionary where word='zorp'"));
	}

	/** A pair typed is learnt into knextword and offered after its first word. */
	@Test
	public void typedPairIsOfferedNext() throws Exception {
		String before = typed;
		KeyboardLayoutTest.type("red car red ");
		TestRoot.waitFor(() -> typed.equals(before + "red car red "));
		// "red car" was typed once, so the pair's frequency is 1; the last "red" makes car the
		// next word on offer.
		assertEquals("1", main.runQuerySingleResult("select frequency from knextword where wordlower='red' and nextword='car'"));
		TestRoot.waitFor(() -> offered("car", "nextword") != null);
	}
}
