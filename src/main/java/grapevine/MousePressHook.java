/*
 * Installs a system-wide Windows low-level mouse hook through JNA on its own thread and runs the
 * message loop that thread needs for the hook to be called. The callback looks only at left and
 * right button presses and releases. Those over the on-screen keyboard's content pane are handed
 * on a new thread to the hold-repeat manager and swallowed. A left press while easy clicks is
 * showing starts the chosen action and is swallowed, and a flag lets the following release be
 * swallowed too in drag mode. A watcher thread polls the static quit flag, then unhooks and ends
 * the program.
 */
package grapevine;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

import java.awt.Point;

public class MousePressHook implements Runnable {
	Main parent;
	OSK OSKparent;
	MouseHoldRepeatManager MHRMparent;
	/**
	 * These three are static, so unHook on any instance stops the one shared hook.
	 */
	private static volatile boolean quit;
	private static WinUser.HHOOK hhk;
	private static WinUserX.LowLevelMouseProc mouseHook;
    final User32 lib = User32.INSTANCE;
    /**
     * While performingEasyClicksAction is true, both easy-clicks branches are skipped, so presses
     * and releases pass on normally.
     */
    volatile boolean performingEasyClicksAction = false, ignoreNextLeftButtonRelease = false, ignoreNextLeftButtonPress = false;
	public MousePressHook(Main parent, OSK OSKparent, MouseHoldRepeatManager MHRMparent) {
		this.parent = parent;
		this.OSKparent = OSKparent;
		this.MHRMparent = MHRMparent;
	}
	public void startThread() {
		Thread T = new Thread(this);
		T.start();
	}
	public void unHook() {
		// Within about 10 ms the watcher thread unhooks and exits the whole program.
		quit = true;
	}
	public void run() {
        WinDef.HMODULE hMod = Kernel32.INSTANCE.GetModuleHandle(null);
        mouseHook = new WinUserX.LowLevelMouseProc() {
			public WinDef.LRESULT callback(int nCode, WinDef.WPARAM wParam, WinUserX.MSLLHOOKSTRUCT info) {
            	try {
            		//513=WM_LBUTTONDOWN, 514=WM_LBUTTONUP, 516=WM_RBUTTONDOWN, 517=WM_RBUTTONUP
	            	if (nCode >= 0 && (wParam.intValue() == 513 || wParam.intValue() == 514 || wParam.intValue() == 516 || wParam.intValue() == 517)) {
	            		Point p = new Point(info.pt.x, info.pt.y);		//makes 'final' to pass to new thread
	            		boolean pressed = (wParam.intValue() == 513 || wParam.intValue() == 516);
	            		final boolean left = (wParam.intValue() == 513 || wParam.intValue() == 514);
                		long LLMHF_INJECTED           = 0x00000001L, LLMHF_LOWER_IL_INJECTED    = 0x00000002L;
		                // Events carrying either injected flag are treated as touch input.
		                boolean touch = isFlagSet(info.flags, LLMHF_INJECTED) || isFlagSet(info.flags, LLMHF_LOWER_IL_INJECTED);
	                	MHRMparent.updateMouseTypeInSettings(touch);
	            		// Clicks inside the keyboard's content pane are taken over when the mouse
	            		// is on that window or the event is touch, unless the easy-clicks drag
	            		// toggle is on.
	            		if ((OSKparent.mouseOnThisWindow || touch) && OSKparent.contentPaneContainsPoint(info.pt.x, info.pt.y) && !OSKparent.SPeasyclicksdrag.isOn2()) {
		            		Thread T = new Thread() {
		            			public void run() {
		            				if (pressed) {
		            					if (left)
		            						MHRMparent.leftButtonPressed(p, touch);
		            					else
		            						MHRMparent.rightButtonPressed(p);
		            				} else {
		            					if (left)
		            						MHRMparent.leftButtonReleased(p, touch);
		            					else
		            						MHRMparent.rightButtonReleased(p);
		            				}
            						OSKparent.suppressedMouseOrKeyEventOccurred();
		            			}
		            		};
		            		// The handler runs on its own thread, so the hook callback returns at
		            		// once instead of waiting on the manager.
		            		T.start();
		            		return new WinDef.LRESULT(-1);		//consume event
		            	}
	            		// A left press while the easy-clicks window, or its minimized form, is
	            		// showing and an action is chosen runs that action instead of a normal
	            		// click.
	            		if (!performingEasyClicksAction && (OSKparent.EC.isVisible() || OSKparent.EC.JDwhenMin.isVisible()) && OSKparent.MMM.easyClicksAction != MouseMoverMethods.NO_CLICK && wParam.intValue() == 513) {
		            		// Set before the action's thread starts, so the release that follows
		            		// this press is consumed by the next check.
		            		ignoreNextLeftButtonRelease = true;
		            		Thread T = new Thread() {
		            			public void run() {
		            				performingEasyClicksAction = true;
		            				OSKparent.MMM.performEasyClicksAction();
		            				performingEasyClicksAction = false;
		            			}
		            		};
		            		T.start();
		            		return new WinDef.LRESULT(-1);		//consume event
	            		}
	            		// Only drag mode clears the flag here; with other actions the release
	            		// passes on and the flag stays set.
	            		if (!performingEasyClicksAction && ignoreNextLeftButtonRelease && (OSKparent.EC.isVisible() || OSKparent.EC.JDwhenMin.isVisible()) && OSKparent.MMM.easyClicksAction == cellDetails.EASY_CLICKS_DRAG && wParam.intValue() == 514) {		//consume the left button release that follows the easy clicks action
		            		ignoreNextLeftButtonRelease = false;
		            		return new WinDef.LRESULT(-1);		//consume event
	            		}
	            	}
            	} catch(Exception e) { e.printStackTrace(); }
            	// Anything not swallowed, including events whose handling threw, goes on to the
            	// next hook.
            	return lib.CallNextHookEx(hhk, nCode, wParam, info.getPointer());
            }
        };
        // Thread id 0 makes the hook global, so it sees mouse events from every application on the
        // desktop.
        hhk = lib.SetWindowsHookEx(WinUser.WH_MOUSE_LL, mouseHook, hMod, 0);
        new Thread() {
            public void run() {
                while (!quit) {
                    try { Thread.sleep(10);	}
                    catch (InterruptedException e) { }
                }
                System.err.println("MousePressHook - unhook and exit");
                lib.UnhookWindowsHookEx(hhk);
                // Unhooking is followed by ending the whole program, not just this hook.
                System.exit(0);
            }
        }.start();
        int result;
        WinUser.MSG msg = new WinUser.MSG();
        // GetMessage returns 0 on WM_QUIT and -1 on error; the loop keeps this thread pumping
        // messages, which low-level hook callbacks depend on.
        while ((result = lib.GetMessage(msg, null, 0, 0)) != 0) {
        	if (result == -1) {
        		System.err.println("MousePressHook - error in get message");
        		break;
        	} else {
        		System.err.println("MousePressHook - got message");
        		lib.TranslateMessage(msg);
        		lib.DispatchMessage(msg);
        	}
        }
        lib.UnhookWindowsHookEx(hhk);
	}
	public boolean isFlagSet(int value, long flag) {
	    // The int is widened to long, e.g. flags 3 with flag 2 gives 2, so the result is true.
	    return ((value & flag) == flag);
	}
}
