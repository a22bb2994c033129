/*
 * A selectable on-screen button that holds either a shrink-to-fit label or a contents panel, with
 * an optional checklist tick, and paints its own background, border, highlight, dwell ellipse and
 * icon when paintbutton is true. Every constructor calls constructMainCommonComponents first,
 * which registers the panel with parent.VallSPs, derives tick, padding and arc sizes, and builds
 * the transparent IPhighlight that all children sit in. Eye-dwell selection works by repeated
 * incrementDwellValue calls that grow dwellvalue toward dwellmax, fire the listeners and restart
 * from dwellstart. setPreferredSize recomputes the tick, icon and child sizes together, and paint
 * reads the on2, on, repeatable and enabled flags to pick colors.
 */
package grapevine;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*
 * This class combines an icon and a label, like one Windows desktop shortcut.
 * 
 *	--Selectable-panel--
 * 	-----------------------------
 *	| ---------  ------------   |
 * 	|  |     |    | Picture |   |
 * 	|  | Tick|    |  Label  |   |
 * 	|  |     |    ------------   |
 * 	|  ---------                  |
 *  -----------------------------
 */
public class SelectablePanel extends ImagePanelWithFade implements AutoFontResizable,Scannable,MouseListener
{
	/**
	 * Owner whose VallSPs list gets this panel, and whose SPM.dwellincrement and settings drive
	 * dwell timing.
	 */
	Main parent;
	LabelShrinkToFit			JL;
	LabelShrinkToFit			JL2;
	ImagePanel					IPhighlight;
	ImagePanel					IPtick;							// (Checklist option) The tick icon that goes beside the label.
	/**
	 * Supplies label text, colors and action code; most query methods below return false when it
	 * is null.
	 */
	cellDetails details;
	boolean						enabled						= true;
	boolean						highlighted					= false;
	/**
	 * on and on2 select the painted background; on2 takes priority over on, which takes priority
	 * over repeatable.
	 */
	boolean 					on							= false;
	boolean 					on2							= false;				
	boolean						paintbutton;			// If true, the button background is painted by this class.
	boolean						showSelectAnimation			= false;
	boolean						zoomable					= false;
	boolean						selected					= false;
	boolean						flyupletters				= true;
	boolean						checklist;
	boolean 					painthighlight				= true;
	boolean						repeatable;
	boolean						icononly;
	boolean						hovertogglable				= false;
	boolean						mouseon						= false;
	Image 						IMforPaintedButton;
	int 						width;
	int 						height;
	int							zoomrow;
	int							zoomcol;
	/**
	 * Dwell progress counts from dwellstart up to dwellmax; dwellstart can be negative, which adds
	 * a delay before the next press.
	 */
	int 						dwellvalue					= 0;
	int 						dwellstart					= 0;
	int 						dwellmax					= 1000;
	int							minfontsize;
	int 						tickwidth;						// (Checklist option) The size of the icon showing if the item is selected or not.  This is ignored if it is not a checklist.
	int							padding;						// The border that should be around the panel.
	int							arcsize;						// The arcsize for the rounded corners.
	Dimension 					imagesize;
	Dimension					originalsize;
	Dimension					originalimagesize;
	Vector 						Vlisteners;
	Vector 						VmouseListeners;
	Vector<SPhighlightListener> VhighlightListeners;
	Font						F;
	/**
	 * Fraction of the button's width and height used for the painted icon and for tickwidth.
	 */
	static double				DEFAULT_ICON_PROPORTION = 0.7;
	double						iconproportion = DEFAULT_ICON_PROPORTION;
	double						buttonswide = 1.0;
	JPanel						JPcontents;					// The panel containing the contents.
	JPanel						JPtickpadding;
	SelectablePanelContents		SPC;					// The contents, which can be multiple labels/images.
	String						tiptext;
	String						imagepath;
	int							fontsizegroup				= -1;
	int							afterselectrule				= 0;
	float						afterselectdelay			= 1f;
	Color						bgcolor;

