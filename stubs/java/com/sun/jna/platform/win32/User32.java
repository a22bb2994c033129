/*
 * Stand-in for jna-platform 4.1.0's com.sun.jna.platform.win32.User32, written for this machine (Linux
 * with an X server), where user32.dll cannot be loaded. It comes before jna-platform on the classpath
 * and has only the members that the program calls, with 4.1.0's signatures. INSTANCE works over the
 * X server through JNA's plain calls into libX11: an HWND stands for an X window id, the top-level
 * windows are the X clients (_NET_CLIENT_LIST_STACKING, else the root's children), the foreground
 * window is _NET_ACTIVE_WINDOW (else the input focus), the process is _NET_WM_PID, and the Caps/Num
 * Lock toggle state comes from the keyboard's indicators. The hook members go to X11Hooks.
 */
package com.sun.jna.platform.win32;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface User32 extends StdCallLibrary, WinUser, WinNT {

	User32 INSTANCE = new X11User32();

	boolean GetKeyboardState(byte[] lpKeyState);
	HHOOK SetWindowsHookEx(int idHook, HOOKPROC lpfn, HINSTANCE hMod, int dwThreadId);
	LRESULT CallNextHookEx(HHOOK hhk, int nCode, WPARAM wParam, Pointer lParam);
	boolean UnhookWindowsHookEx(HHOOK hhk);
	int GetMessage(MSG lpMsg, HWND hWnd, int wMsgFilterMin, int wMsgFilterMax);
	boolean TranslateMessage(MSG lpMsg);
	LRESULT DispatchMessage(MSG lpMsg);
	HWND GetForegroundWindow();
	boolean SetForegroundWindow(HWND hWnd);
	boolean EnumWindows(WNDENUMPROC lpEnumFunc, Pointer data);
	boolean IsWindowVisible(HWND hWnd);
	int GetWindowText(HWND hWnd, char[] lpString, int nMaxCount);
	int GetWindowThreadProcessId(HWND hWnd, IntByReference lpdwProcessId);
	int GetWindowLong(HWND hWnd, int nIndex);
	boolean GetWindowRect(HWND hWnd, RECT rect);
	boolean MoveWindow(HWND hWnd, int X, int Y, int nWidth, int nHeight, boolean bRepaint);
	boolean ShowWindow(HWND hWnd, int nCmdShow);
	void PostMessage(HWND hWnd, int msg, WPARAM wParam, LPARAM lParam);
}

/** User32 over the X server. One X connection, used by one thread at a time. */
class X11User32 implements User32 {

	interface Xlib extends Library {
		Xlib LIB = (Xlib) Native.loadLibrary("X11", Xlib.class);
		Pointer XOpenDisplay(String name);
		NativeLong XDefaultRootWindow(Pointer d);
		int XDefaultScreen(Pointer d);
		NativeLong XInternAtom(Pointer d, String name, boolean onlyIfExists);
		int XGetWindowProperty(Pointer d, NativeLong w, NativeLong property, NativeLong offset, NativeLong length, boolean delete, NativeLong reqType,
				NativeLongByReference actualType, IntByReference actualFormat, NativeLongByReference nitems, NativeLongByReference bytesAfter, PointerByReference prop);
		int XFree(Pointer p);
		int XQueryTree(Pointer d, NativeLong w, NativeLongByReference root, NativeLongByReference parent, PointerByReference children, IntByReference n);
		int XGetWindowAttributes(Pointer d, NativeLong w, XWindowAttributes attributes);
		int XGetGeometry(Pointer d, NativeLong w, NativeLongByReference root, IntByReference x, IntByReference y, IntByReference width, IntByReference height, IntByReference border, IntByReference depth);
		boolean XTranslateCoordinates(Pointer d, NativeLong src, NativeLong dest, int x, int y, IntByReference destX, IntByReference destY, NativeLongByReference child);
		int XMoveResizeWindow(Pointer d, NativeLong w, int x, int y, int width, int height);
		int XMapWindow(Pointer d, NativeLong w);
		int XMapRaised(Pointer d, NativeLong w);
		int XIconifyWindow(Pointer d, NativeLong w, int screen);
		int XSetInputFocus(Pointer d, NativeLong w, int revertTo, NativeLong time);
		int XGetInputFocus(Pointer d, NativeLongByReference w, IntByReference revertTo);
		int XSendEvent(Pointer d, NativeLong w, boolean propagate, NativeLong mask, XClientMessageEvent event);
		int XFlush(Pointer d);
		boolean XkbGetNamedIndicator(Pointer d, NativeLong name, IntByReference ndx, IntByReference state, Pointer map, IntByReference real);
	}

