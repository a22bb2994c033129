/*
 * Holds one colour theme for the GUI as fields with default values. Each subclass picks a variant
 * by reassigning some of these fields in its constructor, which runs after these initialisers.
 */
package grapevine;

import java.awt.Color;

/**
 * color theme of the application
 * 
 * used mainly in the GUI
 */
public class theme {

	/**
	 * Id values that the matching subclasses store in id, one for each concrete theme.
	 */
	public static int ORIGINAL = 1000;
	public static int BLACK_ON_WHITE = 1001;
	public static int BLACK_ON_WHITE_WITH_COLOURS = 1002;
	public static int WHITE_ON_BLACK = 1003;
	public static int WHITE_ON_BLACK_WITH_COLOURS = 1004;
	public static int YELLOW_ON_BLACK = 1005;

	/**
	 * Stays -1 unless a subclass constructor sets it to one of the ids above.
	 */
	int id = -1;

	String name = "";
	String bgImagePath = null;
	
	String imagePrefix;
	
	public Color 
		bgColor = tk.black, labelColor = tk.white,
		letterColor = tk.sleek_blue, numberColor = tk.sleek_orange, punctuationColor = tk.sleek_green;

	/**
	 * The three spBg*Color fields copy spBgColor only at initialisation, so a subclass that
	 * changes spBgColor must reassign them too.
	 */
	public Color
		spBgColor = tk.getFadedColor( tk.gray, 70 ),
		spBgLetterColor = spBgColor,
		spBgNumberColor = spBgColor,
		spBgPunctuationColor = spBgColor,
		spOnColor = tk.getFadedColor( tk.orange, 70 ),
		spOn2Color = tk.getFadedColor( tk.vlgreen, 70 ),
		spRepeatableColor = tk.getFadedColor( tk.turquoise, 30 ),
		spOuterHighlightColor = tk.white,
		spInnerHighlightColor = tk.red;

	
	public Color 
		dwellColor = tk.getFadedColor( tk.white, 130 );
	
	public Color 
		predictionColor = tk.lyellow,
		specialLabelColor = tk.lyellow;
	
	int spBgFade = 70;
	int spBgFadeDisabled = 15;
	
	/**
	 * Left true only by the original theme, since every other theme here turns it off.
	 */
	boolean spPaintSecondaryShade = true;
}
