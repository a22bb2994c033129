package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubs.StandInServer;

public class SyncTest {
	@Test
	public void updateDownloadedAtStart() throws Exception {
		File dir = Files.createTempDirectory("gvserver").toFile();
		File root = TestRoot.make();
		// The update folder mirrors the folder that holds the program's root folder, new folders included
		File update = new File(dir, "updates/" + root.getName() + "/ProgramData/Utils/New/update.txt");
		update.getParentFile().mkdirs();
		Files.write(update.toPath(), "new version".getBytes());
		update.setLastModified(1500000000000L);
		new File(root, "ProgramData/Program/grapevine.jar").createNewFile(); // unchanged, so no restart
		TestRoot.setting(root, "general-welcome", "0");
		TestRoot.setting(root, "general-checknewprogram", "1");
		StandInServer server = StandInServer.start(new File(dir, "updates"), new File(dir, "backups"));
		try {
			SecurityTest.start(root).closeCOI();
		} finally {
			server.stop();
		}
		File got = new File(root, "ProgramData/Utils/New/update.txt");
		assertEquals("new version", new String(Files.readAllBytes(got.toPath())));
		assertEquals(1500000000000L, got.lastModified());
	}
}