	public static class XWindowAttributes extends Structure {
		public int x, y, width, height, border_width, depth;
		public Pointer visual;
		public NativeLong root;
		public int c_class, bit_gravity, win_gravity, backing_store;
		public NativeLong backing_planes, backing_pixel;
		public int save_under;
		public NativeLong colormap;
		public int map_installed, map_state;
		public NativeLong all_event_masks, your_event_mask, do_not_propagate_mask;
		public int override_redirect;
		public Pointer screen;
		protected List<String> getFieldOrder() {
			return Arrays.asList("x", "y", "width", "height", "border_width", "depth", "visual", "root", "c_class", "bit_gravity", "win_gravity",
					"backing_store", "backing_planes", "backing_pixel", "save_under", "colormap", "map_installed", "map_state", "all_event_masks",
					"your_event_mask", "do_not_propagate_mask", "override_redirect", "screen");
		}
	}

	/** An XClientMessageEvent, padded to the size of an XEvent. */
	public static class XClientMessageEvent extends Structure {
		public int type = 33;	// ClientMessage
		public NativeLong serial = new NativeLong(0);
		public int send_event;
		public Pointer display;
		public NativeLong window, message_type;
		public int format = 32;
		public NativeLong[] data = new NativeLong[5];
		public byte[] pad = new byte[12 * NativeLong.SIZE];
		protected List<String> getFieldOrder() {
			return Arrays.asList("type", "serial", "send_event", "display", "window", "message_type", "format", "data", "pad");
		}
	}

	static final int WS_CAPTION = 0x00C00000, WS_THICKFRAME = 0x00040000, WS_EX_TOOLWINDOW = 0x00000080;
	static final int VK_CAPITAL = 0x14, VK_NUMLOCK = 0x90;

	final Xlib x = Xlib.LIB;
	Pointer d;
	long root;
	final Map<String, NativeLong> atoms = new HashMap<String, NativeLong>();

	void open() {
		if (d != null) return;
		d = x.XOpenDisplay(null);
		if (d == null) throw new IllegalStateException("X display " + System.getenv("DISPLAY") + " cannot be opened");
		root = x.XDefaultRootWindow(d).longValue();
	}

	NativeLong atom(String name) {
		NativeLong a = atoms.get(name);
		if (a == null) atoms.put(name, a = x.XInternAtom(d, name, false));
		return a;
	}

	static long xid(HWND hWnd) {
		return hWnd == null ? 0 : Pointer.nativeValue(hWnd.getPointer());
	}

	/** A property as long[] (format 32) or byte[] (format 8); null when the window has none. */
	Object property(long w, String name) {
		NativeLongByReference type = new NativeLongByReference(), nitems = new NativeLongByReference(), after = new NativeLongByReference();
		IntByReference format = new IntByReference();
		PointerByReference data = new PointerByReference();
		if (x.XGetWindowProperty(d, new NativeLong(w), atom(name), new NativeLong(0), new NativeLong(65536), false, new NativeLong(0),
				type, format, nitems, after, data) != 0 || data.getValue() == null) return null;
		Pointer p = data.getValue();
		int n = (int) nitems.getValue().longValue();
		Object value = null;
		if (format.getValue() == 8) value = p.getByteArray(0, n);
		else if (format.getValue() == 32) {
			long[] l = new long[n];
			for (int i = 0; i < n; i++) l[i] = p.getNativeLong(i * NativeLong.SIZE).longValue() & (NativeLong.SIZE == 4 ? 0xFFFFFFFFL : -1L);
			value = l;
		}
		x.XFree(p);
		return value;
	}

	long[] longs(long w, String name) {
		Object v = property(w, name);
		return v instanceof long[] ? (long[]) v : null;
	}

	boolean contains(long[] l, String atomName) {
		if (l != null) for (long a : l) if (a == atom(atomName).longValue()) return true;
		return false;
	}

