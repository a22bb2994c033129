/*
 * Turns window-control action codes from the on-screen keyboard into moves, resizes and state
 * changes of either the keyboard frame itself or the active window of another program.
 * performAction dispatches each code; the windowToResize and windowAdjustmentAmount fields, which
 * the same method updates from two radio groups, choose the target and the step size. Calls on the
 * keyboard frame use AWT and always refresh its cached location and size first. Calls aimed at
 * another window go through the WindowJNA object, and any exception there is printed rather than
 * rethrown.
 */
package grapevine;

import com.sun.jna.platform.win32.WinUser;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class WindowManager{
	
	/**
	 * Owner whose exit method ends the program and whose DIMscreen sets the screen limits used
	 * here.
	 */
	Main parent;
	/**
	 * Keyboard frame that is moved and resized, and that supplies the dialog and the radio groups.
	 */
	OSK OSKparent;
	
	WindowJNA W;
	
	/**
	 * Index of the keyboard frame in the target radio group, so that group's order must match
	 * these two values.
	 */
	public static int THIS_WINDOW = 0;
	public static int OTHER_WINDOW = 1;
	int windowToResize = OTHER_WINDOW;
	
	public static int SMALL = 0;
	public static int MEDIUM = 1;
	public static int LARGE = 2;
	/**
	 * Step size, also stored as an index in its radio group, so SMALL, MEDIUM and LARGE follow
	 * that group's order 0 to 2.
	 */
	int windowAdjustmentAmount = MEDIUM;
	
	public WindowManager(Main parent, OSK OSKparent){
		this.parent = parent;
		this.OSKparent = OSKparent;
		
		W = new WindowJNA(OSKparent);
	}
	
	public void performAction(cellDetails details){
		
		int actioncode = details.actioncode;

		// 3114 minimize, 3115 maximize, 3116 restore, 3134 close, 3146 auto fit
		if(actioncode == cellDetails.WINDOW_MINIMISE)
			if(windowToResize == THIS_WINDOW) adjustState(OSKparent.getExtendedState() | Frame.ICONIFIED);
			else adjustStateOtherWindow(actioncode);
		else if(actioncode == cellDetails.WINDOW_MAXIMISE)
			if(windowToResize == THIS_WINDOW) adjustState(OSKparent.getExtendedState() | Frame.MAXIMIZED_BOTH);
			else adjustStateOtherWindow(actioncode);
		else if(actioncode == cellDetails.WINDOW_RESTORE)
			if(windowToResize == THIS_WINDOW) adjustState(Frame.NORMAL);
			else adjustStateOtherWindow(actioncode);
		else if(actioncode == cellDetails.WINDOW_CLOSE){
			// Closing the keyboard frame asks for confirmation only when the cell's text is not
			// blank; otherwise the active window is closed.
			if(windowToResize == THIS_WINDOW && !details.toString().trim().equals("")){
				if(OSKparent.MD.show(Main.t("wm.confirmClose", Main.PROGRAM_NAME_SHORT), MessageDialog.YES_NO_MESSAGE) == MessageDialog.YES) parent.exit(false);
			}else{
				closeOtherWindow();
			}
		}else if(actioncode == cellDetails.WINDOW_AUTO_FIT)
			autoFit();
		// position: 3110 up, 3111 down, 3112 left, 3113 right, 3138-3141 diagonals
		else if(actioncode == cellDetails.WINDOW_UP || actioncode == cellDetails.WINDOW_DOWN)
			adjustPosition(0,actioncode == cellDetails.WINDOW_UP? -1:1);
		else if(actioncode == cellDetails.WINDOW_LEFT || actioncode == cellDetails.WINDOW_RIGHT)
			adjustPosition(actioncode == cellDetails.WINDOW_LEFT? -1:1, 0);
		else if(actioncode == cellDetails.WINDOW_UP_LEFT)
			adjustPosition(-1,-1);
		else if(actioncode == cellDetails.WINDOW_UP_RIGHT)
			adjustPosition(1,-1);
		else if(actioncode == cellDetails.WINDOW_DOWN_LEFT)
			adjustPosition(-1,1);
		else if(actioncode == cellDetails.WINDOW_DOWN_RIGHT)
			adjustPosition(1,1);
		// size: 3118 narrower, 3119 wider, 3120 shorter, 3121 taller, 3142-3145 diagonals
		else if(actioncode == cellDetails.WINDOW_SIZE_LEFT || actioncode == cellDetails.WINDOW_SIZE_RIGHT)
			adjustSize((actioncode == cellDetails.WINDOW_SIZE_LEFT? -1:1),0);
		else if(actioncode == cellDetails.WINDOW_SIZE_UP || actioncode == cellDetails.WINDOW_SIZE_DOWN)
			adjustSize(0,(actioncode == cellDetails.WINDOW_SIZE_UP? -1:1));
		else if(actioncode == cellDetails.WINDOW_SIZE_UP_LEFT)
			adjustSize(-1,-1);
		else if(actioncode == cellDetails.WINDOW_SIZE_UP_RIGHT)
			adjustSize(1,-1);
		else if(actioncode == cellDetails.WINDOW_SIZE_DOWN_LEFT)
			adjustSize(-1,1);
		else if(actioncode == cellDetails.WINDOW_SIZE_DOWN_RIGHT)
			adjustSize(1,1);
		else if(OSKparent.VwindowToResizeRadioGroup.contains(details)){
			// The position in the group becomes the setting directly, and the group is redrawn to
			// show the new selection.
			windowToResize = OSKparent.VwindowToResizeRadioGroup.indexOf(details);
			OSKparent.updateRadioGroupSelection(OSKparent.VwindowToResizeRadioGroup, windowToResize);
		}else if(OSKparent.VwindowAdjustmentAmountRadioGroup.contains(details)){
			windowAdjustmentAmount = OSKparent.VwindowAdjustmentAmountRadioGroup.indexOf(details);
			OSKparent.updateRadioGroupSelection(OSKparent.VwindowAdjustmentAmountRadioGroup, windowAdjustmentAmount);
		}
		
	}
	
	/**
	 * Lays the active window and the keyboard out to share the available screen with no overlap,
	 * and shows a message when there is no usable titled window.
	 */
	public void autoFit(){
		try{
			WindowBounds WB = W.getActiveWindowBoundsAndState(true, true);
			if(WB != null && W.isNormalTitledWindow(WB.hWnd)){
				// The window is restored first so that the new bounds apply to a normal window
				// rather than a minimised or maximised one.
				if(WB.state != WindowBounds.RESTORED) W.setWindowState(WB.hWnd, WindowJNA.User32DLL.SC_RESTORE);
				
				OSKparent.updateLocDim();
				Rectangle availableSpace = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
				
				// The keyboard counts as on top when its vertical centre lies above the centre of
				// the usable area. For example, with a usable height of 1040 from y 0 and a
				// keyboard 300 tall at y 100, the centre at 250 is below 520, so it is on top.
				boolean thisWindowOnTop = OSKparent.loc.y+(OSKparent.dim.height/2) < availableSpace.y+(availableSpace.height/2);
				
				int newwidth = WB.width;
				int newheight = WB.height;
				
				// A window that can't be resized keeps its own size and is only moved.
				if(W.isWindowResizable(WB.hWnd)){
					newwidth = availableSpace.width;
					newheight = availableSpace.height - OSKparent.dim.height;
				}
				
				if(thisWindowOnTop){
					// In the example above, the keyboard moves to y 0 and the other window is
					// placed at y 300 with height 740.
					OSKparent.setLocation(OSKparent.loc.x, availableSpace.y);
					W.setWindowPositionAndSize(WB.hWnd, availableSpace.x, availableSpace.y + OSKparent.dim.height, newwidth, newheight);
				}else{
					W.setWindowPositionAndSize(WB.hWnd, availableSpace.x, availableSpace.y, newwidth, newheight);
					OSKparent.setLocation(OSKparent.loc.x, availableSpace.y + availableSpace.height - OSKparent.dim.height);
				}
				
			}else{
				OSKparent.MD.show(W.noactive);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void adjustPosition(int x, int y){
		if(windowToResize == THIS_WINDOW) adjustPositionThisWindow(x, y);
		else adjustPositionOtherWindow(x, y, 0);
	}
	
	public void adjustPositionThisWindow(int x, int y){
		OSKparent.updateLocDim();
		
		int adjustmentAmount = getAdjustmentAmount();
		
		// Each coordinate goes through tk.checkRange with limits 0 and the screen size minus the
		// frame size.
		OSKparent.setLocation(
			tk.checkRange(OSKparent.loc.x+(x * adjustmentAmount), 0, parent.DIMscreen.width - OSKparent.dim.width),
			tk.checkRange(OSKparent.loc.y+(y * adjustmentAmount), 0, parent.DIMscreen.height - OSKparent.dim.height));
		
	}
	
	/**
	 * Moves the active window by the same step used for the keyboard frame; attempt is not read.
	 */
	public void adjustPositionOtherWindow(int x, int y, int attempt){
		try{
			int adjustmentAmount = getAdjustmentAmount();
			W.adjustActiveWindowPosition(x * adjustmentAmount, y * adjustmentAmount);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void adjustSize(int x, int y){
		if(windowToResize == THIS_WINDOW) adjustSizeThisWindow(x, y);
		else adjustSizeOtherWindow(x, y, 0);
	}
	
	public void adjustSizeThisWindow(int x, int y){
		OSKparent.updateLocDim();
		
		int adjustmentAmount = getAdjustmentAmount();

		// The lower limits are a fifth of the screen width and a sixth of its height; on a 1920
		// wide screen the width can't go below 384.
		OSKparent.setSize(
			tk.checkRange(OSKparent.dim.width+(x * adjustmentAmount), parent.DIMscreen.width/5, parent.DIMscreen.width - OSKparent.loc.x),
			tk.checkRange(OSKparent.dim.height+(y * adjustmentAmount), parent.DIMscreen.height/6, parent.DIMscreen.height- OSKparent.loc.y));
		
	}
	
	public void adjustSizeOtherWindow(int x, int y, int attempt){
		try{
			int adjustmentAmount = getAdjustmentAmount();
			W.adjustActiveWindowSize(x * adjustmentAmount, y * adjustmentAmount);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from tk.pc of the screen width with .5, keeps that for SMALL, and multiplies it by 5
	 * for MEDIUM or 15 for LARGE; a base of 10 gives 50 or 150.
	 */
	public int getAdjustmentAmount(){
		int amount = tk.pc(parent.DIMscreen.width, .5);
		if(windowAdjustmentAmount == MEDIUM) amount*=5;
		else if(windowAdjustmentAmount == LARGE) amount*=15;
		return amount;
	}
	
	/**
	 * Fixed steps of 1, 5 or 15 that do not depend on the screen.
	 */
	public int getAdjustmentAmountOtherWindow(){
		int amount = 1;
		if(windowAdjustmentAmount == MEDIUM) amount=5;
		else if(windowAdjustmentAmount == LARGE) amount=15;
		return amount;
	}
	
	public void closeOtherWindow(){
		try{
			W.closeActiveWindow();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void adjustState(int state){
		OSKparent.setExtendedState(state);
	}
	
	public void adjustStateOtherWindow(int actioncode){
		try{
			W.setActiveWindowState(getWindowStateFromActioncode(actioncode));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the three state codes to system-menu commands and returns -1 for any other code; the
	 * only caller passes just those three.
	 */
	public int getWindowStateFromActioncode(int actioncode){
		if(actioncode == cellDetails.WINDOW_MINIMISE) return WinUser.SC_MINIMIZE;
		else if(actioncode == cellDetails.WINDOW_MAXIMISE) return WinUser.SC_MAXIMIZE;
		else if(actioncode == cellDetails.WINDOW_RESTORE) return WindowJNA.User32DLL.SC_RESTORE;
		return -1;
	}
	
}
