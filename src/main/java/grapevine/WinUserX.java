package grapevine;

import java.util.Arrays;
import java.util.List;

import com.sun.jna.Structure;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

/**
 * The low-level mouse hook types that JNA's WinUser lacks, the mouse counterparts of its
 * LowLevelKeyboardProc and KBDLLHOOKSTRUCT.
 */
public interface WinUserX extends WinUser {

	/**
	 * Extending HOOKPROC lets this callback be passed where a hook procedure is expected.
	 */
	interface LowLevelMouseProc extends HOOKPROC {
		WinDef.LRESULT callback(int nCode, WinDef.WPARAM wParam, MSLLHOOKSTRUCT lParam);
	}

	class MSLLHOOKSTRUCT extends Structure {
		public WinDef.POINT pt;
		public int mouseData;
		public int flags;
		public int time;
		/**
		 * Pointer-sized, so the structure's size differs between 32- and 64-bit processes.
		 */
		public BaseTSD.ULONG_PTR dwExtraInfo;

		/**
		 * JNA lays the structure out in this order, so it must match the native MSLLHOOKSTRUCT
		 * field order.
		 */
		protected List getFieldOrder() {
			return Arrays.asList(new String[] {"pt", "mouseData", "flags", "time", "dwExtraInfo"});
		}
	}
}
