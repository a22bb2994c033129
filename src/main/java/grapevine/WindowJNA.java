package grapevine;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.ptr.IntByReference;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.Vector;

/**
 * Control of other applications' windows through JNA's User32 and Kernel32: toggle-key state, the
 * switch-window page, the active window's bounds, state, position, size, title and process, and
 * putting a sensible window in front when none is.
 */
public class WindowJNA {
	
	/**
	 * user32 values that JNA's User32 does not hold. Callers read the SC_ values as window states.
	 */
	public interface User32DLL {
		int SC_RESTORE = 0xF120;
		/**
		 * WS_CAPTION is two style bits together, so callers test that both are set.
		 */
		int WS_CAPTION = 0x00C00000, WS_THICKFRAME = 0x00040000, WS_EX_TOOLWINDOW = 0x00000080;
	}
	
	OSK OSKparent;
	final User32 lib = User32.INSTANCE;
	final Kernel32 kernel = Kernel32.INSTANCE;
	String noactive;
	
	public WindowJNA(OSK OSKparent){
		this.OSKparent = OSKparent;
		noactive = Main.t("wj.noActive");
	}
	
	/**
	 * Toggle state (bit 0) of a key such as VK_CAPS_LOCK (20) or VK_NUM_LOCK (144); the Java and
	 * Windows codes of these keys are the same.
	 */
	public boolean isToggleButtonOn(int vk){
		byte[] keystate = new byte[256];
		lib.GetKeyboardState(keystate);
		// vk & 0xFF keeps the index inside the 256-entry table.
		return (keystate[vk & 0xFF] & 1) != 0;
	}
	
	public WinDef.HWND getForegroundWindow(){
		return lib.GetForegroundWindow();
	}
	
	public boolean isOwnWindow(WinDef.HWND hWnd){
		IntByReference pid = new IntByReference();
		lib.GetWindowThreadProcessId(hWnd, pid);
		return pid.getValue() == kernel.GetCurrentProcessId();
	}
	
	public String getWindowTitle(WinDef.HWND hWnd){
		// Titles longer than 511 characters come back cut short. Native.toString stops at the
		// first NUL.
		char[] title = new char[512];
		lib.GetWindowText(hWnd, title, title.length);
		return Native.toString(title);
	}
	
	/**
	 * A visible top-level window with a title and a caption that is neither a tool window nor one
	 * of this program's own.
	 */
	public boolean isNormalTitledWindow(WinDef.HWND hWnd){
		// Null, invisible and untitled windows are refused before any style is read, so a null
		// hWnd from getActiveWindow just gives false.
		if(hWnd == null || !lib.IsWindowVisible(hWnd) || getWindowTitle(hWnd).trim().equals("")) return false;
		// Both caption bits must be set, so a window with only a border fails.
		if((lib.GetWindowLong(hWnd, WinUser.GWL_STYLE) & User32DLL.WS_CAPTION) != User32DLL.WS_CAPTION) return false;
		if((lib.GetWindowLong(hWnd, WinUser.GWL_EXSTYLE) & User32DLL.WS_EX_TOOLWINDOW) != 0) return false;
		return !isOwnWindow(hWnd);
	}
	
	/**
	 * The normal titled windows, front first, leaving out any titled dontAllowThisTitle.
	 */
	public Vector<WinDef.HWND> getNormalTitledWindows(final String dontAllowThisTitle){
		final Vector<WinDef.HWND> Vwindows = new Vector<WinDef.HWND>();
		lib.EnumWindows(new WinUser.WNDENUMPROC(){
			public boolean callback(WinDef.HWND hWnd, com.sun.jna.Pointer data){
				// EnumWindows visits top-level windows front first, and returning true continues
				// the walk. A null dontAllowThisTitle matches no title, so nothing extra is left
				// out.
				if(isNormalTitledWindow(hWnd) && !getWindowTitle(hWnd).equals(dontAllowThisTitle)) Vwindows.add(hWnd);
				return true;
			}
		}, null);
		return Vwindows;
	}
	
	/**
	 * The foreground window, unless it is one of this program's own or there is none.
	 */
	public WinDef.HWND getActiveWindow(){
		WinDef.HWND hWnd = lib.GetForegroundWindow();
		// Callers pass a null from here to isNormalTitledWindow, which refuses it, so the user
		// gets the no-active-window message.
		if(hWnd == null || isOwnWindow(hWnd)) return null;
		return hWnd;
	}
	
