package grapevine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/** Restore factory settings (Settings › About), answered Yes, on a database that holds the user's own rows. */
public class FactoryResetTest {
	static Main main;

	@AfterClass
	public static void stop() {
		main.closeCOI();
		// Removes any security manager set during the test, so later test classes run without it.
		System.setSecurityManager(null);
	}

	static String query(File root, String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "UserData/grapevine.db").getPath())) {
			// The first column of the first row, as a string.
			return conn.createStatement().executeQuery(sql).getString(1);
		}
	}

	/** The user's phrases, new words, links, mouse moves, user words and settings go, the licence values stay, and a restart is asked of cmd.exe. */
	@Test
	public void userDataGoesLicenceStays() throws Exception {
		File root = TestRoot.make();
		// The rows go straight into the file before Main starts, so the program finds them as the
		// user's own data.
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "UserData/grapevine.db").getPath()); Statement st = conn.createStatement()) {
			st.executeUpdate("insert into kphrase (phrase) values ('See you soon')");
			st.executeUpdate("insert into knewword (word) values ('zork')");
			st.executeUpdate("insert into klinkmy (address, name, listindex) values ('http://a.example', 'A', 0)");
			st.executeUpdate("insert into kmousemove (x, y, counter) values (10, 10, 1)");
			st.executeUpdate("insert into kdictionary (word, wordlower, userdefined) values ('Zork', 'zork', 1)");
			st.executeUpdate("insert into ksetting (name, value) values ('licensename', 'Ann Smith')");
		}
		main = SecurityTest.start(root);
		// Blocked before the reset, which ends by asking for a restart.
		LifecycleTest.blockExit();
		// Read before the reset, to compare with the value left after it.
		String trial = main.getSettingsValue(Security.trialcodevaluename);
		// Only log lines written after this point are searched.
		long before = SettingsDialogTest.log.length();
		// invokeLater, because the button opens modal dialogs, answered next.
		SwingUtilities.invokeLater(() -> main.osk.S.JBfactory.doClick());
		SettingsDialogTest.answer(6001);
		SettingsDialogTest.answer(6000);
		TestRoot.waitFor(() -> SettingsDialogTest.logSince(before).contains("cmd.exe /C start \"Grapevine\" /min " + main.Fprogram.getPath() + "\\rungrapevine 5000"));
		assertEquals("0", query(root, "select (select count(*) from kphrase) + (select count(*) from knewword) + (select count(*) from klinkmy)"
				+ " + (select count(*) from kmousemove) + (select count(*) from kdictionary where userdefined=1)"));
		// Every setting other than the license ones, trialcode and activationid must be gone.
		assertEquals("0", query(root, "select count(*) from ksetting where name not like 'license%' and name not in ('trialcode', 'activationid')"));
		assertEquals("Ann Smith", query(root, "select value from ksetting where name='licensename'"));
		assertEquals(trial, query(root, "select value from ksetting where name='trialcode'"));
	}
}
