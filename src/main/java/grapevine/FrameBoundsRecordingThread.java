/*
 * Saves a window's bounds and extended state to settings under keys built from name plus Width,
 * Height, X, Y or State, e.g. "easyclicksX". Move, resize and state events only raise flags,
 * starting the background thread on first use. The thread checks each second, waits 3 s after a
 * raised flag, clears it, and writes only values that differ from those held in the fields. The
 * constructor seeds the fields from its arguments and compares once, so values already matching
 * the window are not written.
 */
package grapevine;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JFrame;

public class FrameBoundsRecordingThread implements Runnable , ComponentListener, WindowStateListener {
        Main parent;
        Window window;
        String name;
        boolean started = false;
        boolean updateBounds = false;
        boolean updateState = false;
        
        /**
         * Last written or constructor-supplied values; a setting is written only when the window's
         * value differs from these.
         */
        int width, height, x, y, state;
        
        public FrameBoundsRecordingThread (Main _parent, Window _window, String _name, int _width, int _height, int _x, int _y, int _state) {
            parent = _parent;
            window = _window;
            name   = _name;
            
            width  = _width;
            height = _height;
            x      = _x;
            y      = _y;
            state  = _state;
            
            window.addComponentListener (this);
            window.addWindowStateListener (this);            
            
            updateBounds (); // Do this to write a default setting value before change is detected
            updateState(); 
        }        
        public void refreshBounds() {
            updateBounds = true;
            checkStarted();
        }
        public void refreshState() {
            updateState = true;
            checkStarted();
        }
        /**
         * The thread is created once; later events only set flags.
         */
        public void checkStarted() {
            if (!started) {
        
                Thread T = new Thread (this);
                T.start();                                     
                
                started = true;
            }            
        }        
        /**
         * A window that is not a JFrame, such as a JDialog, always counts as Frame.NORMAL, so its
         * bounds are always recorded and its state, if constructed as NORMAL, is never written.
         */
        public int getExtendedState() {
            if (window instanceof JFrame) { // Need this check to prevent class cast exception!
                return ((JFrame)window).getExtendedState();
            } else {
                return Frame.NORMAL;
            }
        }
        public void updateState() {
            int currentState = getExtendedState();
            if (state != currentState) { 
                parent.setSettingsValue (name+"State",currentState+"");
                state = currentState;
            }
        }
        public void updateBounds() {
            if (getExtendedState() == Frame.NORMAL) { // Only record bounds in normal state, so that the pre-maximised values are kept for restoring
                
                Rectangle r = window.getBounds(); 
                
                if (width != r.width) {
                    parent.setSettingsValue (name+"Width" ,r.width +"");
                    width = r.width;
                }                            
                if (height != r.height) {
                    parent.setSettingsValue (name+"Height",r.height+"");
                    height = r.height;
                }                            
                if (x != r.x) {
                    parent.setSettingsValue (name+"X",r.x+"");
                    x = r.x;
                }                                                        
                if (y != r.y) {
                    parent.setSettingsValue (name+"Y",r.y+"");
                    y = r.y;
                }                                                        
            }
        }
        /**
         * A flag is cleared only after its 3 s wait, so further events during the wait merge into
         * one write of the latest values; events during the write raise it again for the next
         * pass.
         */
        public void run() {
            while (true) {
                
                if (updateState) {
                    try { Thread.sleep (3000); } catch (Exception e) { e.printStackTrace(); } // Wait 3 seconds before writing out state
                    updateState = false;
                    updateState (); 
                }                
                if (updateBounds) {  
                    try { Thread.sleep (3000); } catch (Exception e) { e.printStackTrace(); } // Wait 3 seconds before writing out bounds
                    updateBounds = false; 
                    updateBounds (); 
                }                
                
                try { Thread.sleep (1000); } catch (Exception e) { e.printStackTrace(); } // Check every second whether state/bounds need writing out
            }
        }
        public void componentResized (ComponentEvent e) { refreshBounds(); }
        public void componentMoved   (ComponentEvent e) { refreshBounds(); }
        public void componentShown   (ComponentEvent e) {}
        public void componentHidden  (ComponentEvent e) {}
        
        public void windowStateChanged (WindowEvent e)  { refreshState(); }
}
