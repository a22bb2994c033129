/*
 * Builds the split scanning keyboard, which keeps two alternative sets of three letter rows and
 * two number rows beside one shared top row. The constructor fills the cell arrays for UK/US or DE
 * and records an index pair for each second-set row. It then creates a one-row grid per array
 * through the OSK and adds keys such as shift, caps, function and speech to the OSK's shared
 * lists. Function keys start hidden, and resizing adds a split-specific step after the superclass
 * one.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

public class ScanKeyboardSplit extends Keyboard {
    /**
     * Space key of the top row, looked up once in the constructor.
     */
    SelectablePanel SPspace;
    
    public ScanKeyboardSplit(Main parent, OSK OSKparent, int country) {
        super(parent,OSKparent,country);
        cellDetails[] CDtoprow = null;
        cellDetails[][] CDletterrows1 = null;
        cellDetails[][] CDletterrows2 = null;
        cellDetails[] CDnumbersRow1 = null;
        cellDetails[] CDnumbersRow2 = null;
        // Row of both letter-row sets that holds the speech toggle: it stays 0 for UK/US and is
        // set to 2 for DE.
        int speechButtonLetterRowIndex = 0;
        if (country == COUNTRY_UK || country == COUNTRY_US) {
            // In UK/US the top row has 15 cells and every other row 14; in DE every row has 15.
            CDtoprow = new cellDetails[]{s(SPACE),s(BKSP),s(ENTER),s(SHIFT),g(SWAPP),s(FN),g(BACK),g(SHORT),g(MSCTRL),s(CTRL),s(ALT),g(LOCK),g(SETT),g(MIN),g(CLOSE)};
            CDletterrows1 = new cellDetails[][]{
                { l("q"),l("w"),l("e"),l("r"),l("t"),l("y"),l("u"),l("i"),l("o"),l("p"),g(SPEECH),g(TXOP),g(WSP),s(CAPS) },
                { l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),g(NAV),s(LEFT),s(RIGHT),s(UP),s(DOWN) },
                { l("z"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),s(ESC),g(UNDO),s(TAB),s(DEL),s(HYPHEN),s(FSLASH),s(SCOLON) }};

            // Each UK/US second-set row repeats the tail of the matching first-set row, starting
            // from its speech, nav or escape cell, so those cells sit at the same index in both
            // sets.
            CDletterrows2 = new cellDetails[][]{
              { g(UNDO),g(REDO),s(TAB),s(INS),s(DEL),s(HOME),s(END),s(PGUP),s(PGDN)
                ,s(PRTS),g(SPEECH),g(TXOP),g(WSP),s(CAPS) },

              { g(CUT),g(COPY),g(PASTE),
                g(SAVE),s(WINS_SCA),s(CMENU_SCA),g(FMENU_SCA),g(MTV),g(CLOSEOTH),g(NAV),s(LEFT),s(RIGHT),s(UP),s(DOWN) },

              { s(uk ? HASH : BQUOTE),s(BSLASH),s(EQUALS),u("\u20ac","\u20ac"),s(SQLEFT),s(SQRIGHT),s(SPECIAL),s(ESC),g(UNDO),s(TAB),s(DEL),s(HYPHEN),s(FSLASH),s(SCOLON) }};

            CDnumbersRow1 = new cellDetails[]{s(FSTOP),s(COMMA),s(APOS),s(QMARK),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0)};
            CDnumbersRow2 = new cellDetails[]{s(FSTOP),s(COMMA),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12)};
            // Start and end index pairs for the three second-set letter rows and the second number
            // row. In these UK/US tables a row's cells outside its pair match the first set at the
            // same position. For example, the second number row holds F1 to F12 at indices 2 to
            // 13, while 0 and 1 repeat full stop and comma.
            SPGletterRows2BoundsIndexes = new int[][]{{0,9},{0,8},{0,6}};
            SPGnumbersRow2BoundsIndexes = new int[] {2,13};
            
            keyboardlayouts[Keyboard.OPTIMISED] = new String[]{"etndcypkjq","aiurmwbvx","oshlgfz"};
        }
        else if (country == COUNTRY_DE) {
            CDtoprow = new cellDetails[]{s(SPACE),s(BKSP),s(ENTER),s(SHIFT),g(SWAPP),s(FN),g(BACK),g(SHORT),g(MSCTRL),s(CTRL),s(ALT),g(LOCK),g(SETT),g(MIN),g(CLOSE)};
            CDletterrows1 = new cellDetails[][]{
                { l("q"),l("w"),l("e"),l("r"),l("t"),l("z"),l("u"),l("i"),l("o"),l("p"),u("ü")
                ,g(TXOP),g(WSP),s(WINS_SCA),s(CAPS)},
                
                { l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),u("ö"),u("ä"),s(LEFT),s(RIGHT),s(UP),s(DOWN) },
                
                { l("y"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),u("ß","?"),g(SPEECH),s(ESC),g(UNDO),s(TAB),s(DEL),u("@","~"),s(HASH_DE) }};
            
            CDletterrows2 = new cellDetails[][]{
                { g(UNDO),g(REDO),s(TAB),s(INS),s(DEL),s(HOME),s(END),s(PGUP),s(PGDN)
                ,s(PRTS),b(1),g(TXOP),g(WSP),s(WINS_SCA),s(CAPS) },
                
                { g(CUT),g(COPY),g(PASTE),
                g(SAVE),g(PRINT),s(CMENU_SCA),g(FMENU_SCA), g(MTV),g(CLOSEOTH),s(SPECIAL), b(1)
                ,s(LEFT), s(RIGHT), s(UP), s(DOWN) },
                
                {u("\\","|"),u("`","\u00b4"),u("+","*"),u("<",">"),u("\u20AC","\u03BC"),u("[","{"),u("]","}"),u("^","\u00B0"),g(SPEECH),s(ESC),g(UNDO),s(TAB),s(DEL),u("@","~"),s(HASH_DE) }};
            
            // In DE the speech cell is in the third row of both sets, not the first.
            speechButtonLetterRowIndex = 2;
            
            CDnumbersRow1 = new cellDetails[]{s(FSTOP_DE),s(COMMA_DE),s(HYPHEN),s(QMARK), g(NAV),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0)};
            
            CDnumbersRow2 = new cellDetails[]{s(FSTOP_DE),s(COMMA_DE),s(HYPHEN),f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12)};
            
            SPGletterRows2BoundsIndexes = new int[][]{{0,9},{0,9},{0,7}};
            // The DE number-row pair starts at 3 because full stop, comma and hyphen open both DE
            // number rows.
            SPGnumbersRow2BoundsIndexes = new int[] {3,14};
            
            keyboardlayouts[Keyboard.OPTIMISED] = new String[]{"eratucwkpx","nidlobzjq","shgmfvy"};
        }
        
        // A country code other than UK, US or DE leaves every array null, so this first length
        // access throws a NullPointerException.
        SPGspaceRow = OSKparent.getSPgrid(100,100,0,0,1,CDtoprow.length, CDtoprow, 1,this);
        OSKparent.VshiftSPs.add(SPGspaceRow.getSP(KeyEvent.VK_SHIFT));
        SPcontrol = SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
        SPalt = SPGspaceRow.getSP(KeyEvent.VK_ALT);
        SPlockmodifiers = SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);
            SPlockmodifiers.setEnabled(false);
        OSKparent.VenterSPs.add(SPGspaceRow.getSP(KeyEvent.VK_ENTER));
        SPGspaceRow.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion = 1.0;
        OSKparent.VbackFromKeyboardSPs.add(SPGspaceRow.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
        // Unlike ScanKeyboard, this top row has a function-toggle cell, added to the OSK's list
        // here, and no windows-key or nav cell, so no SPwin lookup is made.
        OSKparent.VfunctionSPs.add(SPGspaceRow.getSP(cellDetails.OSK_FUNCTION));
        SPspace = SPGspaceRow.getSP(KeyEvent.VK_SPACE);
        OSKparent.VmouseSPs.add(SPGspaceRow.getSP(cellDetails.OSK_MOUSE));
        
        JPpredictHolder = tk.getPanel(this);
        
        // Each set gets three slots, one per row in the cell tables; the rows are then built in
        // pairs, first set before second, for each index.
        SPGletterRows1 = new SPgrid[3];
        SPGletterRows2 = new SPgrid[3];
        
        SPGletterRows1[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[0].length, CDletterrows1[0], 1,this);
        SPGletterRows2[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[0].length, CDletterrows2[0], 1,this);
        OSKparent.VcapsSPs.add(SPGletterRows1[0].getSP(KeyEvent.VK_CAPS_LOCK)); // caps key of the first split keyboard
        OSKparent.VcapsSPs.add(SPGletterRows2[0].getSP(KeyEvent.VK_CAPS_LOCK)); // caps key of the second split keyboard
        
        SPGletterRows1[1] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[1].length, CDletterrows1[1], 1,this);
        SPGletterRows2[1] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[1].length, CDletterrows2[1], 1,this);
        
        SPGletterRows1[2] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows1[2].length, CDletterrows1[2], 1,this);
        SPGletterRows2[2] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows2[2].length, CDletterrows2[2], 1,this);
        
        // speech buttons of both split keyboards
        OSKparent.VspeechSPs.add(SPGletterRows1[speechButtonLetterRowIndex].getSP(cellDetails.SPEECH_SHOW_HIDE));
        // Both sets are looked up at the same row index, which is why both tables of a layout
        // place the speech cell in the same row.
        OSKparent.VspeechSPs.add(SPGletterRows2[speechButtonLetterRowIndex].getSP(cellDetails.SPEECH_SHOW_HIDE));
        
        SPGnumbersRow1 = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow1.length, CDnumbersRow1, 1,this);
        // The second number row carries F1 to F12, while the first carries the digits.
        SPGnumbersRow2 = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow2.length, CDnumbersRow2, 1,this);
        
        setFunctionKeysVisible(false); // start with the function keys hidden
    }
    
    @Override
    public void doResize(Dimension DIM) {
        // The superclass resize runs first, then resizeSplitKeyboardSPGs runs for the split grids.
        super.doResize(DIM);
        resizeSplitKeyboardSPGs();
    }
}