	/** Client message to the window manager (dest = root) or to a client's window (dest = w, no event mask). */
	void clientMessage(long dest, long w, String type, long... data) {
		XClientMessageEvent e = new XClientMessageEvent();
		e.window = new NativeLong(w);
		e.message_type = atom(type);
		for (int i = 0; i < 5; i++) e.data[i] = new NativeLong(i < data.length ? data[i] : 0);
		x.XSendEvent(d, new NativeLong(dest), false, new NativeLong(dest == root ? 0x180000 : 0), e);	// SubstructureRedirect|SubstructureNotify
		x.XFlush(d);
	}

	/** The top-level windows, front first. */
	synchronized List<Long> topLevels() {
		open();
		List<Long> list = new ArrayList<Long>();
		long[] stacking = longs(root, "_NET_CLIENT_LIST_STACKING");
		if (stacking != null) for (long w : stacking) list.add(0, w);
		else {
			PointerByReference children = new PointerByReference();
			IntByReference n = new IntByReference();
			if (x.XQueryTree(d, new NativeLong(root), new NativeLongByReference(), new NativeLongByReference(), children, n) != 0 && children.getValue() != null) {
				for (int i = 0; i < n.getValue(); i++) list.add(0, children.getValue().getNativeLong(i * NativeLong.SIZE).longValue());
				x.XFree(children.getValue());
			}
		}
		return list;
	}

	boolean iconic(long w) {
		long[] state = longs(w, "WM_STATE");
		return state != null && state.length > 0 && state[0] == 3;	// IconicState
	}

	/** The frame the window manager puts around the window: left, right, top, bottom. */
	long[] frame(long w) {
		long[] extents = longs(w, "_NET_FRAME_EXTENTS");
		return extents != null && extents.length == 4 ? extents : new long[4];
	}

	public boolean GetKeyboardState(byte[] lpKeyState) {
		synchronized (this) {
			open();
			IntByReference caps = new IntByReference(), num = new IntByReference();
			x.XkbGetNamedIndicator(d, atom("Caps Lock"), new IntByReference(), caps, null, new IntByReference());
			x.XkbGetNamedIndicator(d, atom("Num Lock"), new IntByReference(), num, null, new IntByReference());
			// Only the Caps and Num Lock toggle bits are set; Windows also sets the high bit for
			// each key held down and toggle bits for other keys.
			Arrays.fill(lpKeyState, (byte) 0);
			lpKeyState[VK_CAPITAL] = (byte) (caps.getValue() != 0 ? 1 : 0);
			lpKeyState[VK_NUMLOCK] = (byte) (num.getValue() != 0 ? 1 : 0);
			return true;
		}
	}

	public synchronized HWND GetForegroundWindow() {
		open();
		long w = 0;
		long[] active = longs(root, "_NET_ACTIVE_WINDOW");
		if (active != null) w = active.length > 0 ? active[0] : 0;
		else {
			NativeLongByReference focus = new NativeLongByReference();
			x.XGetInputFocus(d, focus, new IntByReference());
			w = focus.getValue().longValue();
			// Without a window manager: the focus window's ancestor that is a child of the root.
			while (w > 1 && w != root) {
				NativeLongByReference parent = new NativeLongByReference();
				PointerByReference children = new PointerByReference();
				if (x.XQueryTree(d, new NativeLong(w), new NativeLongByReference(), parent, children, new IntByReference()) == 0) { w = 0; break; }
				if (children.getValue() != null) x.XFree(children.getValue());
				if (parent.getValue().longValue() == root) break;
				w = parent.getValue().longValue();
			}
			if (w <= 1 || w == root) w = 0;	// None, PointerRoot or the root itself
		}
		return w == 0 ? null : new HWND(new Pointer(w));
	}

	public synchronized boolean SetForegroundWindow(HWND hWnd) {
		open();
		long w = xid(hWnd);
		if (longs(root, "_NET_ACTIVE_WINDOW") != null) clientMessage(root, w, "_NET_ACTIVE_WINDOW", 2, 0, 0);	// as a pager
		else {
			x.XMapRaised(d, new NativeLong(w));
			x.XSetInputFocus(d, new NativeLong(w), 2, new NativeLong(0));	// RevertToParent, CurrentTime
			clientMessage(w, w, "WM_PROTOCOLS", atom("WM_TAKE_FOCUS").longValue(), 0);	// as a window manager: the window focuses its own input
			x.XFlush(d);
		}
		// Always true, where Windows returns false when the window could not be brought to the
		// front.
		return true;
	}

