/*
 * Lets a component respond to a new size given as a Dimension.
 */
package grapevine;

import java.awt.Dimension;

public interface Resizable {
    public void doResize(Dimension d);
}
