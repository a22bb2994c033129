package grapevine;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/*
 * The Scanner class controls the scanning interface to the OSK. The 
 * core function of scanning, that is, putting selection highlights
 * on items across the GUI, is handled by the move() method. The move()
 * method and other scanning related methods are executed in the thread
 * which is started by the Scanner's constructor. 
 */
public class Scanner implements Runnable{

	Main parent;
	OSK OSKparent;

	//basic scanning parameters
	int scanningmode;
	int scanrate;
	int recoverydelay;
	int maxloopcount;
	int selectrepeatdelay;
	int selectrepeatrate;
	int moverepeatdelay;
	int moverepeatrate;
	int debouncetime;
	int acceptancetime;

	//static fields for settings
	public static int AUTOMATIC=0;
	public static int MANUAL=1;
	public static int DEFAULT_SCAN_RATE=1000;
	public static int DEFAULT_RECOVERY_DELAY=1000;
	public static int DEFAULT_MAX_LOOP_COUNT=2;
	public static int DEFAULT_SELECT_REPEAT_DELAY=500;
	public static int DEFAULT_SELECT_REPEAT_RATE=50;
	public static int DEFAULT_MOVE_REPEAT_DELAY=500;
	public static int DEFAULT_MOVE_REPEAT_RATE=200;
	public static int DEFAULT_DEBOUNCE_TIME=0;
	public static int DEFAULT_ACCEPTANCE_TIME=0;

	public static int MINIMUM_SCAN_RATE=200;
	public static int MINIMUM_SELECT_REPEAT_DELAY=200;
	public static int MINIMUM_SELECT_REPEAT_RATE=25;
	public static int MINIMUM_MOVE_REPEAT_DELAY=200;
	public static int MINIMUM_MOVE_REPEAT_RATE=50;

	//other scanning variables
	int timer; //timer increments by iterationsleep each time through scanning loop
	int iterationsleep; //milliseconds for Thread.sleep at end of run() loop
	int loopcount; //for keeping track of partial and whole loops through grid groups for implementing maxloopcount setting
	int iterationsperscan=20; //scanrate divided by this equals iterationsleep
	boolean stopped=true; //indicates loop has been cancelled (stop method will set this true)
	boolean paused; //pause scanning (as opposed to stopped where the scanning cycle is reset)
	boolean halfspeed;
	boolean clearhighlight; //at next iteration of scanning loop, unhighlight current item or group
	boolean nextMoveGoHome; //should next scanning move return to the home position?
	boolean nextMoveGoToParentGroup;
	boolean nextMoveRefreshItems;
	boolean pageChangeAfterFiringSP;
	//When this is true, changePage has already repositioned scanning, so the after-select rule is skipped

	boolean addDelayAfterNextPress;

	boolean debouncing;

	Scannable currentItemOrGroup;
	Component currentPage;
	Vector<SPgrid> Vgroups;
	int groupIndex;
	Vector<SelectablePanel> Vitems;
	int itemIndex;

	long lastkeyeventtime;

	ScanKeyHook SKH;
	ScanInputs SI;

	boolean playselectsound;

	public Scanner(Main parent, OSK OSKparent) {
		this.parent=parent;
		this.OSKparent=OSKparent;
		Vgroups=new Vector<SPgrid>();
		Vitems=new Vector<SelectablePanel>();

		SKH=new ScanKeyHook(this);

		SI=new ScanInputs(this);

		//Get all scanner settings from the Settings object
		scanningmode=parent.getSettingsValueInt("scanningmode",MANUAL);
		scanrate=parent.getSettingsValueInt("scanrate",DEFAULT_SCAN_RATE);
		iterationsleep=scanrate/iterationsperscan;
		recoverydelay=parent.getSettingsValueInt("scan-recoverydelay",DEFAULT_RECOVERY_DELAY);
		maxloopcount=parent.getSettingsValueInt("scan-maxloopcount",DEFAULT_MAX_LOOP_COUNT);
		selectrepeatdelay=parent.getSettingsValueInt("switches-selectrepeatdelay",DEFAULT_SELECT_REPEAT_DELAY);
		selectrepeatrate=parent.getSettingsValueInt("switches-selectrepeatrate",DEFAULT_SELECT_REPEAT_RATE);
		moverepeatdelay=parent.getSettingsValueInt("switches-moverepeatdelay",DEFAULT_MOVE_REPEAT_DELAY);
		moverepeatrate=parent.getSettingsValueInt("switches-moverepeatrate",DEFAULT_MOVE_REPEAT_RATE);
		debouncetime=parent.getSettingsValueInt("switches-debouncetime",DEFAULT_DEBOUNCE_TIME);
		acceptancetime=parent.getSettingsValueInt("switches-acceptancetime",DEFAULT_ACCEPTANCE_TIME);

		Thread T=new Thread(this);
		T.start();
	}

