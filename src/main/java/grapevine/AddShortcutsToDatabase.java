package grapevine;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class AddShortcutsToDatabase {
	Connection conn;
	String password = "PASSWORD_PLACEHOLDER";
	Statement stat;
	/**
	 * rsS, rsV and rsO are reused by every query, so a second query replaces the result set held
	 * from the first.
	 */
	ResultSet rsS, rsV, rsO; //Single values returned, Vectors of values returned
	ResultSetMetaData rsmeta, rsmetaO;
	
	/**
	 * Connects and then inserts items and groups in that order; nothing runs if the connection
	 * fails, as the connection result is ignored.
	 */
	public AddShortcutsToDatabase() {
		connectToDatabase("C:\\Grapevine\\Install\\Database Updates\\grapevineMASTER.db");
		
		addItems();
		
		addGroups();
	}
	 
	public void updateAfterSelectRules() {
		runUpdateQuery("update koskitem set afterselectrule=6 where action in (8)");
		// Action codes are joined into the IN list; an empty array would produce "in ()".
		runUpdateQuery("update koskitem set afterselectrule=5 where action in (" + getCommaSeparatedString(new int[]{38, 40, 37, 39, 5127, 5207, 5206, 5204, 5205, 5200, 5201, 5202, 5203, 5188, 5214, 5215, 5196, 5197, 5198, 5221, 5222, 5223, 5224})  + ")");
		runUpdateQuery("update koskitem set afterselectrule=1 where action in (" + getCommaSeparatedString(new int[]{5212, 5184, 5185}) +  ")");
	}
	
	/**
	 * Joins without spaces, e.g. {5212, 5184, 5185} gives "5212,5184,5185"; an empty array gives
	 * an empty string.
	 */
	public String getCommaSeparatedString(int[] ints) {
		String s = "";
		for (int i = 0; i < ints.length; i++) {
			if (i != 0) s += ",";
			s += ints[i];
		}
		return s;
	}
	
	public void addGroups() {
		int listindex = 0;

	}

	/**
	 * Text values go through s() before being quoted; numeric values are concatenated directly
	 * into the SQL.
	 */
	public void group(String name, int cols, int pageid, int listindex, int percentwidth, int percentheight, int innerpercentwidth, int innerpercentheight, int hpercentgap, int vpercentgap, int minrows) {
		runUpdateQuery("insert into koskgroup (name, cols, pageid, listindex, percentwidth, percentheight, innerpercentwidth, innerpercentheight, hpercentgap, vpercentgap, minrows) values ('" + s(name) + "'," + cols + "," + pageid + "," + listindex + "," + percentwidth + "," + percentheight + "," + innerpercentwidth + "," + innerpercentheight + "," + hpercentgap + "," + vpercentgap + "," + minrows + ")");
	}
	
	public void addItems() {
		int textonly = 0;
		int icontext = 2;
		int icononly = 1;
		
		int combo = 5154;
		
		int groupid = 0, listindex = 0;
		
		
	}
	
	public static void main(String[] args) {
		new AddShortcutsToDatabase();
	}
	
	/**
	 * Short form that fills minos and maxos with 0 and 20.
	 */
	public void item(int layout, String label1, String label2, String iconpath, int action, String text_modifiers, String identifier, String command, int fontsizegroup, int groupid, int listindex) {
		item(layout, label1, label2, iconpath, action, text_modifiers, identifier, command, fontsizegroup, groupid, listindex, 0, 20);
	}
	
	public void item(int layout, String label1, String label2, String iconpath, int action, String text_modifiers, String identifier, String command, int fontsizegroup, int groupid, int listindex, int minos, int maxos) {
		runUpdateQuery("insert into koskitem (layout,label1,label2,iconpath,action,text_modifiers,identifier,command,fontsizegroup,groupid,listindex,minos,maxos) values (" +
				layout + ",'" + s(label1) + "','" + s(label2) + "','" + s(iconpath) + "'," + action + "," + "'" + s(text_modifiers) + "','" + s(identifier) + "','" + s(command) + "'," + fontsizegroup + "," + groupid + "," + listindex + "," + minos + "," + maxos + ")");
	}
	
	/**
	 * Blank cells use layout 7 and action -1 and leave every other item column at its default.
	 */
	public void blank(int groupid, int listindex) {
		int layout = 7, action = -1;
		runUpdateQuery("insert into koskitem (layout,action,groupid,listindex) values (" + layout + "," + action + "," + groupid + "," + listindex + ")");
	}
	
	public static String s(String s) {
		return tk.getDBstring(s);
	}

	public boolean connectToDatabase(String dbpath) {
		File Fdb = new File(dbpath);
		try {
			// Loading the driver class by name registers it with DriverManager so the jdbc:sqlite:
			// URL below can be resolved.
			Class.forName("org.sqlite.JDBC");
			DriverManager.setLoginTimeout(2);
			System.out.println("Attempting to connect to SQLite database file at: " + Fdb.getPath());
			conn = DriverManager.getConnection("jdbc:sqlite:" + Fdb.getPath());
			stat = conn.createStatement();
			// Each statement gets 30 seconds before it is abandoned, while the login itself only
			// gets 2 seconds.
			stat.setQueryTimeout(30);
			synchronized(stat) {
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public synchronized void runUpdateQuery(String query) {
		runUpdateQuery(query, true);
	}
	
	/**
	 * throwErrors is not used: SQL errors are always printed and swallowed, so callers cannot
	 * detect a failed insert.
	 */
	public synchronized void runUpdateQuery(String query, boolean throwErrors) {
		try {
			stat.executeUpdate(query);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized String runQuerySingleResult(String query) {
		return runQuerySingleResult(query, false);
	}
	
	/**
	 * When allownullreturns is false, both no rows and a SQL NULL come back as an empty string.
	 * Only the first column of the first row is read.
	 */
	public synchronized String runQuerySingleResult(String query, boolean allownullreturns) {
		String Sreturn = null;
		try {
			rsS = stat.executeQuery(query);
			if (rsS.next()) {
				Sreturn = rsS.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allownullreturns ? Sreturn : notNull(Sreturn);
	}
	
	public String notNull(String s) {
		if (s == null) return "";
		return s;
	}
	
	public synchronized Vector getVectorFromQuery(String query) {
		return getVectorFromQuery(query, " - ");
	}
	
	/**
	 * Each row becomes one string of its columns joined by separator, e.g. "a - b"; NULL columns
	 * appear as "null". Errors give the rows read so far.
	 */
	public synchronized Vector getVectorFromQuery(String query, String separator) {
		Vector Vreturn = new Vector();
		try {
			rsV = stat.executeQuery(query);
			rsmeta = rsV.getMetaData();
			while (rsV.next()) {
				String temp = "";
				for (int i = 1; i <= rsmeta.getColumnCount(); i++) {
					if (i > 1) temp += separator;
					temp += rsV.getString(i);
				}
				Vreturn.add(temp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Vreturn;
	}
}
