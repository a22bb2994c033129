package grapevine;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * An ImagePanel that paints itself and its children with an opacity (1 = normal), used to dim
 * the keyboard and to show disabled buttons.
 */
public class ImagePanelWithFade extends ImagePanel {

	float alpha = 1f;

	public ImagePanelWithFade() {
		super();
	}

	/**
	 * Sets the opacity, clamped to 0..1. With repaintNow the panel is repainted at once (callers on
	 * other threads sleep while it shows); otherwise the caller repaints.
	 */
	public void setAlpha(float alpha, boolean repaintNow) {
		// Example: 1.5 becomes 1, and -0.2 becomes 0.
		this.alpha = Math.max(0f, Math.min(1f, alpha));
		if (repaintNow) repaint();
	}

	/**
	 * Overriding paint rather than paintComponent fades the border and children as well as the
	 * image.
	 */
	@Override
	public void paint(Graphics g) {
		// At full opacity the composite is skipped.
		if (alpha >= 1f) {
			super.paint(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paint(g2);
		g2.dispose();
	}
}
