/*
 * Manages the shortcut pages shown inside the OSK container JPc. A home panel with id "0" is built
 * in the constructor, added to JPc and hidden. Other pages are built from a koskpage row the first
 * time switchToPage asks for them and are then cached in VpagePanels. switchToPage looks in the
 * cache first, builds the page on a miss, and asks the OSK to bring the panel to the front.
 * hideCurrentPage acts on whatever component is first in JPc. Phome is never added to VpagePanels,
 * so getExistingPage does not return it.
 */
package grapevine;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

public class OSKShortcuts
{
	Main parent;
	OSK OSKparent;
	OSKpagePanel Phome;
	
	Vector<OSKpagePanel> VpagePanels;
	
	String lastPageIdSwitchedTo = "";
	
	public OSKShortcuts(Main parent,OSK OSKparent)
	{
		this.parent = parent;
		this.OSKparent = OSKparent;
		
		this.VpagePanels = new Vector<OSKpagePanel>();
		
		this.Phome = new OSKpagePanel(parent,OSKparent,"0",Main.t("osks.shortcuts"),true);
		this.Phome.setIconOnly(this.parent.getSettingsValueBoolean("general-icononly",false));
		this.Phome.setToolTipText(this.OSKparent.defaultTitle+" - "+Main.t("osks.shortcuts"));
		this.Phome.setVisible(false);
		this.OSKparent.JPc.add(this.Phome);
	}
	
	public void switchToPage(int pageid)
	{
		// The requested id is recorded even when no page with that id exists.
		lastPageIdSwitchedTo = pageid + "";
		
		OSKpagePanel pagePanel = this.getExistingPage(pageid + "");
		
		if (pagePanel == null)
			pagePanel = this.createNewPage(pageid);
		
		// A null panel here means the query gave no row, or its first element was not an OSKpage,
		// so nothing is shown.
		if (pagePanel != null)
			this.OSKparent.addOrMovePanelToFront(pagePanel);
	}
	
	public OSKpagePanel createNewPage(int pageid)
	{
		OSKpagePanel pagePanel = null;
		
		// Only the first returned object is used; any further rows are ignored.
		Vector Vpage = this.parent.getObjectsFromQuery("oskpage","select id,name,showextrabuttons from koskpage where id='"+pageid+"'");
		
		if ((!Vpage.isEmpty()) && (Vpage.elementAt(0) instanceof OSKpage))
		{
			OSKpage p = (OSKpage)(Vpage.elementAt(0));
			pagePanel = new OSKpagePanel(this.parent,this.OSKparent,p.id,p.name,p.showExtraButtons);
			pagePanel.setToolTipText(this.OSKparent.defaultTitle+" - "+Main.t("osks.shortcuts")+" - "+p.name);
			// The page is sized to the container's preferred size before it is ever shown.
			pagePanel.doResize(this.OSKparent.JPc.getPreferredSize());
			this.OSKparent.updateFontSizesForComp(pagePanel,true);
			pagePanel.setIconOnly(this.parent.getSettingsValueBoolean("general-icononly",false));
			
			this.VpagePanels.add(pagePanel);
		}
		
		return pagePanel;
	}
	
	public OSKpagePanel getExistingPage(String pageid)
	{
		for (int i=0;i<this.VpagePanels.size();i++)
		{
			// Ids are compared as strings, so the int page id is matched by its decimal text.
			if (this.VpagePanels.elementAt(i).id.equals(pageid))
				return this.VpagePanels.elementAt(i);
		}
		
		return null;
	}
	
	public void hideCurrentPage()
	{
		// The first child of JPc is taken as the current page; Container.getComponent throws
		// ArrayIndexOutOfBoundsException if JPc has no children.
		Component comp = this.OSKparent.JPc.getComponent(0);
		if (comp instanceof Keyboard)
		{
			// A keyboard is not hidden but moved to the back.
			this.OSKparent.addOrMovePanelToBack((Keyboard)comp);
			this.OSKparent.pageChanged();
		}
		else if (comp instanceof JPanel)
		{
			((JPanel)comp).setVisible(false);
			this.OSKparent.pageChanged();
		}
	}
	
}
