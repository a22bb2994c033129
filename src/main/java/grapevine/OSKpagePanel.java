/*
 * Builds one shortcut page as a vertical stack of button grids. The constructor reads the page's
 * groups from koskgroup in listindex order. For each group it reads the items whose minos..maxos
 * range covers Main.OS_VERSION, turns them into cellDetails, and gets an SPgrid from the OSK. Each
 * grid is stored in VSPGs at the same index as its group in Vgroups. implementSpecialFunctions
 * then links groups with particular names into shared OSK state. When showExtraButtons is set, a
 * two-column grid of navigation buttons is also built. doResize sizes that grid and the group
 * grids.
 */
package grapevine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OSKpagePanel extends JPanel implements Resizable
{
	Main parent;
	OSK OSKparent;
	String id;
	String name;
	/**
	 * Stays null unless showExtraButtons is set; doResize only touches it in that case.
	 */
	SPgrid SPGok;
	Vector<OSKgroup> Vgroups;
	Vector<SPgrid> VSPGs;
	
	boolean showExtraButtons;
	
	public OSKpagePanel(Main parent,OSK OSKparent,String id,String name,boolean showExtraButtons)
	{
		this.parent = parent;
		this.OSKparent = OSKparent;
		this.id = id;
		this.name=name;
		this.showExtraButtons=showExtraButtons;
		
		this.setOpaque(false);
		this.setLayout(new FlowLayoutVertical(1,0,0,0));
		// doResize and setIconOnly rely on VSPGs lining up index for index with this vector.
		this.Vgroups = this.parent.getObjectsFromQuery("oskgroup","select pageid, id, name, cols, percentwidth, percentheight, innerpercentwidth, innerpercentheight, hpercentgap, vpercentgap, minrows from koskgroup where pageid='"+id+"' order by listindex");
		this.VSPGs = new Vector<SPgrid>();
		for (int i=0;i<this.Vgroups.size();i++)
		{
			OSKgroup group = this.Vgroups.elementAt(i);
			// Items whose minos..maxos range excludes Main.OS_VERSION are dropped, so a group can
			// have fewer cells than table rows, or none.
			Vector Vitems = this.parent.getObjectsFromQuery("oskitem","select groupid, id, layout, label1, label2, iconpath, tooltip, action, text_modifiers, identifier, command, fontsizegroup, wraptext, gotopage, afterselectrule, afterselectdelay from koskitem where groupid='"+group.id+"' and " +Main.OS_VERSION+" between minos and maxos order by listindex");
			cellDetails[] CD = new cellDetails[Vitems.size()];

			for (int j=0;j<CD.length;j++)
			{
				OSKitem item = (OSKitem)(Vitems.elementAt(j));
				// an icon path without an extension is an icon name
				if ((item.iconpath!=null) && (!item.iconpath.trim().equals("")) && (!item.iconpath.contains(".")))
				{
					item.iconpath = OSK.getIconPathFromIconName(item.iconpath);
				}

				// The cell text comes from getText, so run-command items carry their command
				// string.
				CD[j] = new cellDetails(item.layout,item.label1,item.label2,item.iconpath,item.getText(),item.identifier,item.action,1.0,item.tooltip);
				CD[j].setFontSizeGroup(item.fontsizegroup);
				CD[j].setGoToOSKPage(item.gotopage);
				CD[j].setAfterSelectSettings(item.afterselectrule, item.afterselectdelay);
			}
			// Rows are the item count divided by cols, rounded up, but never fewer than minrows.
			// For example, 7 items in 3 columns gives (7+2)/3 = 3 rows, or 4 rows if minrows is 4.
			// A cols of 0 throws ArithmeticException.
			SPgrid SPG = this.OSKparent.getSPgrid(group.innerpercentwidth, group.innerpercentheight, group.hpercentgap, group.vpercentgap, Math.max((CD.length + group.cols - 1) / group.cols,group.minrows), group.cols, CD, -1, this, 0);
			this.VSPGs.add(SPG);
			// This must run after the grid exists, because it looks up panels inside that grid.
			this.implementSpecialFunctions(group,SPG);
		}
		
		
		// grid of navigation buttons beside the groups
		if (this.showExtraButtons)
		{
			// There are eight icon-only cells in a fixed order; index 0 is the back button.
			cellDetails[] CDfinished = new cellDetails[]
			{
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Obackorange"),"","osk", cellDetails.OSK_BACK, 1.0, Main.t("oskpp.back")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Oswitch"),"","osk", cellDetails.OSK_SWITCH_APP, 1.0, Main.t("oskpp.switch")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Okeyboard"),"","osk", cellDetails.OSK_KEYBOARD, 1.0, Main.t("oskpp.goToKeyboard")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Omouse"),"","osk", cellDetails.OSK_MOUSE, 1.0, Main.t("oskpp.goToMouse")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Oshortcuts"),"","osk", cellDetails.OSK_SHORTCUTS_PANEL_SHOW, 1.0, Main.t("osks.shortcuts")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Omovetovisible"),"","osk", cellDetails.WINDOW_AUTO_FIT, 1.0, Main.t("oskpp.autofit")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Osizepos"),"","osk", cellDetails.OSK_WINDOW_BOUNDS_PANEL_SHOW, 1.0, Main.t("oskpp.windowsp")),
				new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Oclosewindow"),"","osk", cellDetails.WINDOW_CLOSE, 1.0, Main.t("oskpp.closeOtherWindow")),
			};
			
			CDfinished[0].setObjectInCell(this);
			// Two columns, with (8+1)/2 = 4 rows; an odd count would round up.
			this.SPGok = this.OSKparent.getSPgrid(100,100,0,0,(CDfinished.length + 1) / 2,2,CDfinished,2,this);

			// The mouse button of every page that has extra buttons is collected in the OSK's
			// VmouseSPs.
			this.OSKparent.VmouseSPs.add(this.SPGok.getSP(cellDetails.OSK_MOUSE));
		}
	
	}
	
	/**
	 * Dispatches on the group name as stored in the table; a name not listed gets no extra wiring.
	 * Assignments to OSK fields overwrite, so the last page built with such a group wins.
	 * Additions to radio-group vectors append, so they accumulate across pages.
	 */
	public void implementSpecialFunctions(OSKgroup group,SPgrid SPG)
	{
		if (group.name.equals("to arrows"))
		{
			this.OSKparent.SPselect = SPG.getSP(cellDetails.SELECT_ON_OFF);	
		}
		else if (group.name.equals("to select word"))
		{
			// Cell 0 gets the text with its parentheses removed and a colon added, passed through
			// tk.splitTextOverTwoLines with "<BR>".
			addLabelToBlankCell(SPG, 0, tk.splitTextOverTwoLines(Main.t("i.msWordOnly").replace("(","").replace(")","")+":","<BR>"),OSK.currentTheme.specialLabelColor, 1);
		}
		else if (group.name.equals("ch target"))
		{
			addSPtoRadioGroup(SPG,cellDetails.OSK_LINKS_CURRENT_TAB,this.OSKparent.VlinkTargetRadioGroup);
			addSPtoRadioGroup(SPG,cellDetails.OSK_LINKS_NEW_TAB,this.OSKparent.VlinkTargetRadioGroup);
			addSPtoRadioGroup(SPG,cellDetails.OSK_LINKS_NEW_TAB_GO_TO,this.OSKparent.VlinkTargetRadioGroup);
			((SelectablePanel)(this.OSKparent.VlinkTargetRadioGroup.elementAt(this.OSKparent.linktarget).getObjectFromCell())).setOn(true);
			addLabelToBlankCell(SPG,0,tk.splitTextOverTwoLines(Main.t("oskpp.openLinksIn"),"<BR>"),OSK.currentTheme.specialLabelColor,1);
		}
		else if (group.name.equals("ch vimium"))
		{
			this.OSKparent.SPlinkTagsStatus = SPG.getSP(cellDetails.LINK_TAG_STATUS);
			this.OSKparent.S.refreshVimiumCriteria();
		}
		else if (group.name.equals("wc sleep"))
		{
			SelectablePanel SPshutdown = SPG.getSP(cellDetails.SHUTDOWN_WINDOWS);
			if (SPshutdown != null)
				SPshutdown.SPC.JL1.setForeground(tk.sleek_orange);
			SelectablePanel SPrestart = SPG.getSP(cellDetails.RESTART_WINDOWS);
			if (SPrestart != null)
				SPrestart.SPC.JL1.setForeground(tk.sleek_orange);
		}
		else if (group.name.equals("wpos window"))
		{
			addSPtoRadioGroup(SPG,cellDetails.OSK_THIS_WINDOW,this.OSKparent.VwindowToResizeRadioGroup);
			addSPtoRadioGroup(SPG,cellDetails.OSK_OTHER_WINDOW,this.OSKparent.VwindowToResizeRadioGroup);
			((SelectablePanel)(this.OSKparent.VwindowToResizeRadioGroup.elementAt(1).getObjectFromCell())).setOn(true);
		}
		else if (group.name.equals("wpos move"))
		{
			addLabelToBlankCell(SPG,4,Main.t("oskpp.move"),OSK.currentTheme.labelColor,1);
		}
		else if (group.name.equals("wpos resize"))
		{
			addLabelToBlankCell(SPG,4,Main.t("oskpp.resize"),OSK.currentTheme.labelColor,1);
		}
		else if (group.name.equals("wpos adjust"))
		{
			addSPtoRadioGroup(SPG,cellDetails.WINDOW_ADJUSTMENT_SMALL,this.OSKparent.VwindowAdjustmentAmountRadioGroup);
			addSPtoRadioGroup(SPG,cellDetails.WINDOW_ADJUSTMENT_MEDIUM,this.OSKparent.VwindowAdjustmentAmountRadioGroup);
			addSPtoRadioGroup(SPG,cellDetails.WINDOW_ADJUSTMENT_LARGE,this.OSKparent.VwindowAdjustmentAmountRadioGroup);
			((SelectablePanel)(this.OSKparent.VwindowAdjustmentAmountRadioGroup.elementAt(1).getObjectFromCell())).setOn(true);
			addLabelToBlankCell(SPG,0,Main.t("oskpp.amount")+":",OSK.currentTheme.labelColor,1);
		}
		else if (group.name.equals("rcm row col"))
		{
			AutoFontResizableLabel JLrow = addLabelToBlankCell(SPG,0,Main.t("oskpp.row")+":",OSK.currentTheme.labelColor,2);
			JLrow.setHorizontalAlignment(JLabel.LEFT);
			// Cells 1 and 4 get empty labels without HTML wrapping, kept on the OSK so the row and
			// column values can be written into them later.
			this.OSKparent.JLmouseRow = addLabelToBlankCell(SPG,1,"",OSK.currentTheme.labelColor,4,false);
			AutoFontResizableLabel JLcol = addLabelToBlankCell(SPG,3,Main.t("oskpp.col")+":",OSK.currentTheme.labelColor,2);
			JLcol.setHorizontalAlignment(JLabel.LEFT);
			this.OSKparent.JLmouseCol = addLabelToBlankCell(SPG,4,"",OSK.currentTheme.labelColor,4,false);
		}
		else if (group.name.equals("mc single2"))
		{
			this.OSKparent.SPsingleclick = SPG.getSP(cellDetails.OSK_MOUSE_SINGLE_CLICK);
		}
		else if (group.name.equals("mc double"))
		{
			this.OSKparent.SPdoubleclick = SPG.getSP(cellDetails.OSK_MOUSE_DOUBLE_CLICK);
		}
		else if (group.name.equals("mc drag"))
		{
			this.OSKparent.SPperformMouseDrag = SPG.getSP(cellDetails.OSK_MOUSE_PERFORM_DRAG);
			// The drag button starts disabled.
			this.OSKparent.SPperformMouseDrag.setEnabled(false);
		}
		else if (group.name.equals("mc ctrl"))
		{
			// These panels are looked up by Java key codes rather than by cellDetails action
			// codes.
			this.OSKparent.SPmousecontrol = SPG.getSP(KeyEvent.VK_CONTROL);
			this.OSKparent.SPmousealt = SPG.getSP(KeyEvent.VK_ALT);
			this.OSKparent.SPmouseshift = SPG.getSP(KeyEvent.VK_SHIFT);
		}
		else if (group.name.equals("mc escape"))
		{
			this.OSKparent.SPmouseClickRepeat = SPG.getSP(cellDetails.OSK_MOUSE_CLICK_REPEAT);
			// Click repeat starts switched off.
			this.OSKparent.SPmouseClickRepeat.setOn(false);
		}
		else if (group.name.equals("chm up"))
		{
			this.OSKparent.SPcrosshairsup = SPG.getSP(cellDetails.OSK_MOUSE_CROSS_HAIRS_UP);
		}
		else if (group.name.equals("chm down"))
		{
			this.OSKparent.SPcrosshairsdown = SPG.getSP(cellDetails.OSK_MOUSE_CROSS_HAIRS_DOWN);
		}
		else if (group.name.equals("chm left"))
		{
			this.OSKparent.SPcrosshairsleft = SPG.getSP(cellDetails.OSK_MOUSE_CROSS_HAIRS_LEFT);
		}
		else if (group.name.equals("chm right"))
		{
			this.OSKparent.SPcrosshairsright = SPG.getSP(cellDetails.OSK_MOUSE_CROSS_HAIRS_RIGHT);
		}
		else if (group.name.equals("mp numbers"))
		{
			this.OSKparent.SPGmousePointNumbers = SPG;
		}
		else if (group.name.equals("sw main"))
		{
			this.OSKparent.SPGswitch = SPG;
			
			for (int i=0;i<SPG.VSPs.size();i++)
			{
				// Every label in the window-switch grid is left-aligned.
				SPG.VSPs.elementAt(i).SPC.JL1.setHorizontalAlignment(JLabel.LEFT);
			}
		}
		else if (group.name.equals("sw label"))
		{
			// Cell 0 of this grid must be a BlankCell, since the returned label is used on the
			// next line.
			this.OSKparent.JLswitchWindowTitle = addLabelToBlankCell(SPG,0,"",OSK.currentTheme.labelColor,3);
			this.OSKparent.JLswitchWindowTitle.setHorizontalAlignment(JLabel.LEFT);
		}
	}
	
	/**
	 * Only the group grids are changed; the navigation grid SPGok is not touched.
	 */
	public void setIconOnly(boolean icononly)
	{
		for (int j=0;j<this.VSPGs.size();j++)
		{
			SPgrid SPG = this.VSPGs.elementAt(j);
			
			for (int k=0;k<SPG.VSPs.size();k++)
			{
				SelectablePanel SP = SPG.VSPs.elementAt(k);
				SP.setIconOnly(icononly);
			}
		}
	}
	
	// Add a label to a blank cell, with the text wrapped in HTML
	public AutoFontResizableLabel addLabelToBlankCell(SPgrid SPG,int cellIndex,String text,Color col, int fontsizegroup)
	{
		return addLabelToBlankCell(SPG, cellIndex, text, col, fontsizegroup,true);
	}
	
	public AutoFontResizableLabel addLabelToBlankCell(SPgrid SPG,int cellIndex,String text,Color col, int fontsizegroup,boolean wrapTextInHTML)
	{
		// cellIndex counts children of the grid's inner panel; an index out of range throws
		// ArrayIndexOutOfBoundsException.
		Component comp = SPG.JPinner.getComponent(cellIndex);
		if (comp instanceof BlankCell)
		{
			BlankCell cell = (BlankCell)(comp);
			// The cell's layout is replaced so the label fills the whole cell.
			cell.setLayout(new BorderLayout(0,0));
			AutoFontResizableLabel JL = new AutoFontResizableLabel(wrapTextInHTML ? "<HTML><CENTER>"+text+"</CENTER></HTML>" : text,fontsizegroup);
			JL.setHorizontalAlignment(JLabel.CENTER);
			this.OSKparent.updateFontSizesForComp(JL,true);
			JL.setForeground(col);
			cell.add(JL,"Center");

			// Colours are compared by reference with the current theme's, so an equal but separate
			// Color object is not recorded in either OSK list.
			if (col == OSK.currentTheme.labelColor)
				this.OSKparent.VlabelsWithLabelColor.add(JL);
			else if (col == OSK.currentTheme.specialLabelColor)
				this.OSKparent.VlabelsWithSpecialColor.add(JL);

			return JL;
		}
		// A cell that is not a BlankCell is left unchanged, and null is returned.
		return null;
	}
	
	public void addSPtoRadioGroup(SPgrid SPG,int actioncode,Vector<cellDetails> Vradiogroup)
	{
		SelectablePanel SP = SPG.getSP(actioncode);
		if (SP!=null)
		{
			// The panel is stored as its own cell object so that code holding only the cellDetails
			// can reach it, as implementSpecialFunctions does through getObjectFromCell.
			SP.details.setObjectInCell(SP);
			Vradiogroup.add(SP.details);
		}
		else
			System.err.println("OSKpagePanel.addSPtoRadioGroup - Could not find the SP with actioncode: "+actioncode+" in SPgrid");
	}
	
	// add all SPs in a SPG to a radio group
	public void addAllSPsToRadioGroup(SPgrid SPG,Vector<cellDetails> Vradiogroup)
	{
		// Adds every panel in the grid, in grid order, the same way addSPtoRadioGroup adds one.
		for (int i=0;i<SPG.VSPs.size();i++)
		{
			SelectablePanel SP = SPG.VSPs.elementAt(i);
			SP.details.setObjectInCell(SP);
			Vradiogroup.add(SP.details);
		}
	}
	
	public void doResize(Dimension DIM)
	{
		// The page itself takes the full size; only the child grids are given parts of it.
		super.setPreferredSize(DIM);
		int w = DIM.width,h = DIM.height;
		
		if (this.showExtraButtons)
		{
			// The navigation grid gets tk.pc(w,10.0) of the width and the full height; the groups
			// then share the remaining width.
			int okwidth = tk.pc(w,10.0),okheight = h;
			w -= okwidth;

			this.SPGok.setPreferredSize(d(okwidth,okheight));
		}


		for (int i=0;i<Vgroups.size();i++)
		{
			OSKgroup group = this.Vgroups.elementAt(i);
			// Each group grid is sized with tk.pc from its percentwidth and percentheight, against
			// the remaining width and the full height.
			this.VSPGs.elementAt(i).setPreferredSize(d(tk.pc(w,group.percentwidth),tk.pc(h,group.percentheight)));
		}
	}
	
	/**
	 * Shorthand for a new Dimension.
	 */
	public Dimension d(int w,int h)
	{
		return new Dimension(w,h);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	
}
