package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Themes, font sizes, icons only and tooltips, chosen in the Settings dialog. */
public class LooksTest {
	static Main main;
	static File root;

	@BeforeClass
	public static void start() throws Exception {
		root = TestRoot.make();
		main = SecurityTest.start(root);
		if (main.WD != null) SwingUtilities.invokeAndWait(() -> main.WD.setVisible(false));
		SelectablePanel settingsKey = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 5227);
		// Opens Settings once for all tests. The program is shared, so each test's choices stay in
		// place for the next.
		SwingUtilities.invokeAndWait(() -> main.osk.performAction(settingsKey, true, false));
	}

	@AfterClass
	public static void stop() {
		main.closeCOI();
	}

	static SelectablePanel letterKey() {
		for (SelectablePanel SP : new ArrayList<SelectablePanel>(main.VallSPs))
			if (SP.isShowing() && SP.details.labeltext.matches("[a-z]")) return SP;
		return null;
	}

	/** Choosing yellow on black turns the letter keys' labels yellow and stores the theme. */
	@Test
	public void themeColoursTheKeysAndIsStored() throws Exception {
		Settings S = main.osk.S;
		// The radio buttons are indexed from theme.ORIGINAL, so the theme id minus ORIGINAL is its
		// position.
		SwingUtilities.invokeAndWait(() -> S.VthemeRadioButtons.elementAt(theme.YELLOW_ON_BLACK - theme.ORIGINAL).doClick());
		assertEquals(main.osk.getTheme(theme.YELLOW_ON_BLACK).letterColor, letterKey().JL.getForeground());
		assertEquals(theme.YELLOW_ON_BLACK + "", SettingsDialogTest.stored(root, "themeid"));
	}

	/** Choosing the small font size sets the key labels' font to the keys' font at the small size. */
	@Test
	public void smallFontSizeSetsTheLabelFont() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.osk.S.VfontsizeRadioButtons.elementAt(OSK.SMALL_FONT).doClick());
		SelectablePanel key = letterKey();
		// The expected size comes from fontsizes, with row SMALL_FONT and column set by the key's
		// font size group.
		assertEquals(main.osk.fontsizes[OSK.SMALL_FONT][key.getFontSizeGroup()], key.JL.getFont().getSize());
		assertEquals(key.F.getName(), key.JL.getFont().getName());
	}

	/** A font size set on the split keyboard, which has no function-key row, reaches its bottom row. */
	@Test
	public void splitKeyboardTakesAFontSize() throws Exception {
		Keyboard K = main.osk.MKs;
		// setFontSize must reach the bottom row even without a function-key row.
		SwingUtilities.invokeAndWait(() -> K.setFontSize(10));
		assertEquals(10, K.SPGspaceRow.VSPs.elementAt(0).JL.getFont().getSize());
	}

	/** Icons only hides the label of a shortcut key that has an icon and keeps the label of one that has none. */
	@Test
	public void iconsOnlyHidesLabelsOfKeysWithIcons() throws Exception {
		OSK osk = main.osk;
		SelectablePanel home = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 5148);
		SwingUtilities.invokeAndWait(() -> osk.performAction(home, true, false));
		ArrayList<SelectablePanel> onHome = new ArrayList<SelectablePanel>();
		for (SPgrid SPG : osk.SH.Phome.VSPGs) onHome.addAll(SPG.VSPs);
		SelectablePanel textEditing = KeyboardTest.showing(onHome, 5129);
		SwingUtilities.invokeAndWait(() -> osk.performAction(textEditing, true, false));
		SwingUtilities.invokeAndWait(() -> osk.S.JCBiconOnly.doClick());
		SelectablePanel icon = null, plain = null;
		// Keeps the last labelled key with an icon and the last without one. The page needs one of
		// each, or the asserts fail on null.
		for (SPgrid SPG : ((OSKpagePanel) osk.JPc.getComponent(0)).VSPGs)
			for (SelectablePanel SP : SPG.VSPs)
				if (SP.SPC != null && SP.SPC.JL1 != null) {
					if (SP.details.iconpath.isEmpty()) plain = SP;
					else icon = SP;
				}
		assertFalse(icon.SPC.JL1.isVisible());
		assertTrue(plain.SPC.JL1.isVisible());
		// Returns to the keyboard so later tests find its keys showing.
		SwingUtilities.invokeAndWait(() -> osk.showKeyboard());
	}

	/** With tips off, hovering a key that has a tip shows no tip. */
	@Test
	public void tipsOffHoverShowsNoTip() throws Exception {
		JCheckBox JCB = SettingsDialogTest.box(main.osk.S, "general-showtiplabel");
		SwingUtilities.invokeAndWait(() -> JCB.doClick());
		// The key with action code 27 must have a tip, or the check proves nothing.
		SelectablePanel key = KeyboardTest.showing(new ArrayList<SelectablePanel>(main.VallSPs), 27);
		assertNotNull(key.getTipText());
		Point p = key.getLocationOnScreen();
		p.translate(key.getWidth() / 2, key.getHeight() / 2);
		new Robot().mouseMove(p.x, p.y);
		// Waiting for the highlight shows the hover was seen. The empty invokeAndWait lets pending
		// events finish before the tip is checked.
		TestRoot.waitFor(() -> key.isHighlighted());
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(main.osk.TTP.isVisible());
	}
}
