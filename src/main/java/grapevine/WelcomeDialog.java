/*
 * A non-modal first-run wizard shown over the on-screen keyboard, with eight pages: four setup
 * steps (theme, keyboard type, letter layout, simplified keyboard plus sounds) followed by four
 * tips. The constructor builds every page at once into one shared content panel, and showStep
 * makes only the page for the current step visible. Radio buttons carry a "name id" action
 * command, which itemStateChanged parses to apply the choice straight away through osk.S. The
 * checkboxes copy their state into the matching checkboxes of the settings dialog. The Next button
 * turns into Finish on the last page. Hiding the dialog, by Finish or by closing it, asks osk to
 * repair its active window.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class WelcomeDialog extends JDialog implements ActionListener, ItemListener
{
	Main parent;
	OSK osk;
	JPanel JPc, JPtop, JPcontent, JPsteps[], JPbackNext;
	ImagePanel IP;
	LabelShrinkToFit JLstep;
	JRadioButton JRBcolor[], JRBkeyboardType[], JRBletterLayout[];
	JButton JBback, JBnext, JBfinish;
	/**
	 * The index into this array is the page number used by step; its length of 8 sets how many
	 * pages are built and how far Next can go.
	 */
	String steps[]={Main.t("wd.stepXofY", "1", "4")+" - "+Main.t("wd.step1Title"),
		Main.t("wd.stepXofY", "2", "4")+" - "+Main.t("wd.step2Title"),
		Main.t("wd.stepXofY", "3", "4")+" - "+Main.t("wd.step3Title"),
		Main.t("wd.stepXofY", "4", "4")+" - "+Main.t("wd.step4Title"),
		Main.t("wd.tipXofY", "1", "4")+" - "+Main.t("wd.tip1Title"),
		Main.t("wd.tipXofY", "2", "4")+" - "+Main.t("wd.tip2Title"),
		Main.t("wd.tipXofY", "3", "4")+" - "+Main.t("wd.tip3Title"),
		Main.t("wd.tipXofY", "4", "4")+" - "+Main.t("wd.tip4Title")+":"};
	/**
	 * Kept in parallel with keyboardTypeDescriptions. The position j of each entry is the value
	 * that is compared with the saved "keyboardtype" setting and passed to setKeyboardType.
	 */
	String keyboardTypes[]={Main.t("s.standardKeyboard"), Main.t("s.scanningKeyboard"), Main.t("s.snapKeyboard")};
	String keyboardTypeDescriptions[]={Main.t("wd.standardKeyboardTip")+".",
		Main.t("wd.scanningKeyboardTip", Main.PROGRAM_NAME_SHORT)+".",
		Main.t("wd.snapKeyboardTip")+"."};
	/**
	 * As with keyboard types, position j is the layout value compared with the saved
	 * "keyboardlayout" setting and applied on selection.
	 */
	String letterLayouts[]={Main.t("s.qwerty"), Main.t("s.alpha"), Main.t("s.optimised")};
	String letterLayoutDescriptions[]={Main.t("s.qwertyTip")+".",
		Main.t("s.alphaTip")+".", Main.t("s.optimised")+". "+Main.t("wd.optimisedTip2")+"."};
	JCheckBox JCBsimplifiedKeyboard, JCBsounds;
	Font Fradio;
	int width=800, height=460;
	/**
	 * step ranges over 0..steps.length-1, which actionPerformed enforces when moving back or
	 * forward.
	 */
	int step=0, tip=0;
	
	public WelcomeDialog(Main parent, OSK osk)
	{
		// Not modal, so the keyboard behind it stays usable while the wizard is open.
		super(osk, false); // false, not modal
		this.parent=parent;
		this.osk=osk;
		// If building the tip texts throws, this stays null and the tip pages are shown without
		// their body text.
		String tipDescriptions[]=null; // loaded below
		// load the tip texts, the first four steps have none
		try
		{
			// Four empty entries pad the array so that tip text i lines up with page i (4 to 7).
			tipDescriptions=new String[] {"", "", "", "",
				Main.t("wd.settingsTip1", Main.PROGRAM_NAME_SHORT, Main.t("s.settings"))+":<BR>"+
				"<center><img src=\"file:///"+Main.Fthemepics.getPath()+"/Symbols/I-Osettings40.png\" width=40 height=40></center><BR>"+
				Main.t("wd.settingsTip2", Main.t("s.showWelcomeNowButtonText"), Main.t("s.settings"))+".",
				Main.t("wd.activeTip1")+".<BR><BR>"+
				Main.t("wd.activeTip2", Main.PROGRAM_NAME_SHORT)+". "+
				Main.t("wd.activeTip3", Main.t("oskpp.switch"))+":<BR>"+
				"<CENTER><img src=\"file:///"+Main.Fthemepics.getPath()+"/Symbols/I-Oswitch.png\" width=40 height=40></CENTER>",
				"<table><tr><td><img src=\"file:///"+Main.Fthemepics.getPath()+"/Symbols/question.png\" border=1></td>"+
				"<td valign=\"top\">"+Main.t("wd.tipTip1")+".<BR><BR>"+Main.t("wd.tipTip2")+"</td></tr></table>",
				"<B>1.</B> "+Main.t("wd.switchesTip1")+"<BR>(F3 = "+Main.t("s.moveSubTab")+", F6 = "+Main.t("s.selectSubTab")+
				", F9 = "+Main.t("s.backSubTab")+"). "+Main.t("wd.switchesTip1a")+
				"<BR><BR><B>2.</B>"+Main.t("wd.switchesTip2", Main.PROGRAM_NAME_SHORT)+". "+
					Main.t("wd.switchesTip2a", Main.PROGRAM_NAME_SHORT, Main.EMAIL_ADDRESS)+"."};
		}
		catch(Exception e){e.printStackTrace();}
		int logowidth=100, logoheight=100;
		JPc=new JPanel();
		JPc.setBackground(tk.white);
		JPc.setBorder(BorderFactory.createLineBorder(tk.dgray, 1));
		getContentPane().add(JPc);
		// title and image
		JPtop=tk.getPanel(FlowLayout.LEFT, 15, 7, width-logowidth-20, logoheight, null, JPc);
		tk.addLabel(Main.t("wd.title", Main.PROGRAM_NAME_SHORT)+"!", tk.grapevinegreen, 32, true, JPtop);
		JLabel JL=tk.addLabel("<HTML>"+Main.t("wd.tip")+".</HTML>", tk.dgray, 16, tk.getWidth(JPtop), 40, SwingConstants.LEFT, JPtop);
		JL.setFont(JL.getFont().deriveFont(Font.BOLD));
		IP=new ImagePanel();
		IP.setOpaque(false);
		IP.setPreferredSize(new Dimension(logowidth, logoheight));
		IP.setImage(tk.getImage(Main.Fpics.getPath()+"/Common/icon.png", logowidth, logoheight));
		JPc.add(IP);
		tk.addPadding(JPc, 5);
		tk.addPadding(JPc, width, 2, tk.lgray).setOpaque(true); // line separator, lgray
		tk.addPadding(JPc, 5);
		JLstep=new LabelShrinkToFit();
		JLstep.setText(steps[0]);
		JLstep.setForeground(tk.grapevineblue);
		JLstep.setFont(new Font(tk.main_font, Font.BOLD, 24));
		JLstep.setHorizontalAlignment(SwingConstants.CENTER);
		JLstep.setPreferredSize(new Dimension(width, 32));
		JPc.add(JLstep);
		int backNextHeight=40;
		// The content area is 460-100-40-110=210 pixels high; every step panel takes this full
		// size.
		JPcontent=tk.getPanel(FlowLayout.CENTER, 0, 0, width-20, height-logoheight-backNextHeight-110, null, JPc);
		// content sections, one panel per step
		JPsteps=new JPanel[steps.length];
		Fradio=new Font(tk.main_font, Font.BOLD, 14); // this applies to radio buttons
		Font Fradioplain=new Font(tk.main_font, Font.PLAIN, 14); // this is secondary line
		for(int i=0; i<steps.length; i++)
		{
			// All pages sit in JPcontent. Only one is visible at a time, so each page fills the
			// whole area.
			JPsteps[i]=tk.getPanel(FlowLayout.LEFT, 10, 0, tk.getWidth(JPcontent), tk.getHeight(JPcontent), null, JPcontent);
			tk.addPadding(JPsteps[i], 4);
			if(i==0) // THEME
			{
				JRBcolor=new JRadioButton[osk.Vthemes.size()];
				ButtonGroup BG=new ButtonGroup();
				for(int j=0; j<JRBcolor.length; j++)
				{
					theme t=osk.Vthemes.elementAt(j);
					// The action command "theme <id>" is split again in itemStateChanged. The
					// button for the current theme starts selected.
					JRBcolor[j]=addRadioButton(t.name, t.id==osk.currentThemeId, JPsteps[i], BG, true, "theme "+t.id);
				}
			}
			else if(i==1) // KEYBOARD TYPE
			{
				JRBkeyboardType=new JRadioButton[keyboardTypes.length];
				ButtonGroup BG=new ButtonGroup();
				int keyboardtype=parent.getSettingsValueInt("keyboardtype", Keyboard.MOUSE);
				for(int j=0; j<JRBkeyboardType.length; j++)
				{
					String s="<HTML><B>"+keyboardTypes[j]+"</B> - "+keyboardTypeDescriptions[j]+"</HTML>";
					JRBkeyboardType[j]=addRadioButton(s, keyboardtype==j, JPsteps[i], BG, false, "keyboardtype "+j);
					JRBkeyboardType[j].setFont(Fradioplain); // may take a few lines to fully show the description
					// The three options get heights of 50, 65 and 75 so that their longer
					// descriptions can wrap onto more lines.
					JRBkeyboardType[j].setPreferredSize(new Dimension(width-40, j==0? 50 : j==1? 65 : 75)); // custom for the 3 options
					tk.addPadding(JPsteps[i], 8);
				}
			}
			else if(i==2) // LETTER LAYOUT
			{
				JRBletterLayout=new JRadioButton[letterLayouts.length];
				ButtonGroup BG=new ButtonGroup();
				int keyboardlayout=parent.getSettingsValueInt("keyboardlayout", Keyboard.QWERTY);
				for(int j=0; j<JRBletterLayout.length; j++)
				{
					JRBletterLayout[j]=addRadioButton(letterLayouts[j], keyboardlayout==j, JPsteps[i], BG, false, "keyboardlayout "+j);
					addPlainText(letterLayoutDescriptions[j]+"</HTML>", j==2? 40 : 20, JPsteps[i]); // optimised layout (j==2) needs larger
					tk.addPadding(JPsteps[i], 2);
				}
			}
			else if(i==3) // FUNCTION LAYOUT AND ENABLE SOUNDS
			{
				boolean simplifiedKeyboard=parent.getSettingsValueBoolean("keyboardsplit", true); // default is true
				JCBsimplifiedKeyboard=addCheckBox(Main.t("s.useSimpleKeyboard"), simplifiedKeyboard, JPsteps[i]);
				addPlainText("("+Main.t("s.useSimpleKeyboardTip", Main.t("s.functionKeyText"))+")", 25, JPsteps[i]);
				// The box starts ticked only if all three sound settings are on; each defaults to
				// on.
				boolean soundsEnabled=
					parent.getSettingsValueBoolean("sounds-click", true) &&
					parent.getSettingsValueBoolean("sounds-move", true) &&
					parent.getSettingsValueBoolean("sounds-select", true);
				tk.addPadding(JPsteps[i], 20);
				JCBsounds=addCheckBox(Main.t("wd.enableClickSounds"), soundsEnabled, JPsteps[i]);
			}
			else if(i>=4) // TIPS
			{
				if(i==4)
				{
					JLabel JLsub=addTipLabel("* "+Main.t("wd.readTips")+" *", JPsteps[i]);
					JLsub.setPreferredSize(new Dimension(tk.getWidth(JPsteps[i])-20, 20));
					JLsub.setHorizontalAlignment(SwingConstants.CENTER);
					JLsub.setForeground(tk.grapevineblue);
					tk.addPadding(JPsteps[i], 5);
				}
				else
				{
					tk.addPadding(JPsteps[i], 15); // in place of the label on the first tip
				}
				tk.addPadding(JPsteps[i], 10);
				// Only pages 4 to 7 reach here, so the four padding entries are never shown.
				if(tipDescriptions!=null) addPlainText(tipDescriptions[i], 180, JPsteps[i]);
			}
		}
		JPbackNext=tk.getPanel(FlowLayout.RIGHT, 20, 7, width-20, backNextHeight, null, JPc);
		JBback=addButton("< "+Main.t("wd.backButtonText"), JPbackNext);
		// The same button acts as Finish; showStep swaps its label on the last page.
		JBnext=addButton(Main.t("wd.nextButtonText")+" >", JPbackNext);
		// fix panels
		showStep();
		// fix dialog / window
		setTitle(Main.t("wd.title", Main.PROGRAM_NAME_SHORT));
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setSize(width, height);
		// Centred horizontally on the keyboard and placed its own height above it, with neither
		// coordinate allowed below 0.
		setLocation(Math.max(osk.loc.x+(osk.dim.width-width)/2, 0), Math.max(osk.loc.y-height, 0));
		setAlwaysOnTop(true);
		setResizable(false);
		setVisible(true);
		JBnext.requestFocus();
	}
	
	public JLabel addTipLabel(String text, JPanel JP)
	{
		JLabel JLtip=tk.addLabel(text, tk.vvdgray, 1, JP);
		JLtip.setFont(Fradio);
		return JLtip;
	}
	
	public JLabel addPlainText(String text, int height, JPanel JP)
	{
		JLabel JLdesc=tk.addLabel("<HTML>"+text+"</HTML>", tk.vvdgray, 14, tk.getWidth(JP)-20, height, SwingConstants.LEFT, JP);
		JLdesc.setVerticalAlignment(SwingConstants.TOP);
		return JLdesc;
	}
	
	public JButton addButton(String text, JPanel JP)
	{
		JButton JB=new JButton(text);
		JB.addActionListener(this);
		JP.add(JB);
		return JB;
	}
	
	public JRadioButton addRadioButton(String s, boolean selected, JPanel JPparent, ButtonGroup BG, boolean newline, String identifier)
	{
		// The starting selection is set in the constructor, before the item listener is added, so
		// building the pages changes no theme or setting.
		JRadioButton JRB=new JRadioButton(s, selected);
		JRB.setBackground(JPc.getBackground());
		JRB.setForeground(tk.vvdgray);
		JRB.setFont(Fradio);
		// other settings
		JRB.addItemListener(this);
		if(identifier!=null)
		{
			JRB.setActionCommand(identifier);
		}
		if(JPparent!=null)
		{
			JPparent.add(JRB);
			if(newline) tk.addPadding(JPparent, 5);
		}
		if(BG!=null)
		{
			// The group makes the choices on each page exclusive.
			BG.add(JRB); // association only
		}
		return JRB;
	}
	
	public JCheckBox addCheckBox(String text, boolean selected, JPanel JPparent)
	{
		JCheckBox JCB=new JCheckBox(text, selected);
		JCB.setBackground(JPc.getBackground());
		JCB.setForeground(tk.vvdgray);
		JCB.setFont(Fradio);
		// other settings
		JCB.addItemListener(this);
		JPparent.add(JCB);
		return JCB;
	}
	
	public void showStep()
	{
		JLstep.setText(steps[step]);
		for(int i=0; i<JPsteps.length; i++)
		{
			JPsteps[i].setVisible(i==step); // show selected panel
		}
		JBback.setVisible(step>0);
		// On the last page (step 7) the label becomes the finish text, and actionPerformed matches
		// on that text.
		JBnext.setText(step<steps.length-1? Main.t("wd.nextButtonText")+" >" : Main.t("wd.finishButtonText"));
	}
	
	/**
	 * Any hide, including the window close, goes through here, so osk is always told when the
	 * wizard goes away.
	 */
	public void setVisible(boolean visible) // overriden so that when hiding, refresh the active window
	{
		if(!visible && osk!=null)
		{
			osk.checkForNullActiveWindowAndFix(getTitle(), false);
		}
		super.setVisible(visible); // required
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==JBback)
		{
			step=Math.max(0, step-1);
			showStep();
		}
		else if(e.getActionCommand().equals(Main.t("wd.finishButtonText")))
		{
			// save changes to do with preferences / intended setup
			refreshSoundsEnabled();
			// This branch is reached when the action command equals the finish text. JBnext has no
			// explicit command, so it reports its label, and on the last page this check catches
			// it before the JBnext branch below. The current sounds choice is written out again
			// first.
			setVisible(false);
		}
		else if(e.getSource()==JBnext)
		{
			// Capped at the last page, so Next cannot move past step 7.
			step=Math.min(steps.length-1, step+1);
			showStep();
		}
	}
	
	public void itemStateChanged(ItemEvent e) // for radio buttons and checkboxes
	{
		// Only SELECTED events are handled, so the deselect event for the previously chosen button
		// in the same group is ignored.
		if(e.getSource() instanceof JRadioButton && e.getStateChange()==ItemEvent.SELECTED)
		{
			JRadioButton JRB=(JRadioButton)e.getSource();
			String identifier=JRB.getActionCommand();
			// For "keyboardtype 2", name becomes "keyboardtype" and id becomes "2".
			String name=identifier.substring(0, identifier.indexOf(' ')).trim();
			String id=identifier.substring(identifier.indexOf(' ')).trim();
			// Commands whose id part is not a number are ignored.
			if(tk.isNumber(id))
			{
				if(name.equals("theme"))
				{
					osk.S.switchTheme(Integer.parseInt(id));
				}
				else if(name.equals("keyboardtype"))
				{
					osk.S.setKeyboardType(Integer.parseInt(id));
				}
				else if(name.equals("keyboardlayout"))
				{
					osk.S.setKeyboardLayout(Integer.parseInt(id));
				}
			}
		}
		else if(e.getSource() instanceof JCheckBox)
		{
			if(e.getSource()==JCBsounds)
			{
				refreshSoundsEnabled();
			}
			else if(e.getSource()==JCBsimplifiedKeyboard)
			{
				// Only mirrors the choice into the settings dialog's checkbox; this method writes
				// no setting itself.
				osk.S.JCBsplit.setSelected(JCBsimplifiedKeyboard.isSelected()); // update settings dialog
			}
		}
	}
	
	/**
	 * One checkbox drives all three sound checkboxes in the settings dialog. It runs both when the
	 * box is toggled and on Finish.
	 */
	public void refreshSoundsEnabled()
	{
		boolean enabled=JCBsounds.isSelected();
		osk.S.JCBsoundsClick.setSelected(enabled);
		osk.S.JCBsoundsMove.setSelected(enabled);
		osk.S.JCBsoundsSelect.setSelected(enabled);
	}
}
