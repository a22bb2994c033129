package grapevine;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The switch box and head tracker stand-ins (stubs/java) driving the program as Main starts it. */
public class DevicesTest {
	static Main main;
	static File Fswitch, Ftrackir;

	@BeforeClass
	public static void start() throws Exception {
		File root = TestRoot.make();
		// Manual scanning, so the scanner moves on the presses below.
		TestRoot.setting(root, "scanningmode", Scanner.MANUAL + "");
		// Needed: press() waits on the lamps of the button-press display.
		TestRoot.setting(root, "showbuttonpresses", "1");
		Fswitch = new File(root, "switchbox");
		Ftrackir = new File(root, "trackir");
		// All three properties are set before Main starts, which reads them as it sets up the
		// devices.
		System.setProperty("jinput.plugins", "stubs.SwitchBoxEnvironment");
		System.setProperty("switchbox.file", Fswitch.getPath());
		System.setProperty("trackir.file", Ftrackir.getPath());
		main = SecurityTest.start(root);
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	/** Presses and releases a switch box button; its lamp in the button-press display lights meanwhile. */
	static void press(int button) throws Exception {
		// Each command is one appended line; CREATE is needed only here, since the first press
		// makes the file.
		Files.write(Fswitch.toPath(), ("press " + button + "\n").getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		// The release waits until the press is seen, so the two are not taken as one event.
		TestRoot.waitFor(() -> main.osk.BPDP.IPpressed[button].isVisible());
		Files.write(Fswitch.toPath(), ("release " + button + "\n").getBytes(), StandardOpenOption.APPEND);
		TestRoot.waitFor(() -> !main.osk.BPDP.IPpressed[button].isVisible());
	}

	@Test
	public void switchBoxMovesSelectsAndGoesBack() throws Exception {
		Scanner SCA = main.osk.SCA;
		Vector<SelectablePanel> items = new Vector<SelectablePanel>();
		// Some groups hold one key, so scanning goes on until it reaches a group of two or more.
		do { // move on to a group of more than one key
			Scannable before = SCA.currentItemOrGroup;
			press(0);
			TestRoot.waitFor(() -> SCA.currentItemOrGroup != before && SCA.currentItemOrGroup instanceof SPgrid);
			SCA.getItemsFromGroup(items, (SPgrid) SCA.currentItemOrGroup);
		} while (items.size() < 2);
		// Button 1 selects into the group, then button 2 goes back out to a group.
		press(1);
		TestRoot.waitFor(() -> SCA.currentItemOrGroup instanceof SelectablePanel);
		press(2);
		TestRoot.waitFor(() -> SCA.currentItemOrGroup instanceof SPgrid);
	}

	@Test
	public void headTrackerMovesThePointer() throws Exception {
		// Yaw 100, pitch -50.
		Files.write(Ftrackir.toPath(), "100 -50".getBytes());
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// default speed: 1000 degrees across the screen; a positive yaw moves the pointer left
		Point p = new Point(d.width / 2 - (d.width / 2 * 100) / 1000, d.height / 2 + (d.height / 2 * -50) / 1000);
		TestRoot.waitFor(() -> p.equals(MouseInfo.getPointerInfo().getLocation()));
	}
}
