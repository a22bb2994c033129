/*
 * Shows a centred, fixed-size startup window with the logo, version, a progress bar and two status
 * lines. Each setProgress call moves the bar one unit. A toolkit-wide key listener watches for
 * Escape while the window is visible and sets a flag. The next setProgress call then shows a
 * message, turns speech off in the settings and restarts the program.
 */
package grapevine;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class Splash
				extends JFrame
				implements java.awt.event.AWTEventListener
{
	Main parent;
	Container c;
	JPanel JPc;
	JPanel JPcinner;
	ImagePanel JPlogo;
	JLabel JLversion;
	JLabel JLcopyright;
	JLabel JLstatus;
	JLabel JLstatus2;
	JProgressBar JPB;
	
	/**
	 * Outer window size in pixels. The inner panel is 30 smaller in each direction, with a further
	 * 30 taken from its height, which gives 620 by 240.
	 */
	int width = 650;
	int height = 330;
	int borderthickness = 15;
	/**
	 * Incremented before use, so the first setProgress call shows 1 of startupprogressunits.
	 */
	int progress = 0;
	
	// set when escape is pressed during startup - speech is then disabled and the program restarted
	boolean speechDisabledBecauseEscapePressedDuringStartup = false;
	
	public Splash(Main parent, int startupprogressunits)
	{
		this.parent = parent;
		
		Dimension DIMscreen = Toolkit.getDefaultToolkit().getScreenSize();
		
		c = getContentPane();
		
		JPc = new JPanel(new FlowLayout(FlowLayout.CENTER,0,borderthickness));
		JPc.setPreferredSize(new Dimension(width,height));
		JPc.setBackground(tk.white);
		JPc.setBorder(BorderFactory.createLineBorder(tk.dgray,1));
		c.add(JPc);
		
		// Leaves a 15-pixel margin on each side, plus 30 pixels of height below the inner panel.
		JPcinner = tk.getPanel(FlowLayout.CENTER,0,0,width - borderthickness * 2,height - borderthickness * 2 - 30,null,JPc);
		
		JPlogo = new ImagePanel();
		JPlogo.setPreferredSize(new Dimension(600,200));
		JPlogo.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		JPlogo.setBackground(tk.white);
		JPlogo.setOpaque(false);
		Image image = tk.getImage("Grapevine.png");
		JPlogo.setImage(image);
		tk.loadImage(JPlogo,image);
		JPcinner.add(JPlogo);
		
		JLversion = tk.addLabel(Main.t("spl.version") + " - " + Main.PROGRAM_VERSION,tk.dgray,1,tk.getWidth(JPcinner) - 20,18,JLabel.RIGHT,JPcinner);
		JLversion.setFont(new Font(tk.main_font,Font.BOLD,14));
				
		tk.addPadding(JPcinner,10);
	
		// The bar's maximum is the number of setProgress calls expected during startup. Further
		// calls stay at the maximum.
		JPB = new JProgressBar(0,startupprogressunits);
		JPB.setBorderPainted(false);
		JPB.setStringPainted(false);
		JPB.setForeground(tk.dgray);
		JPB.setBackground(JPcinner.getBackground());
		JPB.setPreferredSize(new Dimension(tk.getWidth(JPcinner),5));
		JPcinner.add(JPB);
		
		JLstatus = new JLabel();
		JLstatus.setText(Main.PROGRAM_NAME_SHORT + " - " + Main.t("spl.loading") + "...");
		JLstatus.setForeground(tk.dgray);
		JLstatus.setPreferredSize(new Dimension(tk.getWidth(JPcinner)-20,20));
		JLstatus.setFont(new Font(tk.main_font,Font.PLAIN,16));
		JPcinner.add(JLstatus);
		
		JLstatus2 = new JLabel();
		JLstatus2.setText("");
		JLstatus2.setForeground(tk.dgray);
		JLstatus2.setPreferredSize(new Dimension(tk.getWidth(JPcinner)-20,17));
		JLstatus2.setFont(new Font(tk.main_font,Font.BOLD,12));
		JPcinner.add(JLstatus2);

		// Registered on the default Toolkit, so key presses in any window of the program reach
		// eventDispatched, not only those in the splash.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
		
		setTitle(Main.PROGRAM_NAME_SHORT + " - " + Main.t("spl.loading") + "...");
		// Closing the splash window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(width,height);
		// Centres the window. For example, a 1920-pixel-wide screen gives x = (1920 - 650) / 2 =
		// 635.
		setLocation( (DIMscreen.width - width) / 2, (DIMscreen.height - height) / 2);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * The Escape flag is checked here rather than in the key handler, so the restart happens
	 * between startup steps.
	 */
	public void setProgress(String message)
	{
		if (speechDisabledBecauseEscapePressedDuringStartup)
		{
			disableSpeechAndRestart();
		}
		
		JLstatus.setText(message + "...");
		JPB.setValue(++progress);
	}

	public void setProgressSubHeader(String message)
	{
		JLstatus2.setText(message);
	}
	
	/**
	 * The modal message blocks until it is dismissed. Both speech settings are then written before
	 * the restart, so the restarted program starts without speech.
	 */
	private void disableSpeechAndRestart()
	{
		JOptionPane.showMessageDialog(this, Main.t("sp.speechDisabled"));
		parent.setSettingsValue("enable-speech", false);
		parent.setSettingsValue("speech-visible", false);
		parent.restartProgram();
	}
	
	/**
	 * The flag is set on the first Escape press only. Key releases, other keys and any key pressed
	 * before the messages load are ignored.
	 */
	public void eventDispatched(AWTEvent event)
	{
		if (!isVisible()) return; // only take action while the splash is shown
		
		if (Main.RBmessages==null) return; // don't do anything until main messages loaded to get speech disabled message
	
		if (speechDisabledBecauseEscapePressedDuringStartup) return; // doesn't need to be handled again
		
		if (event instanceof KeyEvent)
		{
			KeyEvent ke = (KeyEvent)event;
		
			if (event.getID()==KeyEvent.KEY_PRESSED)
			{
				if (ke.getKeyCode()==KeyEvent.VK_ESCAPE)
				{
					speechDisabledBecauseEscapePressedDuringStartup = true;
				}
			}
		}
	}
}
