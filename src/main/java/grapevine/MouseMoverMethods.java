/*
 * Drives a screen overlay and a java.awt.Robot so the real mouse can be moved, clicked, dragged
 * and scrolled from on-screen keyboard pages. The overlay's pointer coordinates (MO.px, MO.py) are
 * the shared target. The page methods switch pages and set an overlay mode for picking that
 * target, and showMouseClicksPage then moves to the click page. The click, drag and wheel methods
 * replay Robot events at the target, pressing the selected modifiers before and releasing them
 * after, and log the target in kmousemove, which showPoints reads back. easyClicksAction holds the
 * chosen easy-clicks action, and NO_CLICK means none is chosen.
 */
package grapevine;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;

public class MouseMoverMethods
{
	Main parent;
	OSK OSKparent;
	MouseOverlay MO;
	Robot R;
	/**
	 * Value kept in easyClicksAction when no easy-clicks action is selected;
	 * clearSelectedEasyClicksAction resets to it.
	 */
	static int NO_CLICK=-1;
	/**
	 * Action code compared against the cellDetails EASY_CLICKS constants in
	 * performEasyClicksAction.
	 */
	int easyClicksAction=NO_CLICK;
	
	public MouseMoverMethods(Main tparent,OSK tOSKparent,MouseOverlay tMO,Robot tR)
	{
		parent=tparent;
		OSKparent=tOSKparent;
		MO=tMO;
		R=tR;
		if (parent.getSettingsValueBoolean("dwellon"))
		{
			easyClicksAction=NO_CLICK;
		}		
	}
	
	/** hide the mouse mover and the mouse move page */
	public void hideMouseMovePage()
	{
		MO.setVisible(false);
		OSKparent.SH.hideCurrentPage();			
	}
	
	/** show the preferred mouse page */
	public void goToPreferredMousePage()
	{	
		// Defaults to MOUSE_MOVER when unset; manual mouse and easy clicks preferences are also
		// treated as MOUSE_MOVER.
		int preferredMousePage=checkPreferredMousePage(parent.getSettingsValueInt("mousemover-preferredmousepage",OSKpage.MOUSE_MOVER));
		// The mouse mover page is always switched to first, and any other preferred page is then
		// opened through showMouseMoverPage.
		OSKparent.SH.switchToPage(OSKpage.MOUSE_MOVER);
		if (preferredMousePage!=OSKpage.MOUSE_MOVER)
        {
        	showMouseMoverPage(preferredMousePage);
        }
	}
	
	/** maps the manual mouse and easy clicks pages to the mouse mover page, other page ids are returned unchanged */
	public static int checkPreferredMousePage(int preferredMousePage)
	{
		if (preferredMousePage==OSKpage.MANUAL_MOUSE) preferredMousePage=OSKpage.MOUSE_MOVER;
		if (preferredMousePage==OSKpage.EASY_CLICKS) preferredMousePage=OSKpage.MOUSE_MOVER;
		return preferredMousePage;
	}
	
	/** move the crosshairs */
	public void moveCrossHairs(boolean up,boolean down,boolean left,boolean right)
	{
		OSKparent.SPcrosshairsup.setOn2(up);
		OSKparent.SPcrosshairsdown.setOn2(down);
		OSKparent.SPcrosshairsleft.setOn2(left);
		OSKparent.SPcrosshairsright.setOn2(right);
    					
		// When both toggles of a pair are on, right beats left and down beats up, so right+left
		// gives dx 1 and neither gives 0.
		MO.moveCrossHairs
		(
			OSKparent.SPcrosshairsright.isOn2()?1:OSKparent.SPcrosshairsleft.isOn2()?-1:0,
			OSKparent.SPcrosshairsdown.isOn2()?1:OSKparent.SPcrosshairsup.isOn2()?-1:0
		);
	}
	
	/** show points window */
	public void showPoints(boolean recent)
	{
		// At most nine points, ordered by latest use or by how often each point was recorded by
		// recordMouseMove.
		Vector Vpoints=parent.getObjectsFromQuery("point","select x,y from kmousemove order by "+(recent?"timeofmove":"counter")+" desc limit 9");
		OSKparent.SH.switchToPage(OSKpage.MOUSE_POINTS);
		// Number buttons past the point count are hidden; with 4 points, buttons 0 to 3 stay
		// visible.
		for (int x=0;x<OSKparent.SPGmousePointNumbers.VSPs.size();x++)
		{
			OSKparent.SPGmousePointNumbers.VSPs.elementAt(x).setVisible((x<Vpoints.size()));
		}
		MO.setMode(MouseOverlay.POINTS);
		MO.setPoints(Vpoints);
		MO.setVisible(true);
	}
	
