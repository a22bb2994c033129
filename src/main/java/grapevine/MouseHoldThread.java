/*
 * Runs one press-and-hold on a thread the constructor starts: after repeatorholddelay it fires the
 * action once if the same press is still over the same panel, then, if repeat is set, again every
 * repeatrate. A press counts as the same while pressedtime equals the manager's lastkeyeventtime,
 * which a release or right-button event changes. Each action sets ignorenextrelease so the release
 * adds no second one.
 */
package grapevine;

public class MouseHoldThread implements Runnable {

	MouseHoldRepeatManager MHRMparent;
	long pressedtime;
	boolean repeat;
	boolean doactionnow;
	boolean actiondone=false;
	boolean holdenabled;
	int repeatorholddelay;
	int repeatrate;
	
	public MouseHoldThread(MouseHoldRepeatManager MHRMparent,long pressedtime,int repeatorholddelay,int repeatrate,boolean repeat,boolean doactionnow,boolean holdenabled){
		this.MHRMparent=MHRMparent;
		this.pressedtime=pressedtime;
		this.repeatorholddelay=repeatorholddelay;
		this.repeatrate=repeatrate;
		this.repeat=repeat;
		this.doactionnow=doactionnow;
		this.holdenabled=holdenabled;
		if (repeat && doactionnow) doAction(); //eg space... want it pressed right away
		Thread T=new Thread(this);
		T.start();
	}
	
	public void doAction(){
		MHRMparent.doAction(holdenabled);
		actiondone=true;
		MHRMparent.ignorenextrelease=true;
	}
	
	public void run(){
		holdAndRepeat();
		if (actiondone) MHRMparent.doDebounce();
	}
	
	public void holdAndRepeat(){
		if (!sleep(repeatorholddelay)) return;
		if (pressedtime==MHRMparent.lastkeyeventtime && mouseStillOnSP()) doAction();
		if (!repeat) return;
		if (!doactionnow){ //note: following also for debounce, since done first elsewhere
			// Without an immediate action the second wait is the full delay again; with one, it is
			// only repeatrate.
			if (!sleep(repeatorholddelay)) return;
		}
		else if (repeat) if (!sleep(repeatrate)) return; 
		while (repeat && pressedtime==MHRMparent.lastkeyeventtime && mouseStillOnSP()){
			doAction();
			if (!sleep(repeatrate)) return;
		}
	}
	
	public boolean sleep(long millis){
		long interval,count=0;
		while (count<millis){
			// Waits in slices of at most 20 ms, e.g. 500 ms is 25 slices, checking after each one
			// so that a release ends the wait early.
			interval=Math.min(20,millis-count);
			try{Thread.sleep(interval);}catch (Exception e){}
			count+=interval;
			if (pressedtime!=MHRMparent.lastkeyeventtime || !mouseStillOnSP()) return false;
		}
		return true;
	}
	
	public boolean mouseStillOnSP(){
		return MHRMparent.SP!=null && MHRMparent.SP.mouseon;
	}
}