	/*
	 * The following methods listed as "scanner settings" 
	 * are for directly changing the settings while the 
	 * software is running.
	*/

	//scanner settings
	public void setScanningMode(int scanningmode) {
		this.scanningmode=scanningmode;
		goToHomePosition();
		if (scanningmode==AUTOMATIC) {
			start();
		}
		else {
			stop();
		}
	}
	public void setScanRate(int scanrate) {
		this.scanrate=scanrate;
		iterationsleep=scanrate/iterationsperscan;
	}
	public void setRecoveryDelay(int recoverydelay) {
		this.recoverydelay=recoverydelay;
	}
	public void setMaxLoopCount(int maxloopcount) {
		this.maxloopcount=maxloopcount;
	}
	public void setSelectRepeatDelay(int repeatdelay) {
		this.selectrepeatdelay=repeatdelay;
	}
	public void setSelectRepeatRate(int repeatrate) {
		this.selectrepeatrate=repeatrate;
	}
	public void setMoveRepeatDelay(int repeatdelay) {
		this.moverepeatdelay=repeatdelay;
	}
	public void setMoveRepeatRate(int repeatrate) {
		this.moverepeatrate=repeatrate;
	}
	public void setDebounceTime(int debouncetime) {
		this.debouncetime=debouncetime;
	}
	public void setAcceptanceTime(int acceptancetime) {
		this.acceptancetime=acceptancetime;
	}

	/**
	 * Scanning loop: each pass sleeps iterationsleep ms and adds it to timer, so a move happens
	 * once timer reaches scanrate. With scanrate 1000 and iterationsperscan 20, that is 20 passes
	 * of 50 ms. Negative timer values act as delays before the next move.
	 */
	public void run() {
		while (true) {
			try{
				if (select_pressing==true || stopped==true || paused==true) {
					// While stopped, paused or holding select, timer is only capped at 0, so a
					// negative delay already set is kept and does not build up past zero.
					timer=Math.min(timer,0);
				}
				else if (timer>=scanrate) {
					// Half speed starts the timer at -scanrate, so two full scan periods pass
					// between moves, for example 2000 ms at scanrate 1000.
					timer=halfspeed?-scanrate:0;
					move();
					if (addDelayAfterNextPress) {
						addDelayAfterNextPress=false;
						// Set by start(), so the first move after starting is followed by an extra
						// recoverydelay before the second move.
						timer-=recoverydelay;
					}
				}
				else {
					timer+=iterationsleep;
				}
				// The highlight is cleared here, on the scanning thread, after stop() sets the
				// flag.
				if (clearhighlight) {
					clearhighlight=false;
					if (currentItemOrGroup!=null) {
						currentItemOrGroup.setHighlighted(false);
					}
				}
			}
			catch (Exception e) { e.printStackTrace(); }
			try{
				Thread.sleep(iterationsleep);
			}
			catch (Exception e) {}
		}
	}
	//postpones the next automatic move by the given number of milliseconds
	public void delayNextPressTime(int millis) {
		timer-=millis;
		// Caps the total postponement at millis. Two quick calls with 500 leave timer at -500, not
		// -1000.
		if (timer<0-millis) { //in case two delayNextPressTime calls occur in rapid succession
			timer=0-millis;
		}
	}
	public void setTime(int time) {
		this.timer=time;
	}
	public void setToHalfSpeed (boolean halfspeed) {
		if (halfspeed==true) {
			// Pushes the next move back by one extra scan period straight away, matching the
			// -scanrate reset in run().
			timer-=scanrate;
		}
		this.halfspeed=halfspeed;
	}
	public void stop() {
		if (stopped==false) {
			loopcount=0; 
			stopped=true;
			clearhighlight=true;
		}
	}
	public void start() {
		if (stopped==true) {
			// Starting with timer at scanrate makes the first move happen on the next loop pass,
			// without waiting a full scan period.
			timer=scanrate;
			addDelayAfterNextPress=true;
			// A null current item tells moveHighlight() to begin at the first group with visible items.
			currentItemOrGroup=null;
			refreshVgroups();
			stopped=false;
		}
	}

