package grapevine;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BlankCell extends JPanel implements ComponentListener {
	
	/**
	 * The width of this cell measured in buttons, which may be fractional.
	 */
	double buttonswide = 1;
	
	public BlankCell(double buttonswide, Container cont) {
		this.buttonswide = buttonswide;
		setOpaque(false);
		cont.add(this);
		addComponentListener(this);
	}

	/**
	 * Keeps a shrink-to-fit label in the first slot the same size as the cell so it refits its
	 * text whenever the cell is resized.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		Component[] comps = getComponents();
		if (comps.length > 0 && comps[0] instanceof LabelShrinkToFit) {
			((LabelShrinkToFit) comps[0]).setPreferredSize(getSize());
		}
	}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}
}
