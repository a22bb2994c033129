/*
 * Keeps the program's files in line with a remote list. The list is downloaded into the folder
 * above Fgrapevine, read line by line as tab-separated path, size and modified time, and any local
 * file that is missing or differs in size or time is downloaded again. Entries that resolve
 * outside that folder are skipped. Comparing grapevine.jar's modified time and length before and
 * after the sync detects a new program. In that case the splash shows success or an error in
 * colour for five seconds and the program restarts.
 */
package grapevine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Sync
{
	Main parent;
	
	public Sync(Main parent)
	{
		this.parent = parent;
	
		boolean noError = true;
		String initialJarDetails = "";
		// Its modified time and length, noted before the sync and again after it, detect whether
		// the program jar was replaced.
		File FgrapevineJar = new File(parent.Fprogram,"grapevine.jar");
		System.out.println("Starting sync: " + parent.getDateTimeStamp(false));
		
		FileInputStream in = null;
		
		try
		{
			boolean grapevineJarExistedAtStartUp = FgrapevineJar.exists();
			if (grapevineJarExistedAtStartUp)
			{
				// Stored as lastModified:length. It stays empty when the jar is missing, so any
				// jar that appears during the sync counts as new.
				initialJarDetails = FgrapevineJar.lastModified() + ":" + FgrapevineJar.length();	
			}

			File FgrapevineATroot = parent.Fgrapevine.getParentFile();
			
			File Fsynclist = new File(FgrapevineATroot,"synclist.dat");
			
			if (Fsynclist.exists())
			{
				// Deleting the old list first means the exists check below only finds a list
				// written by this run.
				Fsynclist.delete();
			}
			
			tk.downloadFile(new java.net.URL("https://www.updates.example/sync/synclist.dat"), Fsynclist);
			
			// read the sync list
			if (Fsynclist.exists())
			{
				in = new FileInputStream(Fsynclist);
				InputStreamReader isr = new InputStreamReader(in,Charset.forName("Windows-1252"));
				BufferedReader buffReader = new BufferedReader(isr);
				String line = null;
						
				while ((line=buffReader.readLine())!=null)
				{
					// Each line is relative path, size in bytes and modified time in milliseconds,
					// separated by tabs. Lines with fewer than three fields are ignored, and extra
					// fields are unused.
					String[] fileDetails = line.split("\t");
					
					if (fileDetails.length>=3)
					{
						String relPath = fileDetails[0];
						// A non-numeric size or time throws, which ends the whole loop in the
						// catch below and marks the sync as failed.
						long size = Long.parseLong(fileDetails[1]);
						long modified = Long.parseLong(fileDetails[2]);
						File Ftest = new File(FgrapevineATroot,relPath);

						// A path such as /../other resolves outside the root and is logged instead
						// of being downloaded.
						if (!isInsideFolder(FgrapevineATroot,Ftest))
						{
							System.err.println("Sync.Sync() - Skipping entry outside the sync folder: " + relPath);
						}
						else if (Ftest.exists()==false || Ftest.length()!=size || Ftest.lastModified()!=modified)
						{
							if (!downloadFile(relPath,Ftest, modified)) noError = false;
						}
					}
				}
			}
		}
      catch (Exception e)
      {
			noError = false;
			System.err.println("Sync.Sync() - Error trying to download sync list: " + e.getClass().getSimpleName() + ", Message: " + e.getMessage());
			tk.printFirstStackTraceElementThatContainsString(e.getStackTrace(),"grapevine");
      } finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
      }
		
		System.out.println("Finished sync: " + parent.getDateTimeStamp(false) + " success? " + noError);
		
		// For a missing jar, File reports 0 for both values, which gives 0:0.
		String newJarDetails = FgrapevineJar.lastModified() + ":" + FgrapevineJar.length();	
		
		// A jar that is still missing is no new program
		boolean newProgram = FgrapevineJar.exists() && !newJarDetails.equals(initialJarDetails);
		
		if (newProgram)
		{
			System.out.println("**** New Program Version Downloaded ****");
			
			if (!noError)
			{
				System.err.println("Error during download of some items - restarting..");
				parent.setProgress(Main.t("sync.programDownloadError"));
				parent.splash.JLstatus.setForeground(tk.dred);
			}
			else
			{
				// Record the date of the completed download in the settings
				DateFormat format = new SimpleDateFormat("d MMM yyyy");
				parent.setSettingsValue("programdownloaddate", format.format(new Date()));

				parent.setProgress(Main.t("sync.programDownloadSuccess"));
				parent.splash.JLstatus.setForeground(tk.dgreen);
			}
			
			try {
				// Keeps the coloured status visible for five seconds before the restart.
				Thread.sleep(5000L);
			} catch (Exception e) {}
			
			parent.restartProgram();
		}
	}
	
	/**
	 * Compares canonical paths, so .. segments and links are resolved first. The trailing
	 * separator stops a sibling folder such as /app2 from passing as inside /app.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Returns false only when the download throws. The relative path is appended to /sync as it
	 * stands, so list entries need a leading separator, for example /lib/a b.jar.
	 */
	public boolean downloadFile(String remotePathRelToSync, File localFile, long timestamp)
	{
		System.out.println("Downloading file: " + remotePathRelToSync + " >>> " + localFile.getPath());
		
		parent.setProgressSubHeader(Main.t("sync.downloadingFile") + " " + localFile.getName());
		
		try {
			 
			/*
			** URI is used to escape the path so that spaces get transformed to %20 etc.
			** The URL is built from the URI so it is not escaped a second time.
			** tk.downloadFile replaces the old copy only once the new one has arrived whole.
			*/
			URI uri = new URI("https", "www.updates.example", "/sync" + remotePathRelToSync, null);
			URL url = uri.toURL();
			 
			tk.downloadFile(url, localFile);
			 
		} catch (Exception e) {
			 e.printStackTrace();
			 return false;
		}
		
		// Setting the local time to the list's value makes the next sync see the file as current.
		// Otherwise the file would differ again and be downloaded every run.
		localFile.setLastModified(timestamp);
		
		return true;
	}
}
