/*
 * Callback for a dwell press on a SelectablePanel at x and y.
 */
package grapevine;

public interface EyeDwellListener  {
    
    public void eyeDwellPress (SelectablePanel SP, int x, int y); 
    
}
