/*
 * Stand-in for the Windows low-level hooks (WH_MOUSE_LL, WH_KEYBOARD_LL), written for this machine;
 * not part of jna-platform. The stand-in User32 hands SetWindowsHookEx, CallNextHookEx,
 * UnhookWindowsHookEx and GetMessage to this class. It works over the X server through JNA's plain
 * calls into libX11 and libXi: GetMessage opens its own X connection, selects the XI2 raw button and
 * key events on the root window and hands each to the callbacks that its thread installed, as Windows
 * does, with the Windows message, the pointer position at the event, the injected flag (set for events from an
 * XTEST device: xdotool, java.awt.Robot) and the VK code. A raw event cannot be consumed: X
 * delivers it to the windows whatever the callback returns.
 */
package com.sun.jna.platform.win32;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.NativeLongByReference;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class X11Hooks {
	interface X11 extends Library {
		X11 LIB = Native.loadLibrary("X11", X11.class);
		Pointer XOpenDisplay(String name);
		int XCloseDisplay(Pointer display);
		NativeLong XDefaultRootWindow(Pointer display);
		boolean XQueryExtension(Pointer display, String name, IntByReference opcode, IntByReference event, IntByReference error);
		int XPending(Pointer display);
		int XNextEvent(Pointer display, Pointer event);
		boolean XGetEventData(Pointer display, Cookie cookie);
		void XFreeEventData(Pointer display, Cookie cookie);
		boolean XQueryPointer(Pointer display, NativeLong w, NativeLongByReference root, NativeLongByReference child, IntByReference rootX, IntByReference rootY, IntByReference winX, IntByReference winY, IntByReference mask);
		NativeLong XkbKeycodeToKeysym(Pointer display, byte keycode, int group, int level);
		Pointer XGetMotionEvents(Pointer display, NativeLong w, NativeLong start, NativeLong stop, IntByReference nevents);
		int XFree(Pointer data);
	}
	interface Xi extends Library {
		Xi LIB = Native.loadLibrary("Xi", Xi.class);
		int XIQueryVersion(Pointer display, IntByReference major, IntByReference minor);
		int XISelectEvents(Pointer display, NativeLong win, XIEventMask mask, int numMasks);
		Pointer XIQueryDevice(Pointer display, int deviceid, IntByReference ndevices);
		void XIFreeDeviceInfo(Pointer info);
	}
	public static class XIEventMask extends Structure {
		public int deviceid;
		public int mask_len;
		public Pointer mask;
		protected List<String> getFieldOrder() { return Arrays.asList("deviceid", "mask_len", "mask"); }
	}
	/** The XGenericEventCookie view of an XEvent. */
	public static class Cookie extends Structure {
		public int type;
		public NativeLong serial;
		public int send_event;
		public Pointer display;
		public int extension;
		public int evtype;
		public int cookie;
		public Pointer data;
		public Cookie(Pointer p) { super(p); read(); }
		protected List<String> getFieldOrder() { return Arrays.asList("type", "serial", "send_event", "display", "extension", "evtype", "cookie", "data"); }
	}
	/** The head of XIRawEvent, up to its flags. */
	public static class XIRawEvent extends Structure {
		public int type;
		public NativeLong serial;
		public int send_event;
		public Pointer display;
		public int extension;
		public int evtype;
		public NativeLong time;
		public int deviceid;
		public int sourceid;
		public int detail;
		public int flags;
		public XIRawEvent(Pointer p) { super(p); read(); }
		protected List<String> getFieldOrder() { return Arrays.asList("type", "serial", "send_event", "display", "extension", "evtype", "time", "deviceid", "sourceid", "detail", "flags"); }
	}

	static final int GenericEvent = 35, XI_RawKeyPress = 13, XI_RawKeyRelease = 14, XI_RawButtonPress = 15, XI_RawButtonRelease = 16;
	/** Windows message of X buttons 1 (left), 2 (middle) and 3 (right) going down; up is one more. */
	static final int[] BUTTON_MESSAGES = {513, 519, 516};

	static class Hook {
		WinUser.HHOOK hhk = new WinUser.HHOOK();
		int idHook;
		Object proc;
		Thread thread;
	}
	static final List<Hook> hooks = new ArrayList<Hook>();
	static long lastId = 0;
	/** Whether each X input device that sent an event is an XTEST device, by device id. */
	static final HashMap<Integer, Boolean> xtest = new HashMap<Integer, Boolean>();
	static final HashMap<Long, Integer> VK = new HashMap<Long, Integer>();
	static {
		for (int i = 0; i < 26; i++) { VK.put(0x61L + i, 0x41 + i); VK.put(0x41L + i, 0x41 + i); } // letters
		for (int i = 0; i < 10; i++) { VK.put(0x30L + i, 0x30 + i); VK.put(0xffb0L + i, 0x60 + i); } // digits, keypad digits
		for (int i = 0; i < 24; i++) VK.put(0xffbeL + i, 0x70 + i); // F1..F24
		long[] pairs = {0xff08, 0x08, 0xff09, 0x09, 0xff0d, 0x0d, 0xff8d, 0x0d, 0xff13, 0x13, 0xff1b, 0x1b, 0x20, 0x20,
				0xff55, 0x21, 0xff56, 0x22, 0xff57, 0x23, 0xff50, 0x24, 0xff51, 0x25, 0xff52, 0x26, 0xff53, 0x27, 0xff54, 0x28,
				0xff61, 0x2c, 0xff63, 0x2d, 0xffff, 0x2e, 0xff9a, 0x21, 0xff9b, 0x22, 0xff9c, 0x23, 0xff95, 0x24, 0xff96, 0x25,
				0xff97, 0x26, 0xff98, 0x27, 0xff99, 0x28, 0xff9d, 0x0c, 0xff9e, 0x2d, 0xff9f, 0x2e,
				0xffe5, 0x14, 0xff7f, 0x90, 0xff14, 0x91, 0xffe1, 0xa0, 0xffe2, 0xa1, 0xffe3, 0xa2, 0xffe4, 0xa3,
				0xffe9, 0xa4, 0xffea, 0xa5, 0xfe03, 0xa5, 0xffeb, 0x5b, 0xffec, 0x5c, 0xff67, 0x5d,
				0xffaa, 0x6a, 0xffab, 0x6b, 0xffac, 0x6c, 0xffad, 0x6d, 0xffae, 0x6e, 0xffaf, 0x6f,
				0x3b, 0xba, 0x3d, 0xbb, 0x2c, 0xbc, 0x2d, 0xbd, 0x2e, 0xbe, 0x2f, 0xbf, 0x60, 0xc0,
				0x5b, 0xdb, 0x5c, 0xdc, 0x5d, 0xdd, 0x27, 0xde, 0x3c, 0xe2};
		for (int i = 0; i < pairs.length; i += 2) VK.put(pairs[i], (int) pairs[i + 1]);
	}

	private X11Hooks() {
	}

	/** Records the callback of a WH_MOUSE_LL (14) or WH_KEYBOARD_LL (13) hook for the calling thread. */
	public static WinUser.HHOOK setHook(int idHook, WinUser.HOOKPROC proc) {
		if (proc == null || (idHook != WinUser.WH_MOUSE_LL && idHook != WinUser.WH_KEYBOARD_LL)) return null;
		Hook h = new Hook();
		h.idHook = idHook;
		h.proc = proc;
		h.thread = Thread.currentThread();
		synchronized (hooks) {
			h.hhk.setPointer(new Pointer(++lastId));
			hooks.add(h);
		}
		return h.hhk;
	}

	public static boolean unhook(WinUser.HHOOK hhk) {
		synchronized (hooks) {
			for (Hook h : hooks) {
				if (hhk != null && h.hhk.getPointer().equals(hhk.getPointer())) return hooks.remove(h);
			}
		}
		return false;
	}

	/** There is no other hook in the chain, so the event goes on as it would from the last hook. */
	public static WinDef.LRESULT callNext(WinUser.HHOOK hhk, int nCode, WinDef.WPARAM wParam, Pointer lParam) {
		return new WinDef.LRESULT(0);
	}

	/**
	 * Hands the X server's raw button and key events to the hooks of the calling thread until none
	 * is left, then returns 0; -1 when there is no X display or no XInput 2.
	 */
	public static int getMessage(WinUser.MSG msg, WinDef.HWND hWnd, int min, int max) {
		Thread me = Thread.currentThread();
		Pointer d = X11.LIB.XOpenDisplay(null);
		if (d == null) {
			System.err.println("X11Hooks - cannot open the X display");
			return -1;
		}
		try {
			IntByReference opcode = new IntByReference(), event = new IntByReference(), error = new IntByReference();
			if (!X11.LIB.XQueryExtension(d, "XInputExtension", opcode, event, error)
					|| Xi.LIB.XIQueryVersion(d, new IntByReference(2), new IntByReference(2)) != 0) {
				System.err.println("X11Hooks - the X server has no XInput 2");
				return -1;
			}
			NativeLong root = X11.LIB.XDefaultRootWindow(d);
			Memory xevent = new Memory(192); // sizeof(XEvent)
			int selected = 0;
			while (true) {
				int kinds = 0;
				synchronized (hooks) {
					for (Hook h : hooks) if (h.thread == me) kinds |= h.idHook == WinUser.WH_MOUSE_LL ? 1 : 2;
				}
				if (kinds == 0) return 0;
				if (kinds != selected) {
					XIEventMask mask = new XIEventMask();
					mask.deviceid = 1; // XIAllMasterDevices
					mask.mask_len = 4;
					mask.mask = new Memory(4);
					mask.mask.setInt(0, 0);
					mask.mask.setByte(1, (byte) (((kinds & 2) != 0 ? 0x60 : 0) | ((kinds & 1) != 0 ? 0x80 : 0))); // raw key press/release (13, 14), raw button press (15)
					mask.mask.setByte(2, (byte) ((kinds & 1) != 0 ? 0x01 : 0)); // raw button release (16)
					Xi.LIB.XISelectEvents(d, root, mask, 1);
					selected = kinds;
				}
				if (X11.LIB.XPending(d) == 0) {
					try { Thread.sleep(5); } catch (InterruptedException e) { }
					continue;
				}
				X11.LIB.XNextEvent(d, xevent);
				Cookie c = new Cookie(xevent);
				if (c.type != GenericEvent || c.extension != opcode.getValue() || !X11.LIB.XGetEventData(d, c)) continue;
				try {
					dispatch(d, root, c.evtype, new XIRawEvent(c.data), me);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					X11.LIB.XFreeEventData(d, c);
				}
			}
		} finally {
			X11.LIB.XCloseDisplay(d);
		}
	}

	static void dispatch(Pointer d, NativeLong root, int evtype, XIRawEvent r, Thread me) throws Exception {
		boolean mouse = evtype == XI_RawButtonPress || evtype == XI_RawButtonRelease;
		boolean down = evtype == XI_RawButtonPress || evtype == XI_RawKeyPress;
		int message, code = 0;
		if (mouse) {
			if (r.detail < 1 || r.detail > 3) return;
			message = BUTTON_MESSAGES[r.detail - 1] + (down ? 0 : 1);
		} else {
			Integer vk = VK.get(X11.LIB.XkbKeycodeToKeysym(d, (byte) r.detail, 0, 0).longValue());
			if (vk == null) return;
			code = vk;
			message = down ? WinUser.WM_KEYDOWN : WinUser.WM_KEYUP;
		}
		boolean injected = isXTest(d, r.sourceid);
		IntByReference x = new IntByReference(), y = new IntByReference(), i = new IntByReference();
		if (mouse) {
			// The pointer may have moved since the button event, as a Windows hook sees the event's own
			// point. The server's motion history (XTimeCoord: time, x, y) keeps for each move its time and
			// the point it left, so the first move after the event tells where the event was; without one
			// the pointer is still there.
			Pointer moves = X11.LIB.XGetMotionEvents(d, root, new NativeLong((r.time.longValue() + 1) & 0xffffffffL), new NativeLong(0), i);
			if (moves != null && i.getValue() > 0) {
				x.setValue(moves.getShort(NativeLong.SIZE));
				y.setValue(moves.getShort(NativeLong.SIZE + 2));
			} else {
				X11.LIB.XQueryPointer(d, root, new NativeLongByReference(), new NativeLongByReference(), x, y, i, i, i);
			}
			if (moves != null) X11.LIB.XFree(moves);
		}
		List<Hook> targets = new ArrayList<Hook>();
		synchronized (hooks) {
			for (Hook h : hooks) if (h.thread == me && (h.idHook == WinUser.WH_MOUSE_LL) == mouse) targets.add(h);
		}
		for (Hook h : targets) {
			Method m = callbackMethod(h.proc);
			Structure info = (Structure) m.getParameterTypes()[2].getDeclaredConstructor().newInstance();
			if (mouse) {
				Field f = info.getClass().getField("pt");
				Object pt = f.get(info);
				if (pt == null) f.set(info, pt = f.getType().getDeclaredConstructor().newInstance());
				pt.getClass().getField("x").setInt(pt, x.getValue());
				pt.getClass().getField("y").setInt(pt, y.getValue());
				info.getClass().getField("flags").setInt(info, injected ? 0x01 : 0); // LLMHF_INJECTED
			} else {
				info.getClass().getField("vkCode").setInt(info, code);
				info.getClass().getField("scanCode").setInt(info, r.detail - 8);
				info.getClass().getField("flags").setInt(info, (injected ? 0x10 : 0) | (down ? 0 : 0x80)); // LLKHF_INJECTED, LLKHF_UP
			}
			info.getClass().getField("time").setInt(info, r.time.intValue());
			info.write();
			try {
				m.invoke(h.proc, 0, new WinDef.WPARAM(message), info); // HC_ACTION
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static Method callbackMethod(Object proc) {
		for (Class<?> c = proc.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> t : c.getInterfaces()) {
				for (Method m : t.getMethods()) {
					if (m.getName().equals("callback") && m.getParameterTypes().length == 3) {
						m.setAccessible(true);
						return m;
					}
				}
			}
		}
		throw new IllegalArgumentException("no hook callback in " + proc.getClass());
	}

	static synchronized boolean isXTest(Pointer d, int deviceid) {
		Boolean b = xtest.get(deviceid);
		if (b == null) {
			b = false;
			IntByReference n = new IntByReference();
			Pointer info = deviceid > 1 ? Xi.LIB.XIQueryDevice(d, deviceid, n) : null;
			if (info != null) {
				b = n.getValue() == 1 && info.getPointer(Native.POINTER_SIZE).getString(0).contains("XTEST");
				Xi.LIB.XIFreeDeviceInfo(info);
			}
			xtest.put(deviceid, b);
		}
		return b;
	}
}
