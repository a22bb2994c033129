/*
 * Holds one koskgroup row: a group of items on a shortcut page, with its column count, minimum
 * rows, and the percentage sizes and gaps that OSKpagePanel uses to build and size that group's
 * SPgrid.
 */
package grapevine;

public class OSKgroup
{
	String pageid;
	String id;
	String name;
	int cols,percentwidth,percentheight,innerpercentwidth,innerpercentheight,hpercentgap,vpercentgap,minrows;
	
	public OSKgroup(String pageid,String id,String name,int cols,int percentwidth,int percentheight,int innerpercentwidth,int innerpercentheight,int hpercentgap,int vpercentgap,int minrows)
	{
		this.pageid=pageid;
		this.id=id;
		this.name=name;
		this.cols=cols;
		this.percentwidth=percentwidth;
		this.percentheight=percentheight;
		this.innerpercentwidth=innerpercentwidth;
		this.innerpercentheight=innerpercentheight;
		this.hpercentgap=hpercentgap;
		this.vpercentgap=vpercentgap;
		this.minrows=minrows;
	}
	
}
