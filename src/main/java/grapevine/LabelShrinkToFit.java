/*
 * A JLabel that refits its font size whenever its text, font or preferred size is set.
 * fitFontToSize scales the current size by available width over measured text width, limits it by
 * per-line height and by the font last given to setFont. updateFontSize then copies the result to
 * a dependent label through setFontSuper, which skips any refit. While getsFontFromAnotherLabel is
 * true, setFont is ignored and no refit happens.
 */
package grapevine;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class LabelShrinkToFit extends JLabel  { 

    int minFontSize = 10;
    int maxFontSize = 120;
    
    Font preferredFont;
    
    boolean getsFontFromAnotherLabel = false;
    
    LabelShrinkToFit JLdependent;
    
    
    
    public void setText (String s) {
        super.setText (s);        
        
        // No refit while no font is set yet.
        if (this.getFont () != null) updateFontSize ();
    }
    public void updateFontSize () {
        
        fitFontToSize();                   
        
        if (JLdependent != null) JLdependent.setFontSuper (this.getFont()); // Also update the dependent label
    }
    public void fitFontToSize () {
                
        if (!getsFontFromAnotherLabel && !this.getText().trim().equals("")) {

            int width = tk.pc (tk.getWidth (this),90.0,-1);
                  
            // A label not yet laid out has no usable width, so its font is left as it is.
            if (width <= 0) return;
                                  
            int stringWidth = 0;          
            int numlines = 1;

            String text = this.getText();
        
            // With "<BR>" breaks, the widest line sets the width and the height is shared among
            // the lines.
            if (  text.contains ("<BR>")) {
        
                String [] lines = text.split ("<BR>");
                numlines = lines.length;
          
                for (int i=0; i<lines.length; i++) stringWidth = Math.max (this.getFontMetrics (this.getFont()).stringWidth (tk.removeHTMLTags (lines[i])),stringWidth);                                                                
            }
            else stringWidth = this.getFontMetrics (this.getFont()).stringWidth (tk.removeHTMLTags (text));                                                
          
            if (stringWidth != 0) {
          
                // E.g. 180 px available for text measuring 300 px at size 20 gives ratio 0.6 and a
                // candidate of 12, which the per-line height and preferredFont limits may lower
                // further.
                double widthRatio = (double) width / stringWidth;
                
                int newFontSize = tk.checkRange ((int)(this.getFont().getSize() * widthRatio),minFontSize,maxFontSize);              
                                                
                int effectiveLabelHeight = tk.pc (tk.getHeight (this),80.0) / numlines;
                
                int fontSizeToUse = Math.min (newFontSize,effectiveLabelHeight);                
                
                if (preferredFont != null) fontSizeToUse = Math.min (fontSizeToUse,preferredFont.getSize());
                
                Font font = this.getFont().deriveFont ((float)fontSizeToUse);
                                
                // Uses super.setFont so preferredFont keeps the size asked for and no new refit is
                // triggered.
                if (fontSizeToUse != this.getFont().getSize()) super.setFont (font);                   
            }                                                 
        }
    } 
    public void setDependentLabel (LabelShrinkToFit JL) {    
        
        JLdependent = JL;
        JLdependent.setFontSuper (this.getFont());

    }
    public void setFont (Font f) 
    {
        if (!getsFontFromAnotherLabel) {

            preferredFont = f;

            // The font is applied directly so the measurements in updateFontSize start from its
            // family, style and size.
            super.setFont (f);

            updateFontSize();
        }                                
    }        
    public void setFontSuper (Font f) { super.setFont (f); }
    
    public void setPreferredSize (Dimension d) {
        super.setPreferredSize (d);
                                        
        updateFontSize();
    }
}
