/*
 * Modal dialog owned by the OSK window that shows an HTML-wrapped message above OK, Yes, No and
 * Cancel cell grids, of which show makes visible only those for the requested type. show resets
 * answer to CANCEL, then blocks in setVisible(true) until performAction stores a numeric answer
 * and hides the dialog, and returns answer as it stands then. updateBounds copies the OSK's
 * location and size, and while the dialog is visible, moving it moves the OSK too.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class MessageDialog extends JDialog implements ComponentListener {

	Main parent;
	OSK OSKparent;
	ImagePanel JPc;
	SPgrid SPGok, SPGyes, SPGno, SPGcancel;
	SelectablePanel SPok, SPno;
	AutoFontResizableLabel JLmessage;
	
	/**
	 * Answer codes returned by show; the message types below use 3 to 5, so a type never equals an
	 * answer.
	 */
	public static int YES=1;
	public static int NO=0;
	public static int CANCEL=2; //used to distinguish this 3 part answer; all others are OK etc
	
	public static int OK_MESSAGE=3;
	public static int YES_NO_MESSAGE=4;
	public static int YES_NO_CANCEL_MESSAGE=5;
	
	int answer;
	
	public MessageDialog(Main parent,OSK OSKparent){
		super(OSKparent,Main.PROGRAM_NAME_SHORT+" - "+Main.t("md.message"),true);
		this.parent=parent;
		this.OSKparent=OSKparent;
		JPc=new ImagePanel();
		JPc.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		getContentPane().add(JPc);
		JLmessage=new AutoFontResizableLabel("",3);
		JLmessage.setFont(OSKparent.Fbold);
		JLmessage.setForeground(OSK.currentTheme.labelColor);
		JLmessage.setHorizontalAlignment(SwingConstants.CENTER);
		JPc.add(JLmessage);
		cellDetails CDok[]={new cellDetails(0,Main.t("md.ok"),"","",YES+"","osk",6000,1,"")};
		SPGok=OSKparent.getSPgrid(90,95,0,0,1,1,CDok,3,JPc);
		SPok=SPGok.getSP(cellDetails.MESSAGE_DIALOG_OK);
		cellDetails CDyes[]={new cellDetails(0,Main.t("md.yes"),"","",YES+"","osk",6001,1,"")};
		SPGyes=OSKparent.getSPgrid(90,95,0,0,1,1,CDyes,3,JPc);
		cellDetails CDno[]={new cellDetails(0,Main.t("md.no"),"","",NO+"","osk",6002,1,"")};
		SPGno=OSKparent.getSPgrid(90,95,0,0,1,1,CDno,3,JPc);
		SPno=SPGno.getSP(cellDetails.MESSAGE_DIALOG_NO);
		cellDetails CDcancel[]={new cellDetails(0,Main.t("md.cancel"),"",CANCEL+"","","osk",6003,1,"")};
		SPGcancel=OSKparent.getSPgrid(90,95,0,0,1,1,CDcancel,3,JPc);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setResizable(false);
		addComponentListener(this);
	}
	
	public int show(String message){
		return show(message,OK_MESSAGE);
	}
	
	public int show(String message,int type){
		answer=CANCEL;  //reset, in case user pressed close button
		// Newlines become <BR> inside an HTML wrapper, so a multi-line message renders as centred
		// lines in the label.
		JLmessage.setText("<HTML><CENTER>"+tk.replaceAllNewlines(message,"<BR>")+"</CENTER></HTML>");
		// Any type other than the three message constants hides all four grids.
		SPGok.setVisible(type==OK_MESSAGE);
		SPGyes.setVisible(type==YES_NO_MESSAGE || type==YES_NO_CANCEL_MESSAGE);
		SPGno.setVisible(type==YES_NO_MESSAGE || type==YES_NO_CANCEL_MESSAGE);
		SPGcancel.setVisible(type==YES_NO_CANCEL_MESSAGE);
		snapToButton(type);
		if (OSKparent.getExtendedState()==Frame.ICONIFIED) OSKparent.restoreOSK();
		// Because the dialog is modal, this call blocks until the dialog is hidden, so answer is
		// read only after a choice or a close.
		setVisible(true);
		return answer;
	}
	
	public void snapToButton(int type){
		// Only OK_MESSAGE snaps to the OK cell; both yes/no types snap to No.
		SelectablePanel SPtarget= type==OK_MESSAGE? SPok : SPno;
		OSKparent.snapToButton(SPtarget);
	}
	
	@Override
    public void setVisible(boolean visible){
    	OSKparent.pageChanged(visible);
    	// On hiding, the OSK checks its active window before the dialog actually disappears.
    	if (!visible && OSKparent!=null){
			OSKparent.checkForNullActiveWindowAndFix(getTitle(),false);
    	}
		super.setVisible(visible);
    }
	
	public void performAction(int actioncode,String answer){
		// A non-numeric value leaves answer unchanged, e.g. still CANCEL from the reset in show.
		if (tk.isNumber(answer)) this.answer=Integer.parseInt(answer);
		setVisible(false);
	}
	
	public void doResize(Dimension DIM){
		int w=DIM.width;
		int h=DIM.height;
		JPc.setPreferredSize(DIM);
		JLmessage.setPreferredSize(new Dimension(w-40,tk.pc(h,70)));
		SPGok.setPreferredSize(new Dimension(tk.pc(w,24),tk.pc(h,29)));
		SPGyes.setPreferredSize(new Dimension(tk.pc(w,24),tk.pc(h,29)));
		SPGno.setPreferredSize(new Dimension(tk.pc(w,24),tk.pc(h,29)));
		SPGcancel.setPreferredSize(new Dimension(tk.pc(w,24),tk.pc(h,29)));
	}
	
	public void updateBounds(){
	    setLocation(OSKparent.loc);
	    setSize(OSKparent.dim);
    }
	
	//ComponentListener
	
	public void componentResized(ComponentEvent e){}
	
	public void componentMoved(ComponentEvent e){
	    // This applies only while visible, so moves made while the dialog is hidden don't drag the
	    // OSK.
	    if (isVisible()) OSKparent.setLocation(getLocation());
	}
	public void componentShown(ComponentEvent e){}
	public void componentHidden(ComponentEvent e){}
}