	public void pause() { paused=true; }
	public void unPause() { paused=false; }

	public void incrementGroupIndexIfNecessary() {
		int count=0;
		// Loops while the group has no visible items. After 100 steps it gives up and falls back
		// to group 0, so an all-hidden page cannot hang the thread. Throws if Vgroups is empty.
		while (hasAnyVisibleSPs(Vgroups.elementAt(groupIndex))==false) {
			groupIndex=(groupIndex+1)%Vgroups.size();
			count++;
			if (count>100) {
				System.err.println("Error - could not find a group with visible items in it in current groups vector (Vgroups)");
				groupIndex=0;
				return;
			}
		}
	}

	public void playMoveSound() {
		if (parent.getSettingsValueBoolean("sounds-move")) {
			parent.playAudio("move");
		}
	}

	public synchronized void move() {
		//if the OSK is minimised, the first action just restores it
		if (OSKparent.getExtendedState()==JFrame.ICONIFIED) {
			OSKparent.restoreOSK();
			return;
		}
		moveHighlight();
		playMoveSound();
	}

	public synchronized void moveHighlight() {
		// These one-shot flags are set by after-select rules 6 and 7. They replace the normal step
		// for exactly one move.
		if (nextMoveGoHome==true) {
			nextMoveGoHome=false;
			goToHomePosition();
			return;
		}
		else if (nextMoveGoToParentGroup==true) {
			nextMoveGoToParentGroup=false;
			goToGroup(groupIndex);
			return;
		}
		if (nextMoveRefreshItems==true) {
			nextMoveRefreshItems=false;
			// Reloads the visible items of the current group, for example after prediction keys
			// change. This happens before the item step, so itemIndex wraps against the new size.
			getItemsFromGroup(Vitems,Vgroups.elementAt(groupIndex));
		}
		if (currentItemOrGroup==null) { //null indicates the first move after start() or after a mouse click
			if (Vgroups.isEmpty()) {
				refreshVgroups();
			}
			//scanning starts at the first group that has visible items
			if (Vgroups.isEmpty()==false) {
				groupIndex=0;
				incrementGroupIndexIfNecessary();
				currentItemOrGroup=Vgroups.elementAt(groupIndex);
			}
		}
		else {
			currentItemOrGroup.setHighlighted(false);
			if (currentItemOrGroup instanceof SPgrid) {
				// Passing the last group wraps to 0 and counts one loop. In automatic mode,
				// scanning stops once loopcount reaches maxloopcount.
				groupIndex=(groupIndex+1)%Vgroups.size();
				if (groupIndex==0) {
					loopcount++;
					//stop scanning if max loop count reached
					if (loopcount>=maxloopcount && scanningmode==AUTOMATIC) {
						stop();
						return;
					}
				}
				incrementGroupIndexIfNecessary();
				currentItemOrGroup=Vgroups.elementAt(groupIndex);
			}
			else if (currentItemOrGroup instanceof SelectablePanel) {
				// Stepping past the last item returns to the parent group instead of wrapping
				// inside the items.
				itemIndex=(itemIndex+1)%Vitems.size();
				if (itemIndex==0) {
					goToGroup(groupIndex); 
					return;
				}
				currentItemOrGroup=Vitems.elementAt(itemIndex);
			}
		}
		if (currentItemOrGroup!=null) {
			currentItemOrGroup.setHighlighted(true);
		}
	}

