package grapevine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SQL files in ProgramData/DBupdates, applied to the database at start. */
public class DatabaseUpdatesTest {
	static File root;
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		root = TestRoot.make();
		File updates = new File(root, "ProgramData/DBupdates");
		// Two rows in listindex order, so the table reads "A,B".
		Files.write(new File(updates, "klinkpopular.sql").toPath(), Arrays.asList(
				"insert into klinkpopular (address, name, listindex) values ('http://a.example', 'A', 0);",
				"insert into klinkpopular (address, name, listindex) values ('http://b.example', 'B', 1);"));
		// No such table exists; the file must be skipped and must not create it.
		Files.write(new File(updates, "knosuchtable.sql").toPath(), Arrays.asList("insert into knosuchtable values (1);"));
		// The second statement names no such column and fails, so the file must stay unmarked.
		Files.write(new File(updates, "klinkmy.sql").toPath(), Arrays.asList(
				"insert into klinkmy (address, name, listindex) values ('http://a.example', 'A', 0);",
				"insert into klinkmy (nosuchcolumn) values (1);"));
		main = SecurityTest.start(root);
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	static String links() throws Exception {
		return FactoryResetTest.query(root, "select group_concat(name) from (select name from klinkpopular order by listindex)");
	}

	/** The file fills its table at start; at the next start, unchanged, it is not applied again. */
	@Test
	public void fileFillsItsTableOnce() throws Exception {
		assertEquals("A,B", links());
		// Added by hand; if the file ran again at restart, A and B would appear twice and the
		// result would not be "A,B,C".
		main.runUpdateQuery("insert into klinkpopular (address, name, listindex) values ('http://c.example', 'C', 2)");
		main.closeCOI();
		TestRoot.setting(root, "general-checknewprogram", "0");
		// Same root, so the applied markers from the first start are still there.
		main = SecurityTest.start(root);
		assertEquals("A,B,C", links());
	}

	/** A file with a statement that fails is not marked as applied, so the next start tries it again. */
	@Test
	public void failedFileNotMarked() throws Exception {
		// No marker value for the failed file, so the next start tries it again.
		assertEquals("", FactoryResetTest.query(root, "select value from ksetting where name='dbupdateperformed-klinkmy.sql'"));
	}

	/** A file for a table that doesn't exist is skipped. */
	@Test
	public void fileForAMissingTableSkipped() throws Exception {
		assertEquals("0", FactoryResetTest.query(root, "select count(*) from sqlite_master where name='knosuchtable'"));
		assertEquals("", FactoryResetTest.query(root, "select value from ksetting where name='dbupdateperformed-knosuchtable.sql'"));
	}
}
