/*
 * Fetches a site's favicon in the background and shows it on a panel once it is saved. The
 * constructor starts the thread at once, so every field is set before that. run builds a favicon
 * web service query for the domain, saves the reply to iconpath through downloadFile, then loads
 * the saved file into SPCtoUpdate's image panel. Any failure is only printed.
 */
package grapevine;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class UpdateLinkIcon implements Runnable
{
	String url, iconpath;
	SelectablePanelContents SPCtoUpdate; // if successful, update this
	
	public UpdateLinkIcon(String url, String iconpath, SelectablePanelContents SPCtoUpdate)
	{
		this.url=url;
		this.iconpath=iconpath;
		this.SPCtoUpdate=SPCtoUpdate;
		Thread T=new Thread(this);
		T.start(); // runs in background
	}
	
	public void run()
	{
		File f=new File(iconpath);
		try
		{
			downloadFile("https://www.google.com/s2/favicons?domain="+url, f);
			// With a null SPCtoUpdate the icon is still saved to disk, but nothing on screen
			// changes.
			if(f.exists() && SPCtoUpdate!=null)
			{
				SPCtoUpdate.IP.setImage(tk.getImage(f.getPath()));
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Creates missing parent folders and returns the number of bytes written.
	 */
	public long downloadFile(String url, File file) throws Exception
	{
		URL website=new URL(url);
		try(ReadableByteChannel rbc=Channels.newChannel(website.openStream()))
		{
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs(); // recursively
			}
			try(FileOutputStream fos=new FileOutputStream(file))
			{
				// The source channel wraps a blocking stream, so transferFrom keeps reading until
				// the stream ends; the count of Long.MAX_VALUE only sets an upper limit.
				return fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
			}
		}
	}
	
}
