package grapevine;

/**
 * Turns the licence values kept in the settings table into an unreadable form and back.
 * Each character of the printable set (no space, quotes or backslash) is shifted within that set
 * by an amount that depends on its position, so the length stays the same and the result can be
 * stored as it is. Other characters are left unchanged; nothing here throws.
 */
public class Crypt {

    static String chars = "!#$%&()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[]^_`abcdefghijklmnopqrstuvwxyz{|}~";
    static int[] shifts = {17, 52, 5, 78, 33, 61, 24, 9, 45, 70, 13, 38};

    public static String doEncrypt(String s){
        return shift(s, 1);
    }

    public static String doDecrypt(String s){
        return shift(s, -1);
    }

    /**
     * A null string gives "". The shift at position i is (shifts[i % shifts.length] + i) % n. At
     * position 13 it is (52 + 13) % n = 65, since n is 91. Encrypting and decrypting use the same
     * shift with opposite signs.
     */
    private static String shift(String s, int direction){
        if(s == null) return "";
        int n = chars.length();
        StringBuilder SB = new StringBuilder(s.length());
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            int idx = chars.indexOf(c);
            if(idx == -1){
                SB.append(c);
            }else{
                int k = (shifts[i % shifts.length] + i) % n;
                // Adding n before the second % keeps the index non-negative when decrypting goes
                // below 0.
                SB.append(chars.charAt(((idx + direction*k) % n + n) % n));
            }
        }
        return SB.toString();
    }
}