	public void select(boolean helddown) {
		//if the OSK is minimised, the first action just restores it
		if (OSKparent.getExtendedState()==JFrame.ICONIFIED) {
			OSKparent.restoreOSK();
			return;
		}
		playselectsound=parent.getSettingsValueBoolean("sounds-select");
		if (stopped==true && scanningmode==AUTOMATIC) {
			start();
			// When select is what starts scanning, the first move's sound plays, so the select
			// sound is dropped if move sounds are on.
			playselectsound=playselectsound&&!parent.getSettingsValueBoolean("sounds-move");
		}
		else {
			// Set to -1, not 0, so the pass that ends with the wrap to group 0 only brings it back
			// to 0. This gives the user maxloopcount full loops after a select.
			loopcount=-1; //reset loop count
			if (paused==true && scanningmode==AUTOMATIC) { 
				unPause(); 
			}
			//if currentItemOrGroup is a group, go to the SPs within
			if (currentItemOrGroup instanceof SPgrid) {
				currentItemOrGroup.setHighlighted(false);
				getItemsFromGroup(Vitems,(SPgrid)currentItemOrGroup);
				// The SPgrid highlight was already cleared above. An empty group does nothing and
				// plays no sound.
				if (Vitems.isEmpty()) { return; }
				//If there is just one item in the group then there's no need to let the items be selectable via scanning
				//The selectSP method is called directly in this special case.
				if (Vitems.size()==1) { selectSP(Vitems.elementAt(0),helddown); }
				else {
					// Entering a group waits recoverydelay before the first item move only if
					// scan-recoverydelaygroup is set. Otherwise the next move is one scan period
					// away.
					setTime(parent.getSettingsValueBoolean("scan-recoverydelaygroup")?-recoverydelay:0);
					currentItemOrGroup.setHighlighted(false);
					goToItemInCurrentGroup(0);
				}
			}
			//if currentItemOrGroup is an SP, select it
			else if (currentItemOrGroup instanceof SelectablePanel) {
				selectSP((SelectablePanel)currentItemOrGroup,helddown);
			}
		}
		if (playselectsound) { parent.playAudio("select"); }
	}

	public void selectSP(SelectablePanel SP, boolean selectinghelddown) {
		// Sets the delay before firing, so the scanning thread does not move the highlight while
		// the press is being handled. It is overwritten after firing by the per-item delay.
		setTime(-recoverydelay);

		//set by changePage if firing the SP causes a page change
		pageChangeAfterFiringSP=false;
		// -1 means no rule chosen yet. The prediction case forces rule 1 and overrides the SP's
		// own after-select rule.
		int nextaction=-1;
		//5183 is the prediction key's action code
		boolean selectingPredictionWithNoSpace=
			SP.details.actioncode==cellDetails.OSK_PREDICTION&&(selectinghelddown||OSKparent.SPpredictionNoSpace.isOn());
		//1. fire SP
		playselectsound=OSKparent.parent.SPM.fireSelectablePanelPress(SP,false,selectinghelddown)&&playselectsound;
		if (selectingPredictionWithNoSpace) {
			nextaction=Scannable.RETURN_TO_FIRST_ITEM_IN_CURRENT_GROUP;
			nextMoveRefreshItems=true; //this will cause the prediction items to be refreshed
		}
		//2. determine select rule
		if (nextaction==-1) { nextaction=SP.getAfterSelectRule(); }
		//3. apply variable afterselect delay
		int time=Math.round(-(recoverydelay*SP.afterselectdelay));
		setTime(time);
		//4. implement select rule (unless page change detected)
		if (pageChangeAfterFiringSP==false) { 
			applyAfterSelectRule(nextaction); 
		}
	}
	
