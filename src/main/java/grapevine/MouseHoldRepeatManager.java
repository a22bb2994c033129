package grapevine;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

public class MouseHoldRepeatManager {

	Main parent;
	OSK OSKparent;
	MouseHoldThread MHT;
	MousePressHook MPH;
	SelectablePanel SP;
	
	//defaults static
	static int DEFAULT_MOUSE_REPEAT_DELAY=500; //press and hold normal default delay
	static int DEFAULT_MOUSE_REPEAT_RATE=200; //press and hold normal default rate
	static int MINIMUM_MOUSE_REPEAT_DELAY=200; //press and hold delay minimum for slider etc
	static int MINIMUM_MOUSE_REPEAT_RATE=25; //press and hold rate minimum for slider etc
	static int DEFAULT_DEBOUNCE_TIME=0; //tremor settings debounce default
	static int DEFAULT_ACCEPTANCE_TIME=0; //tremor settings acceptance time default

	//main vars
	int repeatdelay;
	int repeatrate;
	int acceptancetime;
	int debouncetime;
	/**
	 * Set on press and cleared on release; while set, further presses are dropped so only one hold
	 * thread runs.
	 */
	boolean pressing; //since mouse repeat delay starts, must watch for multi presses, or weird things occur
	boolean ignorenextrelease; //eg when in middle of repeat and on other SP so just release but dont do anything on that SP
	boolean debouncing;
	/**
	 * lastkeyeventtime doubles as a token: a hold thread keeps running only while it still equals
	 * the press time it started with.
	 */
	long pressedtime; //to know if long enough ago
	long lastkeyeventtime;
	
	//**************
	//*Constructor*
	//**************
	
	public MouseHoldRepeatManager(Main parent,OSK OSKparent){
		this.parent=parent;
		this.OSKparent=OSKparent;
		repeatdelay=parent.getSettingsValueInt("mouse-repeatdelay",DEFAULT_MOUSE_REPEAT_DELAY);
		repeatrate=parent.getSettingsValueInt("mouse-repeatrate",DEFAULT_MOUSE_REPEAT_RATE);
		debouncetime=parent.getSettingsValueInt("mouse-debouncetime",DEFAULT_DEBOUNCE_TIME);
		acceptancetime=parent.getSettingsValueInt("mouse-acceptancetime",DEFAULT_ACCEPTANCE_TIME);
		MPH=new MousePressHook(parent,OSKparent,this);
	}
	
	//****************
	//*Main Methods**
	//****************
	
	public void setRepeatDelay(int repeatdelay){
		this.repeatdelay=repeatdelay;
	}
	
	public void setRepeatRate(int repeatrate){
		this.repeatrate=repeatrate;
	}
	
	public void setDebounceTime(int debouncetime){
		this.debouncetime=debouncetime;
	}
	
	public void setAcceptanceTime(int acceptancetime){
		this.acceptancetime=acceptancetime;
	}
	
	public SelectablePanel findSPatPoint(Point pt){
		Component comp=null;
		// Lookup order sets priority: the message dialog first, then the minimised or expanded EC
		// window, with SPD overriding either, and the main keyboard last.
		if (OSKparent.MD.isVisible()){
			Point p2=new Point(pt.x,pt.y);
			SwingUtilities.convertPointFromScreen(p2,OSKparent.MD);
			comp=OSKparent.MD.findComponentAt(p2.x,p2.y);
		}
		if (comp==null){
			if (OSKparent.EC.JDwhenMin.isVisible()){
				Point p2=new Point(pt.x,pt.y);
				SwingUtilities.convertPointFromScreen(p2,OSKparent.EC.JDwhenMin);
				if (OSKparent.EC.JDwhenMin.contains(p2)) comp=OSKparent.EC.JDwhenMin.findComponentAt(p2.x,p2.y);
			}
			else if (OSKparent.EC.isVisible()){
				Point p2=new Point(pt.x,pt.y);
				SwingUtilities.convertPointFromScreen(p2,OSKparent.EC);
				if (OSKparent.EC.contains(p2)) comp=OSKparent.EC.findComponentAt(p2.x,p2.y);
			}
			if (OSKparent.SPD.isVisible()){
				Point p2=new Point(pt.x,pt.y);
				SwingUtilities.convertPointFromScreen(p2,OSKparent.SPD);
				if (OSKparent.SPD.contains(p2)) comp=OSKparent.SPD.findComponentAt(p2.x,p2.y);
			}
		}
		if (comp==null){
			Point p2=new Point(pt.x,pt.y);
			SwingUtilities.convertPointFromScreen(p2,OSKparent);
			comp=OSKparent.findComponentAt(p2.x,p2.y);
		}
		if (comp!=null){
			// Walks up the parents, so a click on a label inside a SelectablePanel resolves to
			// that panel; null if none encloses it.
			return (SelectablePanel)getSelectablePanelParentComponent(comp);
		}
		return null;
	}
	
