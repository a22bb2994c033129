/*
 * Moves the mouse pointer with TrackIR head yaw and pitch. Only if JTrackIR reports itself
 * operational does the constructor read the saved speed index, create a Robot and start a thread
 * that polls the tracker every 50 ms and moves the pointer when the whole-number yaw or pitch
 * changes. Otherwise no thread runs and setTrackirSpeed only changes the stored range.
 */
package grapevine;

import de.hardcode.jtrackir.JTrackIR;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;

public class HeadMoveMouse implements Runnable{
    
    Main parent;
    Robot R;
    Dimension DIMscreen;
    Point Pcenter;
    
    public static int DEFAULT_TRACKIR_SPEED = 4; // Default index into SPEED_X_RANGE_DEG_MAP (0=3000 ... 7=300)
    /**
     * Indexes 0 and 1 both give 3000; higher indexes give a smaller range and so more pointer
     * travel per unit of yaw or pitch. An index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException here and in setTrackirSpeed.
     */
    public static int [] SPEED_X_RANGE_DEG_MAP = new int [] {3000,3000,2000,1500,1000,750,500,300};
    int xrangedeg = SPEED_X_RANGE_DEG_MAP [DEFAULT_TRACKIR_SPEED];
    
    
    public HeadMoveMouse (Main _parent) {
        
        parent = _parent;
        
        JTrackIR.setDeveloperID(0); // placeholder: TrackIR developer ID
        
        boolean op = JTrackIR.isOperational();

        System.out.println ("JTrackIR is"+(op?" detected and":"  NOT")+" operational.");

        if (op) {
            
            DIMscreen = Toolkit.getDefaultToolkit().getScreenSize();            
            
            Pcenter = new Point (DIMscreen.width/2 , DIMscreen.height/2);            
            
            int trackirspeed = parent.getSettingsValueInt ("trackirspeed",DEFAULT_TRACKIR_SPEED);
            xrangedeg = SPEED_X_RANGE_DEG_MAP [trackirspeed];            
            
            try { R = new Robot(); } catch (AWTException ex) { ex.printStackTrace(); }
                                                          
            Thread T = new Thread (this);
            T.start ();
        }        
    }
    public void setTrackirSpeed (int trackirspeed) {        
        xrangedeg = SPEED_X_RANGE_DEG_MAP [trackirspeed];        
    }
    public void run() {
    
        int xdeg,ydeg;
        int lastx = 0,lasty = 0;        
    
        while (true) {
            
            JTrackIR.update();      
            
            xdeg = (int) JTrackIR.getYaw();
            ydeg = (int) JTrackIR.getPitch();
            
            if ((xdeg != lastx) || (ydeg != lasty)) {
                // E.g. a 1920x1080 screen gives a centre of (960,540); with range 1000, yaw 100
                // and pitch 100 move the pointer to 960-96=864 and 540+54=594, so positive yaw
                // moves it left.
                R.mouseMove (Pcenter.x - ((Pcenter.x * xdeg)/xrangedeg) , Pcenter.y + ((Pcenter.y * ydeg)/xrangedeg)); // n.b. xrangedeg is range for both x and y corresponding to screen being full option range horizontal degrees wide and proportionally narrower in y direction (width/height)
                lastx = xdeg;
                lasty = ydeg;
            }                
            
            try { Thread.sleep (50); } catch (Exception e) {}                        
        }
    }    
}
