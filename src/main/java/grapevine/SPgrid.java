package grapevine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Keeps two lists: JPinner holds every cell in grid order, blank cells included, and VSPs holds
 * only the SelectablePanels, so VSPs indices are not grid positions.
 */
public class SPgrid extends JPanel implements Scannable {
	
	//A panel (implementing Scannable) that contains a list of SelectablePanels all 
	//displayed within a grid of the given rows and columns. Blank cells may be placed
	//between the SelectablePanels to keep their positions in the grid.
	
	Main parent;
	JPanel JPinner;
	FlowLayout FL;
	Vector<SelectablePanel> VSPs;

	public static int SINGLE_SCANNING = 0;
	public static int ROW_COLUMN_SCANNING = 1;
	int scanningmode = SINGLE_SCANNING;

	int hpercentageUsed = 100;
	int vpercentageUsed = 100;
	int hgapPercentage = 0;
	int vgapPercentage = 0;
	int rows = 3;
	int cols = 4;

	boolean highlighted;
	boolean showGapsForInVisibleSPs = true;
	int w, h;

	//###########################################################################################

	public SPgrid(Main Cparent, int hpercentageUsed, int vpercentageUsed, int hgapPercentage, int vgapPercentage, int rows, int cols, int halign) {
		super();

		parent = Cparent;
		this.hpercentageUsed = hpercentageUsed;
		this.vpercentageUsed = vpercentageUsed;
		this.hgapPercentage = hgapPercentage;
		this.vgapPercentage = vgapPercentage;
		this.rows = rows;
		this.cols = cols;
		VSPs = new Vector<SelectablePanel>();

		// The outer layout centres JPinner, so the unused part of the percentage sizing sits
		// evenly around it.
		setLayout(new FlowLayoutVertical(FlowLayout.CENTER, 0, 0, 0));	
		setOpaque(false);

		JPinner = new JPanel();
		JPinner.setOpaque(false);
		// FL is kept as a field because setPreferredSize recomputes its gaps whenever the size
		// changes.
		FL = new FlowLayoutVertical(halign, 0, 0, 0);	
		JPinner.setLayout(FL);

		add(JPinner);

	}//#########################################################################################

	public void setScanningMode(int scanningmode) {
		this.scanningmode = scanningmode;
	}//#########################################################################################


	public void setData(cellDetails[] CD) {
		setData(CD, parent.Fbuttons);
	}//#########################################################################################

	public void setData(cellDetails[] CD, Font F) {
		//Use all cell details available to create a list of formal SelectablePanels to be used
		//in this grid and asign them to the internal JPanel used for this grid's list.

		for(int i = 0; i < CD.length; i++) {

			
			// A null entry or a blank cell still takes a grid slot, so the positions of later
			// panels are kept.
			if(CD[i] != null && CD[i].blankCell == false) {
				//Create selectable panel using various information.
				SelectablePanel SP = null;
				// A layout of 0 or more selects the detailed constructor, and -1 or less falls
				// back to a plain 100 by 100 panel with the given font at size 12.
				if(CD[i].layout >= 0) {
					SP = new SelectablePanel(parent, CD[i]);
				}//if advanced layout available asign it.
				else {
					SP = new SelectablePanel(parent, CD[i], 100, 100, F, 12, true);
				}//else create this SP as a normal SP.

				//Set tip text, buttonswide, after-select rule and font size group.
				SP.setTipText(CD[i].getTipText());
				SP.setButtonsWide(CD[i].buttonswide);
				SP.setAfterSelectRule(CD[i].afterselectrule);
				// This runs after the after-select rule is set, in case the repeatable state
				// depends on it.
				SP.refreshRepeatable();
				if(CD[i].fontsizegroup != -1) {SP.setFontSizeGroup(CD[i].fontsizegroup);}
				
				JPinner.add(SP);

				VSPs.add(SP);
			}//if SP available create one for this cell.
			else {
				//Add a blank cell to replace this which as a minimum has a buttonswide value 
				//of 1 if no CD available (therefore null).
				new BlankCell(CD[i]==null?1:CD[i].buttonswide, JPinner);
			}//else CD not available or blank - create a blank cell instead.

		}//for each CD to use in this grid.

	}//#########################################################################################

	public void addSP(SelectablePanel SP) {
		JPinner.add(SP);
		VSPs.add(SP);
	}//#########################################################################################

