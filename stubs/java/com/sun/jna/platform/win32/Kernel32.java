/*
 * Stand-in for jna-platform 4.1.0's com.sun.jna.platform.win32.Kernel32, written for this machine
 * (Linux), where kernel32.dll cannot be loaded. It comes before jna-platform on the classpath and has
 * only the members that the program calls, with 4.1.0's signatures: this process's id, a module
 * handle for the hooks, and a process snapshot (Toolhelp32) over /proc, whose entries carry each
 * process's executable name.
 */
package com.sun.jna.platform.win32;

import com.sun.jna.Pointer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface Kernel32 extends WinNT {

	Kernel32 INSTANCE = new ProcKernel32();

	HMODULE GetModuleHandle(String name);
	int GetCurrentProcessId();
	HANDLE CreateToolhelp32Snapshot(DWORD dwFlags, DWORD th32ProcessID);
	boolean Process32First(HANDLE hSnapshot, Tlhelp32.PROCESSENTRY32 lppe);
	boolean Process32Next(HANDLE hSnapshot, Tlhelp32.PROCESSENTRY32 lppe);
	boolean CloseHandle(HANDLE hObject);
}

/** Kernel32 over /proc. A snapshot handle numbers a list of processes and the position reached in it. */
class ProcKernel32 implements Kernel32 {

	final Map<Long, List<ProcessHandle>> snapshots = new HashMap<Long, List<ProcessHandle>>();
	final Map<Long, Integer> positions = new HashMap<Long, Integer>();
	long lastHandle = 0;

	public HMODULE GetModuleHandle(String name) {
		// Ignores name and gives an empty handle, where Windows gives the named module's handle or
		// null.
		return new HMODULE();
	}

	public int GetCurrentProcessId() {
		return (int) ProcessHandle.current().pid();
	}

	public synchronized HANDLE CreateToolhelp32Snapshot(DWORD dwFlags, DWORD th32ProcessID) {
		// Ignores both arguments and lists every process.
		snapshots.put(++lastHandle, ProcessHandle.allProcesses().collect(Collectors.toList()));
		return new HANDLE(new Pointer(lastHandle));
	}

	public synchronized boolean Process32First(HANDLE hSnapshot, Tlhelp32.PROCESSENTRY32 lppe) {
		positions.put(Pointer.nativeValue(hSnapshot.getPointer()), -1);
		return Process32Next(hSnapshot, lppe);
	}

	/** Fills th32ProcessID and szExeFile (the name of /proc/<pid>/exe, else /proc/<pid>/comm). */
	public synchronized boolean Process32Next(HANDLE hSnapshot, Tlhelp32.PROCESSENTRY32 lppe) {
		long h = Pointer.nativeValue(hSnapshot.getPointer());
		List<ProcessHandle> list = snapshots.get(h);
		Integer position = positions.get(h);
		if (list == null || position == null || position + 1 >= list.size()) return false;
		positions.put(h, ++position);
		ProcessHandle P = list.get(position);
		String name = P.info().command().map(c -> Paths.get(c).getFileName().toString()).orElse("");
		try {
			if (name.equals("")) name = new String(Files.readAllBytes(Paths.get("/proc/" + P.pid() + "/comm"))).trim();
		} catch (Exception e) { }
		lppe.th32ProcessID = new DWORD(P.pid());
		Arrays.fill(lppe.szExeFile, '\0');
		name.getChars(0, Math.min(name.length(), lppe.szExeFile.length - 1), lppe.szExeFile, 0);
		return true;
	}

	public synchronized boolean CloseHandle(HANDLE hObject) {
		long h = Pointer.nativeValue(hObject.getPointer());
		positions.remove(h);
		return snapshots.remove(h) != null;
	}
}
