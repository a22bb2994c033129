package grapevine;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that draws an image stretched to its whole size, under its children. A null image
 * draws nothing. The constructor calls no overridable method, because subclasses override
 * several and use fields that are not set yet while it runs.
 */
public class ImagePanel extends JPanel {

	Image image;
	/**
	 * Off by default, since bicubic scaling is slower.
	 */
	boolean smoothScaling = false;

	public ImagePanel() {
		super();
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public void setSmoothScaling(boolean smoothScaling) {
		this.smoothScaling = smoothScaling;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The super call paints the background first when the panel is opaque, so the image lies
		// over it.
		super.paintComponent(g);
		if (image != null) {
			// A copy of the Graphics, so the interpolation hint does not carry over into the
			// children's painting.
			Graphics2D g2 = (Graphics2D) g.create();
			if (smoothScaling) g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			// The panel is the observer, so an image still loading is drawn once it arrives.
			g2.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			g2.dispose();
		}
	}
}
