/*
 * One second after construction, checks once on its own thread whether there is a foreground
 * window and, if there is none, asks the parent to fix that.
 */
package grapevine;

public class NullActiveWindowChecker implements Runnable {
	WindowJNA WJparent;
	public NullActiveWindowChecker(WindowJNA WJparent) {
		this.WJparent = WJparent;
		Thread T = new Thread(this);
		T.start();
	}
	public void run() {
		try {
			Thread.sleep(1000);
			if (WJparent.getForegroundWindow() == null) {
				WJparent.fixNullActiveWindow(null, false);
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
}
