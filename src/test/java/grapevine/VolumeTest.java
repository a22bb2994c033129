package grapevine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The volume keys of the Windows control page, which ask nircmd.exe in the Utils folder. */
public class VolumeTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = SecurityTest.start(TestRoot.make());
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	/** Volume Up, Down and Mute reach nircmd.exe with their amounts. */
	@Test
	public void volumeKeysReachNircmd() throws Exception {
		// JUnit runs tests in no fixed order and the other test deletes Fnircmd, so it is linked
		// back to the stub here when missing.
		if (!main.Fnircmd.exists()) Files.createSymbolicLink(main.Fnircmd.toPath(), new File("stubs/bin/nircmd.exe").getAbsoluteFile().toPath());
		// Only log text written after this point counts, so calls made by earlier tests are left
		// out.
		long before = SettingsDialogTest.log.length();
		ChromeLinksTest.press(main, 5148, null);
		ChromeLinksTest.press(main, 5151, "2");
		for (int actioncode : new int[]{5155, 5156, 5157})
			ChromeLinksTest.press(main, actioncode, null);
		// each is started without waiting for the one before, so they may land in any order
		for (String call : new String[]{"nircmd.exe changesysvolume 6554\n", "nircmd.exe changesysvolume -6554\n", "nircmd.exe mutesysvolume 2\n"})
			TestRoot.waitFor(() -> SettingsDialogTest.logSince(before).contains(call));
	}

	/** With nircmd.exe missing, a volume key shows the message and asks nothing. */
	@Test
	public void volumeWithoutNircmdShowsTheMessage() throws Exception {
		Files.deleteIfExists(main.Fnircmd.toPath());
		long before = SettingsDialogTest.log.length();
		ChromeLinksTest.press(main, 5148, null);
		ChromeLinksTest.press(main, 5151, "2");
		ChromeLinksTest.press(main, 5155, null);
		assertTrue(SettingsDialogTest.answer(6000).contains(Main.t("osk.volumeError")));
		// An empty log shows that nircmd.exe was never started.
		assertEquals("", SettingsDialogTest.logSince(before));
	}
}