	/**
	 * Both indices refer to VSPs, so blank cells are never counted. The box runs from the top-left
	 * of fromIndex to the bottom-right of toIndex, which gives a sensible area only when toIndex
	 * lies at or after fromIndex in layout order.
	 */
	public Rectangle getBoundsForSPsInRange(int fromIndex, int toIndex, Component compRelativeTo) {

		//first, store the outer edges of the SPs as the initial values of these 
		//variables.
		int x1 = VSPs.elementAt(fromIndex).getLocation().x;
		// The extra pixel above here and below at y2 makes the box overlap the panel edges by one
		// pixel.
		int y1 = VSPs.elementAt(fromIndex).getLocation().y - 1;
		int x2 = VSPs.elementAt(toIndex).getLocation().x + 
				tk.getWidth(VSPs.elementAt(toIndex));
		int y2 = VSPs.elementAt(toIndex).getLocation().y + 
				tk.getHeight(VSPs.elementAt(toIndex)) + 1;

		//Generate the feedback rectangle to highlight these options.
		int width = Math.abs(x2 - x1);
		int height = Math.abs(y2 - y1);

		//Determine if this rectangle needs to be converted to suit a different coordinate system.
		Point p = new Point(x1, y1);
		// With null the rectangle stays in JPinner's coordinates; otherwise only the corner is
		// converted, and the width and height are kept as they are.
		if(compRelativeTo != null) {
			p = SwingUtilities.convertPoint(JPinner, p, compRelativeTo);
		}
		return new Rectangle(p.x, p.y, width, height);

	}//#########################################################################################

	public int getVisibleSPCount() {
		
		//Return the number of SelectablePanels that are currently visible in this grid.
		
		//Count all visible SPs.
		int count = 0;
		for(int i = 0; i < VSPs.size(); i++) {
			if(VSPs.elementAt(i).isVisible()) {count++;}
		}//for each SP in this grid.

		return count;

	}//#########################################################################################

	public int getItemCount() {

		//Return the number of items (SelectablePanels and blank cells) that are present in
		//this grid under JPinner.
		return JPinner.getComponentCount();

	}//#########################################################################################

	public SelectablePanel getSP(String identifier) {
		
		//Return the SP which has the unique identifier string set to identifier.
		
		//Sequentially search all VSPs for that identifier.
		for(int i = 0; i < VSPs.size(); i++) {
			SelectablePanel SP = VSPs.elementAt(i);
			// A panel with no details is skipped rather than compared, so the search never fails
			// on it.
			if(SP.details == null) {continue;}//Ignore blank ones.
			if(SP.details.identifier.equals(identifier)) {
				return SP;
			}//if found
		}//for each SP.
		
		return null;

	}//#########################################################################################

	public SelectablePanel getSP(int actioncode) {
		return getSP(actioncode, 0);
	}//#########################################################################################

	public SelectablePanel getSP(int actioncode, int fromIndex){

		//Return the SP with actioncode specified from the fromIndex specified. If the 
		//actioncode is not found then return null.

		//Scan from the fromIndex for the actionCode specified.
		for(int i = fromIndex; i < VSPs.size(); i++) {
			SelectablePanel SP = VSPs.elementAt(i);
			if(SP.details == null) {continue;}//Ignore blank ones.
			if(SP.details.actioncode == actioncode) {
				return SP;
			}//if found
		}//for each SP.

		//Warn that no SP was found for the action code.
		System.err.println("SPgrid.getSP - NO SP FOUND: actioncode=" + actioncode +
				", fromIndex=" + fromIndex);
		// Parsing a non-number always throws, so the stack trace shows which caller asked for a
		// missing action code; the method still returns null.
		try{Integer.parseInt("bah");}
		catch(Exception e) {e.printStackTrace();}
		return null;

	}//#########################################################################################

	public void setAllSPsEnabled(boolean enabled) {
		
		//Apply an enabled state of true or false to all Selectable Panels currently within
		//the grid.
		
		//Search all Selectable Panels in the grid and apply the enabled state.
		for(int i = 0; i < VSPs.size(); i++) {
			VSPs.elementAt(i).setEnabled(enabled);
		}
		
	}//#########################################################################################

	public void setAllSPsVisible(boolean visible) {
		//Apply a visible state of true or false to all Selectable Panels currently
		//within the grid.

		//Search all Selectable Panels in the grid and apply the visible state.
		for(int i = 0; i < VSPs.size(); i++) {
			VSPs.elementAt(i).setVisible(visible);
		}

	}//#########################################################################################

	public void setForegroundOfJLforAllSPs(Color col) {

		//Work through all SPs in this grid, and set the JL foreground colour of each SP found.

		for(int i = 0; i < VSPs.size(); i++) {
			if(VSPs.elementAt(i).JL != null) {
				VSPs.elementAt(i).JL.setForeground(col);
			}//if
		}//for

	}//#########################################################################################