	/** move the pointer to the selected mouse point */
	public void selectMousePoint(String number)
	{
		// Non-numeric input is ignored; the number is 1-based, so "1" picks the first point in the
		// order showPoints loaded.
		if (!tk.isNumber(number)) return;
		int n=Integer.parseInt(number);
		Point p=(Point)MO.Vpoints.elementAt(n-1);
		MO.setPointerCoordinates(p.x,p.y);
		showMouseClicksPage();
	}
	
	/** go to center of grid selected */
	public void mouseGridGo()
	{
		Point p=MO.getCenterOfCurrentGrid();
		MO.setPointerCoordinates(p.x,p.y);
		showMouseClicksPage();	
	}
	
	/** set coordinates where mouse drag will start */
	public void setMouseDragStartPoint()
	{
		// The start is fixed at the current pointer, and the drag button stays disabled until
		// showMouseClicksPage finds the pointer moved away from it.
		MO.setDragStartCoordinates(MO.px,MO.py);
		recordMouseMove();
		OSKparent.SPperformMouseDrag.setEnabled(false);
	}
	
	
	/** move the mouse pointer in the mouse mover overlay */
	public void moveMousePointer(int x,int y)
	{
		// Each unit step is 5 pixels; x=-1, y=2 moves 5 left and 10 down.
		MO.setPointerCoordinates(MO.px+5*x,MO.py+5*y);
		MO.repaint();
	}
	
