/*
 * Shows a small non-focusable tool window, owned by the on-screen keyboard, that holds a row of
 * speech cells: a sentence buffer and buttons for clearing, repeating and speaking. The
 * constructor builds the grid through the OSK and publishes the buffer and speak panels to the OSK
 * and Main. The Speech listener later drives Main's speak panel. On first show, size and position
 * come from saved settings or from defaults placed above the keyboard. Every show or hide also
 * updates the OSK's speech toggles and the speech-visible setting.
 */
package grapevine;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;

public class SpeechDialog
        extends JDialog
        implements ComponentListener
{
	Main parent;
	OSK OSKparent;
	public static String title = Main.PROGRAM_NAME_SHORT + " - " + Main.t("sd.title");
	Container c;
	ImagePanel JPc;
	SPgrid SPG;
	/**
	 * One entry per grid cell, in display order. The grid is sized from CD.length, so adding an
	 * entry adds a cell.
	 */
	cellDetails CD[] =
	{
		new cellDetails(0,"","","","","osk",5256,12,Main.t("sd.speakSentence")),
		new cellDetails(1,"","",OSK.getIconPathFromIconName("Ostop"),"","",5257,1,Main.t("sd.clearSentence")),
		new cellDetails(1,"","",OSK.getIconPathFromIconName("Oredo"),"","",2561,1,Main.t("sd.repeat")),
		new cellDetails(1,"","",OSK.getIconPathFromIconName("Ospeak"),"","",5054,1,Main.t("sd.speakSelected"))
	};
	
	boolean started = false;
	boolean ready = false;
	Dimension DIM;
	
	public SpeechDialog(Main parent, OSK OSKparent)
	{
		// The false argument makes the dialog non-modal, so the keyboard stays usable while it is
		// open.
		super(OSKparent,title,false);
		
		this.parent = parent;
		this.OSKparent = OSKparent;
		
		c = getContentPane();
		
		JPc = new ImagePanel();
		JPc.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		JPc.setOpaque(false);
		c.add(JPc);
		
		SPG = OSKparent.getSPgrid(100,100,0,0,1,CD.length,CD,0,JPc);
		SPG.showGapsForInVisibleSPs = false;
		
		// These references must be taken after the grid exists. Speech's callbacks read
		// parent.SPspeak and skip it while it is null.
		OSKparent.SPspeechBuffer = SPG.getSP(cellDetails.SPEECH_BUFFER);
		parent.SPspeak = SPG.getSP(cellDetails.SPEAK_OR_STOP_SPEAKING);
		
		// link each cell's details back to its panel
		
		for (int i = 0; i < SPG.VSPs.size(); i++)
		{
			SelectablePanel SP = SPG.VSPs.elementAt(i);
			// Each cell's details keep a reference to the panel built for them.
			SP.details.setObjectInCell(SP);
		}
		
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		// The dialog never takes keyboard focus, so key input stays with the window the user is
		// typing into.
		setFocusableWindowState(false);
		
		addComponentListener(this);
		
		// setVisible checks this flag, so first-time sizing waits until construction has finished.
		ready = true;
	}
	
	/**
	 * Skipped while the content pane has zero width, which is the case before the dialog has been
	 * laid out.
	 */
	public void doResize()
	{
		DIM = c.getSize();
		if (DIM.width!=0)
		{
			JPc.setPreferredSize(DIM);
			SPG.setPreferredSize(DIM);
			validate();
		}
	}
	
	public void setVisible(boolean visible)
	{
		// Runs once, on the first setVisible call after construction, whether that call shows or
		// hides the dialog.
		if (ready && !started)
		{
			setWindowBounds();
			doResize();
			
			started = true;
		}
		
		if (!visible && OSKparent!=null)
		{
			OSKparent.checkForNullActiveWindowAndFix(getTitle(),false);
		}
		
		if (OSKparent!=null)
		{
			for (int i = 0; i < OSKparent.VspeechSPs.size(); i++)
			{
				// Keeps every speech toggle on the keyboard in step with whether this dialog is
				// shown.
				OSKparent.VspeechSPs.elementAt(i).setOn(visible);
			}
		}
		
		if (parent!=null)
		{
			// Saved so the visibility can be restored from settings.
			parent.setSettingsValue("speech-visible",visible);
		}
		
		super.setVisible(visible);
	}
	
	public void setWindowBounds()
	{
		// Set size and location
		
		OSKparent.updateLocDim();
		Point loc = OSKparent.loc;
		Dimension dim = OSKparent.dim;
		
		Rectangle availableSpace = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		// The default width is derived from the keyboard's width with tk.pc and 75, and is capped
		// at the usable screen width. The default height is a fixed 90.
		int defaultWidth = Math.min(tk.pc(dim.width,75),availableSpace.width);
		int defaultHeight = 90;
		
		int speechWidth = parent.getSettingsValueInt("speechWidth",defaultWidth);
		int speechHeight = parent.getSettingsValueInt("speechHeight",defaultHeight);
		
		// The default places the dialog directly above the keyboard. For example, a keyboard at
		// y=500 with a height of 90 gives y=410.
		int defaultY = loc.y - speechHeight;
		int defaultX = loc.x;
		
		int speechX = parent.getSettingsValueInt("speechX",defaultX);
		int speechY = parent.getSettingsValueInt("speechY",defaultY);
		
		// The saved or default bounds are passed through tk.getBoundsThatFitInRectangle with the
		// maximum window bounds, and the result is applied.
		Rectangle r = tk.getBoundsThatFitInRectangle(availableSpace,speechX,speechY,speechWidth,speechHeight);
		
		setSize(r.width,r.height);
		setLocation(r.x,r.y);
		
		new FrameBoundsRecordingThread(parent,this,"speech",r.width,r.height,r.x,r.y,0);
	}
	
	public void componentResized(ComponentEvent e)
	{
		// Only resize events for this dialog itself trigger a relayout.
		if (e.getSource() == this)
		{
			doResize();
		}
	}
	
	public void componentMoved(ComponentEvent e)
	{
		
	}
	
	public void componentShown(ComponentEvent e)
	{
		
	}
	
	public void componentHidden(ComponentEvent e)
	{
		
	}
}