	/**
	 * Rule codes: 0 home, 1 first item of the group, 2 parent group, 4 stay highlighted and pause,
	 * 5 stay highlighted, 6 and 7 stay highlighted then go home or to the parent group on the next
	 * move. Other values do nothing. Rules 4 to 7 need currentItemOrGroup to be non-null.
	 */
	public void applyAfterSelectRule(int nextaction) {
		if (nextaction==Scannable.RETURN_TO_PAGE_START)
			goToHomePosition();
		else if (nextaction==Scannable.RETURN_TO_PARENT_GROUP)
			goToGroup(groupIndex);
		else if (nextaction==Scannable.RETURN_TO_FIRST_ITEM_IN_CURRENT_GROUP) {
			goToItemInCurrentGroup(0);
		}
		else if (nextaction==Scannable.STAY_ON_THIS_ITEM_THEN_RETURN_TO_PAGE_START) {
			//stay highlighted now, go home on the next move
			currentItemOrGroup.setHighlighted(true);
			nextMoveGoHome=true;
		}
		else if (nextaction==Scannable.STAY_ON_THIS_ITEM_THEN_CONTINUE_TO_NEXT_SP) {
			currentItemOrGroup.setHighlighted(true);
		}
		else if (nextaction==Scannable.STAY_ON_THIS_ITEM_THEN_RETURN_TO_PARENT_GROUP) {
			//stay highlighted now, go to the parent group on the next move
			currentItemOrGroup.setHighlighted(true);
			nextMoveGoToParentGroup=true;
		}
		else if (nextaction==Scannable.STAY_ON_THIS_ITEM) {
			currentItemOrGroup.setHighlighted(true);
			pause();
		}
	}

	public void back(boolean helddown) {
		//if the OSK is minimised, the first action just restores it
		if (OSKparent.getExtendedState()==JFrame.ICONIFIED) {
			OSKparent.restoreOSK();
			return;
		}
		// Back from a group goes home. Back from an item goes up to its group after a recovery
		// delay. With nothing highlighted, only the sound plays.
		if (currentItemOrGroup!=null) {
			if (currentItemOrGroup instanceof SPgrid) {
				goToHomePosition();
			}
			else if (currentItemOrGroup instanceof SelectablePanel) {
				setTime(-recoverydelay);
				goToGroup(groupIndex);
			}
		}
		playMoveSound();
	}

	public boolean hasAnyVisibleSPs(SPgrid SPG) {
		for (int i=0;i<SPG.VSPs.size();i++) {
			if (SPG.VSPs.elementAt(i).isVisible()) {
				return true;
			}
		}
		return false;
	}

	public void goToItemInCurrentGroup(int index) {
		// Clamps the index to the item range, so index 1 in a one-item group picks item 0. An
		// empty Vitems leaves an index that elementAt will reject.
		itemIndex=tk.checkRange(index,0,Vitems.size()-1);
		currentItemOrGroup=Vitems.elementAt(itemIndex);
		currentItemOrGroup.setHighlighted(true);
	}
	public void goToHomePosition() {
		setTime(-recoverydelay);
		loopcount=0;
		goToGroup(0);
	}
	public void goToGroup(int index) {
		groupIndex=index;
		if (currentItemOrGroup!=null) {
			currentItemOrGroup.setHighlighted(false);
		}
		//after a mouse click nothing is highlighted until the next scanning move
		if (OSK.lastactiontype==OSK.MOUSE_CLICK_ACTION) {
			currentItemOrGroup=null;
		}
		else {
			incrementGroupIndexIfNecessary();
			currentItemOrGroup=Vgroups.elementAt(groupIndex);
			currentItemOrGroup.setHighlighted(true);
		}
	}

	//static fields for changePage method
	public static int CHANGE_PAGE_NORMAL=0;
	public static int CHANGE_PAGE_MOUSE_GRID=1;
	public static int CHANGE_PAGE_STOP_SCANNING=2;
	public static int CHANGE_PAGE_SWITCH_WINDOW=3;

	public Component getCurrentComponentForScanning(boolean MDvisible) {
		if (MDvisible==true) { return OSKparent.MD.JPc; }
		else { return OSKparent.getFirstVisibleComponent(OSKparent.JPc); }
	}

	public void changePage(int type, boolean MDvisible) {
		Component page=getCurrentComponentForScanning(MDvisible);
		//only reposition scanning if the page has actually changed
		if (page!=currentPage) {
			pageChangeAfterFiringSP=true;
			currentPage=page;
			populateVgroups();
			goToHomePosition();

			//special stuff for particular situations
			if (type!=CHANGE_PAGE_NORMAL) {
				if (type==CHANGE_PAGE_MOUSE_GRID) {
					//highlight the second item in the first group
					changePageGoToItemInFirstGroup(1);
				}
				else if (type==CHANGE_PAGE_SWITCH_WINDOW) {
					//highlight the first item in the first group
					changePageGoToItemInFirstGroup(0);
				}
				else if (type==CHANGE_PAGE_STOP_SCANNING) {
					if (scanningmode==AUTOMATIC) {
						stop();
					}
				}
			}
		}
	}
	public void changePageGoToItemInFirstGroup(int itemIndex) {
		if (currentItemOrGroup!=null) {
			currentItemOrGroup.setHighlighted(false);
		}
		// Runs after goToHomePosition, so currentItemOrGroup is expected to be the first group. It
		// is cast to SPgrid, and if it is null the call throws.
		getItemsFromGroup(Vitems,(SPgrid)currentItemOrGroup);
		goToItemInCurrentGroup(itemIndex);
	}