	public void setFontSizeForAllSPs(int fontsize) {

		//Step through all SPs in this grid, looking for SelectablePanels and setting their
		//fontsize as asked.
		for(int i = 0; i < VSPs.size(); i++) {
			SelectablePanel SP = VSPs.elementAt(i);
			if(SP.JL != null) {
				SP.JL.setFont(SP.JL.getFont().deriveFont((float) fontsize));
			}//if available.
		}//for each SP

	}//#########################################################################################

	public void setEyeDwellListener(EyeDwellListener dwellhandler) {
		
		//Work through all SelectablePanels in this grid, and bind the specified EyeDwellHandler
		//listener to all of them.
		
		for(int i = 0; i < VSPs.size(); i++) {
			SelectablePanel SP = VSPs.elementAt(i);
			SP.addEyeDwellListener(dwellhandler);
		}//for
		
	}//#########################################################################################

	public void setMouseListener(MouseListener handler) {

		//Work through all SelectablePanels in this grid, and bind the specified mouselistener 
		//listener to all of them.

		for(int i = 0; i < VSPs.size(); i++){
			SelectablePanel SP = VSPs.elementAt(i);
			SP.addMouseListener(handler);
		}//for

	}//#########################################################################################

	public void addHighlightListenerToAllSPs(SPhighlightListener handler) {
		
		//Work through all SelectablePanels in this grid, and add the relevant highlight listener
		//to all of them.
		
		for(int i = 0; i < VSPs.size(); i++) {
			SelectablePanel SP = VSPs.elementAt(i);
			SP.addHighlightListener(handler);
		}//for
		//Note: we use VSPs and not the JPinner as we don't want to add listeners to blank cells.
		
	}//#########################################################################################

	/**
	 * w and h are the used share of d. Example: d = 800x600 with 75% and 50% gives w = 600, h =
	 * 300. The outer panel keeps the full d.
	 */
	public void setPreferredSize(Dimension d) {

		//Set the size to be based on the percentages provided.
		w = Math.round((float) (d.width * hpercentageUsed / 100.0));
		h = Math.round((float) (d.height * vpercentageUsed / 100.0));
		super.setPreferredSize(d);
		JPinner.setPreferredSize(new Dimension(w, h));

		//Asign the hgap and vgap.
		int hgap = tk.pc(w, hgapPercentage);
		FL.setHgap(hgap);
		int vgap = tk.pc(h, vgapPercentage);
		FL.setVgap(vgap);

		//Determine buttons per row and the appropriate button sizes.
		Component[] comps = JPinner.getComponents();
		double buttonwidth = 0;

		// In a single row, each cell's width scales with its buttonswide, so mixed-width cells
		// fill the row. Example: w = 600, hgap = 10, three cells of widths 1, 1, 2: available =
		// 600 - 4*10 = 560 and buttonwidth = 560/4 = 140.
		if(rows == 1) {
			if(showGapsForInVisibleSPs) {
				// Every cell, visible or not, and every blank cell take part, so hidden panels
				// still leave their space.
				double availablewidth = w - (((double)comps.length + 1) * hgap);
				//Calculate how many buttons across there are.
				double buttonswide = 0;
				// If no component has a buttonswide, the sum is 0 and the division gives infinity
				// or NaN.
				for(int i = 0; i < comps.length; i++){
					if(comps[i] instanceof SelectablePanel) {
						buttonswide += ((SelectablePanel)comps[i]).buttonswide;
					}
					else if(comps[i] instanceof BlankCell) {
						buttonswide += ((BlankCell)comps[i]).buttonswide;
					}
				}//for
				//Determine size of buttons for use in the grid.
				buttonwidth = availablewidth / buttonswide;
			}//showGapsForInVisibleSPs
			else {
				// The gap count and the width sum both take the visible panels and blank cells.
				int visiblecells = 0;
				//Calculate how many buttons across there are.
				double buttonswide = 0;

				for(int i = 0; i < comps.length; i++){
					if(comps[i].isVisible()) {
						visiblecells++;
						if(comps[i] instanceof SelectablePanel) {
							buttonswide += ((SelectablePanel)comps[i]).buttonswide;
						}
						else if(comps[i] instanceof BlankCell) {
							buttonswide += ((BlankCell)comps[i]).buttonswide;
						}
					}
				}//for
				double availablewidth = w - (((double)visiblecells + 1) * hgap);

				//Determine size of buttons for use in the grid.
				buttonwidth = availablewidth / buttonswide;
			}//!showGapsForInVisibleSPs
		}//1 row mode - SelectablePanels fill the grid with their spaces accounted for.
		else {
			//Calculate the button width the usual way - easily.
			buttonwidth = (w - ((cols+1)*hgap)) / cols;
		}//!(1 row mode) - SelectablePanels must fit in defined cols (which will need to wrap).

		// The height is shared between rows with one vgap per row plus one at the top. Example: h
		// = 300, vgap = 10, rows = 3: (290/3) - 10 = 86.
		int SPheight = (h - vgap) / rows - vgap;

		//Asign the usual button sizes as the BC buttons need to be the same size.
		for(int i = 0; i < comps.length; i++){
			if(comps[i] instanceof SelectablePanel) {
				SelectablePanel SP = (SelectablePanel) comps[i];
				// The width is floored so rounding can never make a row wider than the space
				// available.
				SP.setPreferredSize(new Dimension(
						(int)Math.round(Math.floor(buttonwidth * SP.buttonswide)),
						SPheight));
			}//if
			else if(comps[i] instanceof BlankCell) {
				//Size blank cells the same way as SelectablePanels.
				BlankCell BC = (BlankCell) comps[i];
				BC.setPreferredSize(new Dimension(
						(int)Math.round(Math.floor(buttonwidth * BC.buttonswide)),
						SPheight));
			}//else if
		}//for

	}//#########################################################################################

