package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/** The first start on a new database: the language dialog and the welcome wizard, answered as the user answers them. */
public class FirstStartTest {
	static Main main;

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	/**
	 * Depth-first search in child order that returns the first component passing the test, or
	 * null. A matching container is returned without its children being searched.
	 */
	static Component find(Container c, Predicate<Component> test) {
		for (Component child : c.getComponents()) {
			Component found = test.test(child) ? child : child instanceof Container ? find((Container) child, test) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** The language dialog's choice is stored; the wizard's choices take effect at once and general-welcome ends false. */
	@Test
	public void languageAndWelcomeChoicesTakeEffect() throws Exception {
		File root = TestRoot.make();
		// The language dialog and the security dialog appear while the Main constructor runs. A
		// thread started before it has to answer them.
		Thread t = new Thread(() -> {
			Window d = SecurityTest.waitFor(w -> w.isShowing() && w instanceof JDialog && find(w, c -> c instanceof JOptionPane) != null, "language dialog");
			// The dialog is changed on the event thread. The asserts below expect index 1 to store
			// en and US.
			SwingUtilities.invokeLater(() -> {
				((JComboBox<?>) find(d, c -> c instanceof JComboBox)).setSelectedIndex(1);
				((JButton) find(d, c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick();
			});
			SecurityTest.close(SecurityTest.waitFor(SecurityDialog.class));
		});
		t.start();
		main = new Main(root.getPath());
		// The join has a time limit. If the thread hangs, the asserts fail instead of the test
		// blocking.
		t.join(60000);
		assertEquals(Keyboard.COUNTRY_US + "", SettingsDialogTest.stored(root, "keyboardcountry"));
		assertEquals("en", SettingsDialogTest.stored(root, "localelanguagecode"));
		assertEquals("US", SettingsDialogTest.stored(root, "localecountrycode"));
		WelcomeDialog WD = SecurityTest.waitFor(WelcomeDialog.class);
		OSK osk = main.osk;
		// Each choice is made on its own wizard page before Next moves on, so this order must
		// follow the page order.
		SwingUtilities.invokeAndWait(() -> {
			WD.JRBcolor[3].doClick();
			WD.JBnext.doClick();
			WD.JRBkeyboardType[Keyboard.SNAP].doClick();
			WD.JBnext.doClick();
			WD.JRBletterLayout[Keyboard.ABC].doClick();
			WD.JBnext.doClick();
			WD.JCBsimplifiedKeyboard.doClick();
		});
		assertSame(osk.Vthemes.elementAt(3), OSK.currentTheme);
		assertSame(osk.SnK, osk.K);
		assertSame(osk.SnK, osk.JPc.getComponent(0));
		// Only showing keys with one lowercase letter in the first letter row count. With the ABC
		// layout they read "abcdefghij".
		String letters = "";
		for (SelectablePanel SP : osk.SnK.SPGletterRows[0].VSPs)
			if (SP.isShowing() && SP.details.labeltext.matches("[a-z]")) letters += SP.details.labeltext;
		assertEquals("abcdefghij", letters);
		// Next is clicked until the wizard closes, however many pages remain.
		SwingUtilities.invokeAndWait(() -> {
			while (WD.isShowing()) WD.JBnext.doClick();
		});
		assertEquals("0", SettingsDialogTest.stored(root, "general-welcome"));
	}
}
