package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.StandInServer;

/** The failed update's restart comes last, since it ends the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncTest {
	@Test
	public void updateDownloadedAtStart() throws Exception {
		File dir = Files.createTempDirectory("gvserver").toFile();
		File root = TestRoot.make();
		// The update folder mirrors the folder that holds the program's root folder, new folders included
		File update = new File(dir, "updates/" + root.getName() + "/ProgramData/Utils/New/update.txt");
		update.getParentFile().mkdirs();
		Files.write(update.toPath(), "new version".getBytes());
		// The download must keep this time, as the last check reads.
		update.setLastModified(1500000000000L);
		new File(root, "ProgramData/Program/grapevine.jar").createNewFile(); // unchanged, so no restart
		TestRoot.setting(root, "general-welcome", "0");
		TestRoot.setting(root, "general-checknewprogram", "1");
		StandInServer server = StandInServer.start(new File(dir, "updates"), new File(dir, "backups"));
		try {
			// Started and closed at once; the download happens during the start.
			SecurityTest.start(root).closeCOI();
		} finally {
			server.stop();
		}
		File got = new File(root, "ProgramData/Utils/New/update.txt");
		assertEquals("new version", new String(Files.readAllBytes(got.toPath())));
		assertEquals(1500000000000L, got.lastModified());
	}

	/** A missing jar that no update brings, and a failed download, are no new program; a failed download beside a new jar is no success. */
	@Test
	public void updateThatFailsKeepsTheProgram() throws Exception {
		File root = TestRoot.make();
		TestRoot.setting(root, "general-welcome", "0");
		TestRoot.setting(root, "general-checknewprogram", "0");
		Main main = SecurityTest.start(root);
		// From here an exit throws SecurityException instead of ending the test run; sync()
		// catches it.
		LifecycleTest.blockExit();
		File dir = Files.createTempDirectory("gvserver").toFile();
		File remote = new File(dir, root.getName() + "/ProgramData");
		File jar = new File(root, "ProgramData/Program/grapevine.jar");
		try {
			// With no remote folder at all, nothing is new and nothing restarts.
			sync(main, dir);
			assertEquals(0, LifecycleTest.exits);
			// the listed jar can't be had (a dangling link on the server)
			Files.write(jar.toPath(), "old".getBytes());
			new File(remote, "Program").mkdirs();
			Files.createSymbolicLink(new File(remote, "Program/grapevine.jar").toPath(), new File("gone").toPath());
			sync(main, dir);
			assertEquals(0, LifecycleTest.exits);
			assertEquals("old", new String(Files.readAllBytes(jar.toPath())));
			// a new jar comes, another file doesn't
			new File(remote, "Program/grapevine.jar").delete();
			Files.write(new File(remote, "Program/grapevine.jar").toPath(), "new".getBytes());
			new File(remote, "Utils").mkdirs();
			Files.createSymbolicLink(new File(remote, "Utils/tool.exe").toPath(), new File("gone").toPath());
			sync(main, dir);
			// the restart's exit, then that of each mouse and switch hook's thread, which the exit unhooks
			TestRoot.waitFor(() -> LifecycleTest.exits > 0 && Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getEnclosingClass() == MousePressHook.class || t.getClass().getEnclosingClass() == ScanKeyHook.class));
			// A failed download beside the new jar stores no download date.
			assertEquals("0", FactoryResetTest.query(root, "select count(*) from ksetting where name='programdownloaddate'"));
		} finally {
			// Lifts the exit block for the rest of the run, whatever happened above.
			System.setSecurityManager(null);
			main.closeCOI();
		}
	}

	static void sync(Main main, File updates) throws Exception {
		// A fresh backups folder each time, so syncs don't share one.
		StandInServer server = StandInServer.start(updates, Files.createTempDirectory("gvbackups").toFile());
		try {
			new Sync(main);
		} catch (SecurityException e) {
			// the restart's exit
		} finally {
			server.stop();
		}
	}
}