	public void repaint() {
		super.repaint();
	}//#########################################################################################

	public void paint(Graphics G) {

		//Display all elements within (the individual SelectablePanels and blank cells).
		paintChildren(G);

		Graphics2D g2 = (Graphics2D) G;

		//Display a highlighted outline if that is what we should be doing.
		if(highlighted) {

			Rectangle R = getBoundsOfAllVisibleSPs();//bounds
			// The thickness is capped at 2, and it is 0 for a box under about 15 pixels on either
			// side, which makes the stroke width 0.
			int thickness = Math.min(2, Math.min(
					Math.round((float)(R.width / 30.0)), Math.round((float)(R.height / 30.0))));
			// A white outer frame sits under a red inner frame, so the red stays visible on any
			// background.
			g2.setStroke(new BasicStroke(thickness * 3));
			g2.setColor(tk.white);
			g2.drawRect(R.x + thickness, R.y + thickness,
					R.width - (thickness * 2), R.height - (thickness * 2));
			g2.setColor(tk.red);
			g2.drawRect(R.x + (thickness * 3), R.y + (thickness * 3),
					R.width - (thickness * 6), R.height - (thickness * 6));

		}//if showing a rectangle

	}//#########################################################################################

	public Rectangle getBoundsOfAllVisibleSPs() {

		//Scan through the visible SPs to determine where the highlighted outline should be.

		int xmin = Integer.MAX_VALUE, ymin = Integer.MAX_VALUE,
		xmax = 0, ymax = 0;

		for(int i = 0; i < VSPs.size(); i++){

			if(VSPs.elementAt(i).isVisible() == false) {continue;}
			//Convert each SP's location into this grid's coordinate system.
			Point Psp = VSPs.elementAt(i).getLocation();
			// Each panel's location is relative to JPinner, so it is converted to this grid's
			// coordinates before the paint code uses it.
			Psp = SwingUtilities.convertPoint(VSPs.elementAt(i).getParent(), Psp, this);
			Dimension Dsp = VSPs.elementAt(i).getSize();

			xmin = Math.min(xmin, Psp.x);
			ymin = Math.min(ymin, Psp.y);
			xmax = Math.max(xmax, Psp.x + Dsp.width);
			ymax = Math.max(ymax, Psp.y + Dsp.height);

		}//for

		//Return the final bounds.
		return new Rectangle(xmin == Integer.MAX_VALUE ? 0 : xmin, ymin == Integer.MAX_VALUE ? 0 : ymin,
				Math.max(0, xmax - xmin), Math.max(0, ymax - ymin));

	}//#########################################################################################

	public void setHighlighted(boolean highlighted) {

		this.highlighted = highlighted;
		repaint();

	}//#########################################################################################

	public String getInfo() {

		//Return a string with information on the inner workings of this grid.
		return "SPgrid: items: " + VSPs.size();

	}//#########################################################################################

	public boolean isHighlighted() {
		return highlighted;
	}//#########################################################################################

	public int getAfterSelectRule() {
		return -1;//No after-select rule for SPgrid implementations.
	}//#########################################################################################

}//SPgrid class.
