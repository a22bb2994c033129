/*
 * A java.io.FileFilter built from a list of Condition objects, combined so that either all must
 * pass or any one may pass depending on mode, which defaults to MATCH_ALL_CONDITIONS.
 */
package grapevine;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

public class myFileFilter implements FileFilter{

	Vector Vconditions;
	public static int MATCH_ALL_CONDITIONS = 0, MATCH_ANY_CRITERIA = 1;
	int mode = MATCH_ALL_CONDITIONS;

	public myFileFilter(){
		Vconditions = new Vector();
	}

	public myFileFilter(String extension){
		this();
		Condition cond = new Condition(Condition.ENDS_WITH, extension);
		Vconditions.add(cond);
	}

	public myFileFilter(Condition condition){
		this();
		Vconditions.add(condition);
	}
	
	public int getMode(){
		return mode;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	public void addCondition(Condition cond){
		if(!Vconditions.contains(cond)){
			Vconditions.add(cond);
		}
	}

	/**
	 * Stops at the first deciding Condition. With no conditions, all-mode accepts every file and
	 * any-mode rejects every file; a mode value other than the two constants rejects everything.
	 */
	@Override
	public boolean accept(File pathname) {

		if(mode == MATCH_ALL_CONDITIONS){
			for(int i=0; i<Vconditions.size(); i++){
				if(!((Condition)Vconditions.elementAt(i)).testFile(pathname)){
					return false;
				}
			}
			return true;
		} else if(mode == MATCH_ANY_CRITERIA){
			for(int i=0; i<Vconditions.size(); i++){
				if(((Condition)Vconditions.elementAt(i)).testFile(pathname)){
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