	/** move the mouse pointer in the actual window to the x and y coordinates currently being shown in the mouse overlay and click there */
	public void performMouseClick(int button,int clickCount,boolean returnMouse)
	{
		// A target inside this window is refused with a message and nothing is clicked.
		if (OSKparent.withinThisWindowsBounds(MO.px,MO.py))
		{
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("mmm.error1"),"\n")+".");
			return;			
		}
		doMouseClickModifiers(true);
		// Real pointer position saved so returnMouse can put it back afterwards.
		Point p=MouseInfo.getPointerInfo().getLocation();
		R.mouseMove(MO.px,MO.py);
		R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
		// The overlay is hidden only when at least one click will be sent; with zero clicks the
		// call just moves the pointer.
		if (clickCount>0) MO.setVisible(false);
		performMouseClick2(button,clickCount);
		doMouseClickModifiers(false);
		if (returnMouse) R.mouseMove(p.x,p.y);
		MO.showDragStart=false;
		// With repeat on, the overlay stays up for another action; otherwise the page and overlay
		// are hidden.
		if (!OSKparent.SPmouseClickRepeat.isOn())
        {
	        hideMouseMovePage();
        }
        else
        {
	        MO.setVisible(true);
        }
        OSKparent.setVisible(true);
        recordMouseMove();
	}
	
	/** perform mouse click independently of modifiers or return movement */
	public void performMouseClick2(int button,int clickcount)
	{
		// A count of zero or less sends nothing; each click is a press, release and fixed delay.
		for (int x=0;x<clickcount;x++)
		{
			R.mousePress(button);
			R.mouseRelease(button);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);		
		}
	}
	
	public void recordMouseMove()
	{
		// Counter is the stored counter for the same x,y plus one, so a first visit stores 1 and a
		// second stores 2; the local timestamp feeds the recent ordering in showPoints.
		parent.runUpdateQuery("replace into kmousemove values ("+MO.px+","+MO.py+","+
						"datetime('now','localtime'),"+
						"coalesce((select counter from kmousemove where x="+MO.px+" and y="+MO.py+"),0)+1"+
						")");
	}
	
	/** perform a mouse drag from the drag start coordinates to the current coordinates displayed in the mouse overlay */
	public void performMouseDrag(boolean returnMouse)
	{
		// Both the start and end points must lie outside this window, otherwise only the error
		// message is shown.
		if ((!OSKparent.withinThisWindowsBounds(MO.px,MO.py)) &&
			(!OSKparent.withinThisWindowsBounds(MO.dragstartx,MO.dragstarty)))
		{
			MO.setVisible(false);
			Point p=MouseInfo.getPointerInfo().getLocation();
			R.mouseMove(MO.dragstartx,MO.dragstarty);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			// The button goes down at the start point before the modifiers are pressed, so
			// modifiers are held only during the move and release.
			R.mousePress(InputEvent.BUTTON1_MASK);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			doMouseClickModifiers(true);
			R.mouseMove(MO.px,MO.py);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			// The pointer is nudged 10 pixels right and back before release, giving extra motion
			// events at the target.
			R.mouseMove(MO.px+10,MO.py);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			R.mouseMove(MO.px,MO.py);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			R.mouseRelease(InputEvent.BUTTON1_MASK);
			R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
			doMouseClickModifiers(false);
			if (returnMouse) R.mouseMove(p.x,p.y);
			if (!OSKparent.SPmouseClickRepeat.isOn())
	        {
	        	hideMouseMovePage();
	        }
	        else
	        {
		        MO.setVisible(true);
	        }
	        OSKparent.setVisible(true);
		    recordMouseMove();
		}
		else
		{
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("mmm.error2"),"\n")+".");		
		}
	}
	
	/** scroll up or down */
	public void performMouseWheelAction(boolean up)
	{
		if (OSKparent.withinThisWindowsBounds(MO.px,MO.py))
		{
			OSKparent.MD.show(tk.splitTextOverTwoLines(Main.t("mmm.error3"),"\n")+".");
			return;			
		}		
		doMouseClickModifiers(true);
		MO.setVisible(false);
		Point p=MouseInfo.getPointerInfo().getLocation();
		R.mouseMove(MO.px,MO.py);
		R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
		// Negative wheel amounts scroll up; one notch per call. Unlike a click, the pointer is
		// always returned and the overlay always reshown.
		R.mouseWheel(up?-1:1);
		R.delay(OSK.DEFAULT_KEY_PRESS_DELAY);
		doMouseClickModifiers(false);
		R.mouseMove(p.x,p.y);
        MO.setVisible(true);
        OSKparent.setVisible(true);
	    recordMouseMove();
	}
	
	/** press or release the modifier keys selected on the mouse click page */
	public void doMouseClickModifiers(boolean press)
	{
		// Keys are pressed in control, alt, shift order; release checks the same toggles.
		if (press)
		{
			if (OSKparent.SPmousecontrol.isOn2()) R.keyPress(KeyEvent.VK_CONTROL);
			if (OSKparent.SPmousealt.isOn2()) R.keyPress(KeyEvent.VK_ALT);						
			if (OSKparent.SPmouseshift.isOn2()) R.keyPress(KeyEvent.VK_SHIFT);						
		}
		else
		{
			if (OSKparent.SPmousecontrol.isOn2()) R.keyRelease(KeyEvent.VK_CONTROL);
			if (OSKparent.SPmousealt.isOn2()) R.keyRelease(KeyEvent.VK_ALT);						
			if (OSKparent.SPmouseshift.isOn2()) R.keyRelease(KeyEvent.VK_SHIFT);						
		}
	}
	
	/** press or release the modifier keys selected for easy clicks */
	public void doEasyClicksModifiers(boolean press)
	{
		if (press)
		{
			if (OSKparent.SPeasyclickscontrol.isOn2()) R.keyPress(KeyEvent.VK_CONTROL);
			if (OSKparent.SPeasyclicksalt.isOn2()) R.keyPress(KeyEvent.VK_ALT);						
			if (OSKparent.SPeasyclicksshift.isOn2()) R.keyPress(KeyEvent.VK_SHIFT);						
		}
		else
		{
			if (OSKparent.SPeasyclickscontrol.isOn2()) R.keyRelease(KeyEvent.VK_CONTROL);
			if (OSKparent.SPeasyclicksalt.isOn2()) R.keyRelease(KeyEvent.VK_ALT);						
			if (OSKparent.SPeasyclicksshift.isOn2()) R.keyRelease(KeyEvent.VK_SHIFT);						
		}
	}
	
	public void performEasyClicksAction()
	{
		// The repeat toggle decides whether the selected action survives this call.
		boolean repeatEasyClicksAction=OSKparent.SPeasyclicksrepeat.isOn();
		boolean releaseModifiers=true;
		// While a drag is held, the modifiers pressed at drag start are still down, so they are
		// not pressed again.
		if (!OSKparent.SPeasyclicksdrag.isOn2()) doEasyClicksModifiers(true);
		if (easyClicksAction==cellDetails.EASY_CLICKS_SINGLE)
		{
			// BUTTON1 is the left button, BUTTON3 the right and BUTTON2 the middle, as in AWT.
			performMouseClick2(InputEvent.BUTTON1_MASK,1);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_DOUBLE)
		{
			performMouseClick2(InputEvent.BUTTON1_MASK,2);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_TRIPLE)
		{
			performMouseClick2(InputEvent.BUTTON1_MASK,3);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_RIGHT)
		{
			performMouseClick2(InputEvent.BUTTON3_MASK,1);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_CENTER)
		{
			performMouseClick2(InputEvent.BUTTON2_MASK,1);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_WHEEL_UP)
		{
			R.mouseWheel(-1);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_WHEEL_DOWN)
		{
			R.mouseWheel(1);
		}
		else if (easyClicksAction==cellDetails.EASY_CLICKS_DRAG)
		{
			// a drag keeps the button and modifiers held until the action is selected again
			if (!OSKparent.SPeasyclicksdrag.isOn2()) 
			{
				R.mousePress(InputEvent.BUTTON1_MASK);
				OSKparent.SPeasyclicksdrag.setOn2(true);
				// Starting a drag keeps the selection and the held modifiers so that the next
				// call, taking the else branch, finishes it.
				repeatEasyClicksAction=true;
				releaseModifiers=false;
			}
			else
			{
				// Ending the drag releases the button; the modifiers are then released by the
				// releaseModifiers step below.
				R.mouseRelease(InputEvent.BUTTON1_MASK);
				OSKparent.SPeasyclicksdrag.setOn2(false);
			}
		}
		if (releaseModifiers)
		{
			doEasyClicksModifiers(false);
		}
		if (!repeatEasyClicksAction)
		{
			clearSelectedEasyClicksAction();
		}
	}
	
	public void clearSelectedEasyClicksAction()
	{
		easyClicksAction=NO_CLICK;
		// Index -1 deselects every radio button, and the modifier toggles are switched off and
		// disabled.
		OSKparent.updateRadioGroupSelection(OSKparent.VeasyClicksRadioGroup,-1);
		setEasyClicksModifiersEnabled(false);

	}
	
	/**
	 * Returns the first index whose actioncode matches, or -1 when none does.
	 */
	public int getRadioGroupIndexFromAction(Vector<cellDetails> Vcd,int action)
	{
		for (int x=0;x<Vcd.size();x++)
		{
			if (Vcd.elementAt(x).actioncode==action) return x;
		}
		return -1;
	}
	
	public void setEasyClicksModifiersEnabled(boolean enabled)
	{
		OSKparent.SPeasyclicksshift.setEnabled(enabled);
		OSKparent.SPeasyclickscontrol.setEnabled(enabled);
		OSKparent.SPeasyclicksalt.setEnabled(enabled);
		if (!enabled)
		{
			OSKparent.SPeasyclicksshift.setOn2(false);
			OSKparent.SPeasyclickscontrol.setOn2(false);
			OSKparent.SPeasyclicksalt.setOn2(false);
		}
	}
	
	public void flashErrorInJL(JLabel JL,String error)
	{
		JL.setText(error);
		// Blocks the calling thread for 350 ms so the error shows briefly, then clears the label
		// for retyping.
		R.delay(350);
		JL.setText("");
	}
	
	
	/**
	 * The row is typed first as two digits, then the column; typing 0,3,1,2 shows row 3 and then
	 * goes to row 3, column 12. Non-digits are ignored, and an out-of-range value flashes "XX" and
	 * clears that label.
	 */
	public void rowcolMouseNumberTyped(String number)
	{
		try
		{
			if (tk.isSingleDigit(number))
			{
				if (OSKparent.JLmouseRow.getText().length()<2)
				{
					OSKparent.JLmouseRow.setText(OSKparent.JLmouseRow.getText()+number);
					if (OSKparent.JLmouseRow.getText().length()>=2)
					{
						int i=Integer.parseInt(OSKparent.JLmouseRow.getText());
						if (tk.isNumberWithinRange(i,0,MO.maxrow))
						{
							MO.showRow(i);
						}
						else flashErrorInJL(OSKparent.JLmouseRow,"XX");
					}
				}
				else if (OSKparent.JLmouseCol.getText().length()<2)
				{
					OSKparent.JLmouseCol.setText(OSKparent.JLmouseCol.getText()+number);
					if (OSKparent.JLmouseCol.getText().length()>=2)
					{
						int i=Integer.parseInt(OSKparent.JLmouseCol.getText());
						if (tk.isNumberWithinRange(i,0,MO.maxcol))
						{
							// Row comes from MO.row rather than from the row label.
							rowcolMouseGoTo(MO.row,i);
						}
						else flashErrorInJL(OSKparent.JLmouseCol,"XX");
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void rowcolMouseGoTo(int row,int col)
	{
		// Row and column are 1-based and map to the cell centre; with lineinterval 40, row 3 col
		// 12 gives x=11*40+20=460, y=2*40+20=100.
		MO.setPointerCoordinates((col-1)*MO.lineinterval+MO.lineinterval/2,(row-1)*MO.lineinterval+MO.lineinterval/2);
		showMouseClicksPage();
	}
	
	public void showMouseMoverPage(int pageid)
	{
		if (pageid==OSKpage.ROWCOLUMN_MOUSE)
        {
	        // Labels are only cleared when they exist; both are reset so typing starts again from
	        // the row.
	        if (OSKparent.JLmouseRow!=null)
            {
	            OSKparent.JLmouseRow.setText("");
            	OSKparent.JLmouseCol.setText("");
            }
			OSKparent.SH.switchToPage(OSKpage.ROWCOLUMN_MOUSE);
			MO.setMode(MouseOverlay.ROWCOL_MOUSE);
			MO.showAllRows();
            MO.setVisible(true);        
        }
        else if (pageid==OSKpage.MOUSE_GRID)
        {
			OSKparent.SH.switchToPage(OSKpage.MOUSE_GRID);
			MO.setMode(MouseOverlay.MOUSE_GRID);
			MO.resetGrid();
            MO.setVisible(true);        
        }
        else if (pageid==OSKpage.CROSSHAIRS_MOUSE)
        {
			OSKparent.SH.switchToPage(OSKpage.CROSSHAIRS_MOUSE);
			MO.setMode(MouseOverlay.CROSS_HAIRS);
			MO.resetCrossHairs();
            MO.setVisible(true);            
        }
        else if (pageid==OSKpage.EASY_CLICKS)
        {
			OSKparent.EC.setVisible(true);
		}
	}
	
	public void showMouseClicksPage()
	{
		MO.setMode(MouseOverlay.SHOW_POINTER);
		// Drag is enabled only when a start point is shown and differs from the current pointer.
		if (OSKparent.SPperformMouseDrag!=null) OSKparent.SPperformMouseDrag.setEnabled((MO.showDragStart)&&(!MO.dragStartSameAsCurrentPointer()));
		if (OSKparent.SPmousecontrol!=null)
		{
			OSKparent.SPmousecontrol.setOn2(false);
			OSKparent.SPmousealt.setOn2(false);
			OSKparent.SPmouseshift.setOn2(false);
		}
		OSKparent.SH.hideCurrentPage();
		// When another page is preferred, the mouse mover page that goToPreferredMousePage left
		// underneath is hidden as well.
		if (parent.getSettingsValueInt("mousemover-preferredmousepage",OSKpage.MOUSE_MOVER)!=OSKpage.MOUSE_MOVER)
		{
			OSKpagePanel mm=OSKparent.SH.getExistingPage(OSKpage.MOUSE_MOVER+"");
			if (mm!=null) mm.setVisible(false);
		}
		OSKparent.SH.switchToPage(OSKpage.MOUSE_CLICK);
	}
	
	public void rowcolMouseBackSpacePressed()
	{
		// Backspace clears the column first; with the column empty it clears the row and
		// redisplays all rows.
		if (!OSKparent.JLmouseCol.getText().equals(""))
		{
			OSKparent.JLmouseCol.setText("");
		}
		else
		{
			OSKparent.JLmouseRow.setText("");
			MO.showAllRows();
		}
	}
	
	
}
