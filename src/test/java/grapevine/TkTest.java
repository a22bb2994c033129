package grapevine;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dbStringKeepsQuotesInsideSqlLiteral() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:sqlite::memory:");
		Statement stat = con.createStatement();
		stat.executeUpdate("create table kword (word text)");
		// The escaped text must round-trip through a quoted literal, in both insert and where.
		stat.executeUpdate("insert into kword values ('" + tk.getDBstring("don't 'x'") + "')");
		ResultSet rs = stat.executeQuery("select word from kword where word='" + tk.getDBstring("don't 'x'") + "'");
		assertTrue(rs.next());
		assertEquals("don't 'x'", rs.getString(1));
		con.close();
		// null gives an empty string.
		assertEquals("", tk.getDBstring(null));
	}

	@Test
	public void splitTextOverTwoLinesBreaksAtSpaceNearestMiddleOutsideTags() {
		assertEquals("one two\nthree four", tk.splitTextOverTwoLines("one two three four"));
		// The break falls on the space between a and b, outside the font tags.
		assertEquals("<font color=#000000>a<BR>b</font>", tk.splitTextOverTwoLines("<font color=#000000>a b</font>", "<BR>"));
		// With no space, the text comes back unchanged.
		assertEquals("single", tk.splitTextOverTwoLines("single"));
		assertEquals("", tk.splitTextOverTwoLines(null));
	}

	@Test
	public void filepathThatDoesntExistAlreadyCountsUp() throws Exception {
		String path = new File(tmp.getRoot(), "kgv.db_Old(UnUsed)").getPath();
		assertEquals(path, tk.getFilepathThatDoesntExistAlready(path));
		new File(path).createNewFile();
		// Numbering starts at _2, then counts up past every taken name.
		assertEquals(path + "_2", tk.getFilepathThatDoesntExistAlready(path));
		new File(path + "_2").createNewFile();
		assertEquals(path + "_3", tk.getFilepathThatDoesntExistAlready(path));
	}

	@Test
	public void isNumberMatchesIntegerParseInt() {
		assertTrue(tk.isNumber("-3"));
		// 3000000000 is above the int maximum of 2147483647.
		assertFalse(tk.isNumber("3000000000"));
		assertFalse(tk.isNumber(""));
		assertFalse(tk.isNumber(null));
	}

	@Test
	public void tokenizerTakesDelimitersLiterally() {
		// "++" leaves an empty token, which is dropped; "|" is taken as text, not as a regular
		// expression.
		assertEquals(java.util.Arrays.asList("control", "alt", "x"), tk.getVectorOfStringsFromTokenizedString("control+alt++x", "+"));
		assertEquals(java.util.Arrays.asList("a", "b"), tk.getVectorOfStringsFromTokenizedString("a|b", "|"));
	}

	@Test
	public void themeLetterColoursAreOtherObjectsThanLabelColours() {
		assertNotSame(tk.black, tk.nblack);
		assertNotSame(tk.white, tk.nwhite);
		assertNotSame(tk.yellow, tk.nyellow);
	}

	@Test
	public void fadeIsAbsoluteSoFullAlphaRestores() {
		JLabel JL = new JLabel("a");
		JL.setForeground(tk.red);
		// The alpha is set to the given value, not changed by it, so 255 brings back opaque red.
		tk.applyFadeChangeToComponentForeground(JL, 60);
		assertEquals(60, JL.getForeground().getAlpha());
		tk.applyFadeChangeToComponentForeground(JL, 255);
		assertEquals(new Color(255, 0, 0, 255), JL.getForeground());
	}

	@Test
	public void checkRangeLetsMinWinWhenWindowIsBiggerThanScreen() {
		assertEquals(0, tk.checkRange(-50, 0, 100));
		assertEquals(100, tk.checkRange(500, 0, 100));
		// With max below min, as when a window is wider than the screen, min wins: 10 gives 0, not
		// -200.
		assertEquals(0, tk.checkRange(10, 0, -200));
	}

	@Test
	public void deleteOldItemsKeepsNewOnesAndFoldersUnlessAsked() throws Exception {
		// 20 days old, older than the 14-day cutoff below.
		long old = System.currentTimeMillis() - 20L * 24 * 3600 * 1000;
		File Fold = tmp.newFile("old.log"), Fnew = tmp.newFile("new.log"), Dold = tmp.newFolder("backup1");
		new File(Dold, "kgv.db").createNewFile();
		Fold.setLastModified(old);
		Dold.setLastModified(old);
		long cutoff = System.currentTimeMillis() - 14L * 24 * 3600 * 1000;
		// false keeps folders even when old; true also removes the old folder with its file.
		tk.deleteItemsInFolderOlderThanDate(tmp.getRoot(), cutoff, null, false);
		assertFalse(Fold.exists());
		assertTrue(Fnew.exists());
		assertTrue(Dold.exists());
		tk.deleteItemsInFolderOlderThanDate(tmp.getRoot(), cutoff, null, true);
		assertFalse(Dold.exists());
		assertTrue(Fnew.exists());
	}

	@Test(expected = FileCopyException.class)
	public void copyFileOfMissingSourceThrowsFileCopyException() throws Exception {
		tk.copyFile(new File(tmp.getRoot(), "missing"), new File(tmp.getRoot(), "dest"));
	}

	@Test
	public void copyFileOverwritesDestination() throws Exception {
		File src = tmp.newFile("src"), dest = tmp.newFile("dest");
		Files.write(src.toPath(), "new".getBytes());
		Files.write(dest.toPath(), "old content".getBytes());
		tk.copyFile(src, dest);
		assertEquals("new", new String(Files.readAllBytes(dest.toPath())));
	}

	@Test
	public void flowLayoutVerticalCentresRowsVertically() {
		FlowLayoutVertical FLV = new FlowLayoutVertical(1, 0, 0, 0);
		JPanel JP = new JPanel(FLV), child = new JPanel();
		child.setPreferredSize(new Dimension(20, 20));
		JP.add(child);
		JP.setSize(100, 100);
		JP.doLayout();
		// A 20×20 child centred in 100×100: (100 − 20) / 2 = 40 on each axis.
		assertEquals(40, child.getX());
		assertEquals(40, child.getY());
	}
}
