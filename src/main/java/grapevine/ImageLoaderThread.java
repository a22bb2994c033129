package grapevine;

import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

/**
 * Waits for an image to finish loading on a background thread so the caller is not blocked.
 * Nothing is notified when loading ends.
 */
public class ImageLoaderThread implements Runnable {
    
    JPanel JP;
    Image I;
    
    public ImageLoaderThread (JPanel _JP, Image _I) {
        
        JP = _JP;
        I = _I;
        
        Thread T = new Thread (this);    
        T.start();        
    }    
public void run() {
    MediaTracker mt = new MediaTracker(JP);
    mt.addImage (I, 0);
                               
    try { mt.waitForAll (); } catch (InterruptedException ex) { ex.printStackTrace(); }
}
}