	/**
	 * Create a SelectablePanel with default field values, a width and height of 100.
	 * 
	 * @param parent
	 * @param details
	 */
	public SelectablePanel(Main parent, cellDetails details)
	{
		// Defaults to a 100x100 panel that is not a checklist and has no label, only contents.
		this(parent, details, 100, 100, false);
	}
	public SelectablePanel(Main parent, cellDetails details, int width, int height, boolean checklist)
	{
		this.parent = parent;
		this.details = details;
		this.paintbutton = true;
		constructMainCommonComponents(width, height, DEFAULT_ICON_PROPORTION, checklist);

		// For checklists the width is reduced by twice tickwidth, leaving room for the tick and
		// its padding; e.g. 200x60 at 0.7 gives tickwidth min(140,42)=42 and a 116-wide contents
		// panel.
		JPcontents = tk.getPanel(1, 0, 0, originalsize.width - (checklist ? tickwidth * 2 : 0), originalsize.height, null, IPhighlight);

		// Create the content:
		if (details.layout != -1)
		{
			SPC = new SelectablePanelContents(parent, details);
			setContents(SPC);
		}

		F = new Font(tk.main_font, Font.BOLD, 12);
	}

	public Dimension getAvailableContentsSize()
	{
		// Returns the size last set here or in setPreferredSize(Dimension, Dimension), not the
		// laid-out size.
		return JPcontents.getPreferredSize();
	}

	public void setContents(JPanel JPcontentsinner)
	{
		// Clearing first keeps exactly one inner panel, which setPreferredSize treats as the
		// resizable child.
		JPcontents.removeAll();
		JPcontents.add(JPcontentsinner);
	}

	public SelectablePanel(Main parent, cellDetails details, int width, int height, Font F, int minfontsize)
	{
		this(parent, details, width, height, F, minfontsize, false, DEFAULT_ICON_PROPORTION, false, true);
	}
	public SelectablePanel(Main parent, cellDetails details, int width, int height, Font F, int minfontsize, boolean paintbutton)
	{
		this(parent, details, width, height, F, minfontsize, paintbutton, DEFAULT_ICON_PROPORTION, false, true);
	}
	/**
	 * Label-based constructor: the text goes into JL, and an "icon:" label is painted as an image
	 * instead.
	 */
	public SelectablePanel(Main parent, cellDetails details, int width, int height, Font F, int minfontsize, boolean paintbutton, double iconproportion, boolean checklist, boolean shrinkToFit)
	{
		this.parent = parent;
		this.details = details;
		this.paintbutton = paintbutton;
		this.F = F;
		this.minfontsize = minfontsize;
		this.iconproportion = iconproportion;
		constructMainCommonComponents(width, height, iconproportion, checklist);

		// Add a label if there is non-image text required.
		JL = new LabelShrinkToFit();
		JL.setPreferredSize(new Dimension(originalsize.width - (checklist ? tickwidth * 2 : 0), originalsize.height));
		// convertText blanks an "icon:" label so only the painted image shows.
		JL.setText(convertText(details.labeltext));
		JL.setForeground(details.fgcolor);
		JL.setHorizontalAlignment(SwingConstants.CENTER);
		IPhighlight.add(JL);

		//-----------------------------
		// Create image to paint:
		//-----------------------------
		bgcolor = details.bgcolor;
		// The part after the colon names a PNG in the theme's Symbols folder, so "icon:x" loads
		// Symbols/x.png.
		if (paintbutton && details.labeltext.startsWith("icon:"))
		{
			String icon = details.labeltext.substring(details.labeltext.indexOf(':') + 1);
			imagepath = Main.Fthemepics.getPath() + "/Symbols/" + icon + ".png";
			refreshPaintedImage();
		}
	}
	
