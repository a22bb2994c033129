package grapevine;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The message bundles against the keys the code asks Main.t for. */
public class MessagesBundleTest {
	/**
	 * Paths resolve from the working directory, so the tests must run from the repository root.
	 */
	static File repo = new File(System.getProperty("user.dir"));

	static Properties load(String name) throws Exception {
		Properties p = new Properties();
		try (InputStream in = MessagesBundleTest.class.getResourceAsStream("/" + name)) {
			assertNotNull(name, in);
			p.load(in);
		}
		return p;
	}

	static String placeholders(String value) {
		// Only presence matters, not count or order. "XXX and YYY" and "YYY, XXX" both give
		// "XXXYYY".
		return (value.contains("XXX") ? "XXX" : "") + (value.contains("YYY") ? "YYY" : "");
	}

	@Test
	public void germanHoldsEveryEnglishKeyWithItsPlaceholders() throws Exception {
		Properties en = load("MessagesBundle.properties"), de = load("MessagesBundle_de.properties");
		for (String key : en.stringPropertyNames()) {
			assertTrue("German lacks " + key, de.containsKey(key));
			assertEquals(key, placeholders(en.getProperty(key)), placeholders(de.getProperty(key)));
		}
		// values the code sends as key combos ("alt+" + letter, the address-bar combos) must stay key names
		for (Properties p : new Properties[]{en, de})
			for (String key : p.stringPropertyNames())
				if (key.equals("k.fileMenuLetter") || key.startsWith("ks."))
					for (String part : p.getProperty(key).split("\\+"))
						assertNotNull(key + ": " + part, KeyEvent.class.getField("VK_" + part.trim().toUpperCase()));
	}

	@Test
	public void everyKeyTheCodeAsksForIsInEnglish() throws Exception {
		Properties en = load("MessagesBundle.properties");
		// Main.t("key"), t("key", x), parent.t("key" + suffix) ...
		Pattern call = Pattern.compile("(?<![A-Za-z0-9_$])t\\s*\\(\\s*\"([^\"]*)\"\\s*([,)+])");
		int calls = 0;
		// listFiles does not recurse, so only the package's direct files are scanned.
		for (File f : new File(repo, "src/main/java/grapevine").listFiles()) {
			Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			while (m.find()) {
				String key = m.group(1), next = m.group(2), where = f.getName() + ": " + key;
				calls++;
				// A key followed by a suffix passes if any English key starts with it.
				if (next.equals("+")) {
					boolean found = false;
					for (String k : en.stringPropertyNames()) found |= k.startsWith(key);
					assertTrue(where, found);
				} else {
					assertTrue("missing " + where, en.containsKey(key));
					// t(key) leaves XXX in the text; t(key, x) needs an XXX to replace
					assertEquals(where, next.equals(","), en.getProperty(key).contains("XXX"));
				}
			}
		}
		// A lower bound, so a pattern or path that matches nothing cannot pass silently.
		assertTrue(calls > 500);
		// t#key in the pages' data (Main.parseT)
		for (String data : new String[]{"ProgramData/Program/grapevine.sql", "src/main/java/grapevine/AddShortcutsToDatabase.java"}) {
			Matcher m = Pattern.compile("t#([A-Za-z0-9_.]+)").matcher(new String(Files.readAllBytes(new File(repo, data).toPath()), "UTF-8"));
			while (m.find()) assertTrue(data + ": " + m.group(1), en.containsKey(m.group(1)));
		}
	}
}
