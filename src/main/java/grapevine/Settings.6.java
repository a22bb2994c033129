package grapevine;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URI;
import java.text.DecimalFormat;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings dialog that applies each slider and number-panel change straight to the live scanner,
 * mouse or dwell component and stores it under a settings key at once; there is no separate save
 * step.
 */
public class Settings extends JDialog implements ActionListener, ItemListener, ChangeListener, MouseListener, WindowListener {
  
  Main parent;
  OSK OSKparent;
  NumberEditPanel NEPautoAddWordsCount;
  JSlider JSmouserepeatdelay;
  JSlider JSmouserepeatrate;
  JSlider JSmousedebouncetime;
  JSlider JSmouseacceptancetime;
  JSlider JSdwellspeed;
  JSlider JSdwell2speed;
  JSlider JSdwell2threshold;
  JLabel JLmouserepeatdelay;
  JLabel JLmouserepeatrate;
  JLabel JLmousedebounceTime;
  JLabel JLmouseacceptanceTime;
  JLabel JLdwellspeed;
  JLabel JLdwell2speed;
  JLabel JLdwell2threshold;
  JSlider JSscanRate;
  JSlider JSrecoveryDelay;
  JLabel JLscanRate;
  JLabel JLrecoveryDelay;
  NumberEditPanel NEPloopcount;
  JSlider JSselectrepeatdelay;
  JSlider JSselectrepeatrate;
  JSlider JSmoverepeatdelay;
  JSlider JSmoverepeatrate;
  JSlider JSselectdebouncetime;
  JSlider JSselectacceptancetime;
  JLabel JLselectrepeatdelay;
  JLabel JLselectrepeatrate;
  JLabel JLmoverepeatdelay;
  JLabel JLmoverepeatrate;
  JLabel JLselectdebounceTime;
  JLabel JLselectacceptanceTime;
  JSlider JScrosshairsspeed;
  JLabel JLcrosshairsspeed;
  File Fmanual;
  
  JLabel JLgrapevinelink, JLactivationcode, JLmanual, JLyoutube, JLcontact;
  
