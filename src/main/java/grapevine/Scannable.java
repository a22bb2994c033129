/*
 * Contract for items that can be highlighted and selected and that report info text and an
 * after-select rule. The constants give distinct int codes from 0 to 9, named for the rule choices
 * that getAfterSelectRule can report.
 */
package grapevine;

public interface Scannable {
    final public static int RETURN_TO_PAGE_START = 0;
    final public static int RETURN_TO_FIRST_ITEM_IN_CURRENT_GROUP = 1;
    final public static int RETURN_TO_PARENT_GROUP = 2;
    final public static int CONTINUE_TO_NEXT_SP = 3;
    final public static int STAY_ON_THIS_ITEM = 4;
    final public static int STAY_ON_THIS_ITEM_THEN_CONTINUE_TO_NEXT_SP = 5;
    final public static int STAY_ON_THIS_ITEM_THEN_RETURN_TO_PAGE_START = 6;
    final public static int STAY_ON_THIS_ITEM_THEN_RETURN_TO_PARENT_GROUP = 7;
    final public static int SPECIAL_SWITCH_APP = 8;
    final public static int SPECIAL_MOUSE_NUDGE = 9;
    public void setHighlighted(boolean b);
    public boolean isHighlighted();
    public int getAfterSelectRule();
    public String getInfo();
}
