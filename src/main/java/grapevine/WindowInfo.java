package grapevine;

/**
 * Title and process name (without ".exe") of another application's window.
 */
public class WindowInfo {

	/**
	 * process is "" when the window's process is not found in the snapshot.
	 */
	String title, process;

	public WindowInfo(String title, String process) {
		this.title = title;
		this.process = process;
	}
}
