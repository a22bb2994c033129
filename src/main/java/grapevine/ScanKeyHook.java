package grapevine;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

/* low-level keyboard hook that intercepts the three scanning keys (F3, F6 and F9)
 * and passes them to the scanner, and watches for capslock release
 */
public class ScanKeyHook implements Runnable {
    /**
     * Scanner that receives the move, select and back actions and whose OSKparent is notified of
     * each suppressed key.
     */
    Scanner SCAparent;
    /**
     * Static, so every instance shares one quit flag; setting it from any instance ends the
     * watcher loop started in run().
     */
    private static volatile boolean quit; // volatile variable - can safely read/write from multiple threads
    /**
     * Static so the hook callback and the watcher thread reach the same handle that run() stores.
     */
    private static WinUser.HHOOK hhk;
    /**
     * Held in a static field so the callback object stays reachable for as long as the hook is
     * installed.
     */
    private static WinUser.LowLevelKeyboardProc keyboardHook;
    int[] keys = {114, 117, 120}; // the 3 scanning keys: F3 (move), F6 (select), F9 (back)
    /**
     * While true, the callback skips hookKeyEvent, so every key is passed on and CapsLock release
     * is not watched.
     */
    boolean bypassHook = false;
    
    /**
     * Starts the hook thread at once; run() installs the hook and then blocks in the message loop
     * on that thread.
     */
    public ScanKeyHook(Scanner SCAparent) {
        this.SCAparent = SCAparent;
        Thread T = new Thread(this);
        T.start();
    }
    
    /**
     * Returns straight away; the watcher thread sees the flag within about 10 ms, unhooks and
     * exits the whole process.
     */
    public void unHook() {
        quit = true; // this will trigger the unhook function in the run() method
    }

    /**
     * Called on the hook thread for every key event. It returns true only for the three scanning
     * keys, which tells the caller to drop the event. It must return quickly, so the key action
     * runs on a new thread.
     */
    public boolean hookKeyEvent(final int keyEventType, final int keyCode) {
        if (tk.intIn(keyCode,keys)) {
            Thread T = new Thread() {
                @Override
                public void run() {
                    try {
                        // Any other message type, such as a system key message, is neither pressed
                        // nor released, so no action runs; the OSK is still notified below.
                        boolean pressed = isPressedKeyEvent(keyEventType);
                        boolean released = isReleasedKeyEvent(keyEventType);
                        if (keyCode==114) {
                            if (pressed) SCAparent.moveKeyPressed();
                            else if (released) SCAparent.moveKeyReleased();
                        }
                        else if (keyCode==117) {
                            if (pressed) SCAparent.selectKeyPressed();
                            else if (released) SCAparent.selectKeyReleased();
                        }
                        else if (keyCode==120) {
                            if (pressed) SCAparent.backKeyPressed();
                            else if (released) SCAparent.backKeyReleased();
                        }
                        // Runs for press, release and any other event type of these keys.
                        SCAparent.OSKparent.suppressedMouseOrKeyEventOccurred(); // notify OSK of the suppressed event
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            T.start(); // run key actions in separate thread to the hook thread
            return true; // have intercepted and suppressed the key input
        }
        else if (keyCode==20 && isReleasedKeyEvent(keyEventType)) {
            // The countdown is set rather than refreshed now, because the OS may not have updated
            // the CapsLock state when the hook sees the key.
            SCAparent.OSKparent.capsRefreshCountdown = 2; // refresh caps state a little later, once the OS has updated it
        }
        return false; // have not intercepted key input
    }
    
    public boolean isPressedKeyEvent(int keyEventType) {
        return keyEventType == WinUser.WM_KEYDOWN;
    }
    
    public boolean isReleasedKeyEvent(int keyEventType) {
        return keyEventType == WinUser.WM_KEYUP;
    }
    
    @Override
    public void run() {
        final User32 lib = User32.INSTANCE;
        WinDef.HMODULE hMod = Kernel32.INSTANCE.GetModuleHandle(null);
        // Low-level keyboard callback. A nonzero return drops the event; otherwise the event goes
        // to the next hook.
        keyboardHook = new WinUser.LowLevelKeyboardProc() {
            public WinDef.LRESULT callback(int nCode, WinDef.WPARAM wParam, WinUser.KBDLLHOOKSTRUCT info) {
                boolean hasIntercepted = false;
                int keyEventType = wParam.intValue();
                int keyCode = info.vkCode;
                // With bypassHook set, hasIntercepted stays false and the event always goes to the
                // next hook.
                if (!bypassHook) hasIntercepted = hookKeyEvent(keyEventType,keyCode);
                if (!hasIntercepted)
                    return lib.CallNextHookEx(hhk, nCode, wParam, info.getPointer()); // pass this key event on
                else 
                    return new WinDef.LRESULT(-1); // drop this key event
            }
        };
        
        // Thread id 0 installs a global low-level hook. The hook is only serviced while this
        // thread pumps messages in the loop below.
        hhk = lib.SetWindowsHookEx(WinUser.WH_KEYBOARD_LL, keyboardHook, hMod, 0);
        
        // GetMessage blocks this thread, so a separate thread polls the quit flag, then unhooks
        // and ends the process.
        new Thread() {
            @Override
            public void run() {
                while (!quit) {
                    try {Thread.sleep(10);} catch (Exception e) {}// wait until unhook is requested
                }
                System.err.println("ScanKeyHook - unhook and exit");
                
                lib.UnhookWindowsHookEx(hhk); // organized unhook
                // Exits the whole JVM, so the cleanup after the message loop is not reached on
                // this path.
                System.exit(0);
            }
        }
        .start();
        
        int result;
        WinUser.MSG msg = new WinUser.MSG();
        // A return of 0 means WM_QUIT; -1 means an error and also ends the loop.
        while ((result = lib.GetMessage(msg, null, 0, 0)) != 0) {
            if (result == -1) {
                System.err.println("ScanKeyHook - error in get message");
                break;
            } else {
                System.err.println("ScanKeyHook - got message");
                lib.TranslateMessage(msg);
                lib.DispatchMessage(msg);
            }
        }
        // Reached when the loop ends through WM_QUIT or an error, not through quit.
        lib.UnhookWindowsHookEx(hhk);
    }
}