	public boolean isMinimised(WinDef.HWND hWnd){
		return (lib.GetWindowLong(hWnd, WinUser.GWL_STYLE) & WinUser.WS_MINIMIZE) != 0;
	}
	
	/**
	 * Bounds (when bounds is set) and state (when state is set) of the active window; null when
	 * there is none.
	 */
	public WindowBounds getActiveWindowBoundsAndState(boolean bounds, boolean state){
		WinDef.HWND hWnd = getActiveWindow();
		if(hWnd == null) return null;
		WindowBounds WB = new WindowBounds();
		WB.hWnd = hWnd;
		if(bounds){
			WinDef.RECT R = new WinDef.RECT();
			lib.GetWindowRect(hWnd, R);
			WB.x = R.left;
			WB.y = R.top;
			// GetWindowRect gives the outer frame in screen coordinates. right and bottom lie just
			// past the window, so width is right - left.
			WB.width = R.right - R.left;
			WB.height = R.bottom - R.top;
		}
		if(state){
			int style = lib.GetWindowLong(hWnd, WinUser.GWL_STYLE);
			// Minimised wins over maximised when both bits are set.
			if((style & WinUser.WS_MINIMIZE) != 0) WB.state = WindowBounds.MINIMIZED;
			else if((style & WinUser.WS_MAXIMIZE) != 0) WB.state = WindowBounds.MAXIMIZED;
			else WB.state = WindowBounds.RESTORED;
		}
		return WB;
	}
	
	/**
	 * sc is SC_MINIMIZE, SC_MAXIMIZE or SC_RESTORE; -1 does nothing.
	 */
	public void setWindowState(WinDef.HWND hWnd, int sc){
		// The SC_ values only choose a ShowWindow command. Any other value, -1 included, does
		// nothing.
		if(sc == WinUser.SC_MINIMIZE) lib.ShowWindow(hWnd, WinUser.SW_MINIMIZE);
		else if(sc == WinUser.SC_MAXIMIZE) lib.ShowWindow(hWnd, WinUser.SW_MAXIMIZE);
		else if(sc == User32DLL.SC_RESTORE) lib.ShowWindow(hWnd, WinUser.SW_RESTORE);
	}
	
	public void setWindowPositionAndSize(WinDef.HWND hWnd, int x, int y, int w, int h){
		lib.MoveWindow(hWnd, x, y, w, h, true);
	}
	
	public boolean isWindowResizable(WinDef.HWND hWnd){
		return (lib.GetWindowLong(hWnd, WinUser.GWL_STYLE) & User32DLL.WS_THICKFRAME) != 0;
	}
	
	public void adjustActiveWindowPosition(int dx, int dy){
		WindowBounds WB = getActiveWindowBoundsAndState(true, false);
		// The window keeps its size and only moves by dx, dy.
		if(WB != null && isNormalTitledWindow(WB.hWnd)) setWindowPositionAndSize(WB.hWnd, WB.x + dx, WB.y + dy, WB.width, WB.height);
		else OSKparent.MD.show(noactive);
	}
	
	public void adjustActiveWindowSize(int dw, int dh){
		WindowBounds WB = getActiveWindowBoundsAndState(true, false);
		if(WB != null && isNormalTitledWindow(WB.hWnd)){
			// A window without a sizing frame is left alone, and no message is shown.
			if(isWindowResizable(WB.hWnd)) setWindowPositionAndSize(WB.hWnd, WB.x, WB.y, WB.width + dw, WB.height + dh);
		}
		else OSKparent.MD.show(noactive);
	}
	
	public void closeActiveWindow(){
		WinDef.HWND hWnd = getActiveWindow();
		// WM_CLOSE is posted, not sent, so this returns at once. The window may still ask to save,
		// or refuse to close.
		if(isNormalTitledWindow(hWnd)) lib.PostMessage(hWnd, WinUser.WM_CLOSE, new WinDef.WPARAM(0), new WinDef.LPARAM(0));
		else OSKparent.MD.show(noactive);
	}
	
	public void setActiveWindowState(int sc){
		WinDef.HWND hWnd = getActiveWindow();
		if(isNormalTitledWindow(hWnd)) setWindowState(hWnd, sc);
		else OSKparent.MD.show(noactive);
	}
	
