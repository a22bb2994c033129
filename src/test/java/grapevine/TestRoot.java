package grapevine;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a temporary root folder with the repo's pictures and sounds and a fresh
 * UserData/grapevine.db made the way the start script makes it.
 */
public class TestRoot {
	static File repo = new File(System.getProperty("user.dir"));
	static File template;

	public static File make() throws Exception {
		File root = Files.createTempDirectory("gvroot").toFile();
		// Empty program folders, as a fresh install would have them.
		for (String dir : new String[]{"Program", "Utils", "DBupdates", "Logs"})
			new File(root, "ProgramData/" + dir).mkdirs();
		for (String dir : new String[]{"Pictures", "Sounds"})
			Files.createSymbolicLink(new File(root, "ProgramData/" + dir).toPath(), new File(repo, "ProgramData/" + dir).getAbsoluteFile().toPath());
		for (String f : new String[]{"Grapevine.png", "grapevine.png"})
			Files.copy(new File(repo, "ProgramData/Program/" + f).toPath(), new File(root, "ProgramData/Program/" + f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File(root, "UserData").mkdirs();
		if (template == null) {
			// made once per run: the shortcut tool commits row by row and takes seconds
			File db = new File(Files.createTempDirectory("gvdb").toFile(), "grapevine.db");
			runSql(db, new File(repo, "ProgramData/Program/grapevine.sql"));
			AddShortcutsToDatabase.main(new String[]{db.getPath()});
			template = db;
		}
		// Each root gets its own copy of the template, so changes in one never reach another.
		Files.copy(template.toPath(), new File(root, "UserData/grapevine.db").toPath());
		return root;
	}

	/** Runs an SQL file statement by statement; a statement ends with ';' at the end of a line. */
	static void runSql(File db, File sql) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement stat = conn.createStatement()) {
			// One transaction for the whole file, committed at the end.
			conn.setAutoCommit(false);
			StringBuilder sb = new StringBuilder();
			for (String line : Files.readAllLines(sql.toPath())) {
				// Only a line that starts with "--" is skipped; a trailing comment stays in the
				// statement.
				if (line.trim().startsWith("--")) continue;
				sb.append(line).append('\n');
				// A ';' mid-line doesn't end a statement; text after the last ';' is never run.
				if (line.trim().endsWith(";")) {
					stat.executeUpdate(sb.toString());
					sb.setLength(0);
				}
			}
			conn.commit();
		}
	}

	public static void setting(File root, String name, String value) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "UserData/grapevine.db").getPath());
				PreparedStatement ps = conn.prepareStatement("insert or replace into ksetting (name, value) values (?, ?)")) {
			ps.setString(1, name);
			ps.setString(2, value);
			ps.executeUpdate();
		}
	}

	/** Waits, with a generous bound, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			// Polls every 50 ms for up to 60 s; the failed assert ends the test.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
