package grapevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class AddShortcutsTest {
	/** The shortcut tool, run on a fresh database, gives every page that a key opens its buttons and wired groups. */
	@Test
	public void shortcutToolWritesThePagesRows() throws Exception {
		File root = TestRoot.make();
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "UserData/grapevine.db").getPath()); Statement stat = conn.createStatement()) {
			// home, text editing, navigation, window positions, mouse pages, special characters, switch window
			for (int page : new int[]{0, 3, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20}) {
				// Layout 7 is a blank (as the sw label check below shows), so only real buttons
				// count, and only those whose minos..maxos range holds 6.
				ResultSet rs = stat.executeQuery("select count(*) from koskitem i join koskgroup g on i.groupid=g.id where g.pageid=" + page + " and i.layout<>7 and 6 between i.minos and i.maxos");
				assertTrue("page " + page, rs.getInt(1) > 0);
				// Page 0 is not checked for a koskpage row; every other page must have exactly
				// one.
				if (page != 0) assertEquals("koskpage " + page, 1, stat.executeQuery("select count(*) from koskpage where id=" + page).getInt(1));
			}
			String[][] wired = {{"to arrows", "5016"}, {"mc escape", "5209"}, {"mc drag", "5208"}, {"mc ctrl", "16,17,18"}, {"wpos window", "3132,3133"},
					{"wpos adjust", "3135,3136,3137"}, {"chm up", "5221"}, {"chm down", "5222"}, {"chm left", "5223"}, {"chm right", "5224"}, {"sw main", "5235"}};
			for (String[] w : wired) {
				ResultSet rs = stat.executeQuery("select count(distinct i.action) from koskitem i join koskgroup g on i.groupid=g.id where g.name='" + w[0] + "' and i.action in (" + w[1] + ")");
				// count(distinct) equals the number of listed codes only when every code is in
				// that group; extra copies of one code cannot make up for a missing one.
				assertEquals(w[0], w[1].split(",").length, rs.getInt(1));
			}
			// The group's first item by listindex.
			ResultSet rs = stat.executeQuery("select i.layout from koskitem i join koskgroup g on i.groupid=g.id where g.name='sw label' order by i.listindex limit 1");
			assertEquals("sw label starts with a blank", 7, rs.getInt(1));
		}
	}
}
