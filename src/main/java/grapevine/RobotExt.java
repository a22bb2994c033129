/*
 * Extends Robot to type any character by its decimal code on the numeric keypad while Alt is held,
 * the Windows Alt-code method, for characters with no direct key.
 */
package grapevine;

import java.awt.Robot;
import java.awt.event.KeyEvent;

public class RobotExt extends Robot {
    public RobotExt() throws Exception {
        super();
    }

    /**
     * Example: é has code 233, which is padded to 0233 and sent as numpad 0, 2, 3, 3 with Alt
     * held. Codes longer than four digits are sent unpadded. Alt is released after the loop even
     * if typing a digit throws.
     */
    public void type(char c) {
        String unicodeDigits = null;

        // These two characters use fixed codes instead of their char value.
        if (c=='€') unicodeDigits = "0128";
        else if (c=='µ') unicodeDigits = "0181";
        else unicodeDigits = addZeros(String.valueOf((int)c));

        System.out.println(c + " > " + unicodeDigits);
        keyPress(KeyEvent.VK_ALT);
        try {
            for (int i = 0; i < unicodeDigits.length(); i++) {
                typeNumPad(Integer.parseInt(unicodeDigits.substring(i, i + 1)));
            }
        } catch (Exception e) { e.printStackTrace(); }
        keyRelease(KeyEvent.VK_ALT);
    }

    private String addZeros(String s) { //add zeros until 4 digits long
        while (s.length()<4) s="0"+s;
        return s;
    }

    private void typeNumPad(int digit) {
        switch (digit) {
            case 0: doType(KeyEvent.VK_NUMPAD0); break;
            case 1: doType(KeyEvent.VK_NUMPAD1); break;
            case 2: doType(KeyEvent.VK_NUMPAD2); break;
            case 3: doType(KeyEvent.VK_NUMPAD3); break;
            case 4: doType(KeyEvent.VK_NUMPAD4); break;
            case 5: doType(KeyEvent.VK_NUMPAD5); break;
            case 6: doType(KeyEvent.VK_NUMPAD6); break;
            case 7: doType(KeyEvent.VK_NUMPAD7); break;
            case 8: doType(KeyEvent.VK_NUMPAD8); break;
            case 9: doType(KeyEvent.VK_NUMPAD9); break;
        }
    }

    private void doType(int code) {
        keyPress(code);
        keyRelease(code);
    }
}