  DecimalFormat DF = new DecimalFormat("0.0");
  DecimalFormat DF00 = new DecimalFormat("0.00");
  DecimalFormat DF000 = new DecimalFormat("0.000");
  
  
  @Override
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() instanceof JSlider) {
      int value = ((JSlider)e.getSource()).getValue();
      if (e.getSource() == JSscanRate) {
        // Clamping happens after the slider reports its value, so the slider can sit below the
        // minimum while the label, scanner and stored setting all use the clamped value. With a
        // 100 ms scan rate and a larger minimum, the minimum is what gets shown and saved.
        value = Math.max (value, Scanner.MINIMUM_SCAN_RATE);
        // Slider values are milliseconds; dividing by 1000 gives seconds, so 1500 is shown as
        // "1.5".
        JLscanRate.setText(DF.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setScanRate(value);
        parent.setSettingsValue ("scanrate", value+"");
      } else if (e.getSource() == JSrecoveryDelay) {
        JLrecoveryDelay.setText(DF.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setRecoveryDelay(value);
        parent.setSettingsValue ("scan-recoverydelay", value+"");
      } else if (e.getSource() == JSselectrepeatdelay) {
        // The move repeat sliders reuse the select repeat minimums, so move and select repeat
        // timings share the same floor.
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_DELAY);
        // Delays and switch timings use two decimals; 250 ms shows as "0.25".
        JLselectrepeatdelay.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setSelectRepeatDelay(value);
        parent.setSettingsValue ("switches-selectrepeatdelay", value+"");
      } else if (e.getSource() == JSselectrepeatrate) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_RATE);
        // Repeat rates use three decimals because they can be well under a second; 45 ms shows as
        // "0.045" rather than rounding to "0.0".
        JLselectrepeatrate.setText(DF000.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setSelectRepeatRate(value);
        parent.setSettingsValue ("switches-selectrepeatrate", value+"");
      } else if (e.getSource() == JSmoverepeatdelay) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_DELAY);
        JLmoverepeatdelay.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setMoveRepeatDelay(value);
        parent.setSettingsValue ("switches-moverepeatdelay", value+"");
      } else if (e.getSource() == JSmoverepeatrate) {
        value = Math.max (value, Scanner.MINIMUM_SELECT_REPEAT_RATE);
        JLmoverepeatrate.setText(DF000.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setMoveRepeatRate(value);
        parent.setSettingsValue ("switches-moverepeatrate", value+"");
      } else if (e.getSource() == JSselectdebouncetime) {
        JLselectdebounceTime.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setDebounceTime(value);
        parent.setSettingsValue ("switches-debouncetime", value+"");
      } else if (e.getSource() == JSselectacceptancetime) {
        JLselectacceptanceTime.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.SCA.setAcceptanceTime(value);
        parent.setSettingsValue ("switches-acceptancetime", value+"");
      } else if (e.getSource() == JScrosshairsspeed) {
        // Crosshairs speed is a plain step count with no unit, so it is shown and stored unscaled.
        JLcrosshairsspeed.setText(value+"");
        OSKparent.MO.setCrossHairsSpeed(value);
        parent.setSettingsValue ("mousemover-crosshairsspeed", value+"");
      } else if (e.getSource() == JSmouserepeatdelay) {
        value = Math.max (value, MouseHoldRepeatManager.MINIMUM_MOUSE_REPEAT_DELAY);
        JLmouserepeatdelay.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setRepeatDelay(value);
        parent.setSettingsValue ("mouse-repeatdelay", value+"");
      } else if (e.getSource() == JSmouserepeatrate) {
        value = Math.max (value, MouseHoldRepeatManager.MINIMUM_MOUSE_REPEAT_RATE);
        JLmouserepeatrate.setText(DF000.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setRepeatRate(value);
        parent.setSettingsValue ("mouse-repeatrate", value+"");
      } else if (e.getSource() == JSmousedebouncetime) {
        JLmousedebounceTime.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setDebounceTime(value);
        parent.setSettingsValue ("mouse-debouncetime", value+"");
      } else if (e.getSource() == JSmouseacceptancetime) {
        JLmouseacceptanceTime.setText(DF00.format((double)value/1000d) + " " + Main.t("s.seconds"));
        OSKparent.MHRM.setAcceptanceTime(value);
        parent.setSettingsValue ("mouse-acceptancetime", value+"");
      } else if (e.getSource() == JSdwellspeed) {
        // Unlike the other dwell sliders, this speed goes to the parent's SPM, not to a component
        // of OSKparent.
        JLdwellspeed.setText(value+"");
        parent.SPM.setDwellSpeed(value);
        parent.setSettingsValue ("dwellspeed", value+"");
      } else if (e.getSource() == JSdwell2speed) {
        // each speed step shortens the dwell time by half a second, starting from 5.5 s at step 0
        JLdwell2speed.setText(value+" ("+DF.format((11-value)*.5)+" " + Main.t("s.seconds")+ ")");
        OSKparent.DCD.setDwellSpeed(value);
        parent.setSettingsValue ("dwell2speed", value+"");
      } else if (e.getSource() == JSdwell2threshold) {
        // each threshold step is 5 pixels
        JLdwell2threshold.setText(value+" ("+value*5+" " + Main.t("s.pixels")+ ")");
        OSKparent.DCD.setDwellThreshold(value);
        parent.setSettingsValue ("dwell2threshold", value+"");
      }
    } else if (e.getSource() == NEPloopcount) {
      OSKparent.SCA.setMaxLoopCount(NEPloopcount.value);
      parent.setSettingsValue ("scan-maxloopcount", NEPloopcount.value+"");
    } else if (e.getSource() == NEPautoAddWordsCount) {
      // The auto-add word count is only stored, not pushed to any live component, so it takes
      // effect wherever that setting is next read.
      parent.setSettingsValue ("words-autoaddwordscount", NEPautoAddWordsCount.value+"");
    }
  }

  /**
   * A throwaway text field is used because a label cannot copy to the clipboard; selecting all its
   * text and calling copy puts the whole code there. If the code label was never created, nothing
   * is copied and no message appears.
   */
  public void copyActivationCodeToClipboard () {
    if (JLactivationcode!=null) {
      JTextField JTF = new JTextField(JLactivationcode.getText());
      JTF.selectAll();
      JTF.copy();
      OSKparent.MD.show(Main.t("s.actCodeCopied") + ".");
    }
  }
  
  @Override
  public void mouseClicked(MouseEvent e) {}
  /**
   * Links react on press rather than click, so a press that moves before release still opens the
   * target.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    try {
      if (e.getSource() == JLgrapevinelink) {
        tk.openHyperLinkInBrowser(new URI("http://www.vendor.example"));
      } else if (e.getSource() == JLmanual) {
        // A missing or deleted manual gives a message instead of trying to open a file that isn't
        // there.
        if (Fmanual == null || !Fmanual.exists()) {
          OSKparent.MD.show(Main.t("s.userManualNotFound", Main.t("s.userManual")) + ".");
        } else {
          tk.openFileUsingDesktop(Fmanual);
        }
      } else if (e.getSource() == JLcontact) {
        tk.openHyperLinkInBrowser(new URI("http://www.vendor.example/contact/"));
      } else if (e.getSource() == JLyoutube) {
        tk.openHyperLinkInBrowser(new URI("http://www.youtube.com/user/ExampleChannel"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {}
  @Override
  public void mouseEntered(MouseEvent e) {}
  @Override
  public void mouseExited(MouseEvent e) {}
  
  /**
   * These window callbacks are required by WindowListener and intentionally do nothing.
   */
  @Override
  public void windowOpened(WindowEvent e) {}
  @Override
  public void windowClosing(WindowEvent e) {}
  @Override
  public void windowClosed(WindowEvent e) {}
  @Override
  public void windowIconified(WindowEvent e) {}
  @Override
  public void windowDeiconified(WindowEvent e) {}
  @Override
  public void windowActivated(WindowEvent e) {}
  @Override
  public void windowDeactivated(WindowEvent e) {}
  
  
  
}
