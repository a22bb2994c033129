package grapevine;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

//Some panels contain an image on top and a label below, or sometimes only a label, or only an image, or a different layout still. These all are based on a relative-positioning algorithm to set the desired percentages, and are shown by calling doResize().
public class SelectablePanelContents extends JPanel implements Resizable
	{
	JPanel JPIP,JPright2lines; //put ImagePanel and LabelShrinkToFit inside a panel so we can use the FlowLayoutVertical placement trick
	ImagePanel IP;
	LabelShrinkToFit JL1,JL2;
	int layout;
	//The following are used to calculate panel proportions representing the available space:
	int usableWidthPercentage=95,usableHeightPercentage=90;
	int label1WidthPercentage=70,label1HeightPercentage=25,label2HeightPercentage=25;
	Dimension originalimagesize;
	boolean enabled=true,IPisFixedDimension=false,forceLabelAlwaysShown=false;
	cellDetails CD;
	
	public SelectablePanelContents(Main parent,cellDetails CD)
		{
		// An out-of-range layout returns before CD is stored or any child is added, so CD stays
		// null and later calls such as refreshImage would fail on it.
		if (!tk.isNumberWithinRange(CD.layout,0,cellDetails.MAX_LAYOUT_VALUE)) //valid layout values are 0..9
			{ System.err.println("SelectablePanelContents - ERROR - Layout value not recognised: "+CD.layout); return; }
		this.CD=CD;
		layout=CD.layout;
		// Folders, Mouse and Grid keep their label visible even in icon-only mode (see
		// setIconOnly).
		forceLabelAlwaysShown=(tk.notNull(CD.iconpath).toLowerCase().endsWith("ofolder.png")) || tk.notNull(CD.labeltext2).equals("Mouse") || tk.notNull(CD.labeltext2).equals("Grid");//folders, Mouse & Grid
		setOpaque(false);
		FlowLayoutVertical FLV=new FlowLayoutVertical(1,0,0,0);
		setLayout(FLV);
		
		if (layout!=cellDetails.LAYOUT_ICON_ONLY) //1 means icon panel only
			{
			JL1=new LabelShrinkToFit();
			JL1.setText(CD.labeltext1);
			JL1.setForeground(CD.getForegroundColor());
			// Layouts 6 and 8 left-align the text; every other layout centres it.
			JL1.setHorizontalAlignment((tk.intIn(layout,new int[]{cellDetails.LAYOUT_HOR_TEXT_RIGHT,cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES}))? SwingConstants.LEFT:SwingConstants.CENTER);
			add(JL1);
			}
		if (layout!=cellDetails.LAYOUT_TEXT_ONLY && layout!=cellDetails.LAYOUT_TEXT_ONLY_2_LINES) //not label only or panel text standalone
			{
			JPIP=tk.getPanel(null);
			JPIP.setLayout(FLV);
			IP= new ImagePanel();
			IP.setOpaque(false);
			refreshImage();
			IP.setSmoothScaling(true);
			JPIP.add(IP);
			originalimagesize=tk.getImageDimension(CD.iconpath);
			if (layout==cellDetails.LAYOUT_HOR_TEXT_RIGHT || layout==cellDetails.LAYOUT_VERT_TEXT_BOTTOM)
				add(JPIP,0); //place the icon panel before the label
			else add(JPIP);
			}
		// JL2 copies JL1's alignment, so every layout listed here also builds JL1 (none of them is
		// 1).
		if (layout==cellDetails.LAYOUT_VERT_TEXT_BOTH || layout==cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES || layout==cellDetails.LAYOUT_TEXT_ONLY_2_LINES) //2 =top icon labeltext1 bottom labeltext2; 8=2 horizontal rows of labeltext on right of icon; 9=panel text layout for standalone (unattached) panels
			{
			JL2=new LabelShrinkToFit();
			JL2.setText(CD.labeltext2);
			JL2.setForeground(CD.getForegroundColor());
			JL2.setHorizontalAlignment(JL1.getHorizontalAlignment());
			add(JL2);
			}
		// Moving JL1 and JL2 into JPright2lines takes them back out of this panel, so in layout 8
		// they sit together beside the icon as one column.
		if (layout==cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES)
			{
			JPright2lines=tk.getPanel(this);
			JPright2lines.add(JL1);
			JPright2lines.add(JL2);
			}
		// Width is measured in the main font, so the label with the longer text drives the shared
		// font size. On a tie, JL2 drives it.
		if (JL1!=null && JL2!=null) //when both lines are present, the label with the wider text sets the font of the other one
			if (parent.FMmainfont.stringWidth(CD.labeltext1)>parent.FMmainfont.stringWidth(CD.labeltext2))
				{ JL1.setDependentLabel(JL2); JL2.getsFontFromAnotherLabel=true; }
			else { JL2.setDependentLabel(JL1); JL1.getsFontFromAnotherLabel=true; }
		}
	
	/**
	 * A label is hidden only when icononly is set, an icon panel exists, and the label is not
	 * forced on; a cell with no icon never loses its text.
	 */
	public void setIconOnly(boolean icononly)
		{ if (JL1!=null) JL1.setVisible(!icononly || (IP==null || forceLabelAlwaysShown));
		  if (JL2!=null) JL2.setVisible(!icononly || (IP==null || forceLabelAlwaysShown)); }

	public void refreshImage()
		{
		// Action code 5236 never gets its icon loaded from iconpath here.
		if (IP!=null && CD.iconpath!=null && !CD.iconpath.trim().equals("") && CD.actioncode!=cellDetails.LINK_TAG_STATUS)
			{
			IP.setImage(tk.getImage(CD.iconpath));
			}
		}
	
	public void setEnabled(boolean enabled) { this.enabled=enabled; repaint(); }
	
	/**
	 * When disabled, children are drawn at 30% alpha and the panel's own painting is skipped. The
	 * ternary inside that branch always gives 0.3.
	 */
	public void paint(Graphics g) //overridden to work with the enabled switch
		{
		if (enabled) super.paint(g);
		else
			{
		    Graphics2D g2 = (Graphics2D)g;
		    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(enabled)? 1:0.3f));
			paintChildren(g2);
			}
		}
	
	/**
	 * Worked example, layout 2, DIM 100x100: usable w=95, h=90. Each label is 25% of 90, and the
	 * icon gets the remaining 90 minus both label heights.
	 */
	public void doResize(Dimension DIM)
		{
		super.setPreferredSize(DIM);
		int w=tk.pc(DIM.width,usableWidthPercentage),h=tk.pc(DIM.height,usableHeightPercentage);
		int IPw,IPh,JL1w,JL1h,JL2h;
		//always the usableWidth dimension, except for layouts 5, 6 and 8
		JL1w=w;

		boolean horizontal=tk.intIn(layout,new int[]{cellDetails.LAYOUT_HOR_TEXT_LEFT,cellDetails.LAYOUT_HOR_TEXT_RIGHT,cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES});
		if (horizontal)
			JL1w=tk.pc(w,label1WidthPercentage);

		JL1h=tk.pc(h,label1HeightPercentage);
		// label1HeightPercentage is used on purpose so both rows match.
		JL2h=tk.pc(h,label1HeightPercentage); //this should be the same as label1 size or else text won't line up
		if (layout==cellDetails.LAYOUT_TEXT_ONLY || horizontal) JL1h=h; //0=label only; use full height if alongside the image
		IPw=w;
		if (IPisFixedDimension)
			{
			// Needs setFixedIPdimension to have been called, since IP's current width is used as
			// the icon width.
			IPw=tk.getWidth(IP)+6; //leave 3px padding on each side
			if (horizontal)
				JL1w=Math.max(0,w-IPw); //so the text would be as wide as possible
			}
		else if (horizontal) IPw=w-JL1w;
		IPh=h;
		if (layout==cellDetails.LAYOUT_VERT_TEXT_BOTTOM || layout==cellDetails.LAYOUT_VERT_TEXT_TOP) IPh=h-JL1h; //icon panel loses the height of label1
		else if (layout==cellDetails.LAYOUT_VERT_TEXT_BOTH) IPh=h-JL1h-JL2h; //2=top icon labeltext1 bottom labeltext2. icon panel loses the height of both labels
		
		// This overrides the earlier heights: each row takes half of h.
		if (layout==cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES || layout==cellDetails.LAYOUT_TEXT_ONLY_2_LINES) // For 2 horizontal rows of labeltext on right of icon OR the panel layout. In both cases, split the text 50/50
			{
			JL1h=h/2; JL2h=h/2;
			if (JPright2lines!=null)  JPright2lines.setPreferredSize(d(JL1w,JL1h+JL2h));
			//both labels use the same width
			}

		if (JPIP!=null)
			{
			JPIP.setPreferredSize(d(IPw,IPh));
			// Keeps the image's aspect ratio inside the icon box. Needs originalimagesize, which
			// the constructor sets for every layout that creates JPIP.
			if (!IPisFixedDimension)
				IP.setPreferredSize(tk.getDimensionThatFitsIntoBoundingRect(originalimagesize.width,originalimagesize.height,IPw,IPh));
			}
		if (JL1!=null)
			JL1.setPreferredSize(d(JL1w,JL1h));
		if (JL2!=null)
			JL2.setPreferredSize(d(JL1w,JL2h));
		}
	
	public Dimension d(int w,int h) { return new Dimension(w,h); }
	/**
	 * Only valid when IP exists, i.e. layouts other than 0 and 9.
	 */
	public void setFixedIPdimension(Dimension DIM) { IP.setPreferredSize(DIM); IPisFixedDimension=true; }
	public void setLabelFont(Font f) { if (JL1!=null) JL1.setFont(f); if (JL2!=null) JL2.setFont(f); }
	public void setLabelColor(Color col) { if (JL1!=null) JL1.setForeground(col); if (JL2!=null) JL2.setForeground(col); }
	}
