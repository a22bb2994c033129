package grapevine;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * One listener instance is shared by all panels, so the dwell state is global: one target at a
 * time, tracked through SPlatest and SPlastpressed.
 */
public class SPmanager implements EyeDwellListener, MouseListener {
	
	//Mouse-cursor dwell-clicking, SP mouse-over highlighting and anything else related to
	//SelectablePanel interaction.

	Main parent;

	SelectablePanel SPlatest;//The current SP being hovered over.
	SelectablePanel SPlastpressed;//The last SP to be pressed or left.
	EyeDwellThread EDT;

	public static int DEFAULT_DWELL_SPEED = 3;
	int dwellspeed;//How fast dwell-click is.
	int dwellincrement;

	boolean dwell;
	boolean limitletters;

	//#####################################################################################

	public SPmanager(Main parent) {
		this.parent = parent;
		// The stored setting is allowed down to 0 here, but setDwellSpeed allows 1 to 10 only.
		dwellspeed = tk.checkRange(parent.getSettingsValueInt("dwellspeed", DEFAULT_DWELL_SPEED), 0, 10);
		// dwellincrement is always ten times the speed, for example a speed of 3 gives 30.
		dwellincrement = dwellspeed * 10;
		EDT = new EyeDwellThread();
	}//#################################################################################### 

	public void toggleDwellClickOn() {
		setDwellClickOn(!dwell);
	}//#################################################################################### execute dwell on or off
	
	public void setDwellClickOn(boolean dwell) {
		
		//1. Enable or disable dwelling.
		this.dwell = dwell;
		
		//2. If available update the dwell button state.
		if(parent.osk.SPdwell != null) {parent.osk.SPdwell.setOn(dwell);}
		
		//3. Stop the EDT dwelling if dwelling is turned off.
		if(dwell == false) {EDT.setTarget(null);}
		
		//4. Save the dwellon state to the settings.
		parent.setSettingsValue("dwellon", dwell);
		
	}//#################################################################################### 

	public void setDwellSpeed(int dwellspeed) {
		this.dwellspeed = tk.checkRange(dwellspeed, 1, 10);
		dwellincrement = this.dwellspeed * 10;
	}//#################################################################################### store new dwellspeed
	
	//#####################################################################################
	//execute press over a dwelled SelectablePanel.
	
	public void eyeDwellPress(SelectablePanel SPsource, int x, int y) {
		
		//1. If not currently dwelling and current SP is not the dwellonoff button then leave.
		if(dwell == false && SPsource.isDwellOnOffButton() == false) {return;}
		
		//2. Set the lastactiontype to mouseclick action.
		OSK.lastactiontype = OSK.MOUSE_CLICK_ACTION;
		
		//3. Press and release the left mouse key at the current mouse cursor location.
		parent.osk.R.mousePress(InputEvent.BUTTON1_MASK);//left click.
		parent.osk.R.mouseRelease(InputEvent.BUTTON1_MASK);
		
		//4. If this SP was the last one pressed then continue its dwell.
		if(SPlastpressed == SPsource) {SPsource.incrementDwellStart();}
		else if(SPlastpressed != null) {SPlastpressed.resetDwellValues();}//otherwise reset that last pressed SP.
		
		//5. Note that we dwell-pressed this latest SP.
		SPlastpressed = SPsource;
		
	}//#####################################################################################
	//Returns false if the SelectablePanel is disabled.
	
	public boolean fireSelectablePanelPress(SelectablePanel SP, boolean mouseclick, boolean helddown) {
		
		//Perform the action for the SelectablePanel specified if that is allowed.
		
		//Is this SelectablePanel's action enabled?
		if(SP.enabled) {
			parent.osk.performAction(SP, mouseclick, helddown);
			SP.setHighlighted(false);
			return true;
		}//Fire the selectablepanels action control.
		else {
			parent.playAudio("error");
			// A disabled letter still plays the error sound and returns false, but it is
			// re-enabled for the next press.
			if(SP.isLetter()) {
				SP.setEnabled(true);
			}//if user tries to press a disabled letter, enable it again.
			return false;
		}//This SelectablePanel is disabled.
		
	}//#####################################################################################

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
		if(e.getSource() instanceof SelectablePanel) {
			
			SPlatest = (SelectablePanel) e.getSource();
			//Avoid highlighting selectablepanels under the mouse cursor while scanning.
			boolean scanning = false;
			// Scanning counts as active if the scanner is running or if the last action came from
			// scanning. A failure here leaves scanning set to false.
			try{scanning = !parent.osk.SCA.stopped || OSK.lastactiontype == OSK.SCANNING_ACTION;}
			catch(Exception ex) {ex.printStackTrace();}
			SPlatest.setHighlighted(!scanning, !parent.getSettingsValueBoolean("mouse-hidemouseoverhighlights"));//Highlight the SP being passed over while not scanning.
			
			// Because && binds tighter than ||, the enabled check applies only to the dwell on/off
			// button. When dwell is on, disabled panels still get a dwell target.
			if(dwell || SPlatest.isDwellOnOffButton() && (SPlatest.isEnabled())) {
				if(SPlastpressed != SPlatest && SPlastpressed != null) {
					SPlastpressed.resetDwellValues();//Stop any dwelling on the previous SP.
				}
				if(SPlatest.isHoverTogglable() && parent.getSettingsValueBoolean("dwell-hover")) {
					SPlatest.fireEyeDwellPress();
				}//if SP is togglable by hovering alone.
				else {EDT.setTarget(SPlatest);}
			}//if dwell for all SelectablePanels enabled.
		}//if over a SelectablePanel
		
	}//#####################################################################################

	@Override
	public void mouseExited(MouseEvent e) {
		
		if(e.getSource() instanceof SelectablePanel) {
			SelectablePanel SP = (SelectablePanel) e.getSource();
			SP.setHighlighted(false);
			if(dwell || SP.isDwellOnOffButton()) {
				
				// The panel that was just left is remembered so that mouseEntered can reset it
				// when the cursor moves to another panel.
				SPlastpressed = SP;//Remember the last dwelled SP.
				SP.resetDwellValues();//Reset its dwell as we are no longer over it.
				EDT.setTarget(null);
			}
		}//if over a SelectablePanel.
		
	}//#####################################################################################
	
}//class SPmanager
