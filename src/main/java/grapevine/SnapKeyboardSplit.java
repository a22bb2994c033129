/*
 * Builds a split on-screen keyboard for the UK/US or German setting. It has two alternative sets
 * of three letter rows, a space row and two numbers rows, each turned into a one-row grid by the
 * OSK parent. The second letter set keeps the end keys of each row of the first set and fills the
 * middle with other keys and b cells. Keys that appear in more than one grid are looked up in each
 * grid and added to the OSK parent's shared lists, so every copy is tracked. Resizing runs the
 * superclass first and then resizeSplitKeyboardSPGs.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

public class SnapKeyboardSplit extends Keyboard
	{
	SelectablePanel SPspace;
	
	public SnapKeyboardSplit(Main parent,OSK OSKparent,int country)
		{
		super(parent,OSKparent,country);
		double x;
		cellDetails[] CDspacerow=null,
					  CDnumbersRow1=null,
					  CDnumbersRow2=null;
		cellDetails[][] CDletterrows1=null,CDletterrows2=null;
		
		// UK/US letter rows have 14 cells in the first set and 15 in the second. The space row and
		// the first numbers row have 15 cells, and the second numbers row has 17. Any other
		// country leaves the arrays null, and the code after the branches then throws a
		// NullPointerException.
		if (country==Keyboard.COUNTRY_UK || country==Keyboard.COUNTRY_US)
			{
			CDletterrows1=new cellDetails[][] //letters (+GUI)
				{
				{s(CAPS),l("q"),l("w"),l("e"),l("r"),l("t"),l("y"),l("u"),l("i"),l("o"),l("p"),
				g(SETT),g(MIN),g(CLOSE)
				},
				{s(TAB),s(SCOLON),l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),
				g(NAV),g(TXOP),g(WSP)
				},
				{s(FSLASH),s(EQUALS),s(HYPHEN), l("z"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),
				s(LEFT),s(RIGHT),s(UP),s(DOWN)
				}
				};
			CDletterrows2=new cellDetails[][] //letters (+GUI)
				{
				{s(CAPS),b(0.5),
				g(UNDO),g(REDO),g(CUT),g(COPY),g(PASTE),g(SAVE),g(PRINT),s(CMENU),g(FMENU),
				b(0.5),g(SETT),g(MIN),g(CLOSE)
				},
				{s(TAB),s(SCOLON),
				b(0.5),
				s(SPECIAL),u("€","€"),s(BSLASH),s(SQLEFT),s(SQRIGHT),(uk)? s(HASH) : s(BQUOTE),s(WINS),g(MTV),
				b(0.5),g(NAV),g(TXOP),g(WSP)
				},
				{s(FSLASH),s(EQUALS),s(HYPHEN),
				b(0.5),
				s(INS),s(DEL),s(HOME),s(END),s(PGUP),s(PGDN),
				b(0.5),s(LEFT),s(RIGHT),s(UP),s(DOWN)
				}
				};
			CDspacerow=new cellDetails[]{s(DEL), g(UNDO), s(ESC),s(QMARK),s(APOS),s(COMMA),s(FSTOP),s(SPACE),s(BKSP),s(ENTER),g(SWAPP),s(SHIFT),s(CTRL),		s(ALT),g(LOCK)}; //LHS
			CDnumbersRow1=new cellDetails[]{n(1), n(2), n(3), n(4), n(5), n(6), n(7), n(8), n(9), n(0), s(FN), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH)}; //LHS
			// All twelve f cells in the second numbers row share this value: 1/1.2 rounded to ten
			// decimal places.
			x=0.8333333333; //about 1/1.2
			CDnumbersRow2=new cellDetails[]{f(1,x), f(2,x), f(3,x), f(4,x), f(5,x), f(6,x), f(7,x), f(8,x), f(9,x), f(10,x), f(11,x), f(12,x),
				s(FN), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH)}; //RHS
    		// One index pair per row of CDletterrows2. These are positions in the rows exactly as
    		// written above, so they must be revised whenever cells are inserted or removed before
    		// them.
    		SPGletterRows2BoundsIndexes=new int[][]{{1,9},{2,9},{3,8}};
			// Cells 0 and 11 of CDnumbersRow2 are its first and last f cells.
			SPGnumbersRow2BoundsIndexes=new int[]{0,11};
			
			keyboardlayouts[OPTIMISED]=new String[]{"zqywrnmpvx","gfdsthlkj","bcaeiou"};
			}
		else if (country==Keyboard.COUNTRY_DE)
			{
			CDletterrows1=new cellDetails[][] //letters
				{
				{s(CAPS),l("q"),l("w"),l("e"),l("r"),l("t"),l("z"),l("u"),l("i"),l("o"),l("p"),u("ü"),g(SETT),g(MIN),g(CLOSE)},
				{s(TAB),s(WINS),l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),u("ö"),u("ä"),g(TXOP),g(WSP)},
				{u("@","~"),s(HASH_DE),s(HYPHEN),  l("y"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),u("ß","?"),s(LEFT),s(RIGHT),s(UP),s(DOWN)}
				};
			CDletterrows2=new cellDetails[][] //letters
				{
				{s(CAPS),b(1.0),g(UNDO),g(REDO),g(CUT),g(COPY),g(PASTE),g(SAVE),g(PRINT),s(CMENU),g(FMENU),
				b(1.0),g(SETT),g(MIN),g(CLOSE)},
				{s(TAB),b(1.0),b(1.0),s(SPECIAL),u("€","μ"),u("+","*"),u("\\","|"),u("<",">"),u("[","{"),u("]","}"),g(MTV),
				b(1.0),b(1.0),g(TXOP),g(WSP)},
				{u("@","~"),s(HASH_DE),u("`","´"),  
				b(1.0),s(INS),s(DEL),s(HOME),s(END),s(PGUP),s(PGDN),
				b(1.0),s(LEFT),s(RIGHT),s(UP),s(DOWN)}
				};
			CDspacerow=new cellDetails[]{s(DEL),g(UNDO), s(ESC),s(HYPHEN),u("?","^"),s(COMMA_DE),s(FSTOP_DE),s(SPACE),s(BKSP),s(ENTER),g(SWAPP),s(SHIFT),s(CTRL),		s(ALT),g(LOCK)}; //LHS
			CDnumbersRow1=new cellDetails[]{n(1), n(2), n(3), n(4), n(5), n(6), n(7), n(8), n(9), n(0), s(FN), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH)}; //LHS
			x=0.8333333333; //about 1/1.2
			CDnumbersRow2=new cellDetails[]{f(1,x), f(2,x), f(3,x), f(4,x), f(5,x), f(6,x), f(7,x), f(8,x), f(9,x), f(10,x), f(11,x), f(12,x), 
				s(FN), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH)}; //RHS
			// Only the middle pair differs from the UK/US values. The German rows have 15 cells
			// each in both letter sets.
			SPGletterRows2BoundsIndexes=new int[][]{{1,9},{1,8},{3,8}};
			SPGnumbersRow2BoundsIndexes=new int[]{0,11};

			keyboardlayouts[OPTIMISED]=new String[]{"qypfdihkjx","zwgantcbv","ouserlm"};
			}
		
		//for both layouts
		SPGletterRows1=new SPgrid[3];
		SPGletterRows2=new SPgrid[3];
		SPGletterRows1[0]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[0].length,CDletterrows1[0],1,this);
		SPGletterRows2[0]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[0].length,CDletterrows2[0],1,this);
		//capslock LED indicator; use the capslock actioncode to find the SP within each row
		OSKparent.VcapsSPs.add(SPGletterRows1[0].getSP(KeyEvent.VK_CAPS_LOCK));
		OSKparent.VcapsSPs.add(SPGletterRows2[0].getSP(KeyEvent.VK_CAPS_LOCK));

		SPGletterRows1[1]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[1].length,CDletterrows1[1],1,this);
		SPGletterRows2[1]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[1].length,CDletterrows2[1],1,this);
		SPGletterRows1[2]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[2].length,CDletterrows1[2],1,this);
		SPGletterRows2[2]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[2].length,CDletterrows2[2],1,this);
		JPpredictHolder=tk.getPanel(this);
		SPGspaceRow=OSKparent.getSPgrid(100,100,0,0,1,CDspacerow.length,CDspacerow,1,this);
		OSKparent.VshiftSPs.add(SPGspaceRow.getSP(KeyEvent.VK_SHIFT));
		SPcontrol=SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
		SPalt=SPGspaceRow.getSP(KeyEvent.VK_ALT);
		SPlockmodifiers=SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);
		SPlockmodifiers.setEnabled(false);
		OSKparent.VenterSPs.add(SPGspaceRow.getSP(KeyEvent.VK_ENTER));
		SPspace=SPGspaceRow.getSP(KeyEvent.VK_SPACE);
		
		// Both numbers rows end with the same five cells. Each lookup below is made in both grids,
		// so every copy reaches the OSK parent's lists.
		SPGnumbersRow1=OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow1.length,CDnumbersRow1,1,this);
		SPGnumbersRow2=OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow2.length,CDnumbersRow2,1,this);
		SPGnumbersRow1.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion=1.0;
		SPGnumbersRow2.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion=1.0;
		OSKparent.VfunctionSPs.add(SPGnumbersRow1.getSP(cellDetails.OSK_FUNCTION));
		OSKparent.VfunctionSPs.add(SPGnumbersRow2.getSP(cellDetails.OSK_FUNCTION));
		OSKparent.VspeechSPs.add(SPGnumbersRow1.getSP(cellDetails.SPEECH_SHOW_HIDE));
		OSKparent.VspeechSPs.add(SPGnumbersRow2.getSP(cellDetails.SPEECH_SHOW_HIDE));
		OSKparent.VmouseSPs.add(SPGnumbersRow1.getSP(cellDetails.OSK_MOUSE));
		OSKparent.VmouseSPs.add(SPGnumbersRow2.getSP(cellDetails.OSK_MOUSE));
		OSKparent.VbackFromKeyboardSPs.add(SPGnumbersRow1.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
		OSKparent.VbackFromKeyboardSPs.add(SPGnumbersRow2.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
		// Runs last, after every grid exists, so construction ends with
		// setFunctionKeysVisible(false) applied.
		setFunctionKeysVisible(false);
		}
	/**
	 * Only the space row is added to the superclass's shift handling here; unlike the unsplit
	 * keyboard, there is no separate function-key grid to include.
	 */
	public void showShiftedKeys(boolean shift,boolean caps) //override for the space row
		{
		super.showShiftedKeys(shift,caps);
		showShiftedKeys(shift,caps,SPGspaceRow);
		}
	public void doResize(Dimension DIM)
		{
		// resizeSplitKeyboardSPGs is called only after super.doResize has finished.
		super.doResize(DIM);
		resizeSplitKeyboardSPGs();
		}
	}
