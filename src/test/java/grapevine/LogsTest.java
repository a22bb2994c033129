package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The log file of a start, and the clean-up of old logs and backups at start. */
public class LogsTest {
	/** A start writes its log file; logs and backups older than 14 days are deleted, newer ones kept. */
	@Test
	public void startLogsAndDeletesOldLogsAndBackups() throws Exception {
		File root = TestRoot.make();
		File logs = new File(root, "ProgramData/Logs"), backups = new File(root, "UserData/Backups");
		backups.mkdirs();
		File[] files = {new File(logs, "old.log"), new File(backups, "old.zip"), new File(logs, "new.log"), new File(backups, "new.zip")};
		for (int i = 0; i < files.length; i++) {
			files[i].createNewFile();
			// Files 0 and 1 are 15 days old and files 2 and 3 are 13 days old, either side of the
			// 14-day limit. One day is 86400000 ms.
			files[i].setLastModified(System.currentTimeMillis() - (i < 2 ? 15 : 13) * 86400000L);
		}
		Main main = SecurityTest.start(root);
		main.closeCOI();
		assertFalse(files[0].exists() || files[1].exists());
		assertTrue(files[2].exists() && files[3].exists());
		// Matches a log name such as "2000-01-31 12-30-00 - V" plus the version and ".log". There
		// must be exactly one.
		File[] log = logs.listFiles((dir, name) -> name.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d - V" + Main.PROGRAM_VERSION + "\\.log"));
		assertEquals(1, log.length);
		// The start line is polled for, since it may reach the file late.
		TestRoot.waitFor(() -> {
			try {
				return new String(Files.readAllBytes(log[0].toPath())).contains("Grapevine Starting - Program Version " + Main.PROGRAM_VERSION);
			} catch (Exception e) {
				return false;
			}
		});
	}
}
