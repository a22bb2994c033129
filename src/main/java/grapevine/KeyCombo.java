/*
 * Holds a key code and whether shift, control and alt go with it.
 */
package grapevine;

public class KeyCombo  {

    int keycode;
    boolean shift,control,alt;
    
    public KeyCombo (int _keycode, boolean _shift, boolean _control, boolean _alt) {
        keycode = _keycode;
        shift = _shift;
        control = _control;
        alt = _alt;
    }
}
