package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The mouse control as Main starts the program: Easy Clicks on another window, and the grid mouse. */
public class EasyClicksTest {
	static Main main;
	static Robot R;
	/**
	 * StringBuffer, as the listener appends on the event thread while the test reads it.
	 */
	static StringBuffer clicks = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception {
		main = SecurityTest.start(TestRoot.make());
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		SwingUtilities.invokeAndWait(() -> {
			JFrame F = new JFrame("EasyClicksTest other");
			// each press and release, with its button and the half of the window it was in
			F.getContentPane().addMouseListener(new MouseAdapter() {
				// "a" for x below 150, the left half of the 300-wide window, "b" for the right
				// half.
				public void mousePressed(MouseEvent e) { clicks.append("p" + e.getButton() + (e.getX() < 150 ? "a" : "b")); }
				public void mouseReleased(MouseEvent e) { clicks.append("r" + e.getButton() + (e.getX() < 150 ? "a" : "b")); }
			});
			// At (20,20), screen point (70,60) falls in the left half and (220,60) in the right.
			F.setBounds(20, 20, 300, 80);
			F.setVisible(true);
		});
		R = new Robot();
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	/** Choosing Right makes the next click on another window a right click; choosing it again turns it off. */
	@Test
	public void rightMakesTheNextClickARightClick() throws Exception {
		ChromeLinksTest.press(main, 5240, null);
		// Clicks again until a right press shows in the left half.
		HookStandInTest.until(() -> KeyboardTest.click(R, new Point(70, 60)), () -> clicks.indexOf("p3a") >= 0);
		// Pressed twice, on and then off, so the next click stays a left click.
		ChromeLinksTest.press(main, 5240, null);
		ChromeLinksTest.press(main, 5240, null);
		KeyboardTest.click(R, new Point(220, 60));
		TestRoot.waitFor(() -> clicks.indexOf("r1b") >= 0);
		// No right-button event may reach the right half.
		assertFalse(clicks.toString(), clicks.indexOf("3b") >= 0);
	}

	/** The grid mouse's top-left cell, Go and Move Only put the pointer at that cell's centre. */
	@Test
	public void gridCellAndGoPutThePointerAtItsCentre() throws Exception {
		ChromeLinksTest.press(main, 5149, null);
		ChromeLinksTest.press(main, 5210, null);
		ChromeLinksTest.press(main, 5212, "1");
		ChromeLinksTest.press(main, 5213, null);
		ChromeLinksTest.press(main, 5189, null);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Point p = MouseInfo.getPointerInfo().getLocation();
		// The top-left cell's centre is a sixth of the screen from each edge, so cells are a third
		// wide: 1920 gives 320. The delta of 1 allows for rounding.
		assertEquals(d.width / 6.0, p.x, 1);
		assertEquals(d.height / 6.0, p.y, 1);
	}

	/** An overlay built without a parent keeps where the mouse is let go, and its cross-hairs stop at an edge and move on from it. */
	@Test
	public void overlayWithoutParent() throws Exception {
		MouseOverlay MO = new MouseOverlay();
		MO.setMode(MouseOverlay.MANUAL);
		MO.mouseReleased(new MouseEvent(MO.getContentPane(), MouseEvent.MOUSE_RELEASED, 0, 0, MO.w - 9, 50, MO.w - 9, 50, 1, false, MouseEvent.BUTTON1));
		assertEquals(new Point(MO.w - 9, 50), new Point(MO.px, MO.py));
		// From w - 9, moving right reaches the edge; chxdir turns 0 when it stops there, with px
		// at w.
		MO.moveCrossHairs(1, 0);
		MO.setMode(MouseOverlay.CROSS_HAIRS);
		TestRoot.waitFor(() -> MO.chxdir == 0);
		assertEquals(MO.w, MO.px);
		// From the edge, moving left must start again.
		MO.moveCrossHairs(-1, 0);
		TestRoot.waitFor(() -> MO.px < MO.w);
		// Back to MANUAL so the cross-hairs stop moving.
		MO.setMode(MouseOverlay.MANUAL);
	}
}
