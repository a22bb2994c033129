/*
 * Stand-in for jna-platform's Advapi32Util, written for this machine: only the registry calls that
 * the program makes, with jna-platform 4.1.0's signatures, over string values kept in a text file
 * instead of the Windows registry. The file is named by the system property stubs.registry (default:
 * .stubs-registry in the user's home folder). A line [HKEY_CURRENT_USER\Some\Key] starts a key, and
 * the name=value lines below it are its values. Names are matched ignoring case, as in the registry.
 * Setting a value creates its key. A missing key or value raises a RuntimeException, where Windows
 * reports "file not found".
 */
package com.sun.jna.platform.win32;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public abstract class Advapi32Util {

	static File file() {
		return new File(System.getProperty("stubs.registry", new File(System.getProperty("user.home"), ".stubs-registry").getPath()));
	}

	static TreeMap<String, TreeMap<String, String>> read() throws IOException {
		TreeMap<String, TreeMap<String, String>> keys = new TreeMap<String, TreeMap<String, String>>(String.CASE_INSENSITIVE_ORDER);
		if (!file().exists()) return keys;
		TreeMap<String, String> values = null;
		for (String line : Files.readAllLines(file().toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("[") && line.endsWith("]")) {
				values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				keys.put(line.substring(1, line.length() - 1), values);
			} else if (values != null && line.contains("=")) {
				values.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		return keys;
	}

	static void write(TreeMap<String, TreeMap<String, String>> keys) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, TreeMap<String, String>> key : keys.entrySet()) {
			sb.append('[').append(key.getKey()).append("]\n");
			for (Map.Entry<String, String> value : key.getValue().entrySet())
				sb.append(value.getKey()).append('=').append(value.getValue()).append('\n');
		}
		Files.write(file().toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String name(WinReg.HKEY root, String keyPath) {
		String hive = root.equals(WinReg.HKEY_CURRENT_USER) ? "HKEY_CURRENT_USER" : root.equals(WinReg.HKEY_LOCAL_MACHINE) ? "HKEY_LOCAL_MACHINE" : String.valueOf(root.getPointer());
		return hive + "\\" + keyPath;
	}

	static TreeMap<String, String> values(TreeMap<String, TreeMap<String, String>> keys, WinReg.HKEY root, String keyPath, String valueName) {
		TreeMap<String, String> values = keys.get(name(root, keyPath));
		if (values == null || !values.containsKey(valueName))
			throw new RuntimeException("The system cannot find the file specified. (" + name(root, keyPath) + "\\" + valueName + ")");
		return values;
	}

	public static synchronized boolean registryKeyExists(WinReg.HKEY root, String key) {
		try {
			return read().containsKey(name(root, key));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized boolean registryValueExists(WinReg.HKEY root, String key, String value) {
		try {
			TreeMap<String, String> values = read().get(name(root, key));
			return values != null && values.containsKey(value);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized String registryGetStringValue(WinReg.HKEY root, String key, String value) {
		try {
			return values(read(), root, key, value).get(value);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void registrySetStringValue(WinReg.HKEY root, String keyPath, String name, String value) {
		try {
			TreeMap<String, TreeMap<String, String>> keys = read();
			// A missing key is created, unlike jna-platform, which throws Win32Exception when the
			// key cannot be opened.
			if (!keys.containsKey(name(root, keyPath))) keys.put(name(root, keyPath), new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER));
			keys.get(name(root, keyPath)).put(name, value);
			write(keys);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void registryDeleteValue(WinReg.HKEY root, String keyPath, String valueName) {
		try {
			TreeMap<String, TreeMap<String, String>> keys = read();
			values(keys, root, keyPath, valueName).remove(valueName);
			write(keys);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
