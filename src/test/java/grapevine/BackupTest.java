package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandInServer;

public class BackupTest {
	static StandInServer server;
	static Main main;
	static File root, received;
	static File[] atStart;

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = Files.createTempDirectory("gvserver").toFile();
		received = new File(dir, "backups");
		server = StandInServer.start(new File(dir, "updates"), received);
		root = TestRoot.make();
		main = SecurityTest.start(root);
		// Listed before any test runs, so the online backup test cannot change what
		// backupMadeAtStart sees.
		atStart = new File(root, "UserData/Backups").listFiles();
	}

	@AfterClass
	public static void tearDown() {
		main.closeCOI();
		server.stop();
	}

	@Test
	public void backupMadeAtStart() throws Exception {
		assertEquals(1, atStart.length);
		File db = new File(root, "restored.db");
		try (ZipFile zip = new ZipFile(atStart[0])) {
			// The database is copied out of the zip so SQLite can open it as a plain file.
			Files.copy(zip.getInputStream(zip.getEntry("grapevine.db")), db.toPath());
		}
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath())) {
			assertTrue(conn.createStatement().executeQuery("select count(*) from ksetting").getInt(1) > 0);
		}
	}

	@Test
	public void onlineBackupStored() throws Exception {
		// On its own thread, because the backup blocks on a MessageDialog that this thread must
		// read and close.
		Thread t = new Thread(() -> main.B.doOnlineBackup());
		t.start();
		MessageDialog md = SecurityTest.waitFor(MessageDialog.class);
		// <BR> breaks become spaces so the text can be searched as one string.
		String message = md.JLmessage.getText().replace("<BR>", " ");
		SwingUtilities.invokeLater(() -> md.setVisible(false));
		t.join(60000);
		assertTrue(message, message.contains(Main.t("b.onlineBackupDone")));
		// The server keeps uploads in a subdirectory of received; it must hold one file, byte for
		// byte the same as the local backup of that name.
		File[] sent = received.listFiles()[0].listFiles();
		assertEquals(1, sent.length);
		File local = new File(root, "UserData/Backups/" + sent[0].getName());
		assertTrue(Arrays.equals(Files.readAllBytes(local.toPath()), Files.readAllBytes(sent[0].toPath())));
	}
}
