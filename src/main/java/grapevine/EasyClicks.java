/*
 * Shows a row of click-type buttons in a non-modal dialog, owned by the OSK window, that never
 * takes focus. The constructor builds the cells from CD into the ImagePanel JPc through the OSK's
 * SPgrid, hands selected panels to OSK fields and its radio group, and sets each cell's visibility
 * from settings. setAltJDVisible moves JPc between this dialog and the ownerless JDwhenMin dialog,
 * and componentResized sizes the grid to whichever dialog was resized. The first setVisible after
 * construction places the window from saved or derived bounds and starts recording later moves and
 * resizes.
 */
package grapevine;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;

public class EasyClicks  extends JDialog implements ComponentListener { 
    
    Main parent;
    OSK OSKparent;
    JDialog JDwhenMin; 
    OSKpagePanel OPP               ;
    public static String title = Main.t ("ec.title");
    Container c;
    Container cWhenMin;
    ImagePanel JPc;
    
    SPgrid SPG;
    
    /**
     * Entries starting with 1 carry an icon path and no label, entries starting with 0 carry label
     * text and no icon; the action codes 16, 17 and 18 mark the shift, ctrl and alt cells and are
     * looked up again by those numbers below.
     */
    cellDetails [] CD = {
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Odwell"    ),"","osk",cellDetails.DWELL_ON_OFF,1.0,Main.t("ec.dwellOnOff",Main.t("s.dwellClick"))), 
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Orepeat"    ),"","",cellDetails.EASY_CLICKS_REPEAT,1.0,Main.t("ec.repeat")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omleft"     ),"","",cellDetails.EASY_CLICKS_SINGLE,1.0,Main.t("ec.left")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omleft2"    ),"","",cellDetails.EASY_CLICKS_DOUBLE,1.0,Main.t("ec.double")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omright"    ),"","",cellDetails.EASY_CLICKS_RIGHT,1.0,Main.t("ec.right")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omdrag"     ),"","",cellDetails.EASY_CLICKS_DRAG,1.0,Main.t("ec.drag")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omleft3"    ),"","",cellDetails.EASY_CLICKS_TRIPLE,1.0,Main.t("ec.triple")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omcenter"   ),"","",cellDetails.EASY_CLICKS_CENTER,1.0,Main.t("ec.centre")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omwheelup"  ),"","",cellDetails.EASY_CLICKS_WHEEL_UP,1.0,Main.t("ec.wheelUp")),
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Omwheeldown"),"","",cellDetails.EASY_CLICKS_WHEEL_DOWN,1.0,Main.t("ec.wheelDown")),   
        new cellDetails (0,Main.t("ec.shift" ),"","","","osk-modifier-quick-mouse",16,1.0,Main.t("ec.shiftTip")), 
        new cellDetails (0,Main.t("ec.ctrl"  ),"","","","osk-modifier-quick-mouse",17,1.0,Main.t("ec.ctrlTip")), 
        new cellDetails (0,Main.t("ec.alt"   ),"","","","osk-modifier-quick-mouse",18,1.0,Main.t("ec.altTip")),         
        new cellDetails (1,"","",OSK.getIconPathFromIconName ("Oclose"     ),"","",cellDetails.EASY_CLICKS_CLOSE,1.0,Main.t("ec.close",Main.t("ec.title")))  
    };    
        
    /**
     * started turns true after the one-time bounds setup in setVisible; ready turns true only at
     * the end of the constructor, so a setVisible during construction skips that setup.
     */
    boolean started = false;
    boolean ready = false ;
    
    Dimension DIM;
    
