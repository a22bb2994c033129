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
	public AddShortcutsToDatabase(String dbpath) {
		connectToDatabase(dbpath);
		
		addItems();
		
		addGroups();
		
		updateAfterSelectRules();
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

		// page 0: home
		group("home pages", 7, 0, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 1: calculator
		group("calc keys", 4, 1, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 2: windows control
		group("wc main", 2, 2, listindex++, 66, 100, 100, 100, 0, 0, 1);
		group("wc sleep", 1, 2, listindex++, 33, 100, 100, 100, 0, 0, 1);
		// page 3: text editing
		group("te edit", 6, 3, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 4: word
		group("to select word", 1, 4, listindex++, 25, 100, 100, 100, 0, 0, 1);
		group("word main", 4, 4, listindex++, 74, 100, 100, 100, 0, 0, 1);
		// page 5: wordpad
		group("wordpad main", 5, 5, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 6: notepad
		group("notepad main", 4, 6, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 7: google chrome
		group("ch main", 3, 7, listindex++, 40, 100, 100, 100, 0, 0, 1);
		group("ch links", 1, 7, listindex++, 20, 100, 100, 100, 0, 0, 1);
		group("ch target", 1, 7, listindex++, 20, 100, 100, 100, 0, 0, 1);
		group("ch vimium", 1, 7, listindex++, 19, 100, 100, 100, 0, 0, 1);
		// page 8: dialogs
		group("dlg main", 5, 8, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 9: windows explorer
		group("we main", 3, 9, listindex++, 66, 100, 100, 100, 0, 0, 1);
		group("we folders", 1, 9, listindex++, 33, 100, 100, 100, 0, 0, 1);
		// page 10: navigation
		group("to arrows", 3, 10, listindex++, 49, 100, 100, 100, 0, 0, 1);
		group("nav more", 3, 10, listindex++, 50, 100, 100, 100, 0, 0, 1);
		// page 11: window positions
		group("wpos window", 1, 11, listindex++, 14, 100, 100, 100, 0, 0, 1);
		group("wpos adjust", 1, 11, listindex++, 14, 100, 100, 100, 0, 0, 1);
		group("wpos state", 1, 11, listindex++, 16, 100, 100, 100, 0, 0, 1);
		group("wpos move", 3, 11, listindex++, 27, 100, 100, 100, 0, 0, 1);
		group("wpos resize", 3, 11, listindex++, 27, 100, 100, 100, 0, 0, 1);
		// page 12: mouse
		group("mm main", 4, 12, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 13: row/column mouse
		group("rcm row col", 1, 13, listindex++, 25, 100, 100, 100, 0, 0, 1);
		group("rcm numbers", 3, 13, listindex++, 74, 100, 100, 100, 0, 0, 1);
		// page 14: mouse clicks
		group("mc single2", 1, 14, listindex++, 14, 100, 100, 100, 0, 0, 1);
		group("mc double", 1, 14, listindex++, 14, 100, 100, 100, 0, 0, 1);
		group("mc clicks", 2, 14, listindex++, 20, 100, 100, 100, 0, 0, 1);
		group("mc drag", 1, 14, listindex++, 10, 100, 100, 100, 0, 0, 1);
		group("mc ctrl", 1, 14, listindex++, 10, 100, 100, 100, 0, 0, 1);
		group("mc nudge", 3, 14, listindex++, 20, 100, 100, 100, 0, 0, 1);
		group("mc escape", 1, 14, listindex++, 10, 100, 100, 100, 0, 0, 1);
		// page 15: mouse grid
		group("mg numbers", 3, 15, listindex++, 74, 100, 100, 100, 0, 0, 1);
		group("mg go", 1, 15, listindex++, 25, 100, 100, 100, 0, 0, 1);
		// page 16: mouse points
		group("mp numbers", 3, 16, listindex++, 74, 100, 100, 100, 0, 0, 1);
		group("mp close", 1, 16, listindex++, 25, 100, 100, 100, 0, 0, 1);
		// page 17: crosshairs mouse
		group("chm left", 1, 17, listindex++, 19, 100, 100, 100, 0, 0, 1);
		group("chm up", 1, 17, listindex++, 19, 100, 100, 100, 0, 0, 1);
		group("chm stop", 1, 17, listindex++, 19, 100, 100, 100, 0, 0, 1);
		group("chm down", 1, 17, listindex++, 19, 100, 100, 100, 0, 0, 1);
		group("chm right", 1, 17, listindex++, 19, 100, 100, 100, 0, 0, 1);
		// page 19: special characters
		group("sc chars", 10, 19, listindex++, 100, 100, 100, 100, 0, 0, 1);
		// page 20: switch window
		group("sw label", 1, 20, listindex++, 25, 100, 100, 100, 0, 0, 1);
		group("sw main", 2, 20, listindex++, 74, 100, 100, 100, 0, 0, 1);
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
		
		int fs = 1;
		
		// group ids follow the order of the group(...) calls in addGroups(), from 1
		// home pages
		groupid++; listindex = 0;
		item(textonly, "Text Editing", "", "", 5129, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Navigation", "", "", 5228, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Mouse", "", "", 5149, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Special Characters", "", "", 5233, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Switch Window", "", "", 5127, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Window Positions", "", "", 5131, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Settings", "", "", 5227, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Calculator", "", "", 5151, "1", "osk", "", fs, groupid, listindex++);
		item(textonly, "Windows Control", "", "", 5151, "2", "osk", "", fs, groupid, listindex++);
		item(textonly, "Word", "", "", 5151, "4", "osk", "", fs, groupid, listindex++);
		item(textonly, "WordPad", "", "", 5151, "5", "osk", "", fs, groupid, listindex++);
		item(textonly, "Notepad", "", "", 5151, "6", "osk", "", fs, groupid, listindex++);
		item(textonly, "Google Chrome", "", "", 5151, "7", "osk", "", fs, groupid, listindex++);
		item(textonly, "Dialogs", "", "", 5151, "8", "osk", "", fs, groupid, listindex++);
		item(textonly, "Windows Explorer", "", "", 5151, "9", "osk", "", fs, groupid, listindex++);
		item(textonly, "My Links", "", "", 5163, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Popular Links", "", "", 5164, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Speech", "", "", 2563, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Show Desktop", "", "", 5153, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Minimise", "", "", 5179, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Keyboard", "", "", 5177, "", "osk", "", fs, groupid, listindex++);
		// calc keys
		groupid++; listindex = 0;
		String[][] calc = {{"7","7"},{"8","8"},{"9","9"},{"/","divide"},{"4","4"},{"5","5"},{"6","6"},{"*","multiply"},{"1","1"},{"2","2"},{"3","3"},{"-","subtract"},{"0","0"},{".","decimal"},{"=","enter"},{"+","add"},{"Clear","escape"},{"Back","back_space"},{"Copy","control+c"},{"Paste","control+v"}};
		for (int i = 0; i < calc.length; i++) item(textonly, calc[i][0], "", "", combo, calc[i][1], "osk", "", 2, groupid, listindex++);
		// wc main
		groupid++; listindex = 0;
		item(textonly, "Show Desktop", "", "", 5153, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Volume Up", "", "", 5155, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Volume Down", "", "", 5156, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Mute", "", "", 5157, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Start Menu", "", "", combo, "windows", "osk", "", fs, groupid, listindex++);
		item(textonly, "Run", "", "", combo, "windows+r", "osk", "", fs, groupid, listindex++);
		item(textonly, "Task Manager", "", "", combo, "control+shift+escape", "osk", "", fs, groupid, listindex++);
		item(textonly, "Minimise All", "", "", combo, "windows+m", "osk", "", fs, groupid, listindex++);
		item(textonly, "Lock Computer", "", "", combo, "windows+l", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close Window", "", "", combo, "alt+f4", "osk", "", fs, groupid, listindex++);
		// wc sleep
		groupid++; listindex = 0;
		item(textonly, "Sleep", "", "", 5180, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Shut Down", "", "", 5181, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Restart", "", "", 5182, "", "osk", "", fs, groupid, listindex++);
		// te edit
		groupid++; listindex = 0;
		item(icontext, "Undo", "", "Oundo", combo, "control+z", "osk", "", fs, groupid, listindex++);
		item(icontext, "Redo", "", "Oredo", combo, "control+y", "osk", "", fs, groupid, listindex++);
		item(icontext, "Cut", "", "Ocut", combo, "control+x", "osk", "", fs, groupid, listindex++);
		item(icontext, "Copy", "", "Ocopy", combo, "control+c", "osk", "", fs, groupid, listindex++);
		item(icontext, "Paste", "", "Opaste", combo, "control+v", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select All", "", "", combo, "control+a", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select Line", "", "", 5130, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Delete", "", "", combo, "delete", "osk", "", fs, groupid, listindex++);
		item(textonly, "Bold", "", "", combo, "control+b", "osk", "", fs, groupid, listindex++);
		item(textonly, "Italic", "", "", combo, "control+i", "osk", "", fs, groupid, listindex++);
		item(textonly, "Underline", "", "", combo, "control+u", "osk", "", fs, groupid, listindex++);
		item(textonly, "Find", "", "", combo, "control+f", "osk", "", fs, groupid, listindex++);
		item(icontext, "Save", "", "Osave", combo, "control+s", "osk", "", fs, groupid, listindex++);
		item(icontext, "Print", "", "Oprint", combo, "control+p", "osk", "", fs, groupid, listindex++);
		item(textonly, "New", "", "", combo, "control+n", "osk", "", fs, groupid, listindex++);
		item(textonly, "Open", "", "", combo, "control+o", "osk", "", fs, groupid, listindex++);
		item(icontext, "Navigation", "", "Onav", 5228, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Special Characters", "", "", 5233, "", "osk", "", fs, groupid, listindex++);
		// to select word
		groupid++; listindex = 0;
		blank(groupid, listindex++);
		item(textonly, "Select Word", "", "", combo, "f8,50,f8,50,escape", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select Sentence", "", "", combo, "f8,50,f8,50,f8,50,escape", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select Paragraph", "", "", combo, "f8,50,f8,50,f8,50,f8,50,escape", "osk", "", fs, groupid, listindex++);
		// word main
		groupid++; listindex = 0;
		item(textonly, "Bold", "", "", combo, "control+b", "osk", "", fs, groupid, listindex++);
		item(textonly, "Italic", "", "", combo, "control+i", "osk", "", fs, groupid, listindex++);
		item(textonly, "Underline", "", "", combo, "control+u", "osk", "", fs, groupid, listindex++);
		item(textonly, "Align Left", "", "", combo, "control+l", "osk", "", fs, groupid, listindex++);
		item(textonly, "Centre", "", "", combo, "control+e", "osk", "", fs, groupid, listindex++);
		item(textonly, "Align Right", "", "", combo, "control+r", "osk", "", fs, groupid, listindex++);
		item(textonly, "Spelling", "", "", combo, "f7", "osk", "", fs, groupid, listindex++);
		item(textonly, "Find", "", "", combo, "control+f", "osk", "", fs, groupid, listindex++);
		item(textonly, "Replace", "", "", combo, "control+h", "osk", "", fs, groupid, listindex++);
		item(textonly, "Page Break", "", "", combo, "control+enter", "osk", "", fs, groupid, listindex++);
		item(textonly, "Word Count", "", "", combo, "control+shift+g", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select All", "", "", combo, "control+a", "osk", "", fs, groupid, listindex++);
		item(icontext, "Undo", "", "Oundo", combo, "control+z", "osk", "", fs, groupid, listindex++);
		item(icontext, "Redo", "", "Oredo", combo, "control+y", "osk", "", fs, groupid, listindex++);
		item(icontext, "Cut", "", "Ocut", combo, "control+x", "osk", "", fs, groupid, listindex++);
		item(icontext, "Copy", "", "Ocopy", combo, "control+c", "osk", "", fs, groupid, listindex++);
		item(icontext, "Paste", "", "Opaste", combo, "control+v", "osk", "", fs, groupid, listindex++);
		item(icontext, "Save", "", "Osave", combo, "control+s", "osk", "", fs, groupid, listindex++);
		// wordpad main
		groupid++; listindex = 0;
		item(textonly, "New", "", "", combo, "control+n", "osk", "", fs, groupid, listindex++);
		item(textonly, "Open", "", "", combo, "control+o", "osk", "", fs, groupid, listindex++);
		item(icontext, "Save", "", "Osave", combo, "control+s", "osk", "", fs, groupid, listindex++);
		item(icontext, "Print", "", "Oprint", combo, "control+p", "osk", "", fs, groupid, listindex++);
		item(textonly, "Find", "", "", combo, "control+f", "osk", "", fs, groupid, listindex++);
		item(textonly, "Bold", "", "", combo, "control+b", "osk", "", fs, groupid, listindex++);
		item(textonly, "Italic", "", "", combo, "control+i", "osk", "", fs, groupid, listindex++);
		item(textonly, "Underline", "", "", combo, "control+u", "osk", "", fs, groupid, listindex++);
		item(textonly, "Centre", "", "", combo, "control+e", "osk", "", fs, groupid, listindex++);
		item(textonly, "Replace", "", "", combo, "control+h", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select All", "", "", combo, "control+a", "osk", "", fs, groupid, listindex++);
		item(icontext, "Undo", "", "Oundo", combo, "control+z", "osk", "", fs, groupid, listindex++);
		item(icontext, "Cut", "", "Ocut", combo, "control+x", "osk", "", fs, groupid, listindex++);
		item(icontext, "Copy", "", "Ocopy", combo, "control+c", "osk", "", fs, groupid, listindex++);
		item(icontext, "Paste", "", "Opaste", combo, "control+v", "osk", "", fs, groupid, listindex++);
		// notepad main
		groupid++; listindex = 0;
		item(textonly, "New", "", "", combo, "control+n", "osk", "", fs, groupid, listindex++);
		item(textonly, "Open", "", "", combo, "control+o", "osk", "", fs, groupid, listindex++);
		item(icontext, "Save", "", "Osave", combo, "control+s", "osk", "", fs, groupid, listindex++);
		item(textonly, "Save As", "", "", combo, "control+shift+s", "osk", "", fs, groupid, listindex++);
		item(icontext, "Print", "", "Oprint", combo, "control+p", "osk", "", fs, groupid, listindex++);
		item(textonly, "Find", "", "", combo, "control+f", "osk", "", fs, groupid, listindex++);
		item(textonly, "Replace", "", "", combo, "control+h", "osk", "", fs, groupid, listindex++);
		item(textonly, "Go To Line", "", "", combo, "control+g", "osk", "", fs, groupid, listindex++);
		item(textonly, "Time and Date", "", "", combo, "f5", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select All", "", "", combo, "control+a", "osk", "", fs, groupid, listindex++);
		item(icontext, "Undo", "", "Oundo", combo, "control+z", "osk", "", fs, groupid, listindex++);
		item(icontext, "Paste", "", "Opaste", combo, "control+v", "osk", "", fs, groupid, listindex++);
		// ch main
		groupid++; listindex = 0;
		item(textonly, "New Tab", "", "", combo, "control+t", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close Tab", "", "", combo, "control+w", "osk", "", fs, groupid, listindex++);
		item(textonly, "Next Tab", "", "", combo, "control+tab", "osk", "", fs, groupid, listindex++);
		item(textonly, "Previous Tab", "", "", combo, "control+shift+tab", "osk", "", fs, groupid, listindex++);
		item(textonly, "Back", "", "", combo, "alt+left", "osk", "", fs, groupid, listindex++);
		item(textonly, "Forward", "", "", combo, "alt+right", "osk", "", fs, groupid, listindex++);
		item(icontext, "Refresh", "", "Orefresh", combo, "f5", "osk", "", fs, groupid, listindex++);
		item(textonly, "Home Page", "", "", 5176, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Address Bar", "", "", combo, "alt+d", "osk", "", fs, groupid, listindex++);
		item(textonly, "Find", "", "", combo, "control+f", "osk", "", fs, groupid, listindex++);
		item(textonly, "Zoom In", "", "", combo, "control+equals", "osk", "", fs, groupid, listindex++);
		item(textonly, "Zoom Out", "", "", combo, "control+minus", "osk", "", fs, groupid, listindex++);
		// ch links
		groupid++; listindex = 0;
		item(textonly, "My Links", "", "", 5163, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Popular Links", "", "", 5164, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Add to My Links", "", "", 5168, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Copy Address", "", "", 5237, "", "osk", "", fs, groupid, listindex++);
		// ch target
		groupid++; listindex = 0;
		blank(groupid, listindex++);
		item(textonly, "Current Tab", "", "", 5165, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "New Tab", "", "", 5166, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "New Tab and Go", "", "", 5167, "", "osk", "", fs, groupid, listindex++);
		// ch vimium
		groupid++; listindex = 0;
		item(textonly, "Link Tags", "", "", 5169, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Vimium", "", "x", 5236, "", "osk", "", fs, groupid, listindex++);
		// dlg main
		groupid++; listindex = 0;
		item(textonly, "OK", "", "", combo, "enter", "osk", "", fs, groupid, listindex++);
		item(textonly, "Cancel", "", "", combo, "escape", "osk", "", fs, groupid, listindex++);
		item(textonly, "Yes", "", "", combo, "alt+y", "osk", "", fs, groupid, listindex++);
		item(textonly, "No", "", "", combo, "alt+n", "osk", "", fs, groupid, listindex++);
		item(textonly, "Apply", "", "", combo, "alt+a", "osk", "", fs, groupid, listindex++);
		item(textonly, "Next Field", "", "", combo, "tab", "osk", "", fs, groupid, listindex++);
		item(textonly, "Previous Field", "", "", combo, "shift+tab", "osk", "", fs, groupid, listindex++);
		item(textonly, "Tick / Press", "", "", combo, "space", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", combo, "alt+f4", "osk", "", fs, groupid, listindex++);
		item(textonly, "Move Beside Keyboard", "", "", 5173, "", "osk", "", fs, groupid, listindex++);
		// we main
		groupid++; listindex = 0;
		item(textonly, "Back", "", "", combo, "alt+left", "osk", "", fs, groupid, listindex++);
		item(textonly, "Forward", "", "", combo, "alt+right", "osk", "", fs, groupid, listindex++);
		item(textonly, "Up a Folder", "", "", combo, "alt+up", "osk", "", fs, groupid, listindex++);
		item(textonly, "New Folder", "", "", combo, "control+shift+n", "osk", "", fs, groupid, listindex++);
		item(textonly, "Rename", "", "", combo, "f2", "osk", "", fs, groupid, listindex++);
		item(textonly, "Delete", "", "", combo, "delete", "osk", "", fs, groupid, listindex++);
		item(textonly, "Properties", "", "", combo, "alt+enter", "osk", "", fs, groupid, listindex++);
		item(icontext, "Cut", "", "Ocut", combo, "control+x", "osk", "", fs, groupid, listindex++);
		item(icontext, "Copy", "", "Ocopy", combo, "control+c", "osk", "", fs, groupid, listindex++);
		item(icontext, "Paste", "", "Opaste", combo, "control+v", "osk", "", fs, groupid, listindex++);
		item(textonly, "Select All", "", "", combo, "control+a", "osk", "", fs, groupid, listindex++);
		item(icontext, "Refresh", "", "Orefresh", combo, "f5", "osk", "", fs, groupid, listindex++);
		// we folders
		groupid++; listindex = 0;
		item(textonly, "Documents", "", "", 5174, "%USERPROFILE%\\Documents", "osk", "", fs, groupid, listindex++);
		item(textonly, "Desktop", "", "", 5174, "%USERPROFILE%\\Desktop", "osk", "", fs, groupid, listindex++);
		item(textonly, "Downloads", "", "", 5174, "%USERPROFILE%\\Downloads", "osk", "", fs, groupid, listindex++);
		item(textonly, "Pictures", "", "", 5174, "%USERPROFILE%\\Pictures", "osk", "", fs, groupid, listindex++);
		item(textonly, "Music", "", "", 5174, "%USERPROFILE%\\Music", "osk", "", fs, groupid, listindex++);
		// to arrows
		groupid++; listindex = 0;
		item(textonly, "Home", "", "", 36, "", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Up", "", "Oup", 38, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Page Up", "", "", 33, "", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Left", "", "Oleft", 37, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Select", "", "", 5016, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Right", "", "Oright", 39, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "End", "", "", 35, "", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Down", "", "Odown", 40, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Page Down", "", "", 34, "", "osk-nav", "", fs, groupid, listindex++);
		// nav more
		groupid++; listindex = 0;
		item(textonly, "Word Left", "", "", 37, "c", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Start of Text", "", "", 36, "c", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Word Right", "", "", 39, "c", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Tab", "", "Otab", 9, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "End of Text", "", "", 35, "c", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Shift Tab", "", "", 9, "s", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Backspace", "", "Obackspace", 8, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Delete", "", "", 127, "", "osk-nav", "", fs, groupid, listindex++);
		item(icontext, "Enter", "", "Oenter", 10, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Escape", "", "", 27, "", "osk-nav", "", fs, groupid, listindex++);
		item(textonly, "Select Line", "", "", 5130, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Text Editing", "", "", 5129, "", "osk", "", fs, groupid, listindex++);
		// wpos window
		groupid++; listindex = 0;
		item(textonly, "This Keyboard", "", "", 3132, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Other Window", "", "", 3133, "", "osk", "", fs, groupid, listindex++);
		// wpos adjust
		groupid++; listindex = 0;
		blank(groupid, listindex++);
		item(textonly, "Small", "", "", 3135, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Medium", "", "", 3136, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Large", "", "", 3137, "", "osk", "", fs, groupid, listindex++);
		// wpos state
		groupid++; listindex = 0;
		item(textonly, "Minimise", "", "", 3114, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Maximise", "", "", 3115, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Restore", "", "", 3116, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Auto Fit", "", "", 3146, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 3134, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Move Dialog", "", "", 5173, "", "osk", "", fs, groupid, listindex++);
		// wpos move
		groupid++; listindex = 0;
		int[] move = {3138, 3110, 3139, 3112, -1, 3113, 3140, 3111, 3141};
		String[] dirs = {"Up Left", "Up", "Up Right", "Left", "", "Right", "Down Left", "Down", "Down Right"};
		for (int i = 0; i < move.length; i++) {
			if (move[i] == -1) blank(groupid, listindex++);
			else item(textonly, dirs[i], "", "", move[i], "", "osk", "", fs, groupid, listindex++);
		}
		// wpos resize
		groupid++; listindex = 0;
		int[] resize = {3142, 3120, 3143, 3118, -1, 3119, 3144, 3121, 3145};
		String[] sizes = {"Narrower Shorter", "Shorter", "Wider Shorter", "Narrower", "", "Wider", "Narrower Taller", "Taller", "Wider Taller"};
		for (int i = 0; i < resize.length; i++) {
			if (resize[i] == -1) blank(groupid, listindex++);
			else item(textonly, sizes[i], "", "", resize[i], "", "osk", "", fs, groupid, listindex++);
		}
		// mm main
		groupid++; listindex = 0;
		item(textonly, "Row Column Mouse", "", "", 5187, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Grid Mouse", "", "", 5210, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Crosshairs Mouse", "", "", 5218, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Easy Clicks", "", "", 5238, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Recent Points", "", "", 5216, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Popular Points", "", "", 5217, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Scroll Up", "", "Omwheelup", 5214, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Scroll Down", "", "Omwheeldown", 5215, "", "osk", "", fs, groupid, listindex++);
		// rcm row col
		groupid++; listindex = 0;
		for (int i = 0; i < 5; i++) blank(groupid, listindex++);
		// rcm numbers
		groupid++; listindex = 0;
		for (int i = 1; i <= 10; i++) item(textonly, (i % 10) + "", "", "", 5184, (i % 10) + "", "osk", "", 2, groupid, listindex++);
		item(icontext, "Back", "", "Obackspace", 5185, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 5186, "", "osk", "", fs, groupid, listindex++);
		// mc single2
		groupid++; listindex = 0;
		item(icontext, "Left Click", "", "Omleft", 5188, "", "osk", "", fs, groupid, listindex++);
		// mc double
		groupid++; listindex = 0;
		item(icontext, "Double Click", "", "Omleft2", 5190, "", "osk", "", fs, groupid, listindex++);
		// mc clicks
		groupid++; listindex = 0;
		item(icontext, "Triple Click", "", "Omleft3", 5191, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Right Click", "", "Omright", 5192, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Middle Click", "", "Omcenter", 5194, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Move Only", "", "", 5189, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Scroll Up", "", "Omwheelup", 5214, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Scroll Down", "", "Omwheeldown", 5215, "", "osk", "", fs, groupid, listindex++);
		// mc drag
		groupid++; listindex = 0;
		item(icontext, "Drag Start", "", "Omdrag", 5193, "", "osk", "", fs, groupid, listindex++);
		item(icontext, "Drag Here", "", "Omdrag", 5208, "", "osk", "", fs, groupid, listindex++);
		// mc ctrl
		groupid++; listindex = 0;
		item(textonly, "Shift", "", "", 16, "", "osk-modifier-mouse", "", fs, groupid, listindex++);
		item(textonly, "Ctrl", "", "", 17, "", "osk-modifier-mouse", "", fs, groupid, listindex++);
		item(textonly, "Alt", "", "", 18, "", "osk-modifier-mouse", "", fs, groupid, listindex++);
		// mc nudge
		groupid++; listindex = 0;
		int[] nudge = {5200, 5207, 5201, 5204, -1, 5205, 5202, 5206, 5203};
		for (int i = 0; i < nudge.length; i++) {
			if (nudge[i] == -1) blank(groupid, listindex++);
			else item(textonly, dirs[i], "", "", nudge[i], "", "osk", "", fs, groupid, listindex++);
		}
		// mc escape
		groupid++; listindex = 0;
		item(icontext, "Repeat", "", "Orepeat", 5209, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 5195, "", "osk", "", fs, groupid, listindex++);
		// mg numbers
		groupid++; listindex = 0;
		for (int i = 1; i <= 9; i++) item(textonly, i + "", "", "", 5212, i + "", "osk", "", 2, groupid, listindex++);
		// mg go
		groupid++; listindex = 0;
		item(textonly, "Go", "", "", 5213, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 5211, "", "osk", "", fs, groupid, listindex++);
		// mp numbers
		groupid++; listindex = 0;
		for (int i = 1; i <= 9; i++) item(textonly, i + "", "", "", 5219, i + "", "osk", "", 2, groupid, listindex++);
		// mp close
		groupid++; listindex = 0;
		item(textonly, "Recent", "", "", 5216, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Popular", "", "", 5217, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 5220, "", "osk", "", fs, groupid, listindex++);
		// chm left, chm up, chm stop, chm down, chm right
		groupid++; listindex = 0;
		item(icontext, "Left", "", "Oleft", 5223, "", "osk", "", fs, groupid, listindex++);
		groupid++; listindex = 0;
		item(icontext, "Up", "", "Oup", 5221, "", "osk", "", fs, groupid, listindex++);
		groupid++; listindex = 0;
		item(icontext, "Stop and Click", "", "Ostop", 5225, "", "osk", "", fs, groupid, listindex++);
		item(textonly, "Close", "", "", 5226, "", "osk", "", fs, groupid, listindex++);
		groupid++; listindex = 0;
		item(icontext, "Down", "", "Odown", 5222, "", "osk", "", fs, groupid, listindex++);
		groupid++; listindex = 0;
		item(icontext, "Right", "", "Oright", 5224, "", "osk", "", fs, groupid, listindex++);
		// sc chars
		groupid++; listindex = 0;
		String chars = "\u00e1\u00e0\u00e2\u00e4\u00e3\u00e5\u00e6\u00e7\u00e9\u00e8\u00ea\u00eb\u00ed\u00ec\u00ee\u00ef\u00f1\u00f3\u00f2\u00f4\u00f6\u00f5\u00f8\u0153\u00fa\u00f9\u00fb\u00fc\u00df\u00ff\u20ac\u00a3\u00a5\u00a2\u00a9\u00ae\u2122\u00b0\u00b1\u00d7\u00f7\u00bd\u00bc\u00be\u00a7\u00bf\u00a1\u00ab\u00bb\u2026";
		for (int i = 0; i < chars.length(); i++) item(textonly, chars.charAt(i) + "", "", "", 5232, chars.charAt(i) + "", "osk", "", 2, groupid, listindex++);
		// sw label
		groupid++; listindex = 0;
		blank(groupid, listindex++);
		// sw main: the switch-window buttons, given their windows when the page is shown
		groupid++; listindex = 0;
		for (int i = 0; i < 12; i++) item(textonly, "", "", "", 5235, "", "osk", "", fs, groupid, listindex++);
	}
	
	public static void main(String[] args) {
		new AddShortcutsToDatabase(args.length > 0 ? args[0] : "C:\\Grapevine\\Install\\Database Updates\\grapevineMASTER.db");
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
