/*
 * Shows up to sixteen link cells, read from klinkmy or klinkpopular depending on mylinks, in
 * column grids of ROWS_PER_GROUP cells, followed by one back cell grid built through
 * OSKparent.getSPgrid with this panel as its container. Vgroups and VSPs hold the grids and cells
 * in order. refreshLinksData clears both, removes every component except SPGok, and refills
 * through getTargetGroupForNewLink before doResize sizes everything.
 */
package grapevine;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LinksPanel extends JPanel {
	
	Main parent;
	OSK OSKparent;
	Vector<SPgrid> Vgroups;
	Vector<SelectablePanel> VSPs;
	int ROWS_PER_GROUP=4;
	int GROUPS_PER_PAGE=4;
	SPgrid SPGok;
	FlowLayout FL;
	boolean mylinks;
	
	public LinksPanel(Main parent2,OSK OSKparent2,boolean mylinks){
		parent=parent2;
		OSKparent=OSKparent2;
		this.mylinks=mylinks;
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		setOpaque(false);
		setToolTipText(OSKparent.defaultTitle+" - "+(mylinks? Main.t("lp.myLinks") : Main.t("lp.popularLinks")));
		Vgroups=new Vector<SPgrid>();
		VSPs=new Vector<SelectablePanel>();
		Vector Vlinks=parent.getObjectsFromQuery("link","select id, address, name, gotopage from "+(mylinks? "klinkmy" : "klinkpopular")+" order by listindex limit "+(ROWS_PER_GROUP*GROUPS_PER_PAGE));
		FL=new FlowLayout(FlowLayout.CENTER,0,6);
		SPgrid SPG;
		for (int i=0;i<Vlinks.size();i++){
			// A grid starts at i=0, 4, 8 and 12, so ten links fill grids of 4, 4 and 2 cells.
			if (i%ROWS_PER_GROUP==0){
				SPG=new SPgrid(parent,95,95,0,0,ROWS_PER_GROUP,1,0);
				add(SPG);
				Vgroups.add(SPG);
			}
			link l=(link)Vlinks.elementAt(i);
			getLinkSP(l,Vgroups.elementAt(Vgroups.size()-1));
		}
		cellDetails[] CDfinished={new cellDetails(cellDetails.LAYOUT_ICON_ONLY,"","",OSK.getIconPathFromIconName("Obackorange"),"","osk",cellDetails.OSK_BACK,1,Main.t("lp.backToChrome"))};
		CDfinished[0].setObjectInCell(this);
		SPGok=OSKparent.getSPgrid(100,100,0,0,1,1,CDfinished,2,this);
	}
	
	public SelectablePanel getLinkSP(link l,SPgrid SPGparent){
		// The "m" prefix keeps icon file and cell value apart for my links, so id 5 gives m5.png
		// there and 5.png for popular links.
		cellDetails CD=new cellDetails(cellDetails.LAYOUT_HOR_TEXT_RIGHT_2_LINES,l.name,l.address,Main.Fpics.getPath()+"/Common/Links/"+(mylinks? "m" : "")+l.id+".png",(mylinks? "m" : "")+l.id,"osk",cellDetails.OSK_LINK,1,null);
		CD.setGoToOSKPage(l.gotopage);
		SelectablePanel SP=new SelectablePanel(parent,CD);
		SP.addEyeDwellListener(parent.SPM);
		SP.addMouseListener(parent.SPM);
		SP.SPC.JL1.setHorizontalAlignment(SwingConstants.LEFT);
		SP.SPC.JL2.setHorizontalAlignment(SwingConstants.LEFT);
		SP.SPC.JL2.setForeground(tk.lgray);
		SP.SPC.setFixedIPdimension(d(16,16));
		if (SP.SPC.JPIP!=null) SP.SPC.JPIP.setLayout(FL);
		VSPs.add(SP);
		CD.setObjectInCell(SP.SPC);
		// A null grid, which is returned when the panel is full, leaves the cell built and listed
		// in VSPs but placed in no grid.
		if (SPGparent!=null) SPGparent.addSP(SP);
		return SP;
	}
	
	public SPgrid getTargetGroupForNewLink(){
		if (VSPs.size()>=ROWS_PER_GROUP*GROUPS_PER_PAGE) return null;
		SPgrid SPG; 
		if (VSPs.size()%ROWS_PER_GROUP==0){ //ie, this is the first link of a new group
			SPG=new SPgrid(parent,95,95,0,0,ROWS_PER_GROUP,1,0);
			// Inserting at count-1 keeps the last component last: after a refresh only SPGok
			// remains, so the first grid goes to index 0 and the second to index 1, both ahead of
			// it.
			add(SPG,Math.max(0,getComponentCount()-1));
			Vgroups.add(SPG);
		}
		else SPG=Vgroups.elementAt(Vgroups.size()-1); //the most recent group
		return SPG;
	}
	
	public void refreshLinksData(Vector Vlinks){
		Vgroups.clear();
		VSPs.clear();
		Component[] comps=getComponents();
		//remove & replace with new SPs
		for (int i=0;i<comps.length;i++){
			if (comps[i]!=SPGok) remove(comps[i]);
		}
		for (int i=0;i<Vlinks.size();i++){
			getLinkSP((link)Vlinks.elementAt(i),getTargetGroupForNewLink());	
		}
		//resize and refresh
		doResize(OSKparent.JPc.getPreferredSize());
		validate();
		repaint();
	}
	
	public void doResize(Dimension DIM){
		setPreferredSize(DIM);
		int w=DIM.width;
		int h=DIM.height;
		int okwidth=tk.pc(w,8);
		w-=okwidth;
		SPGok.setPreferredSize(d(okwidth,tk.pc(h,30)));
		for (int i=0;i<Vgroups.size();i++){
			// The width left after the back grid is divided by GROUPS_PER_PAGE, not by the grid
			// count, so with 720 left each grid gets 180 even when fewer than four exist.
			Vgroups.elementAt(i).setPreferredSize(d(w/GROUPS_PER_PAGE,h));
		}
	}
	
	public Dimension d(int w,int h){
		return new Dimension(w,h);
	}
}
