/*
 * Builds a mouse-driven on-screen keyboard from rows of key descriptions chosen by country, turns
 * each row into a grid through the OSK parent, and sizes those grids on resize. The constructor
 * fills the row arrays and creates the grids. The function-key row, the bottom row and the
 * right-hand cluster go directly on the keyboard, and the number and letter rows go inside a
 * left-hand panel. It then looks up particular keys in the grids and stores them in inherited
 * fields or adds them to the parent's shared lists. doResize works on the left panel and grids the
 * constructor created.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class MouseKeyboard extends Keyboard
{
	JPanel JPkeybLeft;			//holds keyboard rows 1-4 on the left,
	SPgrid SPGrightButtons; 	//and directional and editing buttons on the right

	public MouseKeyboard(Main parent, OSK OSKparent, int country) 
	{
		super(parent, OSKparent, country);

		//Row definitions
		
		cellDetails[] CDnumbersRow = null, CDbottomrow = null, CDfunctionkeys = null;
		// These arrays stay null unless country matches one of the branches below; any other value
		// makes the first .length read further down throw a NullPointerException.
		cellDetails[][] CDletterrows = null;
		
		// UK and US share one branch, and the inherited uk flag swaps single cells: the key left
		// of 1, the last cell of the first letter row, and the cell before the right SHIFT, where
		// the US choice pairs a small entry with a wider SHIFT argument (2.29 against 1.4).
		if(country == COUNTRY_UK || country == COUNTRY_US)
		{
			CDfunctionkeys = new cellDetails[]{s(ESC),b(.15),f(1), f(2), f(3), f(4),b(.15), f(5), f(6), f(7), f(8),b(.15), f(9), f(10), f(11), f(12),b(.15),s(PRTS),g(SETT), g(MIN), g(CLOSE)};
			CDnumbersRow = new cellDetails[]{(uk?s(SPECIAL):s(BQUOTE)),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),s(HYPHEN),s(EQUALS),s(BKSP,1.5)};
			CDletterrows = new cellDetails[][] 
					{
						{s(TAB,1.5),l("q"), l("w"), l("e"), l("r"), l("t"), l("y"), l("u"), l("i"), l("o"), l("p"), s(SQLEFT), s(SQRIGHT),(uk?s(HASH):s(SPECIAL))},
						{s(CAPS,1.75),l("a"), l("s"), l("d"), l("f"), l("g"), l("h"), l("j"), l("k"), l("l"), s(SCOLON), s(APOS),  s(ENTER,1.75)},
						{s(SHIFT,1.5),s(BSLASH),l("z"), l("x"), l("c"), l("v"), l("b"), l("n"), l("m"), s(COMMA,.9), s(FSTOP,.9),s(FSLASH,.9),(uk?u("€","€",.9):b(.01)),(uk?s(SHIFT,1.4):s(SHIFT,2.29))} 
					};
			CDbottomrow = new cellDetails[]{s(CTRL),s(WINH),s(ALT), g(LOCK), s(SPACE,4.5), s(WINS),s(CMENU), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH), g(TXOP), g(SWAPP), g(MTV)};			
			keyboardlayouts[OPTIMISED]	= new String[]{"kbdaeiouqx", "lmntsrwzv", "jfghcpy" };					//classic optimised layout
		}
		else if(country == COUNTRY_DE)
		{		
			CDfunctionkeys = new cellDetails[]{s(ESC),b(.35),f(1), f(2), f(3), f(4),b(.35), f(5), f(6), f(7), f(8),b(.35), f(9), f(10), f(11), f(12),b(.45),s(PRTS),g(SETT), g(MIN), g(CLOSE)};
			CDnumbersRow = new cellDetails[]{u("^","\u00b0"),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),u("ß","?"),u("\\","|"),u("`","\u00b4"),s(BKSP,1.5)};
			CDletterrows = new cellDetails[][] 
					{
				{s(TAB),u("€","\u03bc",.8),l("q"), l("w"), l("e"), l("r"), l("t"), l("z"), l("u"), l("i"), l("o"), l("p"), u("ü"), u("+","*"),u("[","{",.85), u("]","}",.85)},
				{s(CAPS,1.25),u("@","~",.8),l("a"), l("s"), l("d"), l("f"), l("g"), l("h"), l("j"), l("k"), l("l"), u("ö"), u("ä"), s(HASH_DE,.8), s(ENTER,1.65)},
				{s(SHIFT,1.5),u("<",">"),l("y"), l("x"), l("c"), l("v"), l("b"), l("n"), l("m"), s(COMMA_DE), s(FSTOP_DE),s(HYPHEN),s(SPECIAL),s(SHIFT,2)} 
					};

			CDbottomrow = new cellDetails[]{s(CTRL,1.25), s(WINH), s(ALT,1.25), g(LOCK), s(SPACE,5), s(WINS), s(CMENU), g(SWAPP), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH), g(TXOP), g(MTV)};			
			keyboardlayouts[OPTIMISED]	= new String[]{"yzmartulvx", "fwcsendhq", "pboigjk" };					//German optimised layout
		}

		//define clusters on the right
		cellDetails[] CDrightButtons = {s(INS),s(HOME),s(PGUP),
						s(DEL),s(END),s(PGDN),
						g(UNDO),s(UP),g(REDO),
						s(LEFT),s(DOWN),s(RIGHT)};

		//Make scanning panels
		SPGfunctionKeys = OSKparent.getSPgrid(100,100,0,0,1,CDfunctionkeys.length,CDfunctionkeys,1,this);

		JPpredictHolder = tk.getPanel(this);
		JPkeybLeft 		= tk.getPanel(this);	//panels on the left are added to this

		//The standard keyboard rows
		SPGnumbersRow = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow.length,CDnumbersRow,1,JPkeybLeft);
		// Each standard row is passed with 1 and its own length and is added to JPkeybLeft rather
		// than to the keyboard itself.
		SPGletterRows[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[0].length,CDletterrows[0],1,JPkeybLeft);
		SPGletterRows[1] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[1].length,CDletterrows[1],1,JPkeybLeft);
		// CAPS and ENTER are in the second letter row in both branches, so they are looked up
		// there.
		OSKparent.VcapsSPs.add(SPGletterRows[1].getSP(KeyEvent.VK_CAPS_LOCK));
		OSKparent.VenterSPs.add(SPGletterRows[1].getSP(KeyEvent.VK_ENTER));
		SPGletterRows[2] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[2].length,CDletterrows[2],1,JPkeybLeft);
		// The third letter row holds two SHIFT cells in every layout; the plain lookup and the one
		// passing 1 register both.
		OSKparent.VshiftSPs.add(SPGletterRows[2].getSP(KeyEvent.VK_SHIFT));
		OSKparent.VshiftSPs.add(SPGletterRows[2].getSP(KeyEvent.VK_SHIFT,1));					
			// Passes 4 and 3 where the rows pass 1 and their length, matching the twelve cells of
			// the cluster.
			SPGrightButtons = OSKparent.getSPgrid(100,100,0,0,4,3,CDrightButtons,1,this);

		SPGspaceRow = OSKparent.getSPgrid(100,100,0,0,1,CDbottomrow.length,CDbottomrow,1,this);
		// CTRL, ALT and WINH appear only in the bottom row in both branches, so the inherited
		// modifier fields are filled from it.
		SPcontrol = SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
		SPalt = SPGspaceRow.getSP(KeyEvent.VK_ALT);
		SPwin = SPGspaceRow.getSP(KeyEvent.VK_WINDOWS);
		SPlockmodifiers = SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);	
		SPlockmodifiers.setEnabled(false);										//lock modifiers key - disabled in mouse mode
		SPGspaceRow.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion = 1;
		OSKparent.VbackFromKeyboardSPs.add(SPGspaceRow.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
		OSKparent.VspeechSPs.add(SPGspaceRow.getSP(cellDetails.SPEECH_SHOW_HIDE));
		OSKparent.VmouseSPs.add(SPGspaceRow.getSP(cellDetails.OSK_MOUSE));
	}

	@Override
	public void doResize(Dimension DIM)
	{
		super.doResize(DIM);
		
		//The sizes of the keyboards the buttons remain stable
		//Preferredsize should control the size, however they all have the same relative sizes	

		JPkeybLeft.setPreferredSize(d(tk.pc(w,83),buttonheight*4));	
		// The left panel was just given four button heights, one per row it holds; the numbers row
		// takes the panel's width and one button height, and the three letter rows copy that size.
		SPGnumbersRow.setPreferredSize(d(tk.getWidth(JPkeybLeft), buttonheight));
		SPGletterRows[0].setPreferredSize(SPGnumbersRow.getPreferredSize());//these will be the same width as the numbersrow
		SPGletterRows[1].setPreferredSize(SPGnumbersRow.getPreferredSize());
		SPGletterRows[2].setPreferredSize(SPGnumbersRow.getPreferredSize());
		// The cluster takes the width the left panel leaves and the panel's height: with w = 1000
		// and a left width of 830 it gets 170, so both halves together span w.
		SPGrightButtons.setPreferredSize(d(w-tk.getWidth(JPkeybLeft), tk.getHeight(JPkeybLeft)));

	}
}
