package grapevine;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

public class AutoStartManager {

	/**
	 * A value under the current user's Run key makes the program start at login for that user
	 * only.
	 */
	static String keyPath = "Software\\Microsoft\\Windows\\CurrentVersion\\Run",
			valueName = "Grapevine";

	public static boolean autoStartRegistryValueExists() {
		try {
			return Advapi32Util.registryValueExists(WinReg.HKEY_CURRENT_USER, keyPath, valueName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Any registry error, including a missing value, gives an empty string.
	 */
	public static String getAutoStartRegistryValue() {
		try {
			return tk.notNull(Advapi32Util.registryGetStringValue(WinReg.HKEY_CURRENT_USER, keyPath, valueName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean addAutoStartRegistryValue(String grapevineExePath) {
		try {
			Advapi32Util.registrySetStringValue(WinReg.HKEY_CURRENT_USER, keyPath, valueName, grapevineExePath);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when the value is already absent, so false means only that deleting it failed.
	 */
	public static boolean deleteAutoStartRegistryValue() {
		try {
			if (autoStartRegistryValueExists()) {
				Advapi32Util.registryDeleteValue(WinReg.HKEY_CURRENT_USER, keyPath, valueName);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


}
