/*
 * Shows a modal trial and activation window and turns what the user types into a licence change.
 * The constructor builds the layout, fills the code field from settings and registers an
 * application-wide key listener. actionPerformed handles every button and Enter in the code field.
 * Eight-digit numeric entries are compared with codes computed from the current date,
 * six-character entries go to Sparent.checkActivationCodeNew, and other entries go to
 * Security.checkActivationCode. Successful paths write settings through parent, update Sparent,
 * set allowStart and hide the dialog, which ends the modal wait.
 */
package grapevine;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SecurityDialog extends JDialog implements
        ActionListener, AWTEventListener {
    Main parent;
    Security Sparent;
    /**
     * Dialog size; it also drives the centring and the widths of the top panel and the message
     * label.
     */
    int width = 550;
    int height = 360;
    JPanel JPc;
    JPanel JPtop;
    JButton JBbuynow;
    JButton JBclose;
    JButton JBactivate;
    JButton JBpaste;
    JLabel JLmessage;
    JTextField JTF;
    ImagePanel IP;
    /**
     * Becomes true after a trial reset, a free licence or a successful activation, and is never
     * set back to false after construction.
     */
    boolean allowStart = false;

    public SecurityDialog(Main parent, Security Sparent, JFrame JFparent,
            String title, Color titlecol, String message, boolean close) {
        // Modal, so a caller's setVisible(true) blocks until one of the paths below hides the
        // dialog.
        super(JFparent, true);
        this.parent = parent;
        this.Sparent = Sparent;
        // Continue mode (close false) allows a start even without a code; close mode starts out
        // blocked.
        allowStart = !close;

        JPc = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
        JPc.setBackground(tk.white);
        JPc.setBorder(BorderFactory.createLineBorder(tk.dgray, 1));
        getContentPane().add(JPc);

        // LOGO AND TRIAL WARNING TOP LEFT
        int logowidth = 100;
        int logoheight = 100;
        // Width 550 - 100 - 20 = 430 leaves room for the logo on the same flow row.
        JPtop = tk.getPanel(FlowLayout.LEFT, 15, 7, width - logowidth - 20,
                logoheight, null, JPc);
        tk.addLabel(Main.PROGRAM_NAME_SHORT + " - "
                + Main.t("secd.trialVersion"), tk.grapevinegreen, 32, true,
                JPtop);
        tk.addLabel(title, titlecol, 18, true, JPtop);

        // LOGO (LEFT)
        IP = new ImagePanel();
        IP.setOpaque(false);
        IP.setPreferredSize(new Dimension(logowidth, logoheight));
        IP.setImage(tk.getImage(Main.Fpics.getPath() + "/Common/icon.png",
                logowidth, logoheight));
        JPc.add(IP);

        // TOP BUTTONS
        Font Fbig = new Font(tk.main_font, Font.BOLD, 20);
        Font F = new Font(tk.main_font, Font.BOLD, 12);
        tk.addPadding(JPc, 4);

        // Close / continue button
        JBclose = new JButton("<HTML><center>"
                + (close ? Main.t("secd.closeButtonText") : Main
                        .t("secd.continueButtonText")) + "</center></HTML>");
        JBclose.setFont(Fbig);
        JBclose.addActionListener(this);
        JBclose.setPreferredSize(new Dimension(140, 50));
        JPc.add(JBclose);

        // Buy now button
        JBbuynow = new JButton("<HTML><CENTER>"
                + Main.t("secd.buyNowButtonText") + "</CENTER></HTML>");
        JBbuynow.setFont(Fbig);
        JBbuynow.setForeground(tk.grapevinegreen);
        JBbuynow.addActionListener(this);
        JBbuynow.setPreferredSize(new Dimension(150, 50));
        JPc.add(JBbuynow);

        // Activate button
        JBactivate = new JButton("<HTML><center>"
                + Main.t("secd.activateButtonText") + "<BR>"
                + "<font size=3>(" + Main.t("secd.enterCode")
                + ")</font></center></HTML>");
        JBactivate.setFont(Fbig);
        JBactivate.addActionListener(this);
        JBactivate.setPreferredSize(new Dimension(190, 50));
        JPc.add(JBactivate);

        // Activation code input
        tk.addPadding(JPc, 1);
        int labelwidth = 120;
        JLabel JLact = tk.addLabel(Main.t("secd.activationCode") + ": ",
                tk.gray51, 14, labelwidth, tk.getHeight(JBclose),
                JLabel.RIGHT, JPc);
        JLact.setFont(F);

        JTF = new JTextField();
        JTF.setPreferredSize(new Dimension(250, 27));
        JTF.setFont(F);
        JTF.addActionListener(this);
        JPc.add(JTF);
        // Only a stored six-character value is pre-filled, after passing through Crypt.doDecrypt;
        // other lengths leave the field empty.
        if (parent.getSettingsValue("license").length() == 6) {
            JTF.setText(Crypt.doDecrypt(parent
                    .getSettingsValue("license")));
        }

        // Paste button
        JBpaste = new JButton("< " + Main.t("secd.paste"));
        JBpaste.addActionListener(this);
        JPc.add(JBpaste);

        // Message
        JLmessage = new JLabel("<HTML>" + message + "</HTML>");
        JLmessage.setFont(F.deriveFont(Font.PLAIN));
        JLmessage.setHorizontalAlignment(JLabel.CENTER);
        JLmessage.setVerticalAlignment(JLabel.TOP);
        // Fixed at 530 by 105, so a long message is clipped rather than growing the non-resizable
        // dialog.
        JLmessage.setPreferredSize(new Dimension(width - 20, 105));
        JLmessage.setForeground(tk.vvdgray);
        JPc.add(JLmessage);

        // THIS WILL CALL EVENTDISPATCHED FOR KEY PRESSESS
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.KEY_EVENT_MASK);

        // SET WINDOW LOCATION TO SCREEN CENTRE
        Dimension DIMscreen = Toolkit.getDefaultToolkit().getScreenSize();
        setTitle(Main.PROGRAM_NAME + " " + Main.PROGRAM_VERSION);
        // Closing the window only hides it, the same as the close or continue button.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setSize(width, height);
        setResizable(false);
        // Centres the dialog; on a 1920-pixel-wide screen the x position is (1920 - 550) / 2 =
        // 685.
        setLocation((DIMscreen.width - width) / 2,
                (DIMscreen.height - height) / 2);
    }

    // TRIAL_RESET: resets the trial
    // FREE_LICENCE: changes to free licence - to allow client to start free
    static int TRIAL_RESET = 0;
    static int FREE_LICENCE = 1;

    private static String getCode(int type) {
        Calendar DBnow = Calendar.getInstance();
        return getCode(type, DBnow);
    }

    // Builds an 8 digit code from today's date: a 4 digit number in the range
    // 1000-9999 and its complement, in an order depending on the code type.
    private static String getCode(int type, Calendar cal) {
        // The product is held as a double and rounded back to an int below. Calendar.WEEK_OF_YEAR
        // follows the default locale's week rules, so the code changes with the week as well as
        // the day.
        double num = cal.get(Calendar.DAY_OF_MONTH)
                * cal.get(Calendar.WEEK_OF_YEAR) * cal.get(Calendar.YEAR); // dxy

        num /= 7;

        // Worked example: if num / 7 were 22345.6, the distance from 9999 is 12346.6, which rounds
        // to 12347. Then 12347 % 9000 = 3347 and 3347 + 1000 = 4347.
        num = Math.abs(num - 9999);
        int inum = (int) Math.round(num);
        inum %= 9000;
        inum += 1000;

        // Complement so the two halves always sum to 10999. With 4347, n2 = 6652, giving
        // "43476652" for TRIAL_RESET and "66524347" for FREE_LICENCE. Both halves stay in
        // 1000-9999, so each code is exactly 8 digits.
        int n2 = 9999 - inum + 1000;
        if (type == TRIAL_RESET) {
            return inum + "" + n2;
        } else if (type == FREE_LICENCE) {
            return n2 + "" + inum;
        }
        // Any other type yields an empty string, which an 8-digit entry can never equal.
        return "";
    }

    /**
     * Stores the code through Crypt.doEncrypt under Security.actcodevaluename before Sparent is
     * told the licence is valid.
     */
    public void saveSuccessfulActivationCode(String code) {
        String codeenc = Crypt.doEncrypt(code);
        parent.setSettingsValue(Security.actcodevaluename, codeenc);
        Sparent.setTrialCodeToValidLicense();
    }

    public void selectScanningButtonPressed() {
        closeOrContinuePressed();
    }

    /**
     * Only hides the dialog. allowStart is left as it is, so the caller decides whether to start.
     */
    public void closeOrContinuePressed() {
        setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == JBclose) {
            closeOrContinuePressed();
        } // ****************************************PASTE

        else if (e.getSource() == JBpaste) {
            JTF.selectAll();
            JTF.paste();
        } // ****************************************ACTIVATE

        else if (e.getSource() == JBactivate || e.getSource() == JTF) {
            String act = JTF.getText().trim();

            // Any 8-digit numeric entry is handled only by the local date codes and the fixed
            // code; if none match, it is reported as unrecognised and never reaches
            // Security.checkActivationCode.
            if (act.length() == 8 && tk.isNumber(act)) {
                // Codes are recomputed at click time from the current date, so a code only matches
                // while that day and week last.
                if (act.equals(getCode(TRIAL_RESET))) {
                    allowStart = true;
                    Sparent.setTrialCodeToNewExpiryDate();
                    JOptionPane.showMessageDialog(this, Main
                            .t("secd.trialReset1")
                            + ".\n"
                            + Main.t("secd.trialReset2", Sparent.trialdays + "") + ".");
                    setVisible(false);
                }
                // FREE LECENCES:
                else if (act.equals(getCode(FREE_LICENCE))) {
                    String name = JOptionPane.showInputDialog(this, Main
                            .t("secd.licenseName") + ":");
                    // A cancelled prompt (null) or a blank name leaves the licence unchanged and
                    // the dialog open.
                    if (name != null && !name.trim().equals("")) {
                        setToFreeLicense(name);
                    }
                } else if (act.equals("21252125")) {
                    showManualFreeCopyDialog();
                } else {
                    JOptionPane.showMessageDialog(this, Main
                            .t("secd.codeNotRec")
                            + ".");
                }
            } else if (act.trim().equals("")) {
                JOptionPane.showMessageDialog(this, Main.t("secd.acticateInstruction2", Main.t("secd.activateButtonText")) + 
                        ".\n" + Main.t("secd.acticateInstruction3") + ".");
            } else {
                boolean success = true;
                // Six-character codes are upper-cased before checking, so they are effectively
                // case-insensitive.
                if (act.length() == 6) {
                    success = Sparent.checkActivationCodeNew(act.toUpperCase());
                } else {
                    success = Security.checkActivationCode(act,
                            "activate_license");
                }
                // A failed check never takes away a start that was already allowed.
                allowStart = success || allowStart;
                if (success) {
                    // The trimmed text as typed is saved, not the upper-cased form used for the
                    // check.
                    saveSuccessfulActivationCode(act);
                    JOptionPane.showMessageDialog(this, Main
                            .t("secd.activationSuccessful"));
                    setVisible(false);
                } else {
                    JOptionPane.showMessageDialog(this, Main
                            .t("secd.activationFailed")
                            + ".\n\n" + Main.t("secd.acticateInstruction4") + "."
                            + "\n" + Main.t("secd.acticateInstruction3") + ".");
                }
            }
        } // ****************************************LINK

        else if (e.getSource() == JBbuynow) {
            try {
                // If the browser cannot be opened, the exception is only printed and the user sees
                // no message.
                tk.openHyperLinkInBrowser(new URI(
                        "http://www.reseller-site.example/approved-resellers/"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Sets a free licence for a given name once the program password has
    // been entered:
    public void showManualFreeCopyDialog() {
        JPanel JP = new JPanel(new GridLayout(0, 2));
        JP.add(new JLabel(Main.t("secd.licenseName") + ":"));
        JTextField JTFname = new JTextField(20);
        JP.add(JTFname);
        JP.add(new JLabel(Main.t("secd.password") + ":"));
        JPasswordField JPF = new JPasswordField(20);
        JP.add(JPF);
        int reply = JOptionPane
                .showConfirmDialog(this, JP, Main
                        .t("secd.freeCopyTitle"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the prompt does nothing; the password is checked only after OK.
        if (reply == JOptionPane.OK_OPTION) {
            String pass = new String(JPF.getPassword());
            // Compared with parent.password; a mismatch shows an error and changes no settings.
            if (pass.equals(parent.password)) {
                String name = JTFname.getText();
                if (name.trim().equals("")) {
                    JOptionPane.showMessageDialog(this, Main
                            .t("secd.licenseNameError")
                            + ".");
                } else {
                    setToFreeLicense(name);
                }
            } else {
                JOptionPane.showMessageDialog(this, Main.t("secd.wrongPassword"));
            }
        }
    }

    /**
     * Records the name, current date-time string, computer name and WAN IP in settings before
     * switching Sparent to a free licence. Callers reach it with a non-blank name, either through
     * the FREE_LICENCE code or the password dialog.
     */
    public void setToFreeLicense(String name) {
        parent.setSettingsValue("licensename", name);
        parent.setSettingsValue("licensedate", tk
                .getCurrentDateTimeString());
        parent.setSettingsValue("licensecomputer", tk
                .getComputerName());
        parent.setSettingsValue("licensewan", tk.getWanIp());
        allowStart = true;
        Sparent.setTrialCodeToFreeLicense();
        JOptionPane
                .showMessageDialog(this, Main
                        .t("secd.freeCopyConfirm", Main.PROGRAM_NAME_SHORT));
        setVisible(false);
    }

    // *****************************************KEYBOARD LISTENER
    // F6 closes or continues
    @Override
    public void eventDispatched(AWTEvent e) {
        // The ID is checked before the cast, and only KEY_PRESSED counts, so the matching release
        // does not trigger a second call.
        if (e.getID() == KeyEvent.KEY_PRESSED && e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;
            if (ke.getKeyCode() == KeyEvent.VK_F6) {
                closeOrContinuePressed();
            }
        }
    }
}
