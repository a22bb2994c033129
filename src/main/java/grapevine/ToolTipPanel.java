package grapevine;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Undecorated, non-focusable label window that floats just above the top-right area of the
 * on-screen keyboard.
 */
public class ToolTipPanel extends JDialog
{
	Main parent;
	OSK OSKparent;
	Container c;
	JLabel JL;
	Font f=new Font(tk.main_font, Font.PLAIN, 28);
	FontMetrics fm;
	int w=200, h=36;
	int minwidth=150;
	
	public ToolTipPanel(Main parent, OSK OSKparent)
	{
		super(OSKparent, false); // false, not modal
		this.parent=parent;
		this.OSKparent=OSKparent;
		c=getContentPane();
		c.setBackground(tk.lyellow);
		JL=new JLabel("");
		JL.setFont(f);
		JL.setForeground(tk.dgray);
		JL.setBorder(BorderFactory.createLineBorder(tk.dgray, 2));
		fm=JL.getFontMetrics(f);
		c.add(JL);
		// settings
		setFocusableWindowState(false); // we dont want to remove focus from main frame here
		setUndecorated(true); // no titlebar etc
		setSize(w, h);
		updateLocation();
		setVisible(false); // for start
	}
	
	public void setText(String text)
	{
		JL.setText(tk.notNull(text));
		// Stays hidden for blank text or when the general-showtiplabel setting is off.
		boolean visible=!tk.notNull(text).trim().equals("") && parent.getSettingsValueBoolean("general-showtiplabel", true);
		if(visible)
		{
			// Width follows the text, e.g. 300 px of text gives 310, while 100 px of text still
			// gives the 150 minimum.
			w=Math.max(minwidth, fm.stringWidth(text)+10); // widen as needed
			setSize(w, h);
			updateLocation();
		}
		setVisible(visible); // if no text, keep hidden
	}
	
	public void updateLocation()
	{
		// Depends on w, so it must run after w is recalculated; the right edge sits 120 px inside
		// the keyboard's right edge.
		setLocation(OSKparent.loc.x+OSKparent.dim.width-w-120, OSKparent.loc.y-3); // bit above main
	}
}
