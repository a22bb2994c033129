package grapevine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

@SuppressWarnings("serial")
public class DwellClickDialog extends JDialog implements Runnable {

	Main parent;
	OSK OSKparent;
	/**
	 * counter counts down the ticks left before a click and is also the circle radius drawn, so
	 * the circle shrinks as the click approaches.
	 */
	int linethickness = 4, width = 50 + linethickness, x1, y1, x2, y2, interval = 20, threshold = 20, counter = interval;
	boolean pausing = false;
	PointerInfo PI;
	
	public static int DEFAULT_DWELL_SPEED = 6, DEFAULT_DWELL_THRESHOLD = 4;
	
	public DwellClickDialog(Main parent, OSK OSKparent) {
		super((Frame) null, false);
		this.parent = parent;
		this.OSKparent = OSKparent;
		
		setDwellSpeed(parent.getSettingsValueInt("dwell2speed", DEFAULT_DWELL_SPEED));
		setDwellThreshold(parent.getSettingsValueInt("dwell2threshold", DEFAULT_DWELL_THRESHOLD));
		setSize(width + linethickness, width + linethickness);
		setUndecorated(true);
		setBackground(tk.getFadedColor(tk.black, 0));
		setFocusableWindowState(false);
		setAlwaysOnTop(true);
		setVisible(true);
		Thread T = new Thread(this);
		T.start();
	}
	
	public void setDwellSpeed(int dwellspeed) {
		// Speed 1 to 10 maps to 50 down to 5 ticks; at 100 ms a tick, the default 6 gives 25
		// ticks, about 2.5 seconds. Speeds above 11 would make the interval negative.
		interval = (11 - dwellspeed) * 5;
	}
	
	public void setDwellThreshold(int threshold) {
		// Allowed wander in pixels on each axis, e.g. the default 4 allows 20 pixels.
		this.threshold = threshold * 5;
	}
	
	public void run() {
		while (true) {
			if (!parent.SPM.dwell) {
				//Dwell clicking is disabled
				counter = interval;
				setVisible(false);
				try { Thread.sleep(1000); } catch (Exception e) { e.printStackTrace(); }
			} else {
				// Dwell clicking runs only while the Easy-Click dialog or its minimised form is
				// shown and a click action is chosen.
				if ((OSKparent.EC.isVisible() || OSKparent.EC.JDwhenMin.isVisible()) && OSKparent.MMM.easyClicksAction != MouseMoverMethods.NO_CLICK) {
					//Easy-Click dialog is open and won't be prevented
					PI = MouseInfo.getPointerInfo();
					x2 = PI.getLocation().x;
					y2 = PI.getLocation().y;
					// Clicks are not made over the keyboard itself, and the countdown restarts
					// there.
					if (!parent.SPM.dwell || (OSKparent.mouseOnThisWindow && OSKparent.contentPaneContainsPoint(x2, y2))) {
						//Mouse is over the keyboard
						counter = interval;
						setVisible(false);
					} else {
						setVisible(true);
						setLocation(x2 - (width / 2), y2 - (width / 2));
						if (parent.getSettingsValueBoolean("dwell-circle", true)) {
							repaint();
						}
						if (Math.abs(x1 - x2) <= threshold && Math.abs(y1 - y2) <= threshold) {
							// The post-decrement means the click fires one tick after counter
							// reaches zero. With pausing set, no further click happens until the
							// pointer moves beyond the threshold.
							if (!pausing && counter-- <= 0) {
								//Click!
								x1 = x2;
								y1 = y2;
								if (parent.getSettingsValueBoolean("dwell-clicksound")) parent.playAudio("click");
								OSKparent.R.mousePress(MouseEvent.BUTTON1_MASK);
								OSKparent.R.mouseRelease(MouseEvent.BUTTON1_MASK);
								counter = interval;
								if (parent.getSettingsValueBoolean("dwell-pause")) pausing = true;
							}
						} else {
							x1 = x2;
							y1 = y2;
							counter = interval;
							pausing = false;
						}
					}
					try { Thread.sleep(100); } catch (Exception e) { e.printStackTrace(); }
				} else {
					counter = interval;
					setVisible(false);
					try { Thread.sleep(1000); } catch (Exception e) { e.printStackTrace(); }
				}
			}
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		if (parent.getSettingsValueBoolean("dwell-circle", true)) {
			Graphics2D g2 = (Graphics2D) g;
			int lt = linethickness / 2;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(tk.getFadedColor(Color.BLACK, 100));
			g2.setStroke(new BasicStroke(lt));
			// The oval is centred in the window; a black ring and a white ring just inside it keep
			// the circle visible on any background.
			g2.drawOval((width / 2) - counter, (width / 2) - counter, counter * 2, counter * 2);
			g2.setColor(tk.getFadedColor(Color.WHITE, 100));
			g2.drawOval((width / 2) - counter + lt, (width / 2) - counter + lt, (counter * 2) - (lt * 2), (counter * 2) - (lt * 2));
		}	
	}

}
