package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The keyboard as Main starts it: typing into another application by clicking a key, and opening a shortcut page. */
public class KeyboardTest {
	static final String TITLE = "KeyboardTest other";
	static Main main;
	static Process other;
	/**
	 * volatile, since the reader thread writes it and the test thread reads it.
	 */
	static volatile String typed = "";

	/** The other application, run in a second JVM: a text field that prints its text on every change; args: title, text, top. */
	public static void main(String[] args) {
		// The window is built on the event thread.
		SwingUtilities.invokeLater(() -> {
			JFrame F = new JFrame(args.length > 0 ? args[0] : TITLE);
			JTextField JTF = new JTextField(args.length > 1 ? args[1] : "", 20);
			JTF.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { System.out.println(JTF.getText()); }
				public void removeUpdate(DocumentEvent e) { System.out.println(JTF.getText()); }
				public void changedUpdate(DocumentEvent e) {}
			});
			F.add(JTF);
			// The frame spans x 20 to 320 and is 80 high from the given top. A click at x 310 and
			// y 60, with top 20, lands inside it, right of the field's text.
			F.setBounds(20, args.length > 2 ? Integer.parseInt(args[2]) : 20, 300, 80);
			F.setVisible(true);
			// The first print, sent once the window shows, releases startOther's wait. It also
			// sets typed to the starting text.
			System.out.println(JTF.getText());
		});
	}

	@BeforeClass
	public static void start() throws Exception {
		main = SecurityTest.start(TestRoot.make());
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		other = startOther(line -> typed = line);
	}

	/** Starts the other application with these arguments and waits until it shows; each text that it prints goes to texts. */
	static Process startOther(Consumer<String> texts, String... args) throws Exception {
		// Uses the same java binary and class path, with this class's main as the entry point.
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), KeyboardTest.class.getName()));
		command.addAll(Arrays.asList(args));
		Process P = new ProcessBuilder(command).start();
		CountDownLatch shown = new CountDownLatch(1);
		Thread T = new Thread(() -> {
			try (BufferedReader BR = new BufferedReader(new InputStreamReader(P.getInputStream()))) {
				// The latch counts down after every line, so the first printed line ends the wait.
				// Reader errors end the loop silently.
				for (String line; (line = BR.readLine()) != null; shown.countDown()) texts.accept(line);
			} catch (Exception e) {}
		});
		// A daemon thread, so it never keeps the JVM alive.
		T.setDaemon(true);
		T.start();
		// The await result is ignored. After 60 s the process is returned even if its window never
		// showed.
		shown.await(60, TimeUnit.SECONDS);
		return P;
	}

	@AfterClass
	public static void stop() {
		other.destroy();
		main.closeCOI();
	}

	static SelectablePanel showing(Iterable<SelectablePanel> SPs, int actioncode) {
		for (SelectablePanel SP : SPs)
			if (SP.isShowing() && SP.details.actioncode == actioncode) return SP;
		return null;
	}

	static void click(Robot R, Point p) {
		R.mouseMove(p.x, p.y);
		R.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		R.delay(100); // held as a person would: the hook handles press and release on threads of their own
		R.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Clicks into the other application's window whose text field is at that height, right of its text, until it is the active window. */
	static void activate(Main m, String title, int y) throws Exception {
		Robot R = new Robot();
		// Clicks again until the active window carries this title, since the hook may not listen
		// yet.
		HookStandInTest.until(() -> click(R, new Point(310, y)), () -> {
			WindowInfo WI = m.osk.W.getActiveWindowTitleAndProcessName();
			return WI != null && WI.title.equals(title);
		});
	}

	@Test
	public void clickingAKeyTypesIntoTheActiveWindow() throws Exception {
		Robot R = new Robot();
		activate(main, TITLE, 60);
		SwingUtilities.invokeAndWait(() -> main.osk.showKeyboard());
		SelectablePanel key = null;
		for (SelectablePanel SP : new ArrayList<SelectablePanel>(main.VallSPs))
			if (key == null && SP.isShowing() && SwingUtilities.isDescendingFrom(SP, main.osk.JPc.getComponent(0)) && SP.details.labeltext.matches("[a-z]")) key = SP;
		Point p = key.getLocationOnScreen();
		p.translate(key.getWidth() / 2, key.getHeight() / 2);
		String letter = key.details.labeltext;
		// clicked again while nothing is typed: the mouse hook starts listening a moment after Main returns
		HookStandInTest.until(() -> click(R, p), () -> !typed.isEmpty());
		// Repeated clicks may type the letter several times, so one or more copies are accepted,
		// in any case.
		assertTrue(typed, typed.toLowerCase().matches(letter + "+"));
	}

	@Test
	public void shortcutKeysOpenTheirPages() throws Exception {
		OSK osk = main.osk;
		// The key with action code 5148 must be showing.
		SelectablePanel home = showing(new ArrayList<SelectablePanel>(main.VallSPs), 5148);
		assertNotNull(home);
		SwingUtilities.invokeAndWait(() -> osk.performAction(home, true, false));
		assertSame(osk.SH.Phome, osk.JPc.getComponent(0));
		ArrayList<SelectablePanel> onHome = new ArrayList<SelectablePanel>();
		for (SPgrid SPG : osk.SH.Phome.VSPGs) onHome.addAll(SPG.VSPs);
		SelectablePanel textEditing = showing(onHome, 5129);
		SwingUtilities.invokeAndWait(() -> osk.performAction(textEditing, true, false));
		OSKpagePanel page = (OSKpagePanel) osk.JPc.getComponent(0);
		assertEquals("3", page.id);
		int buttons = 0;
		for (SPgrid SPG : page.VSPGs)
			for (SelectablePanel SP : SPG.VSPs)
				if (SP.isShowing() && SP.details.actioncode == 5154 && !SP.details.text.isEmpty()) buttons++;
		// The page with id "3" must show at least 5 buttons with action code 5154 and non-empty
		// text.
		assertTrue(buttons + " key-combo buttons", buttons >= 5);
	}
}