	public void refreshVgroups() {
		currentPage=getCurrentComponentForScanning(OSKparent.MD.isVisible());
		populateVgroups();
	}

	//collects the groups of the current page
	public void populateVgroups() {
		if (currentPage instanceof JPanel) {
			getGroupsFromPanelAndChildPanels(Vgroups,(JPanel)currentPage,false);
		}
	}
	public void getGroupsFromPanelAndChildPanels(Vector<SPgrid> V, Container c, boolean recursiveCall) {
		//only clear on the outermost call
		if (recursiveCall==false) {
			V.clear();
		}
		Component[] comps=c.getComponents();
		for (int i=0;i<comps.length;i++) {
			if (comps[i].isVisible()==true) {
				if (comps[i] instanceof SPgrid) {
					V.add((SPgrid)comps[i]);
				}
				else if (comps[i] instanceof Container) {
					getGroupsFromPanelAndChildPanels(V,(Container)comps[i],true);
				}
			}
		}
	}

	public void getItemsFromGroup(Vector<SelectablePanel> V, SPgrid SPG) {
		V.clear();
		for (int i=0;i<SPG.VSPs.size();i++) {
			if (SPG.VSPs.elementAt(i).isVisible()) {
				V.add(SPG.VSPs.elementAt(i));
			}
		}
	}

	public boolean isCurrentItemARepeatableSP() {
		return currentItemOrGroup!=null&&currentItemOrGroup instanceof SelectablePanel&&
			((SelectablePanel)currentItemOrGroup).isRepeatable(); //currentItemOrGroup can be a group
	}

	boolean select_pressing;
	boolean select_ignorenextrelease;
	long select_pressedtime;
	boolean move_pressing;
	boolean move_ignorenextrelease;
	long move_pressedtime;
	boolean back_ignorenextrelease;

	//button indices passed to showButtonPress: 0 move, 1 select, 2 back

	public void selectKeyPressed() {
		// Repeated press events while the key is held, for example from key auto-repeat, are
		// ignored until the release.
		if (select_pressing) {
			return;
		}
		// While the trial dialog (parent.S.SD) is open, a scanning key press goes to that dialog,
		// and neither the press nor its release reaches the OSK.
		if (parent.S.SD!=null && parent.S.SD.isVisible()) {
			parent.S.SD.selectScanningButtonPressed();
			select_ignorenextrelease=true;
			return;
		}
		OSKparent.showButtonPress(1,true);
		OSK.lastactiontype=OSK.SCANNING_ACTION;
		select_pressing=true;
		select_pressedtime=System.currentTimeMillis();
		lastkeyeventtime=select_pressedtime;

		// A press during the debounce period is recorded but its release is swallowed, so it never
		// selects.
		if (debouncing) { 
			select_ignorenextrelease=true;
			return; 
		}

		boolean tremorenabled=parent.getSettingsValueBoolean("switches-enabletremorsettings");
		boolean holdenabled=parent.getSettingsValueBoolean("switches-holdselect");
		// With neither hold nor an acceptance time active, the select happens on release in
		// selectKeyReleased and no hold thread is needed.
		if (holdenabled==false && (tremorenabled==false || acceptancetime<=0)) {
			return;
		}
		boolean repeat=holdenabled&&isCurrentItemARepeatableSP();
		int repeatorholddelay=selectrepeatdelay;
		// The hold thread waits the longer of the repeat delay and the acceptance time, so a hold
		// cannot fire before the press counts as accepted.
		if (tremorenabled && acceptancetime>repeatorholddelay) {
			repeatorholddelay=acceptancetime;
		}

		new ScannerHoldThread(
			this,
			ScannerHoldThread.SELECT,
			lastkeyeventtime,
			repeatorholddelay,
			selectrepeatrate,
			repeat,
			tremorenabled==false||acceptancetime<=0,
			holdenabled);
	}
	public void selectKeyReleased() {
		select_pressing=false;
		OSKparent.showButtonPress(1,false);
		long releasetime=System.currentTimeMillis();
		lastkeyeventtime=releasetime;
		OSK.lastactiontype=OSK.SCANNING_ACTION;
		// The hold thread already acted, or the press came during debounce or went to the dialog,
		// so the release must not select.
		if (select_ignorenextrelease) { 
			select_ignorenextrelease=false;
			return; 
		}
		// Timing is measured from the press that was recorded. Duplicate presses were dropped
		// above, so the first press time is kept.
		long timepressed=releasetime-select_pressedtime;
		//with tremor settings on, presses shorter than the acceptance time are ignored
		if (parent.getSettingsValueBoolean("switches-enabletremorsettings") && timepressed<acceptancetime) {
			return;
		}
		if (isDebounceEnabled()) { 
			debouncing=true;
		}
		try {
			select(false);
		}
		catch (Exception e) { e.printStackTrace(); }
		// doDebounce runs on the caller's thread and sleeps for debouncetime, blocking it for that
		// long.
		doDebounce();
	}
	
