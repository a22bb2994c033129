package grapevine;

import com.sun.jna.platform.win32.WinDef;

/**
 * Handle, screen bounds and state of another application's window, as WindowJNA reads them.
 */
public class WindowBounds {

	public static int RESTORED = 0;
	public static int MINIMIZED = 1;
	public static int MAXIMIZED = 2;

	WinDef.HWND hWnd;
	/**
	 * x, y, width and height are set only when bounds were asked for, and state only when state
	 * was. state is one of the constants above.
	 */
	int x, y, width, height, state;
}
