package grapevine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backups of the user's database: a zipped copy in UserData/Backups once a day at start-up, and
 * on request one that is also sent to the backup server.
 */
public class Backup {

    Main parent;

    static String backupserver = "http://backup.vendor.example/backup";

    /**
     * Makes at most one backup per calendar day, because the zip is named by today's date and
     * skipped if it exists. Failures are only logged, so start-up goes on.
     */
    public Backup(Main parent){
        this.parent = parent;
        try{
            File Fzip = new File(parent.Fbackups, "grapevine " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip");
            if(!Fzip.exists())
                createBackupFile(Fzip);
        }catch(Exception e){
            System.err.println("Backup() - Error creating backup: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Packs a consistent copy of the open database into a zip file
    public void createBackupFile(File Fzip) throws Exception{
        File Fcopy = new File(parent.Fbackups, Fzip.getName() + ".tmp");
        // VACUUM INTO fails when its target exists, so a copy left by an earlier failed run is
        // removed first.
        Fcopy.delete();
        // A connection of its own: Main's may have a query open, which stops a vacuum
        Connection con = DriverManager.getConnection("jdbc:sqlite:" + parent.Fdb.getPath());
        try{
            PreparedStatement ps = con.prepareStatement("vacuum into ?");
            ps.setString(1, Fcopy.getPath());
            ps.executeUpdate();
            ps.close();
        }finally{
            con.close();
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(Fzip));
        InputStream in = new FileInputStream(Fcopy);
        try{
            // The entry carries the database file's own name, so unpacking gives a file that can
            // replace it.
            zos.putNextEntry(new ZipEntry(parent.Fdb.getName()));
            byte[] buffer = new byte[65536];
            int cnt;
            while((cnt = in.read(buffer)) != -1)
                zos.write(buffer, 0, cnt);
            zos.closeEntry();
        }finally{
            in.close();
            zos.close();
            // The temporary copy is removed whether or not zipping succeeded.
            Fcopy.delete();
        }
        System.out.println("Backup created: " + Fzip.getPath());
    }

    public void doOnlineBackup(){
        String message;
        try{
            // Always makes a fresh zip; FileOutputStream overwrites one of the same name.
            File Fzip = new File(parent.Fbackups, "grapevine " + parent.getDateTimeStamp(true) + ".zip");
            createBackupFile(Fzip);

            // The zip itself is the request body, so the file name and check-in data go in the
            // query string, each value URL-encoded.
            StringBuffer SB = new StringBuffer(backupserver + "?file=" + URLEncoder.encode(Fzip.getName(), "UTF-8"));
            Map<String, Object> params = parent.osk.S.getCheckinData(false);
            for(String key : params.keySet())
                SB.append("&" + key + "=" + URLEncoder.encode(params.get(key) + "", "UTF-8"));

            HttpURLConnection con = (HttpURLConnection) new URL(SB.toString()).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/zip");
            // Fixed-length streaming sends the file as it is read, instead of buffering the whole
            // zip in memory first.
            con.setFixedLengthStreamingMode(Fzip.length());
            OutputStream out = con.getOutputStream();
            InputStream in = new FileInputStream(Fzip);
            try{
                byte[] buffer = new byte[65536];
                int cnt;
                while((cnt = in.read(buffer)) != -1)
                    out.write(buffer, 0, cnt);
            }finally{
                in.close();
                out.close();
            }
            // Any answer but 200 counts as failure and reaches the catch, so the user sees the
            // failure message with "HTTP" and the code.
            int code = con.getResponseCode();
            if(code != 200)
                throw new Exception("HTTP " + code);
            message = tk.splitTextOverTwoLines(Main.t("b.onlineBackupDone") + ".");
        }catch(Exception e){
            System.err.println("Backup.doOnlineBackup() - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
            message = Main.t("b.onlineBackupFailed") + ".\n" + e.getMessage();
        }
        parent.osk.MD.show(message);
    }
}
