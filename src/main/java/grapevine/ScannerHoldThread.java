package grapevine;

/*
 * When a key enabling select or move is pressed, instances of this class
 * control "hold" functionality. The hold action and any repeats are only
 * carried out while the Scanner's lastkeyeventtime still equals the time
 * of the key press; any later key event (such as the release) cancels them.
 */

public class ScannerHoldThread implements Runnable {

	Scanner Sparent;
	long pressedtime;
	int repeatorholddelay;
	int repeatrate;
	boolean repeat;
	boolean doactionnow;
	boolean actiondone;
	boolean holdenabled;
	int type;

	public static int SELECT=0;
	public static int MOVE=1;
	public ScannerHoldThread(Scanner Sparent, int type, long pressedtime, 
			int repeatorholddelay, int repeatrate, boolean repeat, boolean doactionnow,
			boolean holdenabled) {
		actiondone=false;
		this.type=type;
		this.Sparent=Sparent;
		this.pressedtime=pressedtime;
		this.repeatorholddelay=repeatorholddelay;
		this.repeatrate=repeatrate;
		this.repeat=repeat;
		this.doactionnow=doactionnow;
		this.holdenabled=holdenabled;
		// Runs the first action on the creating thread before the thread starts, so a repeating
		// press responds at once.
		if (repeat&&doactionnow) {
			doAction();
		}
		Thread T=new Thread(this);
		T.start();
	}

	public void doAction() {
		if (type==SELECT) {
			Sparent.select(holdenabled);
			actiondone=true;
			// Marks the release as handled, so selectKeyReleased does not fire a second time.
			Sparent.select_ignorenextrelease=true;
		}
		else if (type==MOVE) {
			Sparent.move();
			actiondone=true;
			Sparent.move_ignorenextrelease=true;
		}
	}
	public void run() {
		holdAndRepeat();
		// A select done by holding gets the same debounce as a select on release.
		if (actiondone&&type==SELECT) {
			Sparent.doDebounce();
		}
	}
	public void holdAndRepeat() {
		if(sleep(repeatorholddelay)==false) { return; }
		//do action only when what user is actually pressing is still valid for here
		if (pressedtime==Sparent.lastkeyeventtime) {
			doAction();
		}
		if (repeat==false) { return; }
		//sleep for appropriate amount of time (hold for initial delay or hold for repeat rate)
		if (doactionnow==false) {
			if(sleep(repeatorholddelay)==false) { return; }
		}
		else {
			if (repeat==true) {
				if(sleep(repeatrate)==false) { return; }
			}
		}
		//repeat at regular intervals, always return if validity check fails
		while (repeat==true&&pressedtime==Sparent.lastkeyeventtime) {
			doAction();
			if(sleep(repeatrate)==false) { return; }
		}
	}
	/*
	 * Sleeps in short steps and returns false as soon as a newer key event
	 * has occurred, true if the whole time passed without one.
	 */
	public boolean sleep(long millis) {
		long count=0;
		while (count<millis) {
			// Sleeps in steps of at most 20 ms, so a release is noticed within about 20 ms. For
			// example, 50 ms is slept as 20, 20 and 10.
			long interval=Math.min(20,millis-count);
			try { Thread.sleep(interval); }
			catch (Exception e) {}
			count+=interval;
			if (pressedtime!=Sparent.lastkeyeventtime) { return false; }
		}
		return true;
	}

}
