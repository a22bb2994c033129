/*
 * Builds the single scanning keyboard. For UK/US or DE it fills five cell arrays (top row, three
 * letter rows, function-key row and number row), then turns each array into a one-row grid through
 * the OSK. It stores some of those cells in inherited fields and adds others to the OSK's shared
 * lists. The shift and resize overrides extend the superclass behaviour to the function-key,
 * number and letter-row grids held here.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

public class ScanKeyboard extends Keyboard {
    
    public ScanKeyboard(Main parent, OSK OSKparent, int country) {
        super(parent,OSKparent,country);
        cellDetails[] CDtoprow = null;
        cellDetails[][] CDletterrows = null;
        cellDetails[] CDfunctionkeys = null;
        cellDetails[] CDnumbersRow = null;
        // In both layouts every array holds 18 cells, and each grid below is given its own array's
        // length, so one row could change length without other edits.
        if (country == COUNTRY_UK || country == COUNTRY_US) {
            CDtoprow = new cellDetails[]{s(SPACE),s(BKSP),s(ENTER),s(SHIFT),g(SWAPP),g(BACK),g(SHORT),g(MSCTRL),g(NAV),g(TXOP),g(WSP),s(CTRL),s(ALT),s(WINH),g(LOCK),g(SETT),g(MIN),g(CLOSE)};
            CDletterrows = new cellDetails[][]{
                { l("q"),l("w"),l("e"),l("r"),l("t"),l("y"),l("u"),l("i"),l("o"),l("p"),
                s(LEFT), s(RIGHT), s(UP), s(DOWN), s(CMENU_SCA), g(FMENU_SCA), g(MTV), g(CLOSEOTH) },
                
                { l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),
                s(WINS_SCA),s(CAPS),s(TAB),s(INS),s(DEL),s(HOME),s(END),s(PGUP),s(PGDN) },
                
                { l("z"),l("x"),l("c"),l("v"),l("b"),l("n"),l("m")
                ,s(FSLASH),s(BSLASH),s(HYPHEN),s(EQUALS),s(SCOLON),s(SQLEFT),s(SQRIGHT)
                ,(uk)?s(HASH):s(BQUOTE),u("\u20ac","\u20ac"),
                (uk)?s(SPECIAL):u("\u00a3","\u00a3"),(uk)?b(1):s(SPECIAL) }};
            CDfunctionkeys = new cellDetails[]{s(FSTOP),s(COMMA),s(APOS),s(QMARK),s(ESC)
            ,f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),s(PRTS)};
            
            CDnumbersRow = new cellDetails[] {
                g(UNDO),g(REDO),g(SPEECH),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),
                    g(CUT),g(COPY),g(PASTE),
                g(SAVE),g(PRINT)};
            
            // The three strings have 10, 9 and 7 letters, the same as the number of single-letter
            // cells that open each letter row above.
            keyboardlayouts[Keyboard.OPTIMISED] = new String[]{"etndcypkjq","aiurmwbvx","oshlgfz"};
        }
        else if (country == COUNTRY_DE) {
            CDtoprow = new cellDetails[]{s(SPACE),s(BKSP),s(ENTER),s(SHIFT),g(SWAPP),g(BACK),g(SHORT),g(MSCTRL),g(NAV),
                g(TXOP),g(WSP),s(CTRL),s(ALT),s(WINH),g(LOCK),g(SETT),g(MIN),g(CLOSE)};
            CDletterrows = new cellDetails[][]{
                { l("q"),l("w"),l("e"),l("r"),l("t"),l("z"),l("u"),l("i"),l("o"),l("p"),
                u("ü"), s(TAB), s(LEFT), s(RIGHT), s(UP), s(DOWN), s(CMENU_SCA), g(CLOSEOTH) },
                
                { l("a"),l("s"),l("d"),l("f"),l("g"),l("h"),l("j"),l("k"),l("l"),u("ö"),u("ä"),
                s(CAPS),s(INS), s(DEL),s(HOME),s(END),s(PGUP),s(PGDN) },
                
                { l("y"), l("x"),l("c"),l("v"),l("b"),l("n"),l("m"),
                u("ß","?"), s(WINS_SCA), s(HASH_DE), u("\\","|"), u("@","~"),
                u("+","*"), u("<",">"), u("[","{"), u("]","}"), u("`","\u00b4"), u("\u20AC","\u03BC") }};
            
            CDfunctionkeys = new cellDetails[]{s(FSTOP_DE),s(COMMA_DE),u("?","^"),s(HYPHEN),s(ESC)
            ,f(1),f(2),f(3),f(4),f(5),f(6),f(7),f(8),f(9),f(10),f(11),f(12),s(PRTS)};
            
            CDnumbersRow = new cellDetails[] {
                g(UNDO),g(REDO),g(SPEECH),n(1),n(2),n(3),n(4),n(5),n(6),n(7),n(8),n(9),n(0),
                    g(CUT),g(COPY),g(PASTE), g(FMENU_SCA), s(SPECIAL)};
            
            // The DE strings keep the same 10, 9 and 7 lengths as the UK/US ones.
            keyboardlayouts[Keyboard.OPTIMISED] = new String[]{"eratucwkpx","nidlobzjq","shgmfvy"};
        }
        
        // A country code other than UK, US or DE leaves every array null, so this first length
        // access throws a NullPointerException.
        SPGspaceRow = OSKparent.getSPgrid(100,100,0,0,1,CDtoprow.length, CDtoprow, 1,this);
        // The getSP lookups find cells by key code or cellDetails constant, so each relies on that
        // cell being in the top-row array in both layouts; moving a cell to another row means
        // moving its lookup too.
        OSKparent.VshiftSPs.add(SPGspaceRow.getSP(KeyEvent.VK_SHIFT));
        SPcontrol = SPGspaceRow.getSP(KeyEvent.VK_CONTROL);
        SPalt = SPGspaceRow.getSP(KeyEvent.VK_ALT);
        SPwin = SPGspaceRow.getSP(KeyEvent.VK_WINDOWS);
        SPlockmodifiers = SPGspaceRow.getSP(cellDetails.LOCK_MODIFIERS);
            SPlockmodifiers.setEnabled(false);
        OSKparent.VenterSPs.add(SPGspaceRow.getSP(KeyEvent.VK_ENTER));
        SPGspaceRow.getSP(cellDetails.OSK_SHORTCUTS_PANEL_SHOW).iconproportion = 1.0;
        OSKparent.VbackFromKeyboardSPs.add(SPGspaceRow.getSP(cellDetails.OSK_BACK_FROM_KEYBOARD));
        OSKparent.VmouseSPs.add(SPGspaceRow.getSP(cellDetails.OSK_MOUSE));
        
        JPpredictHolder = tk.getPanel(this);
        SPGletterRows[0] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[0].length, CDletterrows[0], 1,this);
        SPGletterRows[1] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[1].length, CDletterrows[1], 1,this);
        // Caps lock is in the second letter row in both layouts, hence index 1.
        OSKparent.VcapsSPs.add(SPGletterRows[1].getSP(KeyEvent.VK_CAPS_LOCK));
        SPGletterRows[2] = OSKparent.getSPgrid(100,100,0,0,1,CDletterrows[2].length, CDletterrows[2], 1,this);
        SPGfunctionKeys = OSKparent.getSPgrid(100,100,0,0,1,CDfunctionkeys.length, CDfunctionkeys, 1,this);
        
        SPGnumbersRow = OSKparent.getSPgrid(100,100,0,0,1,CDnumbersRow.length, CDnumbersRow, 1,this);
        // The speech toggle is in the number row in both layouts, not in the top row.
        OSKparent.VspeechSPs.add(SPGnumbersRow.getSP(cellDetails.SPEECH_SHOW_HIDE));
    }
    
    @Override
    public void showShiftedKeys(boolean shift, boolean caps) {
        super.showShiftedKeys(shift,caps);
        // After the superclass update, the function-key grid is also passed to the three-argument
        // overload so its cells follow the shift and caps state.
        showShiftedKeys(shift,caps,SPGfunctionKeys);
    }

    @Override
    public void doResize(Dimension DIM) {
        // The superclass resize runs first, then the number row and all three letter rows get the
        // same preferred size d.
        super.doResize(DIM);
        SPGnumbersRow.setPreferredSize(d);
        SPGletterRows[0].setPreferredSize(d);
        SPGletterRows[1].setPreferredSize(d);
        SPGletterRows[2].setPreferredSize(d);
    }
    
}
