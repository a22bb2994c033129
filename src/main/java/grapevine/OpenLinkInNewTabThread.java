/*
 * Opens the clipboard text in a new browser tab on its own thread. After a 250 ms delay, unless
 * the clipboard holds just "#", it sends keystrokes for new tab, address bar, select all, paste
 * and enter.
 */
package grapevine;

public class OpenLinkInNewTabThread implements Runnable {
    OSK OSKparent;

    public OpenLinkInNewTabThread(OSK OSKparent) {
        this.OSKparent = OSKparent;
        Thread T = new Thread(this);
        T.start();
    }

    public void run() {
        OSKparent.R.delay(250);

        String s = OSKparent.getClipboardText();
        if (!s.equals("#")) {
            OSKparent.performKeyPressCombo("control+t,100,alt+d,100,control+a,50,control+v,50,enter");
        }
    }
}