	public boolean EnumWindows(WNDENUMPROC lpEnumFunc, Pointer data) {
		for (long w : topLevels()) if (!lpEnumFunc.callback(new HWND(new Pointer(w)), data)) break;
		// Always true, where Windows returns false when the callback stops the enumeration.
		return true;
	}

	public synchronized boolean IsWindowVisible(HWND hWnd) {
		open();
		XWindowAttributes a = new XWindowAttributes();
		if (x.XGetWindowAttributes(d, new NativeLong(xid(hWnd)), a) == 0) return false;
		return a.map_state == 2 || iconic(xid(hWnd));	// IsViewable; a minimised window stays visible, as on Windows
	}

	public synchronized int GetWindowText(HWND hWnd, char[] lpString, int nMaxCount) {
		open();
		Object name = property(xid(hWnd), "_NET_WM_NAME");
		String title = name instanceof byte[] ? new String((byte[]) name, StandardCharsets.UTF_8) : "";
		if (!(name instanceof byte[]) && (name = property(xid(hWnd), "WM_NAME")) instanceof byte[]) title = new String((byte[]) name, StandardCharsets.ISO_8859_1);
		int n = Math.max(0, Math.min(title.length(), nMaxCount - 1));
		title.getChars(0, n, lpString, 0);
		if (n < lpString.length) lpString[n] = 0;
		return n;
	}

	/** The process id from _NET_WM_PID; it also stands for the thread id returned. */
	public synchronized int GetWindowThreadProcessId(HWND hWnd, IntByReference lpdwProcessId) {
		open();
		long[] pid = longs(xid(hWnd), "_NET_WM_PID");
		int id = pid != null && pid.length > 0 ? (int) pid[0] : 0;
		if (lpdwProcessId != null) lpdwProcessId.setValue(id);
		return id;
	}

	/**
	 * GWL_STYLE: WS_VISIBLE, WS_CAPTION for a normal or dialog window, WS_THICKFRAME unless its size
	 * hints fix the size, WS_MINIMIZE when iconic, WS_MAXIMIZE when maximised both ways.
	 * GWL_EXSTYLE: WS_EX_TOOLWINDOW for other window types, override-redirect and skip-taskbar windows.
	 */
	public synchronized int GetWindowLong(HWND hWnd, int nIndex) {
		open();
		long w = xid(hWnd);
		XWindowAttributes a = new XWindowAttributes();
		if (x.XGetWindowAttributes(d, new NativeLong(w), a) == 0) return 0;
		long[] type = longs(w, "_NET_WM_WINDOW_TYPE"), state = longs(w, "_NET_WM_STATE");
		boolean normal = a.override_redirect == 0 && !contains(state, "_NET_WM_STATE_SKIP_TASKBAR")
				&& (type == null || type.length == 0 || contains(type, "_NET_WM_WINDOW_TYPE_NORMAL") || contains(type, "_NET_WM_WINDOW_TYPE_DIALOG"));
		if (nIndex == GWL_EXSTYLE) return normal ? 0 : WS_EX_TOOLWINDOW;
		// Other indexes give 0 here, where Windows returns the value stored at that index.
		if (nIndex != GWL_STYLE) return 0;
		int style = 0;
		if (a.map_state == 2 || iconic(w)) style |= WS_VISIBLE;
		if (normal) style |= WS_CAPTION;
		long[] hints = longs(w, "WM_NORMAL_HINTS");	// flags, x, y, width, height, min w/h, max w/h
		boolean fixed = hints != null && hints.length >= 9 && (hints[0] & 48) == 48 && hints[5] == hints[7] && hints[6] == hints[8];	// PMinSize|PMaxSize
		if (!fixed) style |= WS_THICKFRAME;
		if (iconic(w)) style |= WS_MINIMIZE;
		if (contains(state, "_NET_WM_STATE_MAXIMIZED_VERT") && contains(state, "_NET_WM_STATE_MAXIMIZED_HORZ")) style |= WS_MAXIMIZE;
		return style;
	}

