/*
 * Builds a five-row on-screen keyboard for the UK/US or German country setting: a function-key
 * row, three letter rows, a space row and a numbers row. The OSK parent turns each cellDetails
 * array into a one-row grid. Special keys are found in those grids by action code. They are then
 * stored in fields or added to the OSK parent's shared lists, so other code can reach them. Shift
 * display and resizing extend the Keyboard superclass to cover the rows this class adds.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

public class SnapKeyboard extends Keyboard
	{
	SelectablePanel SPspace;
	
	public SnapKeyboard(Main parent,OSK OSKparent,int country)
		{
		super(parent,OSKparent,country);
		cellDetails[] CDspacerow=null,
					  CDnumbersRow=null,
					  CDfunctionkeys=null;
		cellDetails[][] CDletterrows=null;
		
		// For both countries every row holds 17 cells, so the columns of all rows line up. Any
		// other country value leaves the arrays null, and the grid building below then throws a
		// NullPointerException, so country must be UK, US or DE.
		if (country==Keyboard.COUNTRY_UK || country==Keyboard.COUNTRY_US)
			{
			CDfunctionkeys=new cellDetails[]{s(SPECIAL),u("€","€"),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),g(SETT),g(MIN),g(CLOSE)};
			CDletterrows=new cellDetails[][] //letters
				{
				{(uk)? s(HASH) : s(BQUOTE), s(WINS), s(TAB),l("q"),l("w"),l("e"),l("r"),l("t"),l("y"),l("u"),l("i"),l("o"),l("p"),
				g(CUT),g(COPY),g(PASTE),g(SAVE)},
				{s(SQLEFT),s(SQRIGHT),s(SCOLON),l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),s(CAPS),
				s(INS),s(DEL),s(HOME),s(END)},
				{s(BSLASH),s(FSLASH),s(EQUALS),s(HYPHEN), l("z"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),
				s(LEFT),s(RIGHT),s(UP),s(DOWN),s(PGUP),s(PGDN)}
				};
			CDspacerow=new cellDetails[]
				{g(UNDO),g(REDO),s(ESC),s(QMARK),s(APOS),s(COMMA),s(FSTOP),s(SPACE),s(BKSP),s(ENTER),g(SWAPP),s(SHIFT),s(CTRL),s(ALT),s(WINH),g(LOCK),s(CMENU)};
			CDnumbersRow=new cellDetails[]
				{n(1), n(2), n(3), n(4), n(5), n(6), n(7), n(8), n(9), n(0), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH), g(NAV), g(TXOP), g(WSP)};
			// Three strings of 10, 9 and 7 letters that together hold each of the 26 lowercase
			// letters exactly once; the German set below keeps the same row lengths.
			keyboardlayouts[OPTIMISED]=new String[]{"qywrnmpvxz","gfdsthlkj","bcaeiou"};
			}
		else if (country==Keyboard.COUNTRY_DE)
			{
			CDfunctionkeys=new cellDetails[]{u("`","´"),u("€","μ"),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),g(SETT),g(MIN),g(CLOSE)};
			CDletterrows=new cellDetails[][] //letters
				{
				{u("[","{"),u("]","}"),u("\\","|"),l("q"),l("w"),l("e"),l("r"),l("t"),l("z"),l("u"),l("i"),l("o"),l("p"),u("ü"),s(TAB),s(INS),s(DEL)},
				{g(CUT),g(COPY),g(PASTE),l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),u("ö"),u("ä"),s(CAPS),s(HOME),s(END)},
				{s(HASH_DE),s(LEFT),s(RIGHT),s(UP),s(DOWN),l("y"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),u("ß","?"),g(UNDO),g(REDO),s(PGUP),s(PGDN)}
				};
			CDspacerow=new cellDetails[]{u("+","*"),u("<",">"),u("@","~"),s(ESC),s(HYPHEN),u("?","^"),s(COMMA_DE),s(FSTOP_DE),s(SPACE),s(BKSP),s(ENTER),s(SHIFT),s(CTRL),s(ALT),s(WINH),g(LOCK),s(CMENU)};
			CDnumbersRow=new cellDetails[]{n(1), n(2), n(3), n(4), n(5), n(6), n(7), n(8), n(9), n(0), g(BACK), g(SHORT), g(MSCTRL), g(SPEECH), g(TXOP), s(SPECIAL), s(WINS)};
		
			keyboardlayouts[OPTIMISED]=new String[]{"qypfdihkjx","zwgantcbv","ouserlm"};
			}
		// Each grid's size comes from its array's length, so adding or removing a cell in one row
		// breaks the 17-column alignment with the others.
		SPGfunctionKeys=OSKparent.getSPgrid(100,100,0,0,1,CDfunctionkeys.length,CDfunctionkeys,1,this);
		
		SPGletterRows[0]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[0].length,CDletterrows[0],1,this);
		SPGletterRows[1]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[1].length,CDletterrows[1],1,this);
		//capslock LED indicator; use the capslock actioncode to find the SP within each row
		OSKparent.VcapsSPs.add(SPGletterRows[1].getSP(KeyEvent.VK_CAPS_LOCK));

		SPGletterRows[2]=OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[2].length,CDletterrows[2],1,this);
		SPGspaceRow=OSKparent.getSPgrid(100,100,0,0,1,CDspacerow.length,CDspacerow,1,this);
		OSKparent.VshiftSPs.add(SPGspaceRow.getSP(KeyEvent.VK_SHIFT));
		// getSP finds a cell by action code rather than by position, so reordering a row keeps
		// these lookups working as long as the key stays in the grid that is searched.
		SPcontrol=SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
		SPalt=SPGspaceRow.getSP(KeyEvent.VK_ALT);
		SPwin=SPGspaceRow.getSP(KeyEvent.VK_WINDOWS);
		SPlockmodifiers=SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);
		SPlockmodifiers.setEnabled(false);
		OSKparent.VenterSPs.add(SPGspaceRow.getSP(KeyEvent.VK_ENTER));
		SPspace=SPGspaceRow.getSP(KeyEvent.VK_SPACE);
		
		JPpredictHolder=tk.getPanel(this);
		
		SPGnumbersRow=OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow.length,CDnumbersRow,1,this);
		SPGnumbersRow.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion=1.0;
		OSKparent.VbackFromKeyboardSPs.add(SPGnumbersRow.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
		OSKparent.VspeechSPs.add(SPGnumbersRow.getSP(cellDetails.SPEECH_SHOW_HIDE));
		OSKparent.VmouseSPs.add(SPGnumbersRow.getSP(cellDetails.OSK_MOUSE));
		}
	/**
	 * Keyboard's version runs first. The function-key grid and the space grid are then passed to
	 * the three-argument overload as well, so those rows follow the same shift and caps state.
	 */
	public void showShiftedKeys(boolean shift,boolean caps) //override for the extra function keys row
		{
		super.showShiftedKeys(shift,caps);
		showShiftedKeys(shift,caps,SPGfunctionKeys);
		showShiftedKeys(shift,caps,SPGspaceRow);
		}
	
	/**
	 * super.doResize has to run first because it sets d. The numbers row and the three letter rows
	 * then all get that same preferred size.
	 */
	public void doResize(Dimension DIM)
		{
		super.doResize(DIM);
		//format the number and letter rows too, using superclass's d dimension value
		SPGnumbersRow.setPreferredSize(d);
		SPGletterRows[0].setPreferredSize(d);
		SPGletterRows[1].setPreferredSize(d);
		SPGletterRows[2].setPreferredSize(d);
		}
	}
