/*
 * A reusable modal prompt that asks the user for one line or several lines of text. construct
 * builds both a text field and a wrapped text area once, and each call to show makes only one of
 * them visible. show centres the dialog over the parent, keeps it on screen and blocks until the
 * dialog is hidden. The OK and Cancel buttons, Enter in the field, or the Insert and Escape keys
 * set reply and hide the dialog. Afterwards the caller reads the text with getInputText, passing
 * the same multiline flag it gave to show.
 */
package grapevine;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class TextInputDialog extends JDialog implements ActionListener, KeyListener
{
	Component Cparent;
	Dimension DIMscreen;
	JPanel JPc;
	JLabel JL;
	JTextField JTF;
	JTextArea JTA;
	JScrollPane JSP;
	JButton JBok, JBcancel;
	JTextComponent JTC;
	
	/**
	 * Holds OK or CANCEL; show returns it once the modal dialog has been hidden.
	 */
	int reply; // waiting for click, or button chosen
	/**
	 * The base height of 230 fits the single-line form; with the text area it becomes 230+150=380.
	 */
	int width=600, height=230, extraHeightJTA=150; // extra height is added for the multiline text area
	public static int OK=1, CANCEL=2;
	boolean started=false;
	
	public TextInputDialog(JDialog JDparent)
	{
		// Being modal is what lets setVisible(true) in show block until a button or key hides the
		// dialog.
		super(JDparent, Main.t("tid.title"), true); // true for modal
		Cparent=JDparent;
		construct();
	}
	
	public void construct()
	{
		// define dimensions
		DIMscreen=Toolkit.getDefaultToolkit().getScreenSize();
		// define main container
		JPc=new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		getContentPane().add(JPc);
		
		// add main components
		JL=tk.addLabel("", tk.black, 16, width-20, 100, SwingConstants.CENTER, JPc);
		JL.setFont(JL.getFont().deriveFont(Font.BOLD));
		tk.addPadding(JPc, 1); // shortcut for separation
		JTF=new JTextField(); // single line input
		JTF.setPreferredSize(new Dimension(width-100, 30));
		JTF.setFont(new Font(tk.main_font, Font.BOLD, 16));
		JTF.addKeyListener(this);
		JTF.addActionListener(this);
		JPc.add(JTF);
		JTA=new JTextArea(); // multiline input
		JTA.setFont(new Font(tk.main_font, Font.BOLD, 16));
		JTA.addKeyListener(this);
		JTA.setLineWrap(true);
		JTA.setWrapStyleWord(true);
		JSP=new JScrollPane(JTA);
		// Its height of 30+150 is the field height plus the same extra 150 that show adds to the
		// dialog for multiline mode.
		JSP.setPreferredSize(new Dimension(width-100, 30+extraHeightJTA));
		JPc.add(JSP);
		tk.addPadding(JPc, 1); // shortcut for separation
		JBok=new JButton(Main.t("tid.okButtonText", Main.t("tid.insertKeyboardKeyText")));
		JBok.addActionListener(this);
		JBok.addKeyListener(this);
		JPc.add(JBok);
		tk.addPadding(JPc, 50, 1); // spacing
		JBcancel=new JButton(Main.t("tid.cancelButtonText", Main.t("tid.escapeKeyboardKeyText")));
		JBcancel.addActionListener(this);
		JBcancel.addKeyListener(this);
		JPc.add(JBcancel);
		
		// dialog settings
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setSize(width, height);
		setResizable(false);
	}
	
	public int show(String message, boolean multiline, String initialValue)
	{
		// Reset on every call, because closing with the window's X only hides the dialog
		// (HIDE_ON_CLOSE) and never sets reply.
		reply=CANCEL; // if closed with x, equiv. of cancel
		JL.setText("<HTML><CENTER>"+message+"</CENTER></HTML>");
		JSP.setVisible(multiline);
		JTF.setVisible(!multiline);
		// JTC is the input shown for this call; the other one stays hidden and keeps whatever text
		// it had.
		JTC=multiline? JTA : JTF;
		JTC.setText(initialValue);
		JTC.requestFocus();
		int h=height+(multiline? extraHeightJTA : 0);
		setSize(width, h);
		// Centres on the parent, e.g. parent x=100, width 800: 100+(800-600)/2=200; the next step
		// keeps x between 0 and screen width minus 600.
		int x=Cparent.getLocation().x+((Cparent.getSize().width-width)/2);
		int y=Cparent.getLocation().y+((Cparent.getSize().height-h)/2);
		setLocation(tk.checkRange(x, 0, DIMscreen.width-width), tk.checkRange(y, 0, DIMscreen.height-h));
		
		setVisible(true);
		return reply; // modal, so waits until closed
	}
	
	/**
	 * Must be given the same multiline flag as show, or it returns the text of the hidden input.
	 */
	public String getInputText(boolean multiline)
	{
		if(multiline)
		{
			return JTA.getText();
		}
		return JTF.getText();
	}
	
	// action listeners
	
	public void actionPerformed(ActionEvent e)
	{
		// JTF fires an action when Enter is pressed, so Enter accepts single-line input; JTA has
		// no action listener, so Enter there stays a newline.
		if(e.getSource()==JBok || e.getSource()==JTF)
		{
			reply=OK; setVisible(false);
		}
		else if(e.getSource()==JBcancel)
		{
			reply=CANCEL; setVisible(false);
		}
	}
	
	// keylisteners
	public void keyTyped(KeyEvent e)
	{
	}
	public void keyPressed(KeyEvent e)
	{
	}
	
	/**
	 * Listens on both inputs and both buttons, so Insert accepts and Escape cancels wherever the
	 * focus is.
	 */
	public void keyReleased(KeyEvent e)
	{
		if(e.getKeyCode()==KeyEvent.VK_INSERT)
		{
			reply=OK; setVisible(false);
		}
		else if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			reply=CANCEL; setVisible(false);
		} // otherwise, do nothing
	}
}