public EasyClicks (Main _parent, OSK _OSKparent) {

    super (_OSKparent,title,false);  
    
    parent = _parent;
    OSKparent = _OSKparent;
    
    // Unlike this dialog, which the OSK window owns, JDwhenMin has no owner, so it is not hidden
    // along with that window; it stays on top and never takes keyboard focus.
    JDwhenMin = new JDialog ((Frame)null,title,false); 
    JDwhenMin.setAlwaysOnTop(true); 
    JDwhenMin.setFocusableWindowState (false);

    JDwhenMin.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);    
    // With this as listener, resizing JDwhenMin resizes the grid inside cWhenMin.
    JDwhenMin.addComponentListener(this); 
    JDwhenMin.setIconImages(parent.icons); 

    cWhenMin = JDwhenMin.getContentPane();

    c = getContentPane();
        
    
    JPc = new ImagePanel();
    JPc.setLayout (new FlowLayout (FlowLayout.CENTER,0,0));
    JPc.setOpaque(false);
    
    c.add (JPc);
    
    // Builds one SelectablePanel per CD entry inside JPc; getSP later finds a panel by its action
    // code.
    SPG = OSKparent.getSPgrid(100,100,0,0,1,CD.length,CD,0,JPc); 
    
    SPG.showGapsForInVisibleSPs = false;
    
    OSKparent.SPeasyclicksdrag      = SPG.getSP (cellDetails.EASY_CLICKS_DRAG);
    OSKparent.SPeasyclicksrepeat    = SPG.getSP (cellDetails.EASY_CLICKS_REPEAT);    
    OSKparent.SPdwell               = SPG.getSP (cellDetails.DWELL_ON_OFF); 
    
    OSKparent.SPeasyclicksshift     = SPG.getSP (16);
    OSKparent.SPeasyclickscontrol   = SPG.getSP (17);
    OSKparent.SPeasyclicksalt       = SPG.getSP (18);    
    
    java.awt.Font F = new java.awt.Font (tk.main_font,java.awt.Font.BOLD,14);            
        
    OSKparent.SPeasyclicksshift.SPC. JL1.setFont (F);
    OSKparent.SPeasyclickscontrol.SPC.JL1.setFont(F);
    OSKparent.SPeasyclicksalt.SPC.    JL1.setFont(F);   
    
    for (int i=0 ; i<SPG.VSPs.size(); i++) {
    
        SelectablePanel SP = SPG.VSPs.elementAt(i);
    
        if (!tk.intIn (SP.details.actioncode, new int [] {cellDetails.DWELL_ON_OFF,cellDetails.EASY_CLICKS_REPEAT,cellDetails.EASY_CLICKS_CLOSE, 16,17,18})) { // Exclude dwell, repeat, close and modifier buttons from the radio group
            
            // Each click-type cell's details get a reference to its panel, and the cells join the
            // OSK radio group together.
            SP.details.setObjectInCell (SP);        
            SP.setHoverTogglable (true);        
            
            OSKparent.VeasyClicksRadioGroup.add (SP.details);
            
        }
        // Applied to every cell, including those kept out of the radio group.
        SP.setVisible (getDefaultVisibleStateForActionCode (SP.details.actioncode));
    }
    
    
    // Dwell and repeat stay outside the radio group but still toggle on hover.
    OSKparent.SPdwell.setHoverTogglable (true);
    OSKparent.SPeasyclicksrepeat.setHoverTogglable (true);
    
        
    setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
    setFocusableWindowState  (false);
    addComponentListener (this);

        ready = true;
}
    /**
     * The dwell cell follows the shared "dwellenabled" setting, default false; every other cell
     * uses its own "easyclicks-<code>" key, defaulting to visible only for single, double, right,
     * drag and repeat. With no saved settings, triple, centre, wheel, shift, ctrl, alt and close
     * start hidden.
     */
    public boolean getDefaultVisibleStateForActionCode (int actioncode) {
        
        if (actioncode == cellDetails.DWELL_ON_OFF) return parent.getSettingsValueBoolean ("dwellenabled",false);            
        else                return parent.getSettingsValueBoolean ("easyclicks-"+actioncode, tk.intIn (actioncode, new int [] {cellDetails.EASY_CLICKS_SINGLE,cellDetails.EASY_CLICKS_DOUBLE,cellDetails.EASY_CLICKS_RIGHT,cellDetails.EASY_CLICKS_DRAG,cellDetails.EASY_CLICKS_REPEAT}) ); 
        
    }
    /**
     * A Swing component has one parent, so adding JPc to one content pane takes it from the other.
     * true copies this dialog's bounds to JDwhenMin and moves JPc there; false, only after the
     * first setup, hides this dialog if JDwhenMin was not showing and, if JDwhenMin has a nonzero
     * width, copies its bounds back and returns JPc here.
     */
    public void setAltJDVisible (boolean b) {
         
        if (b) {
            
            JDwhenMin.setSize     (this.getSize());
            JDwhenMin.setLocation (this.getLocation());             
            
            cWhenMin.add (JPc);
            cWhenMin.validate();                      
            
        } else {
            
            if (started) {
                
                if (!JDwhenMin.isVisible()) this.setVisible (false);
                                
                if (JDwhenMin.getSize().width != 0) {
                    
                    this.setSize     (JDwhenMin.getSize());
                    this.setLocation (JDwhenMin.getLocation());                                                               
                    c.add (JPc);            
                    
                    c.validate();   
                }                
            }        
            
        }
        JDwhenMin.setVisible (b);      
    }           
    /**
     * Gives JPc and the grid the full size of the given container; a zero width, as before layout,
     * is ignored so the cells are not sized to nothing.
     */
    public void doResize (Container c) {
        
        DIM = c.getSize();        
                        
        if (DIM.width != 0) {
        
            JPc.setPreferredSize (DIM);        
            SPG.setPreferredSize (DIM);   
            
            validate();             
        }                                       
    }              
    /**
     * The first call after construction, whether showing or hiding, sets bounds and sizes the
     * grid. Every call then sets each OSK mouse panel's on state to b and stores b under
     * "easyclicks-visible"; hiding also lets the OSK check its active window.
     */
    public void setVisible (boolean b) {
        if (ready) {
            if (!started) { 
            
                setWindowBounds ();     
       
                doResize (c);
    
                started = true;                                       
            }  
        }
        if (!b && OSKparent != null) OSKparent.checkForNullActiveWindowAndFix (getTitle(),false);
        
        if (OSKparent != null) {
            for (int i=0; i<OSKparent.VmouseSPs.size(); i++) OSKparent.VmouseSPs.elementAt(i).setOn (b);        
        }
        
        if (parent != null) parent.setSettingsValue ("easyclicks-visible",b);

        super.setVisible (b);
    }
    /**
     * Defaults are 60 px per visible cell, capped at the usable screen width, and 100 px high,
     * with the right edge aligned to the OSK's right edge and the bottom meeting its top. E.g. OSK
     * at (200,600), 800 wide, 5 visible cells: 300x100 at (700,500). Saved easyclicksWidth,
     * Height, X and Y replace the defaults before tk.getBoundsThatFitInRectangle gets them with
     * the available space.
     */
    public void setWindowBounds () {    
        
        OSKparent.updateLocDim();
        
        Point      loc = OSKparent.loc;
        Dimension  dim = OSKparent.dim;  
            
        Rectangle availableSpace = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();        
        
        int defaultWidth  = Math.min (SPG.getVisibleSPCount() * 60,availableSpace.width);
        int defaultHeight = 100; 
        
        int easyclicksWidth  = parent.getSettingsValueInt ("easyclicksWidth",defaultWidth);
        int easyclicksHeight = parent.getSettingsValueInt ("easyclicksHeight",defaultHeight);
        
        int defaultY = loc.y - easyclicksHeight;
        int defaultX = loc.x + dim.width - easyclicksWidth;                                                               
        
        int easyclicksX = parent.getSettingsValueInt ("easyclicksX",defaultX);
        int easyclicksY = parent.getSettingsValueInt ("easyclicksY" ,defaultY);

        Rectangle r = tk.getBoundsThatFitInRectangle (availableSpace,easyclicksX,easyclicksY,easyclicksWidth,easyclicksHeight);

        setSize (r.width,r.height);
        setLocation (r.x,r.y);                    

        // Writes later moves and resizes back under the "easyclicks" keys read above.
        new FrameBoundsRecordingThread (parent,this,"easyclicks",r.width,r.height,r.x,r.y,Frame.NORMAL); 
    }
    /**
     * Sizes the grid to the content pane of whichever dialog fired the event.
     */
    @Override
    public void componentResized (ComponentEvent e) {
        if (e.getSource() == this) doResize (c);
        else {
            if (e.getSource() == JDwhenMin) doResize (cWhenMin);
        }
    }
    public void componentMoved  (ComponentEvent e) {}
    public void componentShown  (ComponentEvent e) {}
    public void componentHidden (ComponentEvent e) {}     
}
