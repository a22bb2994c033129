/*
 * A full-screen, undecorated, always-on-top, non-focusable dialog with a translucent background
 * that draws mouse-targeting aids over the screen. The mode field picks what paint draws: numbered
 * row and column bands, one pointer marker, a 3x3 numbered grid that can be narrowed cell by cell,
 * numbered points, moving cross hairs, or nothing for manual placement. Callers set the shared
 * state (pointer, drag start, highlight, points, row, grid region) through setters, and paint
 * redraws from it. In cross-hairs mode, a thread started on the first switch to that mode steps
 * the pointer in the direction given to moveCrossHairs and speeds up as it goes. Mouse releases
 * place the pointer in manual and show-pointer modes.
 */
package grapevine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JDialog;

public class MouseOverlay extends JDialog implements Runnable, MouseListener {
	OSK OSKparent;
	/**
	 * Screen width and height in pixels, fixed at construction, and the last drag start position.
	 */
	int w, h, dragstartx, dragstarty;
	int highlightGridOrPointNumber = -1;	//number of the highlighted grid cell or point, -1 for none
	/**
	 * Once set, paint draws the drag start in every mode.
	 */
	boolean showDragStart;
//	STATIC MODES
	public static int ROWCOL_MOUSE = 0, SHOW_POINTER = 1, MOUSE_GRID = 2, POINTS = 3, CROSS_HAIRS = 4, MANUAL = 5;
	int mode = MOUSE_GRID;
//	ROW-COL-MOUSE VARS
	int px, py;
	Color[] colors = {Color.RED, Color.GRAY};
	/**
	 * Row and column bands are lineinterval pixels tall or wide; row -1 means all rows are shown
	 * rather than one selected row.
	 */
	int lineinterval = 20, row = -1, maxrow, maxcol;
	Font F = new Font(tk.main_font, Font.BOLD, 12);
	/**
	 * Labels are always at least two digits, e.g. 7 becomes "07".
	 */
	DecimalFormat DF = new DecimalFormat("00");
//	STROKES
	Stroke s2 = new BasicStroke(2), s4 = new BasicStroke(4);
//	MOUSE GRID VARS
	Rectangle Rgrid;
//	CROSS-HAIR VARS
	int chxdir, chydir, chspeed, chinterval, chtargetinterval;
	/**
	 * Milliseconds slept per cross-hair step, indexed by speed minus one; each step moves 2 px per
	 * axis, so speed 10 (6 ms) is about 333 px per second.
	 */
	int[] chspeedintervals =	{140, 100, 72, 48, 36, 24, 18, 12, 9, 6};
	/**
	 * Makes sure only one cross-hair thread is ever started.
	 */
	boolean chstarted;
	public static int DEFAULT_CROSS_HAIRS_SPEED = 6;

//	CONSTRUCTOR
	public MouseOverlay() {
		this(null);
	}
	public MouseOverlay(OSK OSKparent) {
		this.OSKparent = OSKparent;
		Dimension DIMscreen = Toolkit.getDefaultToolkit().getScreenSize();		//screen size
		w = DIMscreen.width;
		h = DIMscreen.height;
		// This is a ceiling division: h=1080 gives 54 rows, h=1050 gives 1070/20 = 53.
		maxrow = (h % lineinterval == 0 ? h / lineinterval : (h + lineinterval) / lineinterval);
		maxcol = (w % lineinterval == 0 ? w / lineinterval : (w + lineinterval) / lineinterval);
		resetGrid();
		// The stored setting is read only when there is a parent; otherwise the default speed 6 is
		// used, which targets 24 ms per step.
		chspeed = (OSKparent != null ? OSKparent.parent.getSettingsValueInt("mousemover-crosshairsspeed", DEFAULT_CROSS_HAIRS_SPEED) : DEFAULT_CROSS_HAIRS_SPEED);
		setCrossHairsSpeed(chspeed);
		getContentPane().addMouseListener(this);
		setUndecorated(true);
		setBackground(tk.getFadedColor(tk.blue, 40));		//translucent background via faded color
		setSize(DIMscreen);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// Because the window is non-focusable, showing it does not take keyboard focus away from
		// other windows.
		setFocusableWindowState(false);
		setAlwaysOnTop(true);
	}
	public void setVisible(boolean visible) {				//brings OSKparent to the front when the overlay is shown
		super.setVisible(visible);
		if (visible && OSKparent != null)
			OSKparent.toFront();
	}
//	SET VALUES & CALC SIZES
	public void setMode(int mode) {
		this.mode = mode;
		// The thread is created only on the first switch into cross-hairs mode; after that it
		// keeps running in every mode.
		if (mode == CROSS_HAIRS && !chstarted) {
			Thread T = new Thread(this);
			T.start();
			chstarted = true;
		}
		repaint();
	}
	public boolean setPointerCoordinates(int px, int py) {
		return setPointerCoordinates(px, py, false);
	}
	/**
	 * Synchronized on this, like moveCrossHairs and the step in run, so a direction change never
	 * lands halfway through a step.
	 */
	public synchronized boolean setPointerCoordinates(int px, int py, boolean repaint) {
		int xtest = this.px, ytest = this.py;
		this.px = tk.checkRange(px, 0, w);
		this.py = tk.checkRange(py, 0, h);
		if (repaint) repaint();
		return (xtest != this.px || ytest != this.py);		//return true if the pointer position changed
	}
	public void setDragStartCoordinates(int x, int y) {
		dragstartx = x;
		dragstarty = y;
		showDragStart = true;
		repaint();
	}
	public boolean dragStartSameAsCurrentPointer() {
		// True only on an exact pixel match in both axes.
		return (px == dragstartx && py == dragstarty);
	}
	public void showHighlight(String identifier) {
		// An identifier that is not a number is ignored and leaves the current highlight as it
		// was.
		if (tk.isNumber(identifier)) {
			highlightGridOrPointNumber = Integer.parseInt(identifier);
			repaint();
		}
	}
	Vector Vpoints;
	public void setPoints(Vector Vpoints) {
		// The Vector is kept by reference and only read when paint runs in POINTS mode; no repaint
		// happens here.
		this.Vpoints = Vpoints;
	}
	public void showAllRows() {
		row = -1;
		repaint();
	}
	public void showRow(int row) {
		this.row = row;
		repaint();
	}
	public void resetGrid() {
		Rgrid = new Rectangle(0, 0, w, h);
	}
	public boolean selectGridNumber(int n) {
		// Cells are numbered 1-3 across the top, 4-6 in the middle and 7-9 at the bottom; a number
		// outside 1-9 keeps the top-left cell.
		int gx = Rgrid.x, gy = Rgrid.y, gw = tk.pc(Rgrid.width, 33.333), gh = tk.pc(Rgrid.height, 33.333);
		if (tk.isNumberWithinRange(n, 4, 6))
			gy += gh;
		else if (tk.isNumberWithinRange(n, 7, 9))
			gy += (gh * 2);
		if (tk.intIn(n, new int[]{2, 5, 8}))
			gx += gw;
		else if (tk.intIn(n, new int[]{3, 6, 9}))
			gx += (gw * 2);
		// Rgrid is narrowed before the size check, so a false return still leaves the smaller
		// region in place, just not repainted.
		Rgrid = new Rectangle(gx, gy, gw, gh);
		if (Math.min(gw, gh) < 21)		//width or height of grid less than 21 pixels
			return false;
		repaint();
		return true;
	}
	public Point getCenterOfCurrentGrid() {
		// Integer division, e.g. x=0 and width=1920 gives a center x of 960.
		return new Point(Rgrid.x + (Rgrid.width / 2), Rgrid.y + (Rgrid.height / 2));
	}
	public void resetCrossHairs() {
		setPointerCoordinates(w / 2, h / 2);
	}
	public synchronized void moveCrossHairs(int x, int y) {		//direction per axis, 0=no movement
		// Each call, even with the same direction, restarts acceleration from the slowest step.
		chinterval = chspeedintervals[0];				//start with the longest interval
		chxdir = x;
		chydir = y;
	}
	public void setCrossHairsSpeed(int chspeed) {
		this.chspeed = tk.checkRange(chspeed, 1, chspeedintervals.length);
		// Speed 1 targets 140 ms, which is also the starting interval, so there is no
		// acceleration; speed 10 targets 6 ms.
		chtargetinterval = chspeedintervals[this.chspeed - 1];
	}
	public void run() {
		while(true) {
			// Outside cross-hairs mode the loop only sleeps, using the last interval.
			if (mode == CROSS_HAIRS) synchronized (this) {
				if (setPointerCoordinates(px + (chxdir * 2), py + (chydir * 2))) {
					repaint();
					// The interval shrinks by 10 percent per moving step, in integer arithmetic,
					// down to the target, e.g. 140, 126, 113, 101 ... 24 at speed 6.
					if (chinterval > chtargetinterval)
						chinterval = tk.checkRange((chinterval * 90) / 100, chtargetinterval, chinterval);
				} else if (chxdir != 0 || chydir != 0) {	//hit edge
					// Without a parent, the direction is zeroed here; with one, the parent's mover
					// is told that all four directions are off.
					if (OSKparent == null) moveCrossHairs(0, 0);		//no parent buttons to reset
					else {
						OSKparent.MMM.moveCrossHairs(false, false, false, false);
						if (OSKparent.SCA != null)		//make sure reset
							OSKparent.SCA.unPause();
					}
				}
			}
			// The sleep length sets the step rate, so the shrinking interval makes the cross hairs
			// speed up.
			try { Thread.sleep(chinterval); } catch (Exception e) {}
		}
	}
//	SWING PAINT
	public void repaint() { super.repaint(); }
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(F);
		if (mode == ROWCOL_MOUSE) {
			drawRowCol(g2);
		} else if (mode == MOUSE_GRID) {
			drawGrid(g2, Rgrid.x, Rgrid.y, Rgrid.width, Rgrid.height);
		} else if (mode == CROSS_HAIRS) {
			drawCrosshairs(g2);
		} else if (mode == POINTS) {
			drawPoints(g2);
		} else if (mode == SHOW_POINTER) {
			drawPointer(g2, px, py, tk.red);
		}
		// The drag start is drawn in green whatever the mode, with a line from it to the current
		// pointer.
		if (showDragStart) {
			drawPointer(g2, dragstartx, dragstarty, tk.green);
			g2.drawLine(dragstartx, dragstarty, px, py);
		}
	}
	public void drawCrosshairs(Graphics2D g2) {
		g2.setStroke(s2);
		g2.setColor(tk.red);
		// The four lines stop 5 px short of the center, leaving a gap around the pointer.
		g2.drawLine(0, py, px - 5, py);
		g2.drawLine(px + 5, py, w, py);
		g2.drawLine(px, 0, px, py - 5);
		g2.drawLine(px, py + 5, px, h);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawOval(px - circleradius - 1, py - circleradius - 1, circleradius * 2 + 1, circleradius * 2 + 1);
	}
	public void drawRowCol(Graphics2D g2) {
		int padding = lineinterval / 4;
		if (row == -1) {
			g2.setColor(tk.getFadedColor(tk.orange, 100));
			// Three shaded strips (left, middle and right) each repeat the row numbers, so a label
			// is near wherever the pointer is.
			int x1 = lineinterval, x2 = w / 2, x3 = w - (lineinterval * 2);
			g2.fillRect(x1, 0, lineinterval, h);
			g2.fillRect(x2, 0, lineinterval, h);
			g2.fillRect(x3, 0, lineinterval, h);
			for (int i = getFirstRowToDraw(); i <= getLastRowToDraw(); i++) {
				g2.setColor(Color.BLACK);
				// The baseline sits padding pixels above the row's bottom line, so row i's label
				// lies inside the band from (i-1)*20 to i*20.
				g2.drawString(DF.format(i), x1 + padding, (i * lineinterval) - padding);
				g2.drawString(DF.format(i), x2 + padding, (i * lineinterval) - padding);
				g2.drawString(DF.format(i), x3 + padding, (i * lineinterval) - padding);
				// With two colors, line colors alternate by row parity, and a white line follows
				// one pixel below each.
				g2.setColor(colors[i % colors.length]);
				g2.drawLine(0, i * lineinterval, w, i * lineinterval);
				g2.setColor(Color.WHITE);
				g2.drawLine(0, (i * lineinterval) + 1, w, (i * lineinterval) + 1);
			}
		} else {		//single row selected - draw column numbers
			// The column-number band goes two bands above the selected row, e.g. row 5 puts labels
			// at y 60-80 and the row at 80-100; row 1 puts them just below at y 20-40, and row 2
			// at the very top.
			int labelrow = row - 2;
			if (row == 1)
				labelrow = row;
			g2.setColor(tk.getFadedColor(tk.orange, 100));
			g2.fillRect(0, labelrow * lineinterval, w, lineinterval);
			g2.drawRect(0, labelrow * lineinterval, w, lineinterval);
			g2.setColor(Color.BLACK);
			// Column i is labelled at x (i-1)*20; the bound runs one column past the screen width
			// to cover a partial last column.
			for (int i = 1; (i * lineinterval) <= w + lineinterval; i++)
				g2.drawString(DF.format(i), ((i - 1) * lineinterval) + padding, ((labelrow + 1) * lineinterval) - padding);
			g2.setColor(Color.GRAY);
			g2.drawRect(0, (row - 1) * lineinterval, w, lineinterval);
			for (int i = 1; (i * lineinterval) <= w + lineinterval; i++) {
				// Tick lines run from the label band to the selected row so each column number
				// lines up with its cell.
				g2.setColor(Color.GRAY);
				if (row == 1)
					g2.drawLine(i * lineinterval, 0, i * lineinterval, lineinterval * 2);
				else
					g2.drawLine(i * lineinterval, labelrow * lineinterval, i * lineinterval, row * lineinterval);
			}
		}
	}
	public int getFirstRowToDraw() {
		return 1;	//first row drawn in ROWCOL_MOUSE mode
	}
	public int getLastRowToDraw() {
		return maxrow;
	}
	public void drawPoints(Graphics2D g2) {
		if (Vpoints != null) {
			// The larger label font is set here; digitwidth is measured in it and used to center
			// the numbers.
			g2.setFont(Flabels);
			int digitwidth = g2.getFontMetrics().stringWidth("0");
			for (int i = 0; i < Vpoints.size(); i++) {
				// Elements that are not Points are skipped, but numbering keeps the Vector index,
				// so labels can skip numbers.
				if (Vpoints.elementAt(i) instanceof Point) {
					Point p = (Point) Vpoints.elementAt(i);
					// This changes the caller's Point objects in place, so stored points are moved
					// onto the screen.
					p.setLocation(tk.checkRange(p.x, 0, w), tk.checkRange(p.y, 0, h));
					drawPointer(g2, p.x, p.y, tk.red);
					drawPointerLabel(g2, i + 1, p.x, p.y, digitwidth, (i + 1) == highlightGridOrPointNumber);
				}
			}
		}
	}
	/**
	 * The w and h parameters hide the screen-size fields; here they are the grid region's size.
	 */
	public void drawGrid(Graphics2D g2, int x, int y, int w, int h) {		//draw a 3x3 grid
		int wcell = tk.pc(w, 33.333);
		int hcell = tk.pc(h, 33.333);
		g2.setStroke(s2);
		g2.setColor(tk.white);
		g2.drawRect(x, y, w, h);
		g2.drawRect(x, y + hcell, w, hcell);
		g2.drawRect(x + wcell, y, wcell, h);
		// Numbers are sized to half a cell's height, e.g. hcell 360 gives 180 pt; below 10 pt they
		// are not drawn.
		int fontsize = hcell / 2;
		if (fontsize >= 10) {
			Font f = new Font(tk.main_font, Font.BOLD, fontsize);
			g2.setFont(f);
			FontMetrics FM = g2.getFontMetrics();
			int ws = FM.stringWidth("0");
			int xc = (wcell - ws) / 2;
			// xc and yc center a one-digit number inside a cell; adding cell multiples moves it to
			// the other eight cells.
			int yc = ((hcell - FM.getHeight()) / 2) + FM.getAscent();
		//	draw shadows
			xc += x;
			yc += y;
			g2.setColor(tk.getFadedColor(tk.black, 50));
			g2.drawString("1", xc, yc);
			g2.drawString("2", wcell + xc, yc);
			g2.drawString("3", (wcell * 2) + xc, yc);
			g2.drawString("4", xc, hcell + yc);
			g2.drawString("5", wcell + xc, hcell + yc);
			g2.drawString("6", (wcell * 2) + xc, hcell + yc);
			g2.drawString("7", xc, (hcell * 2) + yc);
			g2.drawString("8", wcell + xc, (hcell * 2) + yc);
			g2.drawString("9", (wcell * 2) + xc, (hcell * 2) + yc);
		//	draw numbers
			xc += 1;
			// The orange numbers are drawn 1 px right and down from the dark copies, so those show
			// as shadows.
			yc += 1;
			g2.setColor(tk.getFadedColor(tk.orange, 150));
			g2.drawString("1", xc, yc);
			g2.drawString("2", wcell + xc, yc);
			g2.drawString("3", (wcell * 2) + xc, yc);
			g2.drawString("4", xc, hcell + yc);
			g2.drawString("5", wcell + xc, hcell + yc);
			g2.drawString("6", (wcell * 2) + xc, hcell + yc);
			g2.drawString("7", xc, (hcell * 2) + yc);
			g2.drawString("8", wcell + xc, (hcell * 2) + yc);
			g2.drawString("9", (wcell * 2) + xc, (hcell * 2) + yc);
		}
//		draw highlight if set
		if (highlightGridOrPointNumber > -1) {
			// The same cell layout as selectGridNumber; the highlight number is shared with POINTS
			// mode, where it is a 1-based point index.
			int xh = x, yh = y;
			if (tk.intIn(highlightGridOrPointNumber, new int[]{2, 5, 8}))
				xh += wcell;
			else if (tk.intIn(highlightGridOrPointNumber, new int[]{3, 6, 9}))
				xh += (wcell * 2);
			if (tk.intIn(highlightGridOrPointNumber, new int[]{4, 5, 6}))
				yh += hcell;
			else if (tk.intIn(highlightGridOrPointNumber, new int[]{7, 8, 9}))
				yh += (hcell * 2);
			g2.setColor(tk.red);
			// Wide cells get the 4 px outline; the stroke stays set on g2 after this method
			// returns.
			if (wcell > 50)
				g2.setStroke(s4);
			g2.drawRect(xh, yh, wcell, hcell);
		}
	}
	int pointersize = 20, circleradius = 10;
	public void drawPointer(Graphics2D g2, int x, int y, Color color) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(s2);
		g2.setColor(color);
		g2.drawOval(x - circleradius, y - circleradius, circleradius * 2, circleradius * 2);
		g2.drawLine(x - pointersize, y, x + pointersize, y);
		g2.drawLine(x, y - pointersize, x, y + pointersize);
	}
	int labelwidth = 30, labelheight = 30;
	Color labelfg = tk.getFadedColor(tk.black, 210);
	Color labelbg = tk.getFadedColor(tk.orange, 160);
	Font Flabels = new Font(tk.main_font, Font.BOLD, 20);
	public void drawPointerLabel(Graphics2D g2, int number, int x, int y, int digitwidth, boolean highlighted) {
		// The label goes above the marker; if that leaves 0..h-30, it moves below, e.g. y=30 gives
		// -20, so the label is drawn at 50.
		int ly = y - pointersize - labelheight;
		if (!tk.isNumberWithinRange(ly, 0, h - labelheight))		//label would be off the screen - draw below point instead
			ly = y + pointersize;
		// The label is centered on x and range-checked so it stays within the screen width.
		int lx = tk.checkRange(x - (labelwidth / 2), 0, w - labelwidth);
		g2.setColor(highlighted ? tk.red : labelbg);
		if (highlighted) {
			// The highlight is a square 35 px each way from the point, enclosing the marker and a
			// centered label.
			int hsize = pointersize + (labelheight / 2);
			g2.setStroke(s4);
			g2.drawRect(x - hsize, y - hsize, hsize * 2, hsize * 2);
		}
		g2.setStroke(s2);
		g2.fillRoundRect(lx, ly, labelwidth, labelheight, labelheight / 2, labelheight / 2);
		g2.setColor(highlighted ? tk.black : tk.red);
		g2.drawRoundRect(lx, ly, labelwidth, labelheight, labelheight / 2, labelheight / 2);
		g2.setColor(highlighted ? tk.white : labelfg);
		// A baseline 7 px above the label's bottom places the number vertically inside the 30 px
		// box.
		g2.drawString((number) + "", lx + ((labelwidth - digitwidth) / 2) + 1, ly + labelheight - 7);
	}
//	MOUSE EVENTS
	public void mouseClicked(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) {		//MANUAL MOVE HANDLING
		// Releases are used only in these two modes; only SHOW_POINTER repaints, since MANUAL
		// draws nothing for the pointer.
		if (mode == MANUAL || mode == SHOW_POINTER) {
			int x = e.getXOnScreen(), y = e.getYOnScreen();
			if (OSKparent == null || !OSKparent.withinThisWindowsBounds(x, y)) {		//ignore releases over the OSK window
				setPointerCoordinates(x, y, (mode == SHOW_POINTER));
				// After a manual placement, the parent's mover switches to its mouse-clicks page.
				if (mode == MANUAL && OSKparent != null)
					OSKparent.MMM.showMouseClicksPage();
			}
		}
	}
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
}
