package grapevine;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class Settings extends JDialog implements ActionListener,ItemListener,ChangeListener,MouseListener,WindowListener
	
	{
	
	Main				parent;
	OSK				OSKparent;
	
	JCheckBox		JCBaddspace,JCB2spaces,JCBwindowsStart,JCBiconOnly,JCBshiftCapsTabIcons,JCBautoShiftEnter,JCBautoShift,JCBenablePredictionBuffer;
	Vector<JRadioButton> VthemeRadioButtons,VfontsizeRadioButtons,VlangRadioButtons;
	String			grapevineExePath="temp";	
	
	Vector			Vwords;
	Vector<phrase>	Vphrases;	

	JList				JLIwords,JLIphrases;
	JCheckBox		JCBautoAddWords; 
	NumberEditPanel	NEPautoAddWordsCount;
	JRadioButton	JRBwordsSortWord,JRBwordsSortDate,JRBphrasesSortPhrase,JRBphrasesSortDate;
	JRadioButton	JRBscan,JRBmouse,JRBsnap,JRBqwerty,JRBabc,JRBoptimised;

	JRadioButton[]JRBcountry;
	JCheckBox		JCBsplit;
	JPanel			JPmousetremor,JPmouserepeat,JPdwell,JPdwell2;
	JCheckBox		JCBholdMouse,JCBtremorMouse;
	JCheckBox		JCBenableDwell,JCBeasyClicksDwell;
	Vector<JCheckBox> VeasyClicksCheckBoxes;
	int[] nonSelectableEasyClicksButtons;

	JRadioButton	JRBauto,JRBmanual;
	JPanel			JPautoOptions,JPmanualOptions;
	JTabbedPane		TPswitches;
	JPanel			JPselecttremor,JPselectrepeat,JPmoverepeat;
	JCheckBox		JCBholdSelect,JCBholdMove,JCBtremorSelect;
	Vector<JRadioButton> VpreferredMouseRadioButtons;

	JPanel			JPspeech;
	JList				JLIvoices;
	JLabel			JLvoice;
	JCheckBox		JCBenableSpeech;
	
	int				width=750,height=420;
	boolean			started;
	
	
	
	public void useSelectedVoice()

		{
		// Checks that voices exist first, so the no-voices message is shown rather than the
		// no-selection one.
		if(parent.Vvoices.isEmpty())
			{
			OSKparent.MD.show(tk.splitTextOverTwoLines(parent.t("s.noVoices")+"."));
			return;
			}
		if(JLIvoices.isSelectionEmpty())
			{
			OSKparent.MD.show(parent.t("s.noVoiceSelected")+".");
			return;
			}
		SpeechVoice SV=(SpeechVoice) JLIvoices.getSelectedValue();
		// The voice is saved and shown only when the engine accepts it; otherwise the stored
		// setting stays as it was.
		if(parent.Sp.setEngineAndVoice(SV.SMD,SV.voice,true))
			{
			parent.setSettingsValue("speech-voice", SV.toString());
			JLvoice.setText(SV.toString());
			parent.Sp.speakText(parent.t("s.voiceSelectSuccess"),false);
			}
		else
			OSKparent.MD.show(parent.t("s.voiceSetError"));
		}
			
	public void setVisible(boolean visible) 
		{		
		// Positioning and the background about-info load happen only once, on the first call,
		// whether that call shows or hides the dialog.
		if (!started)
			{
			started=true;	
			setWindowBounds();
			new Thread() {public void run() {populateAboutInfo();}}.start();
			}
		// The keyboard is told before the dialog is hidden, using this window's title, so it can
		// deal with the window going away.
		if (!visible && OSKparent!=null) 
			{
			OSKparent.checkForNullActiveWindowAndFix(this.getTitle(),false);	
			}
		super.setVisible(visible);		
		}
		

	public void setWindowBounds()
		{
		OSKparent.updateLocDim();
		Point loc=OSKparent.loc;
		Dimension dim=OSKparent.dim;
		Rectangle availableSpace=GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The usable screen area leaves out taskbars, so these gaps measure room the dialog can
		// really use.
		int spaceAboveOsk=loc.y-availableSpace.y;
		int spaceBelowOsk=(availableSpace.y+availableSpace.height)-(loc.y+dim.height);
		boolean putSettingsOnTop=spaceAboveOsk>spaceBelowOsk;
				
		int defaultY=putSettingsOnTop?loc.y-height:loc.y+dim.height;
		int defaultX=loc.x;
		
		// If neither gap above nor below can fit the dialog's full height, it is moved sideways to
		// the side of the keyboard with more room, chosen by comparing the keyboard's centre with
		// the screen centre.
		if (Math.max(spaceAboveOsk,spaceBelowOsk)<height)
			{
			boolean putDialogOnLeft=(loc.x+dim.width/2 > availableSpace.x+availableSpace.width/2);
			defaultX=putDialogOnLeft?loc.x-width:loc.x+dim.width;			
			}
		
		// A saved position wins over the computed default, and both are held so the whole dialog
		// stays on the screen.
		int settingsX=tk.checkRange(parent.getSettingsValueInt("settingsX", defaultX), 0, parent.DIMscreen.width-width);
		int settingsY=tk.checkRange(parent.getSettingsValueInt("settingsY", defaultY), 0, parent.DIMscreen.height-height);
	
		setSize(width,height);
		setLocation(settingsX,settingsY);
		
		new FrameBoundsRecordingThread(parent,this,"settings",width,height,settingsX,settingsY,0);		
		}

	boolean ignoreItemEvents=false;
	
	public void itemStateChanged(ItemEvent e)
		{
		// This is set while code changes a radio selection itself, so that those changes are not
		// treated as user choices.
		if (ignoreItemEvents) return;
		if (e.getSource() instanceof JRadioButton && e.getStateChange()==ItemEvent.SELECTED)
			{
			if (e.getSource()==JRBmouse) 					setKeyboardType(Keyboard.MOUSE);
			else if (e.getSource()==JRBscan) 			setKeyboardType(Keyboard.SCAN);
			else if (e.getSource()==JRBsnap)				setKeyboardType(Keyboard.SNAP);
			else if (e.getSource()==JRBqwerty) 			setKeyboardLayout(Keyboard.QWERTY);
			else if (e.getSource()==JRBabc)		 		setKeyboardLayout(Keyboard.ABC);
			else if (e.getSource()==JRBoptimised)		setKeyboardLayout(Keyboard.OPTIMISED);
			else if (e.getSource()==JRBauto ||e.getSource()==JRBmanual)	 refreshScanningMode();
			else if (e.getSource()==JRBwordsSortDate || e.getSource()==JRBwordsSortWord) refreshWordsList();
			else if (e.getSource()==JRBphrasesSortDate || e.getSource()==JRBphrasesSortPhrase) refreshPhrasesList();
			else if (VpreferredMouseRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				parent.setSettingsValue("mousemover-preferredmousepage",JRB.getActionCommand()); 
				}
			else if (VthemeRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				switchTheme(Integer.parseInt(JRB.getActionCommand()));
				}
			else if (VfontsizeRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				switchFontSize(Integer.parseInt(JRB.getActionCommand()));
				}
			else if (VlangRadioButtons.contains(e.getSource()))	
				{
				JRadioButton JRB=(JRadioButton)e.getSource();
				setLanguage(JRB.getActionCommand());
				}
			else	for(int i=0; i<JRBcountry.length; i++)
					if (e.getSource()==JRBcountry[i]) 		setKeyboardCountry(i);
			}
			
		if (e.getSource() instanceof JCheckBox)	
			{
			String settingname=((JCheckBox)e.getSource()).getActionCommand();
			// Check boxes with an empty action command are not saved as settings; the branches
			// below still handle them.
			if (!settingname.equals("")) parent.setSettingsValue(settingname,e.getStateChange()==ItemEvent.SELECTED);
			
			// The dwell circle is repainted when it is turned off so the old drawing is cleared.
			if (settingname.equals("dwell-circle") && e.getStateChange()!=ItemEvent.SELECTED) 	OSKparent.DCD.repaint();

			if (settingname.startsWith("easyclicks-"))									refreshEasyClicksButtonsShown();
			else if (e.getSource()==JCBtremorSelect) 									refreshSelectTremorSettingsEnabled();
			else if (e.getSource()==JCBholdMove) 										refreshMoveRepeatSettingsEnabled();
			else if (e.getSource()==JCBholdSelect) 									refreshSelectRepeatSettingsEnabled();
			else if (e.getSource()==JCBtremorMouse) 									refreshMouseTremorSettingsEnabled();
			else if (e.getSource()==JCBholdMouse) 										refreshMouseRepeatSettingsEnabled();
			else if (e.getSource()==JCBautoAddWords) 									refreshAutoAddWordsEnabled();
			else if (e.getSource()==JCBenableDwell) 									refreshDwellClickEnabled();	
			else if (e.getSource()==JCBaddspace) 										refresh2SpacesCheckBoxEnabled();
			else if (e.getSource()==JCBsplit) 											setKeyboardType(parent.getSettingsValueInt("keyboardtype",Keyboard.MOUSE));
			else if (e.getSource()==JCBautoShift) 										refreshAutoShiftEnterCheckBoxEnabled();	
			else if (e.getSource()==JCBwindowsStart) 									refreshAutoStartEnabled();	
			else if (e.getSource()==JCBiconOnly) 										refreshIconOnly();	
			else if (e.getSource()==JCBshiftCapsTabIcons) 								showShiftCapsTabIconsMessageOnce();
			else if (e.getSource()==JCBenablePredictionBuffer) 						refreshPredictionBufferEnabled();
			else if (e.getSource()==JCBenableSpeech)									refreshSpeechSettingsEnabled(e.getStateChange()==ItemEvent.SELECTED,true);	
			}
		}
	
	private void refreshSpeechSettingsEnabled(boolean enabled, boolean promptForRestart)
		{
		setAllChildrenEnabled(JPspeech,enabled,JCBenableSpeech);
		// The restart prompt is sent through invokeLater so it opens after the current item event
		// has finished.
		if(enabled && promptForRestart)
			SwingUtilities.invokeLater(new Runnable() {public void run() {promptForRestart();}});
		
		// Turning speech off hides the speech panel and sets a flag for showing a disabled notice.
		if(!enabled)
			{
			if(OSKparent!=null && OSKparent.SPD!=null)
				OSKparent.SPD.setVisible(false);
			parent.showSpeechDisabledError=true;
			}
		}

	boolean shown=false;
	
	/**
	 * The restart prompt is shown at most once for each Settings instance, however often the box
	 * is toggled.
	 */
	public void showShiftCapsTabIconsMessageOnce()
		{
		if(!shown)
			{
			shown=true;
			SwingUtilities.invokeLater(new Runnable() {public void run() {promptForRestart();}});
			}
		}

	public void refreshPredictionBufferEnabled()
		{
		boolean enabled=parent.getSettingsValueBoolean("typing-predictionbuffer");
		// The buffer label is shown only when the feature is on and a partial word exists. The
		// refresh button depends only on the feature being on.
		boolean visible=enabled && !OSKparent.P.getPartialWord().isEmpty();
		if(visible)
			OSKparent.SPpredictionBuffer.SPC.JL1.setText(OSKparent.P.getPartialWord());
		OSKparent.SPpredictionBuffer.setVisible(enabled && visible);
		OSKparent.SPpredictionBufferClear.setVisible(enabled && visible);
		OSKparent.SPpredictionBufferRefresh.setVisible(enabled);
		}
	
	
	public void refreshEasyClicksButtonsShown()
		{
		Dimension DIMc=OSKparent.EC.c.getSize();					// this is the size of the toolbar inside the frame - different by size of decoration
		Dimension DIMframe=OSKparent.EC.getSize();					// this is needed frame size - must include decoration
		// The decoration size is frame size minus content size. It is kept so the frame can be
		// rebuilt around the new content width.
		Dimension DIMframedecoration=new Dimension(DIMframe.width-DIMc.width,DIMframe.height-DIMc.height);
		// Each button gets an equal share of the current content width. For example, a 400 pixel
		// toolbar with 4 visible panels gives 100 pixel buttons. This divides by zero if no panel
		// is visible.
		Dimension DIMbutton=new Dimension(DIMc.width/OSKparent.EC.SPG.getVisibleSPCount(),DIMc.height);	
		// Panels that cannot be chosen are always shown, so the count starts from them, and ticked
		// panels are added on top.
		int countvisible=nonSelectableEasyClicksButtons.length;
	
		Vector<String> VtickedActionCodes=new Vector<String>();		// make a list of the tick boxes for easy clicks buttons that are active.
		for(int i=0; i<VeasyClicksCheckBoxes.size(); i++)
			if (VeasyClicksCheckBoxes.elementAt(i).isSelected())	
				VtickedActionCodes.add(VeasyClicksCheckBoxes.elementAt(i).getActionCommand());
			
		for(int i=0; i<OSKparent.EC.SPG.VSPs.size(); i++)			// for all SPs
			{													
			SelectablePanel SP=(SelectablePanel) OSKparent.EC.SPG.VSPs.elementAt(i);
			if (!tk.intIn(SP.details.actioncode,nonSelectableEasyClicksButtons))
				{
				boolean visible=VtickedActionCodes.contains("easyclicks-"+SP.details.actioncode);
				SP.setVisible(visible);	
				if (visible)
					{		
					SP.setPreferredSize(DIMbutton);
					countvisible++;
					}
				}
			}
		DIMc=new Dimension(DIMbutton.width*countvisible,DIMbutton.height);
		Rectangle availableSpace=GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The frame width is held between 100 and the usable screen width; the height is not
		// limited.
		DIMframe=new Dimension(tk.checkRange(DIMc.width+DIMframedecoration.width,100,availableSpace.width),DIMc.height+DIMframedecoration.height);
		OSKparent.EC.setSize(DIMframe);
		Point p=OSKparent.EC.getLocation();
		// Shifts the frame left if needed so its right edge stays inside the usable screen area.
		OSKparent.EC.setLocation(tk.checkRange(p.x,availableSpace.x,availableSpace.x+availableSpace.width-DIMframe.width),p.y);
	
		OSKparent.MMM.clearSelectedEasyClicksAction();
		
		// Modifier and repeat panels that have just been hidden are switched off, so no latched
		// state is left active out of sight.
		if(!OSKparent.SPeasyclicksrepeat.isVisible())
			{
			OSKparent.SPeasyclicksrepeat.setOn(false);
			}
		if(!OSKparent.SPeasyclicksshift.isVisible())
			{
			OSKparent.SPeasyclicksshift.setOn2(false);
			}
		if(!OSKparent.SPeasyclickscontrol.isVisible())
			{
			OSKparent.SPeasyclickscontrol.setOn2(false);
			}
		if(!OSKparent.SPeasyclicksalt.isVisible())
			{
			OSKparent.SPeasyclicksalt.setOn2(false);
			}
		}

	public void refreshIconOnly()
		{		
		boolean icononly=JCBiconOnly.isSelected();
		OSKparent.setAllShortcutsPagesToIconOnly(icononly);
		}
	
	boolean ignoreAutoStartCheckbox=false;
	public void refreshAutoStartEnabled()
		{
		boolean selected=JCBwindowsStart.isSelected();
		if (selected) AutoStartManager.addAutoStartRegistryValue(grapevineExePath);
		else AutoStartManager.deleteAutoStartRegistryValue();
		
		// Re-reads the registry so the tick shows what really happened: it stays ticked only if a
		// value exists and matches grapevineExePath, ignoring case.
		ignoreAutoStartCheckbox=true;
		JCBwindowsStart.setSelected(AutoStartManager.autoStartRegistryValueExists()&&AutoStartManager.getAutoStartRegistryValue().equalsIgnoreCase(grapevineExePath));
		ignoreAutoStartCheckbox=false;
	
		}
	
	public void switchFontSize(int fontsize)
		{		
		parent.setSettingsValue("fontsize",fontsize+"");
		OSKparent.updateFontSize();
		}
	
	public void switchTheme(int themeid)
		{
		parent.setSettingsValue("themeid",themeid+"");
		theme t=OSKparent.getTheme(themeid);
		if (t!=null)
			{
			OSK.currentTheme=t;
			OSKparent.applyThemeBg(t);		
			for (int i=0; i<parent.VallSPs.size(); i++) 		((SelectablePanel)parent.VallSPs.elementAt(i)).switchTheme();
			OSKparent.SPGpredict.setForegroundOfJLforAllSPs(t.predictionColor);	
			OSKparent.SPpredictionBuffer.setForeground(t.specialLabelColor);
			OSKparent.SPspeechBuffer.setForeground(t.specialLabelColor);
			for (int i=0; i<OSKparent.VlabelsWithLabelColor.size(); i++) 		((JLabel)OSKparent.VlabelsWithLabelColor.elementAt(i)).setForeground(t.labelColor);
			for (int i=0; i<OSKparent.VlabelsWithSpecialColor.size(); i++) 	((JLabel)OSKparent.VlabelsWithSpecialColor.elementAt(i)).setForeground(t.specialLabelColor);
			OSKparent.MD.JLmessage.setForeground(t.labelColor);
			OSKparent.repaint();																									
			}
		// Theme ids start at 1000, so theme id 1003 maps to radio button index 3. An id below 1000
		// would give a negative index, which this bounds check does not catch.
		int vectorIndex=themeid-1000;		// theme radio buttons are indexed from theme id 1000.
		// Selecting the button fires itemStateChanged; the flag stops that event from calling
		// switchTheme again for the same theme.
		ignoreItemEvents=true;
		if (vectorIndex<VthemeRadioButtons.size())	VthemeRadioButtons.elementAt(vectorIndex).setSelected(true);
		ignoreItemEvents=false;
		}
	
   public void refreshAutoShiftEnterCheckBoxEnabled()
   	{
		JCBautoShiftEnter.setEnabled(JCBautoShift.isSelected());	
		}	
	      
   public void refresh2SpacesCheckBoxEnabled()
   	{
		JCB2spaces.setEnabled(JCBaddspace.isSelected());	
		}	      
      
	public void refreshDwellClickEnabled()
		{	
		boolean enabled=JCBenableDwell.isSelected();
		
		if(!enabled)
			{
			// Dwell clicking is turned off when it is running, so it cannot stay active while its
			// setting is disabled.
			if (parent.SPM!=null && parent.SPM.dwell) 	parent.SPM.setDwellClickOn(false);	// if dwell click is on, turn it off
			}
		if (OSKparent.SPdwell!=null)
			OSKparent.SPdwell.setEnabled(enabled);
	
		setAllChildrenEnabled(JPdwell,enabled,JCBenableDwell);
		setAllChildrenEnabled(JPdwell2,enabled,JCBenableDwell);
		if(JCBeasyClicksDwell!=null)
			JCBeasyClicksDwell.setSelected(enabled);
		}

	public void refreshPhrasesList()
		{	
		// The first visible row is saved so the view can be restored after reloading. Row 0 is not
		// restored, because i>0 skips it, and -1 means the list was empty.
		int i=JLIphrases.getFirstVisibleIndex();							// first of visible is not necessarily selected, but this helps.
		// The sort order comes only from the two fixed strings below.
		Vphrases=parent.getObjectsFromQuery("phrase",
				"select id, phrase, abbreviation from kphrase order by "+ 
				(JRBphrasesSortDate.isSelected()?"dateadded desc":"phrase"));						
		JLIphrases.setListData(Vphrases);
		if (i>0)
			{
			JLIphrases.setSelectedIndex(i);
			JLIphrases.ensureIndexIsVisible(i);  
			}
		}

	public void refreshWordsList()
		{
		int i=JLIwords.getFirstVisibleIndex();							// first of visible is not necessarily selected, but this helps.
		Vwords=parent.getObjectsFromQuery("attribute",
				"select wordlower,word from "+parent.kdic+" where userdefined=1 order by "+ 
				(JRBwordsSortDate.isSelected()?"dateadded desc":"wordlower"));						
		JLIwords.setListData(Vwords);

		if (i>0)
			{
			JLIwords.setSelectedIndex(i);
			JLIwords.ensureIndexIsVisible(i);  
			}
		}

	public void refreshAutoAddWordsEnabled()
		{
		setAllChildrenEnabled(NEPautoAddWordsCount, JCBautoAddWords.isSelected(),null);
		}
		
				
	public void refreshMouseTremorSettingsEnabled()
		{
		setAllChildrenEnabled(JPmousetremor, JCBtremorMouse.isSelected(),null);
		}
		
	public void refreshMouseRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPmouserepeat, JCBholdMouse.isSelected(),null);
		}
		
	public void refreshSelectTremorSettingsEnabled()
		{
		setAllChildrenEnabled(JPselecttremor, JCBtremorSelect.isSelected(),null);
		}

	public void refreshSelectRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPselectrepeat, JCBholdSelect.isSelected(),null);
		}

	public void refreshMoveRepeatSettingsEnabled()
		{
		setAllChildrenEnabled(JPmoverepeat, JCBholdMove.isSelected(),null);
		}

	public void refreshScanningMode()
		{
		boolean auto=JRBauto.isSelected();
		int mode=auto?Scanner.AUTOMATIC:Scanner.MANUAL;
		
		setAllChildrenEnabled(JPautoOptions, auto, JRBauto);
		setAllChildrenEnabled(JPmanualOptions, !auto, JRBmanual);
		// Tab 1 of the switches pane is only available in manual scanning.
		TPswitches.setEnabledAt(1,!auto);

		if(OSKparent.SCA!=null)
			OSKparent.SCA.setScanningMode(mode);
		parent.setSettingsValue("scanningmode", mode+""); 
		}
	
	/**
	 * This recurses depth-first through nested containers, and every container is enabled or
	 * disabled along with its children. The except component, usually the controlling check box,
	 * is left as it is.
	 */
	public void setAllChildrenEnabled(Container c,boolean enabled,Component except)
      {
		Component[] comps=c.getComponents();
		for(int i=0; i<comps.length; i++)
			{
			if (comps[i] instanceof Container) setAllChildrenEnabled((Container)comps[i],enabled,except);
			if(except==null || comps[i]!=except)
				comps[i].setEnabled(enabled);
			}
		}

	
	public void setKeyboardType(int type)
		{		
		OSKparent.setKeyboardType(type,JCBsplit.isSelected());
		OSKparent.releaseAllModifiers();
		parent.setSettingsValue("keyboardtype",type+""); 
	
		// The flag is set so that syncing the radio button to the new type does not re-enter
		// itemStateChanged and call setKeyboardType a second time.
		ignoreItemEvents=true;
		if (type==Keyboard.MOUSE) JRBmouse.setSelected(true);
		else if (type==Keyboard.SCAN) JRBscan.setSelected(true);
		else if (type==Keyboard.SNAP) JRBsnap.setSelected(true);
		ignoreItemEvents=false;
		}

	public void setKeyboardLayout(int layout)
		{		
		OSKparent.setKeyboardLayout(layout);
		OSKparent.releaseAllModifiers();
		parent.setSettingsValue("keyboardlayout",layout+""); 
		// The guard keeps the programmatic radio selection from re-triggering setKeyboardLayout
		// through itemStateChanged.
		ignoreItemEvents=true;
		if (layout==Keyboard.QWERTY) JRBqwerty.setSelected(true);
		else if (layout==Keyboard.ABC) JRBabc.setSelected(true);
		else if (layout==Keyboard.OPTIMISED) JRBoptimised.setSelected(true);
		ignoreItemEvents=false;
		}
				
	public void setKeyboardCountry(int country) 
		{
		parent.setSettingsValue("keyboardcountry",country+""); 
		promptForRestart();
		}	

	public void setLanguage(String langCode)
		{
		parent.setSettingsValue("localelanguagecode", langCode);
		promptForRestart();
		}

	private void promptForRestart()
		{
		// Only a YES answer restarts the program. The new setting is already saved either way and
		// takes effect on the next start.
		if (OSKparent.MD.show(tk.splitTextOverTwoLines(parent.t("s.restartRequired")),
				MessageDialog.YES_NO_MESSAGE)==MessageDialog.YES)
			parent.restartProgram();
		}

	}