	/**
	 * Does nothing unless an icon path was set; it uses the current width and height, so it must
	 * follow any size change that should affect the icon.
	 */
	public void refreshPaintedImage()
	{
		if (imagepath != null)
		{
			// Make an image to paint, which fits into the button at the icon proportion.
			originalimagesize = tk.getImageDimension(imagepath);
			// The bounding box is the button scaled by iconproportion, e.g. 100x100 at 0.7 gives a
			// 70x70 box.
			imagesize = tk.getDimensionThatFitsIntoBoundingRect(originalimagesize.width, originalimagesize.height, (int) Math.round(width * iconproportion), (int) Math.round(height * iconproportion));
			IMforPaintedButton = tk.getImage(imagepath);
		}
	}



	/**
	 * Must run before IPhighlight, tickwidth or originalsize are used, and needs details already
	 * set because it reads the background color.
	 */
	public void constructMainCommonComponents(int width, int height, double iconproportion, boolean checklist)
	{
		parent.VallSPs.add(this);
		Vlisteners = new Vector();
		// The vectors are created before addMouseListener(this) below, because the overridden
		// addMouseListener stores into VmouseListeners.
		VmouseListeners = new Vector();
		VhighlightListeners = new Vector();

		setLayout(new FlowLayoutVertical(1, 0, 0, 0));
		
		setOpaque(false);
		addMouseListener(this);

		bgcolor = details.getBackgroundColor();
		
		// The tick is a square of the smaller scaled side, e.g. 200x60 at 0.7 gives
		// min(140,42)=42.
		tickwidth = Math.min((int) Math.round(width * iconproportion), (int) Math.round(height * iconproportion));
		// Padding is at least 2: a 60-high button gives 60/40=1, raised to 2; a 200x200 button
		// gives 5.
		padding = Math.max(2, Math.min(width, height) / 40);
		arcsize = Math.min(width, height) / 6;
		originalsize = new Dimension(width, height);
		this.width = width;
		this.height = height;
		this.checklist = checklist;

		// This is transparent and holds the label, contents and tick; the highlight is painted around it.
		IPhighlight = new ImagePanel();
		IPhighlight.setPreferredSize(originalsize);
		// IPhighlight shares this panel's layout manager instance.
		IPhighlight.setLayout(getLayout());
		IPhighlight.setOpaque(false);
		add(IPhighlight);
		if (checklist)
		{
			IPtick = new ImagePanel();
			IPtick.setPreferredSize(new Dimension(tickwidth, tickwidth));
			IPtick.setOpaque(false);
			// Needs IPtick assigned first; selected is still false here, so the untick image is
			// shown.
			setSelected(selected);
			IPhighlight.add(IPtick);
			// Adds a gap of half the tick width after the tick.
			JPtickpadding = tk.addPadding(IPhighlight, tickwidth / 2, 1);
		}

	}

	public void setHoverTogglable(boolean hovertogglable)
	{
		this.hovertogglable = hovertogglable;
	}

	public boolean isHoverTogglable()
	{
		return hovertogglable;
	}

	public void setTipText(String text)
	{
		tiptext = text;
	}

	public String getTipText()
	{
		return tiptext;
	}

	public void setButtonsWide(double buttonswide)
	{
		this.buttonswide = buttonswide;
	}
	
	/**
	 * Only meaningful for checklist panels, since IPtick and JPtickpadding are created only when
	 * checklist is true.
	 */
	public void setChecklistComponentsVisible(boolean visible)
	{
		IPtick.setVisible(visible);
		JPtickpadding.setVisible(visible);
	}
	
	
	public boolean isFlyUpLettersEnabled()
	{
		// Menu items and MENU cells never fly up letters, whatever the flag says.
		if (details != null && (details.isMenuItem() || details.actioncode == cellDetails.MENU)) return false;
		else return flyupletters;
	}
	
	public void setFlyUpLettersEnabled(boolean flyupletters)
	{
		this.flyupletters = flyupletters;
	}
	
	
	public void setIconOnly(boolean icononly)
	{
		this.icononly = icononly;
		if (SPC != null)
		{
			SPC.setIconOnly(icononly);
		}
	}
	
	
	
	public void setZoomable(boolean zoomable)
	{
		this.zoomable = zoomable;
	}
	