	/** Screen bounds of the window with the window manager's frame. */
	public synchronized boolean GetWindowRect(HWND hWnd, RECT rect) {
		open();
		long w = xid(hWnd);
		IntByReference gx = new IntByReference(), gy = new IntByReference(), width = new IntByReference(), height = new IntByReference(), sx = new IntByReference(), sy = new IntByReference();
		if (x.XGetGeometry(d, new NativeLong(w), new NativeLongByReference(), gx, gy, width, height, new IntByReference(), new IntByReference()) == 0) return false;
		if (!x.XTranslateCoordinates(d, new NativeLong(w), new NativeLong(root), 0, 0, sx, sy, new NativeLongByReference())) return false;
		long[] f = frame(w);
		rect.left = sx.getValue() - (int) f[0];
		rect.top = sy.getValue() - (int) f[2];
		rect.right = sx.getValue() + width.getValue() + (int) f[1];
		rect.bottom = sy.getValue() + height.getValue() + (int) f[3];
		return true;
	}

	/** X, Y, nWidth and nHeight include the frame, as GetWindowRect gives them; the size stays at least 1x1. */
	public synchronized boolean MoveWindow(HWND hWnd, int X, int Y, int nWidth, int nHeight, boolean bRepaint) {
		open();
		long w = xid(hWnd);
		long[] f = frame(w);
		x.XMoveResizeWindow(d, new NativeLong(w), X, Y, Math.max(1, nWidth - (int) (f[0] + f[1])), Math.max(1, nHeight - (int) (f[2] + f[3])));
		x.XFlush(d);
		// Always true and bRepaint is ignored; Windows returns false when the move fails.
		return true;
	}

	/** SW_MINIMIZE (and the other minimising commands) iconifies, SW_MAXIMIZE maximises, the rest restore. */
	public boolean ShowWindow(HWND hWnd, int nCmdShow) {
		boolean wasVisible = IsWindowVisible(hWnd);
		synchronized (this) {
			long w = xid(hWnd);
			if (nCmdShow == SW_MINIMIZE || nCmdShow == SW_SHOWMINIMIZED || nCmdShow == SW_SHOWMINNOACTIVE || nCmdShow == SW_FORCEMINIMIZE) x.XIconifyWindow(d, new NativeLong(w), x.XDefaultScreen(d));
			else {
				// _NET_WM_STATE: 1 adds, 0 removes both maximised states
				clientMessage(root, w, "_NET_WM_STATE", nCmdShow == SW_MAXIMIZE ? 1 : 0, atom("_NET_WM_STATE_MAXIMIZED_VERT").longValue(), atom("_NET_WM_STATE_MAXIMIZED_HORZ").longValue(), 1);
				x.XMapWindow(d, new NativeLong(w));
			}
			x.XFlush(d);
		}
		return wasVisible;
	}

	/** WM_CLOSE asks the window to close (WM_DELETE_WINDOW); other messages are not delivered. */
	public synchronized void PostMessage(HWND hWnd, int msg, WPARAM wParam, LPARAM lParam) {
		open();
		if (msg == WM_CLOSE) clientMessage(xid(hWnd), xid(hWnd), "WM_PROTOCOLS", atom("WM_DELETE_WINDOW").longValue(), 0);
	}

	public HHOOK SetWindowsHookEx(int idHook, HOOKPROC lpfn, HINSTANCE hMod, int dwThreadId) {
		return X11Hooks.setHook(idHook, lpfn);
	}

	public LRESULT CallNextHookEx(HHOOK hhk, int nCode, WPARAM wParam, Pointer lParam) {
		return X11Hooks.callNext(hhk, nCode, wParam, lParam);
	}

	public boolean UnhookWindowsHookEx(HHOOK hhk) {
		return X11Hooks.unhook(hhk);
	}

	public int GetMessage(MSG lpMsg, HWND hWnd, int wMsgFilterMin, int wMsgFilterMax) {
		return X11Hooks.getMessage(lpMsg, hWnd, wMsgFilterMin, wMsgFilterMax);
	}

	/** There are no key messages to translate: GetMessage hands the input to the hooks. */
	public boolean TranslateMessage(MSG lpMsg) {
		return false;
	}

	/** There is no window procedure to dispatch to. */
	public LRESULT DispatchMessage(MSG lpMsg) {
		return new LRESULT(0);
	}
}
