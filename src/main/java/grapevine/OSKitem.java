/*
 * Holds one koskitem row, which becomes a button in a shortcut group. The labels, tooltip and text
 * fields are passed through Main.parseT when the item is built. OSKpagePanel turns each item into
 * a cellDetails.
 */
package grapevine;

public class OSKitem
{
	String groupid, itemid, label1,label2,iconpath,tooltip,text_modifiers,identifier,command;
	int layout, action,fontsizegroup,gotopage,afterselectrule;
	float afterselectdelay;
	
	public OSKitem(String groupid, String itemid,int layout,String label1,String label2,String iconpath,String tooltip,int action,String text_modifiers,String identifier,String command,int fontsizegroup,int wraptext,int gotopage,int afterselectrule,float afterselectdelay)
	{
		this.groupid = groupid;
		this.itemid = itemid;
		this.layout = layout;
		this.label1 = Main.parseT(label1);
		this.label2 = Main.parseT(label2);
		this.iconpath = iconpath;
		this.tooltip = Main.parseT(tooltip);
		this.action = action;
		this.text_modifiers = Main.parseT(text_modifiers);
		this.identifier = identifier;
		this.command=command;
		this.fontsizegroup=fontsizegroup;
		this.gotopage=gotopage;
		this.afterselectrule=afterselectrule;
		this.afterselectdelay=afterselectdelay;
	}
	
	
	public String getText()
	{
		// For OSK_RUN_COMMAND the command string becomes the cell text; for any other action
		// text_modifiers is used.
		return ((this.action == cellDetails.OSK_RUN_COMMAND) ? this.command : this.text_modifiers);
	}
	
}