	public boolean isZoomable()
	{
		return zoomable;
	}

	public void setZoomRowAndColIndexes(int zoomrow, int zoomcol)
	{
		this.zoomrow = zoomrow;
		this.zoomcol = zoomcol;
	}

	public boolean isSelected()
	{
		return selected;
	}
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		// Non-checklist panels only record the flag; checklists also swap the tick image at
		// tickwidth size.
		if (IPtick != null)
			IPtick.setImage(Main.getTickImage((selected? "tick" : "untick"), tickwidth));
	}

	/**
	 * Each call adds parent.SPM.dwellincrement; e.g. with an increment of 100 and dwellmax 1000, a
	 * press fires on the tenth call from zero.
	 */
	public void incrementDwellValue()
	{
		dwellvalue += parent.SPM.dwellincrement;
		if (dwellvalue >= dwellmax)
		{
			// Must run before the reset below so dwellvalue restarts from the delayed start value.
			implementDelayBeforeNextPress();
			dwellvalue = dwellstart;
			fireEyeDwellPress();
		}
		else
		{
			repaint();
		}
	}

	public void incrementDwellStart()
	{
		if (isRepeatable() && parent.getSettingsValueBoolean("dwellrapidrepeat"))
		{
			// Rapid repeat raises the restart point by a tenth each time, capped at 70%: 0, 100,
			// 200 … 700, so repeated presses come faster.
			dwellstart = Math.min(dwellstart + dwellmax / 10, dwellmax * 70 / 100);
		}
		else
		{
			dwellstart = 0;
		}
	}

	public void implementDelayBeforeNextPress()
	{
		if (!isRepeatable() || !parent.getSettingsValueBoolean("dwellrapidrepeat"))
		{
			// Restarting at -500 makes the next press need 1500 units of dwell instead of 1000.
			dwellstart = - dwellmax / 2;
		}
	}

	public void addEyeDwellListener(EyeDwellListener EDL)
	{
		// Duplicates, judged by equals, are ignored.
		if (! Vlisteners.contains(EDL))
			Vlisteners.add(EDL);
	}

	/**
	 * Overrides the component method so each listener is registered with Swing once only.
	 */
	public void addMouseListener(MouseListener ML)
	{
		if (! VmouseListeners.contains(ML))
		{
			VmouseListeners.add(ML);
			super.addMouseListener(ML);
		}
	}

	public void addHighlightListener(SPhighlightListener HL)
	{
		if (! VhighlightListeners.contains(HL))
		{
			VhighlightListeners.add(HL);
		}
	}

	/**
	 * Sends the current state on every setHighlighted call, even when the state has not changed.
	 */
	public void fireHighlightEvent()
	{
		for (int i=0; i<VhighlightListeners.size(); i++)
		{
			(VhighlightListeners.elementAt(i)).highlightStateChanged(this, highlighted);
		}
	}

	public void fireEyeDwellPress()
	{
		// The screen pointer position is converted into this panel's coordinates before it is
		// passed to listeners.
		Point Pmouse = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(Pmouse, this);

		for (int i=0; i<Vlisteners.size(); i++)
		{
			((EyeDwellListener) Vlisteners.elementAt(i)).eyeDwellPress(this, Pmouse.x, Pmouse.y);
		}
	}

	public void resetDwellValues()
	{
		dwellstart = 0;
		dwellvalue = 0;
	}

	/**
	 * Set the preferred size of the entire SelectablePanel.
	 */
	public void setPreferredSize(Dimension DIM)
	{
		// tickwidth is recomputed before branching because the checklist label width depends on
		// it.
		tickwidth = Math.min((int) Math.round(DIM.width * iconproportion), (int) Math.round(DIM.height * iconproportion));
		
		if (checklist)
		{
			// E.g. 200x60 gives tickwidth 42 and a label of 116x60.
			Dimension DIMlabel = new Dimension(DIM.width - tickwidth * 2, DIM.height);
			setPreferredSize(DIM, DIMlabel);
		}

		// With a second label, split the height 40/60.
		else if (JL2 != null)
		{
			// E.g. a 100-high panel gives JL2 40 and JL 60 pixels.
			JL2.setPreferredSize(new Dimension(DIM.width, DIM.height * 40/100));
			Dimension DIMlabel = new Dimension(DIM.width, DIM.height * 60/100);
			setPreferredSize(DIM, DIMlabel);
		}

		else
		{
			setPreferredSize(DIM, DIM);
		}
	}

	/**
	 * Set the preferred size of the entire SelectablePanel.
	 */
	public void setPreferredSize(Dimension DIM, Dimension DIMlabel)
	{
		width = DIM.width;
		height = DIM.height;

		// Reset padding and corner arc size.
		padding = Math.max(2, Math.min(width, height) / 40);
		// Unlike the constructor, the arc size here also has a minimum of 2.
		arcsize = Math.max(2, Math.min(width, height) / 6);

		// Rescales only when an icon image was loaded and the proportion is positive.
		if (originalimagesize != null && iconproportion>0)
		{
			// Scale the image proportionately.
			imagesize = tk.getDimensionThatFitsIntoBoundingRect(originalimagesize.width, originalimagesize.height, (int) Math.round(width * iconproportion), (int) Math.round(height * iconproportion));
		}

		IPhighlight.setPreferredSize(DIM);
		if (JL != null)
		{
			JL.setPreferredSize(DIMlabel);
		}

		if (IPtick != null)
		{
			IPtick.setPreferredSize(new Dimension(tickwidth, tickwidth));
			JPtickpadding.setPreferredSize(new Dimension(tickwidth / 2, 1));
		}
		if (JPcontents != null)
		{
			JPcontents.setPreferredSize(new Dimension(width - (checklist ? tickwidth*2 : 0), height));
			Component[] comps = JPcontents.getComponents();
			// Only the first child of JPcontents is resized, and only when it implements
			// Resizable.
			if (comps.length>0 && comps[0] instanceof Resizable)
			{
				((Resizable) comps[0]).doResize(JPcontents.getPreferredSize());
			}
		}

		// Children are sized before the panel itself; the inner then the outer layout are redone
		// so the new sizes take effect at once.
		super.setPreferredSize(DIM);

		IPhighlight.doLayout();
		doLayout();
	}



	public void repaint()
	{
		super.repaint();
	}



	/**
	 * When paintbutton is false the superclass paints; otherwise the layers go in order: fill,
	 * optional shade, border, highlight, dwell oval, icon, and finally the children so labels lie
	 * on top.
	 */
	public void paint(Graphics g)
	{
		if (!paintbutton)
		{
			super.paint(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Set the base color.
		Color bg = bgcolor;
		// Priority is on2, then on, then repeatable, else the cell's own background.
		if (on2)
		{
			bg = OSK.currentTheme.spOn2Color;
		}
		else if (on)
		{
			bg = OSK.currentTheme.spOnColor;
		}
		else if (repeatable)
		{		
			bg = OSK.currentTheme.spRepeatableColor;
		}
		if (!enabled)
		{
			// Disabled buttons keep the chosen color but faded through tk.
			bg = tk.getFadedColor(bg, 15);
		}


		// Paint the base color - inner
		g2.setColor(bg);
		// The fill is inset by padding on every side, leaving the outer ring for the border and
		// highlight.
		g2.fillRect(padding, padding, width - padding*2, height - padding*2);
		
		// The original stroke is restored before children are painted.
		Stroke stemp = g2.getStroke();

		// Fill the top half once more.
		if (OSK.currentTheme.spPaintSecondaryShade)
		{
			// The inner rectangle minus everything from height/2 down leaves the top half, filled
			// again in the same color.
			Area a = new Area(new Rectangle2D.Float(padding, padding, width - padding*2, height - padding*2));
			a.subtract(new Area(new Rectangle(0, height/2, width, height)));
			g2.fill(a);
		}

		// Paint a border around the whole thing.
		g2.setStroke(new BasicStroke(1));
		g2.setColor(enabled ? tk.lgray : tk.getFadedColor(tk.lgray, 70));
		g2.drawRect(0, 0, width-1, height-1);

		// Paint the highlight surround, its thickness depending on the width/height (at most 2).
		if (highlighted && painthighlight)
		{
			// Thickness scales with size but is capped at 2; e.g. 90x60 gives min(2, 3, 2)=2, and
			// a button under 15 pixels on a side gives 0.
			int thickness = Math.min(2, Math.min(Math.round((float)(width / 30.0)), Math.round((float)(height / 30.0))));
			g2.setStroke(new BasicStroke(thickness * 3));

			if (OSK.currentTheme.spOuterHighlightColor != null)
			{
				g2.setColor(OSK.currentTheme.spOuterHighlightColor);
				// The outer ring is inset by thickness and the inner ring by three times
				// thickness; both use a stroke three times thickness.
				g2.drawRect(thickness, thickness, width - (thickness*2) - 1, height - (thickness*2) - 1);
			}
			if (OSK.currentTheme.spInnerHighlightColor != null)
			{
				g2.setColor(OSK.currentTheme.spInnerHighlightColor);
				g2.drawRect(thickness*3, thickness*3, width - (thickness*3*2) - 1, height - (thickness*3*2) - 1);
			}
		}

		// Paint "dwell ellipse".
		if (dwellvalue != 0)
		{
			// The oval shrinks as dwell grows: a width of 100 at dwellvalue 250 of 1000 gives 75,
			// centered at offset 12.
			int ovalwidth = width - width * dwellvalue / dwellmax;
			int ovalheight = height - height * dwellvalue / dwellmax;

			if (ovalwidth>0 && ovalheight>0)
			{
				g2.setColor(OSK.currentTheme.dwellColor);
				g2.drawOval((width - ovalwidth) / 2, (height - ovalheight) / 2, ovalwidth, ovalheight);
			}
		}
		if (IMforPaintedButton!=null)
		{
			// The icon is drawn at 30% opacity when disabled.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, enabled?1f:0.3f));
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	
			// Centered in the button; imagesize is set whenever the image is loaded by
			// refreshPaintedImage.
			g2.drawImage(IMforPaintedButton, (width - imagesize.width)/2, (height - imagesize.height)/2, imagesize.width, imagesize.height, this);
		}
		
		g2.setStroke(stemp);
		
		paintChildren(g2);
	}
	
	
	/**
	 * Re-reads theme colors from details into the label, contents and bgcolor, then reloads the
	 * painted icon and the contents image.
	 */
	public void switchTheme()
	{
		if (details != null)
		{
			details.updateBackgroundColor();
			details.updateForegroundColor();
			if (JL != null)
			{
				JL.setForeground(details.getForegroundColor());
			}
			if (SPC != null)
			{
				SPC.setLabelColor(details.getForegroundColor());
			}
			bgcolor = details.getBackgroundColor();
		}
		refreshPaintedImage();

		if (SPC != null)
		{
			SPC.refreshImage();
		}
	}
	
	
	public void setPreferredSizeForZooming(Dimension DIM)
	{
		// Prediction cells keep JL at its current height instead of taking the full panel height.
		if (details != null && details.actioncode == cellDetails.PREDICTION)
		{
			Dimension DIMlabel = new Dimension(DIM.width, tk.getHeight(JL));
			setPreferredSize(DIM, DIMlabel);
		}
		else
		{
			setPreferredSize(DIM);
		}
	}
	public void setSelectAnimationShown(boolean showSelectAnimation)
	{
		this.showSelectAnimation = showSelectAnimation;
	}

	public String toString()
	{
		return details != null ? details.labeltext : "details=null?";
	}

	/**
	 * Set the state of the button (on or off).  The on state is usually indicated by a change in coloring.
	 */
	public void setOn(boolean on)
	{
		this.on = on;
		repaint();
	}

	public boolean isOn()
	{
		return on;
	}
	
	
	
	public void setOn2(boolean on2)
	{
		this.on2 = on2;
		
		repaint();
	}

	public boolean isOn2()
	{
		return on2;
	}
	

	@Override
	public void setEnabled(boolean enabled)
	{
		// Acts only on a real change, so repeated calls do not fade the label again.
		if (enabled != this.enabled)
		{	
			this.enabled = enabled;
			
			if (JL != null)
			{
				// The disabled label fade is stronger when this class paints the button than when
				// the superclass does.
				tk.applyFadeChangeToComponentForeground(JL, enabled?255:(paintbutton?60:85));
			}
			
			setAlpha(enabled?1f:0.3f, false);
	
			if (SPC != null)
			{
				SPC.setEnabled(enabled);
			}
	
	
			repaint();
		}
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isDwellOnOffButton()
	{
		return details != null && details.actioncode == cellDetails.DWELL_ON_OFF;
	}
	
	public boolean isEasyClicksMouseDragButton()
	{
		return details != null && details.actioncode == cellDetails.EASY_CLICKS_DRAG;
	}

	public void refreshRepeatable()
	{
		repeatable = isRepeatable();
	}
	
	public boolean isRepeatable()
	{
		// True only for the three stay-on-this-item rules, with details present, an action that is
		// neither the single-click nor the tab key code, and a label that is not a digit, modifier
		// or tab combination.
		return tk.intIn(getAfterSelectRule(), new int[] {STAY_ON_THIS_ITEM_THEN_CONTINUE_TO_NEXT_SP, STAY_ON_THIS_ITEM_THEN_RETURN_TO_PAGE_START, STAY_ON_THIS_ITEM_THEN_RETURN_TO_PARENT_GROUP}) && details != null && !tk.intIn(details.actioncode, new int[] {cellDetails.OSK_MOUSE_SINGLE_CLICK, KeyEvent.VK_TAB}) && !isNumber() && !isModifier() && !isTabKeyCombo();
	}
	
	public boolean isTabKeyCombo()
	{
		// Case-sensitive match on "tab" anywhere in the key text.
		return details.text!=null && details.text.contains("tab");
	}
	
	public boolean isModifier()
	{
		return details != null && details.identifier!=null && details.identifier.equals("osk-modifier");
	}
	public boolean isLetter()
	{
		// A single-character label that is a letter.
		return details != null && details.labeltext.length()==1 && Character.isLetter(details.labeltext.charAt(0));
	}
	public boolean isNumber()
	{
		return details != null && details.labeltext!=null && details.labeltext.length()==1 && Character.isDigit(details.labeltext.charAt(0));
	}
	public boolean isPunc()
	{
		// A single character that is neither digit nor letter on a cell with no special action,
		// such as a comma.
		return details != null && details.actioncode==cellDetails.NO_SPECIAL_ACTION && details.labeltext!=null && details.labeltext.length()==1 && !Character.isDigit(details.labeltext.charAt(0)) && !Character.isLetter(details.labeltext.charAt(0));
	}
	
	public boolean isSpaceBar()
	{
		return details != null && details.text != null && details.text.equals(" ");
	}
	public boolean isBackSpace()
	{
		return details != null && details.actioncode == cellDetails.BACK_SPACE;
	}
	public boolean isScrollButton()
	{
		return details != null && (details.actioncode == cellDetails.SCROLL_UP || details.actioncode == cellDetails.SCROLL_DOWN || details.actioncode == cellDetails.SCROLL_UP_BLOCK || details.actioncode == cellDetails.SCROLL_DOWN_BLOCK);
	}
	public boolean isExitMenu()
	{
		return details != null && details.actioncode == cellDetails.MENU_EXIT;
	}
	public boolean isMenuItem()
	{
		return details != null && details.isMenuItem();
	}
	public boolean isStandardRepeatButton()
	{
		return isSpaceBar() || isBackSpace() || (details != null && (details.actioncode == cellDetails.UNDO || details.actioncode == cellDetails.REDO));
	}

	public boolean isCheckListItem()
	{
		// Checklist panels always have IPtick from constructMainCommonComponents, so the
		// visibility check is reached only when it exists.
		return checklist && IPtick.isVisible() && !isMenuItem();
	}
	
	
	/**
	 * "icon:" labels become empty, and any case of <br> becomes a space, e.g. "A<br>B" becomes "A
	 * B".
	 */
	public static String convertText(String text)
	{
		if (text.startsWith("icon:"))
			return "";
		else if (text.toUpperCase().contains("<BR>"))
			return text.replaceAll("(?i)<BR>", " ");
		else
			return text;
	}
	
	public void setText(String both)
	{
		setText(both, both);
	}
	
	public void setText(String labeltext, String text)
	{
		if (details != null)
		{	
			details.labeltext = labeltext;
			details.text = text;
		}
		if (JL != null) JL.setText(convertText(labeltext));
		
		// An empty label hides the whole panel.
		setVisible(!labeltext.equals(""));
	}
	
	public void setLabelText(String labeltext)
	{
		if (details != null)
		{	
			details.labeltext = labeltext;
		}
		JL.setText(convertText(labeltext));
	}
	

	public void setDetails(cellDetails details)
	{
		this.details = details;
		if (details != null)
		{	
			// Unlike setText, this needs JL, which only the label-based constructors create.
			JL.setText(convertText(details.labeltext));
			JL.setForeground(details.fgcolor);
		}
		else
		{	
			JL.setText("");
		}
	}

	public void setHighlighted(boolean highlighted)
	{
		setHighlighted(highlighted, true);
	}
	/**
	 * painthighlight false keeps the highlighted state and its events but skips drawing the
	 * highlight rings.
	 */
	public void setHighlighted(boolean highlighted, boolean painthighlight)
	{
		this.painthighlight = painthighlight;
		this.highlighted = highlighted;
		fireHighlightEvent();
		repaint();
	}

	public boolean isHighlighted()
	{
		return highlighted;
	}
	
	
	/**
	 * Get the help tip text for the button.
	 */
	public String getHelpText(boolean joystickinputmode, boolean textselected, boolean capson, boolean selectmodeon)
	{
		return details != null ? details.getHelpText(enabled, on, joystickinputmode, textselected, capson, selectmodeon) : "";
	}
	
	
	public void setFontSizeGroup(int value)
	{
		fontsizegroup = value;
	}
	public int getFontSizeGroup()
	{
		return fontsizegroup;
	}

	public void setFontSizeAuto(int size)
	{
		// Derived from the current font so family and style are kept and only the size changes.
		setLabelFont(F.deriveFont((float) size));
	}
	
	
	public void setLabelFont(Font f)
	{
		this.F = f;
		if (JL != null) JL.setFont(f);
		if (SPC != null) SPC.setLabelFont(f);
	}

	public void setAfterSelectDelay(float afterselectdelay)
	{
		this.afterselectdelay = afterselectdelay;
	}
	public void setAfterSelectRule(int afterselectrule)
	{
		this.afterselectrule = afterselectrule;
	}
	
	public int getAfterSelectRule()
	{
		// Crosshair mouse buttons in the on2 state always stay on this item; that rule is not
		// among isRepeatable's rules, so such buttons are not painted as repeatable.
		if (isOn2() && tk.intIn(details.actioncode, new int[] {cellDetails.OSK_MOUSE_CROSS_HAIRS_UP, cellDetails.OSK_MOUSE_CROSS_HAIRS_DOWN, cellDetails.OSK_MOUSE_CROSS_HAIRS_LEFT, cellDetails.OSK_MOUSE_CROSS_HAIRS_RIGHT}))
		{
			return STAY_ON_THIS_ITEM;
		}
		else
		{
			return afterselectrule;
		}
	}

	public String getInfo()
	{
		return "SP: " + details.labeltext + " (" + details.text + ")";
	}

	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {
		// Set through the listener this panel registers on itself during construction.
		mouseon = true;
	}
	@Override
	public void mouseExited(MouseEvent e) {
		mouseon = false;
	}

}
