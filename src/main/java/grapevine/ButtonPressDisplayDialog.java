package grapevine;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ButtonPressDisplayDialog extends JDialog {

	Main parent;
	OSK OSKparent;
	Container c;
	JPanel JPc;
	
	public static String title = "Button-Press Display Panel";
	int width = 400, height = 210;
	
	String[] colours = new String[]{"blue","green","red"}, labels = new String[]{"Move","Select","Back"};
	ImagePanel[] IP, IPpressed;
	JLabel[] JL;
	
	/**
	 * The dialog is owned by the keyboard window and is non-modal, so it does not block input to
	 * it.
	 */
	public ButtonPressDisplayDialog(Main parent, OSK OSKparent) {
		super(OSKparent, title, false);
		this.parent = parent;
		this.OSKparent = OSKparent;
		
		c = getContentPane();
		JPc = new JPanel();
		c.add(JPc);
		// Each of the three indexes pairs a colour, a label, a dark image and its lit overlay.
		JPc.setBackground(tk.black);
		
		IP = new ImagePanel[colours.length];
		IPpressed = new ImagePanel[colours.length];
		JL = new JLabel[colours.length];
		Dimension dimpic = new Dimension(120, 120);
		for (int i = 0; i < colours.length; i++) {
			IP[i] = new ImagePanel();
			IP[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			IP[i].setPreferredSize(dimpic);
			IP[i].setImage(tk.getImage(Main.Fthemepics.getPath() + "/Symbols/button-" + colours[i] + "-dark.png"));
			IP[i].setOpaque(false);
			JPc.add(IP[i]);
			
			IPpressed[i] = new ImagePanel();
			IPpressed[i].setPreferredSize(dimpic);
			IPpressed[i].setImage(tk.getImage(Main.Fthemepics.getPath() + "/Symbols/button-" + colours[i] + ".png"));
			IPpressed[i].setOpaque(false);
			IPpressed[i].setVisible(false);
			// The lit image sits inside the dark one and is hidden until a press, so toggling its
			// visibility swaps the picture in place.
			IP[i].add(IPpressed[i]);
		}
		tk.addPadding(JPc, 1);
		
		Font Flabel = new Font(tk.main_font, Font.BOLD, 24);
		for (int i = 0; i < colours.length; i++) {
			// One label per button, so the labels wrap onto the row below the images.
			JL[i] = tk.addLabel(labels[i], tk.gray, 24, dimpic.width, 30, 0, JPc);
			JL[i].setFont(Flabel);
		}
		
		setSize(width, height);
		setAlwaysOnTop(true);
		setResizable(false);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Never takes focus, so showing it does not steal keystrokes from the window being typed
		// into.
		setFocusableWindowState(false);
		setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
		
		if (parent.getSettingsValueBoolean("showbuttonpresses", false)) {
			setVisible(true);
		}
	}
	
	/**
	 * index follows the colours order: 0 Move, 1 Select, 2 Back. Out-of-range indexes are printed
	 * and ignored.
	 */
	public void showButtonPress(int index, boolean pressed) {
		try {
			IPpressed[index].setVisible(pressed);
			JL[index].setForeground(pressed ? tk.white : tk.gray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
