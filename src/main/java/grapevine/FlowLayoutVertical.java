package grapevine;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * A FlowLayout whose block of rows is also centred vertically in the container (valign
 * SwingConstants.CENTER, 0). Any other valign leaves the rows at the top, as FlowLayout does.
 * It keeps no per-container state, so one instance can serve several containers.
 */
public class FlowLayoutVertical extends FlowLayout {

	int valign;

	public FlowLayoutVertical(int align, int hgap, int vgap, int valign) {
		super(align, hgap, vgap);
		this.valign = valign;
	}

	@Override
	public void layoutContainer(Container target) {
		super.layoutContainer(target);
		if (valign != SwingConstants.CENTER) return;
		// The tree lock keeps the children from changing while their bounds are read and moved.
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int bottom = -1;
			Component[] comps = target.getComponents();
			for (int i = 0; i < comps.length; i++)
				if (comps[i].isVisible()) bottom = Math.max(bottom, comps[i].getY() + comps[i].getHeight());
			// No visible child, so there is nothing to move.
			if (bottom < 0) return;
			// FlowLayout starts the rows at insets.top + vgap; the block ends with another vgap.
			int used = bottom + getVgap() - insets.top;
			// Example: height 300, insets 0, vgap 5 and a last row ending at 105 give used 110 and
			// dy 95.
			int dy = (target.getHeight() - insets.top - insets.bottom - used) / 2;
			// Rows that fill or overflow the container stay at the top.
			if (dy <= 0) return;
			for (int i = 0; i < comps.length; i++)
				if (comps[i].isVisible()) comps[i].setLocation(comps[i].getX(), comps[i].getY() + dy);
		}
	}
}
