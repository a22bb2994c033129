package grapevine;

import java.io.File;

public class Condition {

	/**
	 * Name tests use only the file name and path tests use the full path; all text tests ignore
	 * case. IS_FOLDER and IS_FILE ignore s.
	 */
	public static int STARTS_WITH = 0, NOT_STARTS_WITH = 1, ENDS_WITH = 2, NOT_ENDS_WITH = 3, CONTAINS = 4, NOT_CONTAINS = 5, IS_FOLDER = 6, IS_FILE = 7,
		PATH_STARTS_WITH = 10, PATH_NOT_STARTS_WITH = 11, PATH_ENDS_WITH = 12, PATH_NOT_ENDS_WITH = 13, PATH_CONTAINS = 14, PATH_NOT_CONTAINS = 15;
	
	int type;
	String s = "";
	
	public Condition(int type) {
		this.type = type;
	}
	
	public Condition(int type, String s) {
		this.type = type;
		this.s = s;
	}
	
	/**
	 * Unknown types always fail the test.
	 */
	public boolean testFile(File test) {
		if (type == STARTS_WITH) return test.getName().toLowerCase().startsWith(s.toLowerCase());
		else if (type == NOT_STARTS_WITH) return !test.getName().toLowerCase().startsWith(s.toLowerCase());
		else if (type == ENDS_WITH) return test.getName().toLowerCase().endsWith(s.toLowerCase());
		else if (type == NOT_ENDS_WITH) return !test.getName().toLowerCase().endsWith(s.toLowerCase());
		else if (type == CONTAINS) return test.getName().toLowerCase().contains(s.toLowerCase());
		else if (type == NOT_CONTAINS) return !test.getName().toLowerCase().contains(s.toLowerCase());
		else if (type == PATH_STARTS_WITH) return test.getPath().toLowerCase().startsWith(s.toLowerCase());
		else if (type == PATH_NOT_STARTS_WITH) return !test.getPath().toLowerCase().startsWith(s.toLowerCase());
		else if (type == PATH_ENDS_WITH) return test.getPath().toLowerCase().endsWith(s.toLowerCase());
		else if (type == PATH_NOT_ENDS_WITH) return !test.getPath().toLowerCase().endsWith(s.toLowerCase());
		else if (type == PATH_CONTAINS) return test.getPath().toLowerCase().contains(s.toLowerCase());
		else if (type == PATH_NOT_CONTAINS) return !test.getPath().toLowerCase().contains(s.toLowerCase());
		else if (type == IS_FOLDER) return test.isDirectory();
		else if (type == IS_FILE) return !test.isDirectory();
		return false;
	}
	
	
}