	/**
	 * Fills the switch-window buttons (action 5235), front window first, each carrying its HWND;
	 * the buttons left over are hidden.
	 */
	public void updateSwitchAppPage(){
		Vector<WinDef.HWND> Vwindows = getNormalTitledWindows(null);
		Vector<SelectablePanel> VSPs = OSKparent.SPGswitch.VSPs;
		for(int i=0; i < VSPs.size(); i++){
			SelectablePanel SP = VSPs.elementAt(i);
			// Buttons past the last window get a null HWND and an empty title. Windows past the
			// last button are left out.
			WinDef.HWND hWnd = (i < Vwindows.size()? Vwindows.elementAt(i):null);
			String title = (hWnd == null? "":getWindowTitle(hWnd));
			SP.details.setObjectInCell(hWnd);
			SP.setText(title);
			if(SP.SPC != null) SP.SPC.JL1.setText(title);
			SP.setTipText(title);
		}
	}
	
	public void setForegroundWindow(WinDef.HWND hWnd, boolean restoreIfMinimised){
		// Restores only when asked and only a minimised window, so a maximised one keeps its
		// state.
		if(restoreIfMinimised && isMinimised(hWnd)) lib.ShowWindow(hWnd, WinUser.SW_RESTORE);
		lib.SetForegroundWindow(hWnd);
	}
	
	/**
	 * Title and process name (without ".exe") of the active window; null when there is none.
	 */
	public WindowInfo getActiveWindowTitleAndProcessName(){
		WinDef.HWND hWnd = getActiveWindow();
		if(!isNormalTitledWindow(hWnd)) return null;
		IntByReference pid = new IntByReference();
		lib.GetWindowThreadProcessId(hWnd, pid);
		String process = "";
		WinNT.HANDLE snapshot = kernel.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
		try{
			Tlhelp32.PROCESSENTRY32 PE = new Tlhelp32.PROCESSENTRY32();
			// Process32First fills the structure only when dwSize holds its size.
			PE.dwSize = new WinDef.DWORD(PE.size());
			for(boolean more = kernel.Process32First(snapshot, PE); more; more = kernel.Process32Next(snapshot, PE)){
				if(PE.th32ProcessID.intValue() == pid.getValue()){
					// Case-insensitive, so "Notepad.EXE" becomes "Notepad". Names without .exe
					// stay as they are.
					process = Native.toString(PE.szExeFile).replaceAll("(?i)\\.exe$", "");
					break;
				}
			}
		}finally{
			// The snapshot handle is closed even when the walk throws.
			kernel.CloseHandle(snapshot);
		}
		return new WindowInfo(getWindowTitle(hWnd), process);
	}
	
	/**
	 * When there is no foreground window, or it is this program's own or titled
	 * dontAllowThisTitle, a sensible window is put in front; one second later NullActiveWindowChecker
	 * checks once more.
	 */
	public void checkForNullActiveWindowAndFix(String dontAllowThisTitle, boolean performCentreClick){
		WinDef.HWND hWnd = lib.GetForegroundWindow();
		if(hWnd == null || isOwnWindow(hWnd) || getWindowTitle(hWnd).equals(dontAllowThisTitle)) fixNullActiveWindow(dontAllowThisTitle, performCentreClick);
		// The checker starts on every call, whether or not a fix was needed.
		new NullActiveWindowChecker(this);
	}
	
	/**
	 * Puts the front-most normal titled window that is not minimised in front, and with
	 * performCentreClick also clicks its centre, putting the pointer back afterwards.
	 */
	public void fixNullActiveWindow(String dontAllowThisTitle, boolean performCentreClick){
		for(WinDef.HWND hWnd : getNormalTitledWindows(dontAllowThisTitle)){
			// Only the first window that isn't minimised is used. If all are minimised, nothing
			// happens.
			if(isMinimised(hWnd)) continue;
			lib.SetForegroundWindow(hWnd);
			if(performCentreClick){
				WinDef.RECT R = new WinDef.RECT();
				lib.GetWindowRect(hWnd, R);
				// The pointer position is saved so it can be put back after the click. The click
				// lands at the centre, e.g. x 300 for a window from 100 to 500.
				Point P = MouseInfo.getPointerInfo().getLocation();
				OSKparent.R.mouseMove((R.left + R.right)/2, (R.top + R.bottom)/2);
				OSKparent.R.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				OSKparent.R.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				OSKparent.R.mouseMove(P.x, P.y);
			}
			return;
		}
	}
}
