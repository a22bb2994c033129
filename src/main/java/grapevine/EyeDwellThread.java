/*
 * A background thread adds to the current target panel's dwell value every 50 ms; setTarget swaps
 * the target and null pauses counting. The constructor starts the thread, and its loop never ends.
 */
package grapevine;

public class EyeDwellThread implements Runnable {
            
    SelectablePanel SPdwelling;
    
    boolean running = false;
    
    public EyeDwellThread () { 
        startThreadIfNotRunning();
    }
    public void startThreadIfNotRunning() { 
        if (!running) {               
            Thread T = new Thread (this);
            T.start();
            running = true;
                    
        }
    }
    public void setTarget (SelectablePanel SPdwelling) {
        this.SPdwelling = SPdwelling;
    }
    public void run() {
        while (true) {
            if (SPdwelling != null) {
                // Exceptions are printed so one failure does not stop the loop.
                try { SPdwelling.incrementDwellValue(); } catch (Exception e) { e.printStackTrace(); }
            }
            try { Thread.sleep (50); } catch (Exception e) {}
        }
    }
    
}
