/*
 * Holds one link's id, address, name and page; toString renders HTML with the name, then the
 * bracketed address in tk.lgray.
 */
package grapevine;

public class link {

	String id,address,name;
	int gotopage;
	
	public link(String id, String address, String name,int gotopage){
		this.id = id;
		this.address = address;
		this.name = name;
		this.gotopage = gotopage;
	}
	
	@Override
	public String toString() {
		return "<HTML>" + name + " <font color=#" + tk.getHTMLColorString(tk.lgray) + ">[" + address + "]</font></HTML>";
	}

}
