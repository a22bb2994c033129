package grapevine;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import javax.swing.JFrame;

/**
 * The trial and licence check run at start-up. The trial code row holds, encrypted, either the
 * expiry time of the trial (epoch milliseconds) or one of the two licence markers.
 */
public class Security {

    Main parent;
    SecurityDialog SD;

    static String trialcodevaluename = "trialcode";
    static String actcodevaluename = "license";
    static String actidvaluename = "activationid";

    static String trialcode_validlicense = "LICENSED";
    static String trialcode_freelicense = "FREELICENSE";

    static String licenseserver = "http://licence.vendor.example/activate";

    int trialdays = 30;
    long daymillis = 86400000l;

    public Security(Main parent){
        this.parent = parent;
    }

    // Returns whether the program may start
    public boolean examineTrialCodeOrDate(){
        try{
            String value = parent.getSettingsValue(trialcodevaluename);
            // Only a missing trial code starts the trial (first start)
            if(value.equals("")){
                setTrialCodeToNewExpiryDate();
                // The activation id is made only when none is stored, so a later restart of the
                // trial keeps it.
                if(parent.getSettingsValue(actidvaluename).equals(""))
                    parent.setSettingsValue(actidvaluename, UUID.randomUUID().toString());
                value = parent.getSettingsValue(trialcodevaluename);
            }
            String trialcode = Crypt.doDecrypt(value);
            if(trialcode.equals(trialcode_validlicense) || trialcode.equals(trialcode_freelicense))
                return true;

            long left = -1;
            if(tk.isLong(trialcode))
                left = Long.parseLong(trialcode) - System.currentTimeMillis();

            // Dialogs are owned by the splash screen while it exists, otherwise by osk.
            JFrame JFparent = parent.splash!=null ? parent.splash : parent.osk;
            if(left > 0){
                // Days are rounded up. With 1 ms left the dialog shows 1 day, and with 86400001 ms
                // it shows 2.
                long days = (left + daymillis - 1) / daymillis;
                SD = new SecurityDialog(parent, this, JFparent, Main.t("sec.trialDaysLeft", days+""),
                        tk.dgreen, Main.t("sec.trialMessage", Main.PROGRAM_NAME_SHORT), false);
                SD.setVisible(true);
                return true;
            }
            // Expired, or a value that is neither a date nor a licence
            SD = new SecurityDialog(parent, this, JFparent, Main.t("sec.trialExpired"),
                    tk.dred, Main.t("sec.expiredMessage", Main.PROGRAM_NAME_SHORT), true);
            SD.setVisible(true);
            // For an expired trial, whether the program starts is up to the dialog's allowStart.
            return SD.allowStart;
        }catch(Exception e){
            System.err.println("Security.examineTrialCodeOrDate() - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
            // An error counts as not allowed to start.
            return false;
        }
    }

    public void setTrialCodeToNewExpiryDate(){
        // trialdays*daymillis is computed as a long because daymillis is a long. 30 days is
        // 2,592,000,000 ms, beyond int range.
        parent.setSettingsValue(trialcodevaluename,
                Crypt.doEncrypt(String.valueOf(System.currentTimeMillis() + trialdays*daymillis)));
    }

    public void setTrialCodeToValidLicense(){
        parent.setSettingsValue(trialcodevaluename, Crypt.doEncrypt(trialcode_validlicense));
    }

    public void setTrialCodeToFreeLicense(){
        parent.setSettingsValue(trialcodevaluename, Crypt.doEncrypt(trialcode_freelicense));
    }

    // Six character codes: the valid codes (encrypted) arrive in table kactcode
    public boolean checkActivationCodeNew(String code){
        try{
            PreparedStatement ps = parent.conn.prepareStatement("select count(*) from kactcode where code=?");
            // Crypt gives the same output for the same input, so the code can be matched against
            // the stored encrypted codes without decrypting them.
            ps.setString(1, Crypt.doEncrypt(code));
            ResultSet rs = ps.executeQuery();
            // count(*) always returns one row, so found means at least one match.
            boolean found = rs.next() && rs.getInt(1) > 0;
            rs.close();
            ps.close();
            return found;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // Asks the licence server; any failure counts as refused
    public static boolean checkActivationCode(String code, String action){
        try{
            HttpURLConnection con = (HttpURLConnection) new URL(licenseserver).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(10000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(("action=" + URLEncoder.encode(action, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if(con.getResponseCode() != 200)
                return false;
            BufferedReader BR = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // Only the first line of the answer counts, and after trimming it must be exactly
            // "activated".
            String answer = BR.readLine();
            BR.close();
            return answer != null && answer.trim().equals("activated");
        }catch(Exception e){
            System.err.println("Security.checkActivationCode() - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }
}
