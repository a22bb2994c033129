/*
 * Builds a split, mouse-driven on-screen keyboard in which every row except the bottom one exists
 * twice. Set 1 holds digits and letters, and set 2 holds function keys plus editing, clipboard and
 * symbol keys, with the same keys at the row ends. The country chooses the row contents and
 * per-layout index pairs, then the OSK parent turns each row into a grid added directly to the
 * keyboard. Key cells present in both sets are registered in the parent's shared lists. On resize
 * the inherited sizing runs first, then an inherited split-keyboard helper handles the paired
 * rows.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

public class MouseKeyboardSplit extends Keyboard
{
	public MouseKeyboardSplit(Main parent, OSK OSKparent, int country)
	{	
		super(parent, OSKparent, country);

		//row definitions
		cellDetails[] CDnumbersRow1 = null, CDnumbersRow2= null, CDbottomrow = null;
		// These arrays stay null unless country matches a branch below; any other value makes the
		// .length read when the first grid is built throw a NullPointerException.
		cellDetails[][] CDletterrows1 = null, CDletterrows2 = null;

		if(country == COUNTRY_UK || country == COUNTRY_US)
		{
			//number rows are the same for UK and US
			CDnumbersRow1 = new cellDetails[]{s(ESC,1.1),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),s(HYPHEN),s(EQUALS),s(BKSP,1.4),g(SETT)};
			// The second number row keeps ESC, BKSP and SETT at the ends and replaces the ten
			// digits, HYPHEN and EQUALS with F1 to F12, so both number rows have 15 cells.
			CDnumbersRow2 = new cellDetails[]{s(ESC,1.1),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),s(BKSP,1.4),g(SETT)};
			// UK and US differ only in their letter rows: UK puts HASH in the second row and
			// BSLASH beside the left SHIFT, while US moves BSLASH into the second row and widens
			// the left SHIFT; the bottom rows are identical.
			if(uk)
			{
				CDletterrows1 = new cellDetails[][] 
				{
					{s(TAB,1.4),l("q"), l("w"), l("e"), l("r"), l("t"), l("y"), l("u"), l("i"), l("o"), l("p"), s(SQLEFT), s(SQRIGHT),s(DEL,1.1),g(UNDO)},
					{s(CAPS,1.1),g(SPEECH,.9),l("a"), l("s"), l("d"), l("f"), l("g"), l("h"), l("j"), l("k"), l("l"), s(SCOLON), s(APOS),s(HASH),s(ENTER,1.5)},
					{s(SHIFT,1.5),s(BSLASH),l("z"), l("x"), l("c"), l("v"), l("b"), l("n"), l("m"), s(COMMA), s(FSTOP),s(FSLASH),s(SHIFT),s(UP),s(FN)}						
				};
				CDletterrows2 = new cellDetails[][] 
				{
					{s(TAB,1.4),b(1),s(SPECIAL),s(BQUOTE),u("£","£"),u("€","€"),g(TXOP),g(WSP),g(MTV),g(FMENU),b(1),s(SQLEFT), s(SQRIGHT),s(DEL,1.1),g(UNDO)},
					{s(CAPS,1.1),g(SPEECH,.9),b(.5),s(HOME),s(END),s(INS),s(DEL),s(PGUP),s(PGDN),s(CMENU),s(WINS),b(.5),s(SCOLON), s(APOS),s(HASH),s(ENTER,1.5)},
					{s(SHIFT,1.5),s(BSLASH),g(CUT),g(COPY),g(PASTE),g(UNDO),g(REDO),g(SAVE),g(PRINT),s(COMMA), s(FSTOP),s(FSLASH),s(SHIFT),s(UP),s(FN)}												
				};		

				CDbottomrow = new cellDetails[]{s(CTRL,1.35),s(ALT,1.35),g(LOCK,1.2), s(SPACE,4.6), g(SWAPP), g(MSCTRL), g(BACK), g(SHORT), s(LEFT),s(DOWN), s(RIGHT)};	
				// These index pairs are stored in inherited fields for each layout; in the second
				// number row, indexes 1 and 12 hold F1 and F12, and the numbers pair is the same
				// in every branch.
				SPGnumbersRow2BoundsIndexes 	= new int[]{1,12};
				SPGletterRows2BoundsIndexes 	= new int[][] 
				{
					{1,8},
					{2,9},
					{2,8}
				};
				keyboardlayouts[OPTIMISED]	= new String[]{"kbdaeiouqx", "lmntsrwzv", "jfghcpy" };					//classic optimised layout
			}
			else	//US keyboard
			{
				CDletterrows1 = new cellDetails[][] 
						{
							{s(TAB,1.4),l("q"), l("w"), l("e"), l("r"), l("t"), l("y"), l("u"), l("i"), l("o"), l("p"), s(SQLEFT), s(SQRIGHT),s(DEL,1.1),g(UNDO)},
							{s(CAPS,1.1),g(SPEECH,.9),l("a"), l("s"), l("d"), l("f"), l("g"), l("h"), l("j"), l("k"), l("l"), s(SCOLON), s(APOS), s(BSLASH),s(ENTER,1.5)},
							{s(SHIFT,2.49),b(.01),l("z"), l("x"), l("c"), l("v"), l("b"), l("n"), l("m"), s(COMMA), s(FSTOP),s(FSLASH),s(SHIFT),s(UP),s(FN)}						
						};
				CDletterrows2 = new cellDetails[][] 
						{
							{s(TAB,1.4),b(1),s(SPECIAL),s(BQUOTE),u("£","£"),u("€","€"),g(TXOP),g(WSP),g(MTV),g(FMENU),b(1),s(SQLEFT), s(SQRIGHT),s(DEL,1.1),g(UNDO)},
							{s(CAPS,1.1),g(SPEECH,.9),b(.5),s(HOME),s(END),s(INS),s(DEL),s(PGUP),s(PGDN),s(CMENU),s(WINS),b(.5),s(SCOLON), s(APOS), s(BSLASH),s(ENTER,1.5)},
							{s(SHIFT,2.49),b(.01),g(CUT),g(COPY),g(PASTE),g(UNDO),g(REDO),g(SAVE),g(PRINT),s(COMMA), s(FSTOP),s(FSLASH),s(SHIFT),s(UP),s(FN)}												
						};		
				CDbottomrow = new cellDetails[]{s(CTRL,1.35),s(ALT,1.35),g(LOCK,1.2), s(SPACE,4.6), g(SWAPP), g(MSCTRL), g(BACK), g(SHORT), s(LEFT),s(DOWN), s(RIGHT)};	
				SPGnumbersRow2BoundsIndexes 	= new int[]{1,12};
				SPGletterRows2BoundsIndexes 	= new int[][] 
				{
					{1,8},
					{2,9},
					{1,7}
				};
				keyboardlayouts[OPTIMISED]	= new String[]{"kbdaeiouqx", "lmntsrwzv", "jfghcpy" };					//classic optimised layout
			}
		}
		else if(country == COUNTRY_DE)
		{
			// The German rows use country-specific symbol cells; the first and third rows of both
			// sets have 16 and 15 cells respectively, while the second rows differ in length.
			CDnumbersRow1 = new cellDetails[]{s(ESC,1.05),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),u("ß","?"),u("`","\u00b4"),s(BKSP,1.3),g(SETT,1.15)};
			CDnumbersRow2 = new cellDetails[]{s(ESC,1.05),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),s(BKSP,1.3),g(SETT,1.15)};

			CDletterrows1 = new cellDetails[][] 
					{
				{s(TAB,.9),u("@","\\",.8),l("q"), l("w"), l("e"), l("r"), l("t"), l("z"), l("u"), l("i"), l("o"), l("p"), u("ü"), u("+","*"), s(DEL), g(UNDO,.8)},
				{s(CAPS),g(SPEECH),l("a"), l("s"), l("d"), l("f"), l("g"), l("h"), l("j"), l("k"), l("l"), u("ö"), u("ä"), s(HASH_DE), s(ENTER,1.5)},
				{s(SHIFT,1.5),u("<",">"),l("y"), l("x"), l("c"), l("v"), l("b"), l("n"), l("m"), s(COMMA_DE), s(FSTOP_DE), s(HYPHEN), s(SHIFT),s(UP),s(FN)} 
					};

			CDletterrows2 = new cellDetails[][] 
					{
				{s(TAB,.9),u("@","\\",.8),s(SPECIAL),u("²","³"),u("~","\u03bc"),u("|","|"),u("^","\u00b0"),u("€","£"),u("[","{"), u("]","}"),g(TXOP),g(WSP), g(MTV), u("+","*"), s(DEL), g(UNDO,.8)},
				{s(CAPS),g(SPEECH), s(HOME,1.1), s(END,1.1), s(INS,1.2), s(DEL,1.1), s(PGUP,1.4), s(PGDN,1.3), s(CMENU,.9),g(FMENU,.9),s(WINS,.9), s(PRTS,1.1), s(HASH_DE), s(ENTER,1.5)},
				{s(SHIFT,1.5),u("<",">"),g(CUT),g(COPY),g(PASTE),g(UNDO),g(REDO),g(SAVE),g(PRINT), s(COMMA_DE), s(FSTOP_DE), s(HYPHEN), s(SHIFT),s(UP),s(FN)} 
					};

			CDbottomrow = new cellDetails[]{s(CTRL,1.35),s(ALT,1.35),g(LOCK,1.2), s(SPACE,4.6), g(SWAPP), g(MSCTRL), g(BACK), g(SHORT), s(LEFT),s(DOWN), s(RIGHT)};	
			SPGnumbersRow2BoundsIndexes 	= new int[]{1,12};
			SPGletterRows2BoundsIndexes 	= new int[][] 
					{
				{2,12},
				{2,11},
				{2,8}					
					};
			keyboardlayouts[OPTIMISED]	= new String[]{"yzmartulvx", "fwcsendhq", "pboigjk" };					//German optimised layout
		}
		//Make scanning panels
		JPpredictHolder	= tk.getPanel(this);

		// Every grid is passed 1 and its row length and is added straight to the keyboard; there
		// is no left panel or right cluster here, because the navigation keys sit in set-2 rows,
		// the third rows and the bottom row.
		SPGnumbersRow1 = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow1.length,CDnumbersRow1,1,this);
		SPGnumbersRow2 = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow2.length,CDnumbersRow2,1,this);
		SPGletterRows1 = new SPgrid[3];SPGletterRows2 = new SPgrid[3];			//these might hide and be restored
		SPGletterRows1[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[0].length,CDletterrows1[0],1,this);
		SPGletterRows2[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[0].length,CDletterrows2[0],1,this);				
		SPGletterRows1[1]=	OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[1].length,CDletterrows1[1],1,this);
		SPGletterRows2[1]=	OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[1].length,CDletterrows2[1],1,this);
		
		// In every layout, both sets' second rows contain CAPS, SPEECH and ENTER, so each of these
		// shared lists gets one cell from each set.
		OSKparent.VcapsSPs.add(SPGletterRows1[1].getSP(KeyEvent.VK_CAPS_LOCK));
		OSKparent.VcapsSPs.add(SPGletterRows2[1].getSP(KeyEvent.VK_CAPS_LOCK));
		OSKparent.VspeechSPs.add(SPGletterRows1[1].getSP(cellDetails.SPEECH_SHOW_HIDE));
		OSKparent.VspeechSPs.add(SPGletterRows2[1].getSP(cellDetails.SPEECH_SHOW_HIDE));

		OSKparent.VenterSPs.add(SPGletterRows1[1].getSP(KeyEvent.VK_ENTER));
		OSKparent.VenterSPs.add(SPGletterRows2[1].getSP(KeyEvent.VK_ENTER));
		// The third-row grids are built only after the second rows' keys have been registered, so
		// the order of entries in the parent's lists follows these calls.
		SPGletterRows1[2]= OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[2].length,CDletterrows1[2],1,this);
		SPGletterRows2[2]= OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[2].length,CDletterrows2[2],1,this);	
		
		// Four SHIFT cells are added: two in each set's third row, found by the plain lookup and
		// by the one passing 1.
		OSKparent.VshiftSPs.add(SPGletterRows1[2].getSP(KeyEvent.VK_SHIFT));
		OSKparent.VshiftSPs.add(SPGletterRows1[2].getSP(KeyEvent.VK_SHIFT,1));
		OSKparent.VshiftSPs.add(SPGletterRows2[2].getSP(KeyEvent.VK_SHIFT));
		OSKparent.VshiftSPs.add(SPGletterRows2[2].getSP(KeyEvent.VK_SHIFT,1));

		// FN sits in the third row of both sets in every layout, so both cells join the function
		// list.
		OSKparent.VfunctionSPs.add(SPGletterRows1[2].getSP(cellDetails.OSK_FUNCTION));		
		OSKparent.VfunctionSPs.add(SPGletterRows2[2].getSP(cellDetails.OSK_FUNCTION));
		
		SPGspaceRow = OSKparent.getSPgrid(100,100,0,0,1,CDbottomrow.length,CDbottomrow,1,this);
		// The split bottom row has no WINH cell, so no SPwin lookup is made here, and speech is
		// registered from the letter rows instead of this row.
		SPcontrol = SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
		SPalt = SPGspaceRow.getSP(KeyEvent.VK_ALT);

		SPlockmodifiers = SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);	
		SPlockmodifiers.setEnabled(false);										//lock modifiers key - disabled in mouse mode
		SPGspaceRow.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion = 1;
		OSKparent.VbackFromKeyboardSPs.add(SPGspaceRow.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
		OSKparent.VmouseSPs.add(SPGspaceRow.getSP(cellDetails.OSK_MOUSE));
		setFunctionKeysVisible(false);		//start with the function key rows hidden
		// Registers the keyboard as a listener for its own component events, a call the unsplit
		// mouse keyboard's constructor does not make.
		addComponentListener(this);
	}

	@Override
	public void doResize(Dimension DIM)
	{
		super.doResize(DIM);
		// Runs only after the inherited resize has finished, so the split-row sizing is applied on
		// top of it.
		resizeSplitKeyboardSPGs();
	}
}