	public boolean isDebounceEnabled() {
		return parent.getSettingsValueBoolean("switches-enabletremorsettings")&&debouncetime>0;
	}

	//pauses scanning and dims the OSK for the debounce time
	public void doDebounce() {
		if (isDebounceEnabled()) {
			pause();
			debouncing=true;
			OSKparent.JPc.setAlpha(0.8f,true);
			// Scanning is paused and debouncing is true for the whole sleep. Select presses in
			// this window are ignored through select_ignorenextrelease.
			try{ Thread.sleep(debouncetime); }
			catch (Exception e) {}
			OSKparent.JPc.setAlpha(1f,true);
			debouncing=false;
			unPause();
		}
	}

	public void moveKeyPressed() {
		if (scanningmode==MANUAL) {
			if (move_pressing) { return; }
			if (parent.S.SD!=null && parent.S.SD.isVisible()) {
				parent.S.SD.selectScanningButtonPressed();
				move_ignorenextrelease=true;
				return;
			}
			OSKparent.showButtonPress(0,true);
			OSK.lastactiontype=OSK.SCANNING_ACTION;
			move_pressing=true;
			move_pressedtime=System.currentTimeMillis();
			lastkeyeventtime=move_pressedtime;
			boolean holdenabled=parent.getSettingsValueBoolean("switches-holdmove");
			if (holdenabled) {
				new ScannerHoldThread(
					this,
					ScannerHoldThread.MOVE,
					lastkeyeventtime,
					moverepeatdelay,
					moverepeatrate,
					true,
					true,
					holdenabled);
			}
		}
	}
	public void moveKeyReleased() {
		// In automatic mode, move key events are ignored completely, including the hold.
		if (scanningmode==MANUAL) {
			OSKparent.showButtonPress(0,false);
			move_pressing=false;
			lastkeyeventtime=System.currentTimeMillis();
			OSK.lastactiontype=OSK.SCANNING_ACTION;
			if (move_ignorenextrelease) { 
				move_ignorenextrelease=false;
				return; 
			}
			// A plain move key press moves on release, unless the hold thread already moved or the
			// press went to the dialog.
			move();
		}
	}


	public void backKeyPressed() {
		if (parent.S.SD!=null && parent.S.SD.isVisible()) {
			parent.S.SD.selectScanningButtonPressed();
			back_ignorenextrelease=true;
			return;
		}
		OSK.lastactiontype=OSK.SCANNING_ACTION;
		lastkeyeventtime=System.currentTimeMillis();
		OSKparent.showButtonPress(2,true);
	}

	public void backKeyReleased() {  
		OSK.lastactiontype=OSK.SCANNING_ACTION;
		lastkeyeventtime=System.currentTimeMillis();
		OSKparent.showButtonPress(2,false);
		if (back_ignorenextrelease) {
			back_ignorenextrelease=false;
			return;
		}
		back(false);
	}

}