	public java.awt.Component getSelectablePanelParentComponent(java.awt.Component comp){
		if (comp==null) return null;
		if (comp instanceof SelectablePanel) return comp;
		return getSelectablePanelParentComponent(comp.getParent());
	}

	public void updateMouseTypeInSettings(boolean touch){
		try{
			if (OSKparent!=null && OSKparent.S!=null && OSKparent.S.JLmousetype!=null){
				OSKparent.S.JLmousetype.setText(touch? Main.t("mhrm.touchscreen") : Main.t("mhrm.standard"));
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void leftButtonPressed(Point pt,boolean touch){
		if (pressing) return;
		ignorenextrelease=false;
		SP=findSPatPoint(pt);
		if (SP==null) return;
		OSK.lastactiontype=OSK.MOUSE_CLICK_ACTION;
		pressing=true;
		pressedtime=System.currentTimeMillis();
		lastkeyeventtime=pressedtime; //also init
		// A press during the debounce pause still records timing but its release will be ignored.
		if (debouncing){
			ignorenextrelease=true;
			return;
		}
		// Touch presses act only on release, with no hold thread.
		if (touch) return;
		boolean tremorenabled=parent.getSettingsValueBoolean("mouse-enabletremorsettings");
		boolean holdenabled=parent.getSettingsValueBoolean("mouse-hold");
		if (holdenabled || (tremorenabled && acceptancetime>0)){ //launches repeat thread if and only if press&hold is on and/or acceptance time >0
			boolean repeat=holdenabled && SP.isRepeatable();
			int repeatorholddelay=repeatdelay;
			// The first delay is the longer of repeat delay and acceptance time, so holding must
			// first pass the acceptance time.
			if (tremorenabled && acceptancetime>repeatorholddelay) repeatorholddelay=acceptancetime;
			// The sixth argument is true when no acceptance time applies, letting repeatable keys
			// act at once on press.
			new MouseHoldThread(this,lastkeyeventtime,repeatorholddelay,repeatrate,repeat,!tremorenabled || acceptancetime<=0,holdenabled);
		}
	}
	
	public void leftButtonReleased(Point pt,boolean touch){
		pressing=false;
		SP=findSPatPoint(pt);
		if (SP==null) return;
		long releasetime=System.currentTimeMillis();
		// Changing this ends any hold thread started by the matching press.
		lastkeyeventtime=releasetime; //also stops mouse hold thread
		OSK.lastactiontype=OSK.MOUSE_CLICK_ACTION;
		if (ignorenextrelease){
			ignorenextrelease=false;
			return;
		}
		long timepressed=releasetime-pressedtime;
		// With tremor settings on, a press held shorter than the acceptance time is dropped; touch
		// skips this check.
		if (parent.getSettingsValueBoolean("mouse-enabletremorsettings") && timepressed<acceptancetime && !touch) return;
		if (isDebounceEnabled()) debouncing=true;
		try{
			doAction(false);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// Runs on the calling thread and sleeps for debouncetime, dimming the keyboard meanwhile.
		doDebounce();
	}
	
	public void rightButtonPressed(Point pt){
		// The right button acts once on press as a held-down action; release only stops timing.
		if (!parent.getSettingsValueBoolean("mouse-righthold")) return; //press ignored if right hold is off
		OSK.lastactiontype=OSK.MOUSE_CLICK_ACTION;
		lastkeyeventtime=System.currentTimeMillis(); //also init
		if (debouncing) return;
		SP=findSPatPoint(pt);
		if (SP==null) return;
		doAction(true);
	}
	
	public void rightButtonReleased(Point pt){
		OSK.lastactiontype=OSK.MOUSE_CLICK_ACTION; //not really necessary, no action being performed...
		lastkeyeventtime=System.currentTimeMillis(); //want this to stop mouse hold thread if still ongoing
	}
	
	public void doAction(boolean helddown){
		if (parent.SPM.fireSelectablePanelPress(SP,true,helddown) && parent.getSettingsValueBoolean("sounds-click")) parent.playAudio("click");
	}
	
	public boolean isDebounceEnabled(){
		return parent.getSettingsValueBoolean("mouse-enabletremorsettings") && debouncetime>0;
	}
	
	public void doDebounce(){
		if (isDebounceEnabled()){
			debouncing=true;
			OSKparent.JPc.setAlpha(.8f,true);
			// A sleep interrupted early still ends debouncing.
			try{Thread.sleep(debouncetime);}catch (Exception e){}
			OSKparent.JPc.setAlpha(1f,true);
			debouncing=false;
		}
	}
}
