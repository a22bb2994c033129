package grapevine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Static toolkit used everywhere: colours, the main font, panel and label helpers, numbers,
 * strings and SQL quoting, images, files, dates and network helpers. The static initialiser must
 * not touch Main, OSK or theme, because theme's fields read these colours.
 */
public final class tk {

	public static final String main_font = "Arial";

	// nblack, nwhite and nyellow are separate objects from black, white and yellow: themes give
	// letters the "n" colour and labels the plain one, and OSK tells them apart with !=.
	public static final Color black = new Color(0,0,0), nblack = new Color(0,0,0);
	public static final Color white = new Color(255,255,255), nwhite = new Color(255,255,255);
	public static final Color yellow = new Color(255,255,0), nyellow = new Color(255,255,0), lyellow = new Color(255,255,200);
	public static final Color red = new Color(255,0,0), dred = new Color(170,0,0), vlred = new Color(255,205,205);
	public static final Color green = new Color(0,200,0), dgreen = new Color(0,130,0), lgreen = new Color(150,230,150), vlgreen = new Color(200,255,200), vvlgreen = new Color(230,255,230);
	public static final Color blue = new Color(0,0,255), vlblue = new Color(205,225,255);
	public static final Color orange = new Color(255,165,0), vlorange = new Color(255,225,180), vdorange = new Color(150,75,0);
	public static final Color turquoise = new Color(64,224,208);
	public static final Color gray = new Color(128,128,128), lgray = new Color(192,192,192), vlgray = new Color(220,220,220), vvlgray = new Color(240,240,240);
	public static final Color dgray = new Color(80,80,80), vvdgray = new Color(30,30,30), gray51 = new Color(51,51,51);
	public static final Color sleek_blue = new Color(80,170,255), sleek_orange = new Color(255,150,40), sleek_green = new Color(120,220,80);
	public static final Color grapevinegreen = new Color(60,140,40), grapevineblue = new Color(40,90,170);

	static final String WAN_IP_URL = "http://wanip.updates.example/";
	/**
	 * Holds the last non-empty answer of getWanIp.
	 */
	static String wanIp = "";

	private tk() {}

// Panels and labels

	/** A transparent, centred FlowLayout panel, added to parent unless parent is null. */
	public static JPanel getPanel(Container parent) {
		JPanel JP = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		JP.setOpaque(false);
		if (parent != null) parent.add(JP);
		return JP;
	}

	/** A FlowLayout panel of the given size, added to parent. A null bg leaves it transparent. */
	public static JPanel getPanel(int align, int hgap, int vgap, int width, int height, Color bg, Container parent) {
		JPanel JP = new JPanel(new FlowLayout(align,hgap,vgap));
		JP.setPreferredSize(new Dimension(width,height));
		JP.setOpaque(bg != null);
		JP.setBackground(bg);	// null takes the parent's background
		if (parent != null) parent.add(JP);
		return JP;
	}

	/** A spacer as wide as the parent, so in a FlowLayout it acts as a line break plus a gap. */
	public static JPanel addPadding(Container parent, int height) {
		// Uses the parent's preferred width, so it works before the parent is laid out.
		return addPadding(parent, getWidth(parent), height);
	}

	public static JPanel addPadding(Container parent, int width, int height) {
		JPanel JP = new JPanel();
		JP.setOpaque(false);
		JP.setPreferredSize(new Dimension(width,height));
		parent.add(JP);
		return JP;
	}

	/** Stays transparent: callers set it opaque to show the colour as a line. */
	public static JPanel addPadding(Container parent, int width, int height, Color bg) {
		JPanel JP = addPadding(parent, width, height);
		JP.setBackground(bg);
		return JP;
	}

	public static JLabel addLabel(String text, Color fg, int fontSize, int width, int height, int hAlign, Container parent) {
		JLabel JL = addLabel(text, fg, fontSize, false, parent);
		JL.setPreferredSize(new Dimension(width,height));
		JL.setHorizontalAlignment(hAlign);
		return JL;
	}

	public static JLabel addLabel(String text, Color fg, int fontSize, boolean bold, Container parent) {
		JLabel JL = new JLabel(text);
		JL.setFont(new Font(main_font, bold?Font.BOLD:Font.PLAIN, fontSize));
		JL.setForeground(fg);
		parent.add(JL);
		return JL;
	}

	public static JLabel addLabel(String text, Color fg, int fontSize, Container parent) {
		return addLabel(text, fg, fontSize, false, parent);
	}

	/** The preferred width: callers size children from it before anything is laid out. */
	public static int getWidth(Component c) {
		return c.getPreferredSize().width;
	}

	public static int getHeight(Component c) {
		return c.getPreferredSize().height;
	}

// Numbers and geometry

	/** percent % of total, rounded. */
	public static int pc(int total, double percent) {
		// Example: pc(250, 12.5) gives 31.25, which rounds to 31.
		return (int) Math.round(total * percent / 100.0);
	}

	/** percent % of total, rounded down (round < 0), to nearest (0) or up (> 0). */
	public static int pc(int total, double percent, int round) {
		double d = total * percent / 100.0;
		// Example: pc(250, 12.5, 1) gives 32, and -1 gives 31. With 0, halves round up, so pc(10,
		// 25, 0) is 3.
		return (int) (round < 0 ? Math.floor(d) : round > 0 ? Math.ceil(d) : Math.round(d));
	}

	/** value clamped to min..max; if max < min, min wins. */
	public static int checkRange(int value, int min, int max) {
		// Example: checkRange(5, 10, 3) returns 10.
		return Math.max(min, Math.min(value, max));
	}

	public static boolean isNumberWithinRange(int n, int min, int max) {
		return min <= n && n <= max;
	}

	public static boolean intIn(int v, int[] set) {
		for (int i=0; i<set.length; i++) if (set[i] == v) return true;
		return false;
	}

	public static boolean strIn(String s, String[] set) {
		// s may be null, but no element of set may be.
		for (int i=0; i<set.length; i++) if (set[i].equals(s)) return true;
		return false;
	}

	/** w x h scaled, keeping its aspect ratio, to fit the box; (0,0) when w or h is not positive. */
	public static Dimension getDimensionThatFitsIntoBoundingRect(int w, int h, int boxW, int boxH) {
		if (w <= 0 || h <= 0) return new Dimension(0,0);
		// Example: 400 x 300 in a 200 x 200 box gives scale 0.5 and 200 x 150. A smaller image is
		// scaled up too.
		double scale = Math.min((double) boxW / w, (double) boxH / h);
		return new Dimension((int) Math.round(w * scale), (int) Math.round(h * scale));
	}

	/** The bounds shrunk to the area's size if need be and moved inside the area. */
	public static Rectangle getBoundsThatFitInRectangle(Rectangle area, int x, int y, int w, int h) {
		w = Math.min(w, area.width);
		h = Math.min(h, area.height);
		// Shrinking first keeps the upper limit at or above the lower one. Example: area 800 wide
		// from 0, x 700 and w 200 give x 600.
		x = checkRange(x, area.x, area.x + area.width - w);
		y = checkRange(y, area.y, area.y + area.height - h);
		return new Rectangle(x,y,w,h);
	}

// Colours

	/** The colour with the given absolute alpha (0..255). */
	public static Color getFadedColor(Color c, int alpha) {
		// Alpha outside 0..255 is clamped instead of throwing.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), checkRange(alpha,0,255));
	}

	public static void applyFadeChangeToComponentForeground(Component c, int alpha) {
		// Replaces the alpha, so repeated calls don't compound.
		c.setForeground(getFadedColor(c.getForeground(), alpha));
	}

	/** RRGGBB in hex, without '#'. */
	public static String getHTMLColorString(Color c) {
		// Example: dgreen (0,130,0) gives "008200". Alpha is dropped.
		return String.format("%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
	}

// Images

	/** The image in the file, or null if it can't be read. */
	public static Image getImage(String path) {
		try {
			// ImageIO.read also returns null, without throwing, for a format it can't decode.
			return ImageIO.read(new File(path));
		} catch (Exception e) {
			System.err.println("tk.getImage - Can't read image: " + path + " (" + e.getMessage() + ")");
			return null;
		}
	}

	/** The image in the file scaled to width x height, or null if it can't be read. */
	public static Image getImage(String path, int width, int height) {
		Image I = getImage(path);
		if (I == null) return null;
		// width and height must be positive, or BufferedImage throws. The aspect ratio is not
		// kept.
		BufferedImage BI = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = BI.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2.drawImage(I, 0, 0, width, height, null);
		g2.dispose();
		return BI;
	}

	/** The image's pixel size; (0,0) if there is no readable image. */
	public static Dimension getImageDimension(String path) {
		if (path == null || path.trim().equals("")) return new Dimension(0,0);
		Image I = getImage(path);
		if (I == null) return new Dimension(0,0);
		// ImageIO returns a fully loaded BufferedImage, so null observers give the real size.
		return new Dimension(I.getWidth(null), I.getHeight(null));
	}

	/** Hands the image to an ImageLoaderThread, which waits for it to load. */
	public static void loadImage(JPanel JP, Image I) {
		new ImageLoaderThread(JP, I);
	}

// Strings

	public static String notNull(String s) {
		return s == null ? "" : s;
	}

	/** The value for use inside a single-quoted SQL literal: each ' doubled, null as "". */
	public static String getDBstring(String s) {
		// Example: it's becomes it''s.
		return notNull(s).replace("'", "''");
	}

	public static String splitTextOverTwoLines(String text) {
		return splitTextOverTwoLines(text, "\n");
	}

	/**
	 * Replaces the space nearest the middle of the text (outside HTML tags) with the separator.
	 * Text with no such space comes back unchanged.
	 */
	public static String splitTextOverTwoLines(String text, String separator) {
		text = notNull(text);
		int middle = text.length() / 2, best = -1;
		boolean inTag = false;
		// Strict < keeps the earlier of two equally near spaces. Example: in "ab cd ef" the middle
		// is 4 and the spaces are at 2 and 5, so the one at 5 is replaced.
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') inTag = true;
			else if (c == '>') inTag = false;
			else if (c == ' ' && !inTag && (best == -1 || Math.abs(i - middle) < Math.abs(best - middle))) best = i;
		}
		if (best == -1) return text;
		return text.substring(0, best) + separator + text.substring(best + 1);
	}

	public static String replaceAllNewlines(String s, String replacement) {
		// "\r\n" is replaced first so that it counts as one newline, not two.
		return notNull(s).replace("\r\n", replacement).replace("\n", replacement).replace("\r", replacement);
	}

	public static String removeHTMLTags(String s) {
		// A lone '<' with no '>' after it is left in place.
		return notNull(s).replaceAll("<[^>]*>", "");
	}

	/** The file name without its last ".ext". */
	public static String removeExtension(String fileName) {
		int i = fileName.lastIndexOf('.');
		// Example: "a.b.txt" gives "a.b", and ".ini" gives "". A null name throws.
		return i == -1 ? fileName : fileName.substring(0, i);
	}

	/** The tokens between any of the delimiter characters (not a regex); empty tokens are dropped. */
	public static Vector<String> getVectorOfStringsFromTokenizedString(String s, String delimiters) {
		Vector<String> V = new Vector<String>();
		StringTokenizer ST = new StringTokenizer(s, delimiters);
		while (ST.hasMoreTokens()) V.add(ST.nextToken());
		return V;
	}

	/** True when Integer.parseInt would accept s. */
	public static boolean isNumber(String s) {
		// Null gives false, as parseInt throws NumberFormatException for it. Surrounding spaces
		// also give false.
		try { Integer.parseInt(s); return true; } catch (NumberFormatException e) { return false; }
	}

	public static boolean isLong(String s) {
		// Security relies on this to tell an expiry time from a licence marker.
		try { Long.parseLong(s); return true; } catch (NumberFormatException e) { return false; }
	}

	public static boolean isSingleDigit(String s) {
		return s != null && s.length() == 1 && Character.isDigit(s.charAt(0));
	}

	public static boolean isSingleLetter(String s) {
		return s != null && s.length() == 1 && Character.isLetter(s.charAt(0));
	}

	public static boolean isURL(String s) {
		// Null, or a string without a known protocol, gives false.
		try { new URL(s.trim()); return true; } catch (Exception e) { return false; }
	}

// Files and dates

	/** Makes the directory if it is missing; returns whether it exists. */
	public static boolean checkDir(File dir) {
		if (!dir.exists() && !dir.mkdirs()) System.err.println("tk.checkDir - Can't create directory: " + dir.getPath());
		// Also false when the path exists as a file.
		return dir.isDirectory();
	}

	public static void copyFile(File src, File dest) throws IOException {
		if (!src.isFile() || !src.canRead()) throw new FileCopyException("Can't read source file: " + src.getPath());
		try {
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new FileCopyException("Can't copy " + src.getPath() + " to " + dest.getPath() + ": " + e.getMessage());
		}
	}

	/**
	 * Deletes the files in the folder (those the filter accepts; null means all) last modified
	 * before the cutoff. Sub-folders are deleted, with their contents, only if deleteFolders.
	 */
	public static void deleteItemsInFolderOlderThanDate(File folder, long cutoffMillis, FileFilter filter, boolean deleteFolders) {
		File[] items = folder.listFiles(filter);
		if (items == null) return;
		for (int i=0; i<items.length; i++) {
			if (items[i].lastModified() >= cutoffMillis) continue;
			// A link to a folder is not treated as a folder. It falls to the else branch, so only
			// the link is deleted.
			if (items[i].isDirectory() && !Files.isSymbolicLink(items[i].toPath())) {
				if (deleteFolders) deleteRecursively(items[i]);
			}
			else if (!items[i].delete()) System.err.println("tk.deleteItemsInFolderOlderThanDate - Can't delete: " + items[i].getPath());
		}
	}

	// Links are deleted, never followed.
	private static void deleteRecursively(File f) {
		File[] items = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		// Children go first, because a folder must be empty before it can be deleted.
		if (items != null) for (int i=0; i<items.length; i++) deleteRecursively(items[i]);
		if (!f.delete()) System.err.println("tk.deleteRecursively - Can't delete: " + f.getPath());
	}

	/** Extracts every entry of the zip into destDir; an entry that would land outside it throws. */
	public static void unpackZipFileToFolder(File zip, File destDir) throws IOException {
		// The trailing separator stops a sibling from passing as inside. With destDir "out", the
		// entry "../out2/x" does not start with "out/" and throws.
		String destPath = destDir.getCanonicalPath() + File.separator;
		ZipInputStream ZIS = new ZipInputStream(Files.newInputStream(zip.toPath()));
		try {
			ZipEntry ZE;
			while ((ZE = ZIS.getNextEntry()) != null) {
				File F = new File(destDir, ZE.getName());
				if (!F.getCanonicalPath().startsWith(destPath)) throw new IOException("Zip entry outside the folder: " + ZE.getName());
				if (ZE.isDirectory()) F.mkdirs();
				else {
					// Parent folders are made for entries listed before their folder entry, or in
					// zips that have no folder entries.
					F.getParentFile().mkdirs();
					Files.copy(ZIS, F.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			ZIS.close();
		}
	}

	/** path if nothing is there, else the first of path_2, path_3, ... that doesn't exist. */
	public static String getFilepathThatDoesntExistAlready(String path) {
		if (!new File(path).exists()) return path;
		int i = 2;
		while (new File(path + "_" + i).exists()) i++;
		// The suffix goes after the extension. Example: "a.zip" gives "a.zip_2", then "a.zip_3".
		return path + "_" + i;
	}

	public static String getCurrentDateTimeString() {
		return getCurrentDateTimeString("-", ":");
	}

	/** yyyy-MM-dd HH:mm:ss with the given date and time separators. */
	public static String getCurrentDateTimeString(String dateSep, String timeSep) {
		// Example: ("", "") gives the pattern yyyyMMdd HHmmss.
		return new SimpleDateFormat("yyyy" + dateSep + "MM" + dateSep + "dd HH" + timeSep + "mm" + timeSep + "ss").format(new Date());
	}

// System, network and desktop

	public static String getComputerName() {
		// COMPUTERNAME is checked first. When it is unset or empty, the host name is looked up.
		String name = System.getenv("COMPUTERNAME");
		if (name != null && !name.equals("")) return name;
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The public IP address as told by the WAN-IP look-up service, or "" if it can't be reached.
	 * An answer is kept, because the Settings dialog asks while it is being built.
	 */
	public static String getWanIp() {
		// Only a non-empty answer is kept, so after a failure the next call asks again, taking up
		// to 6 s each time.
		if (!wanIp.equals("")) return wanIp;
		try {
			URLConnection UC = new URL(WAN_IP_URL).openConnection();
			UC.setConnectTimeout(3000);
			UC.setReadTimeout(3000);
			BufferedReader BR = new BufferedReader(new InputStreamReader(UC.getInputStream(), "UTF-8"));
			try {
				wanIp = notNull(BR.readLine()).trim();
			} finally {
				BR.close();
			}
		} catch (Exception e) {
			System.err.println("tk.getWanIp - Can't get the WAN IP: " + e.getClass().getSimpleName() + ", Message: " + e.getMessage());
		}
		return wanIp;
	}

	/** Downloads the URL to dest through a temporary file, so a failure leaves no partial dest. */
	public static void downloadFile(URL url, File dest) throws IOException {
		URLConnection UC = url.openConnection();
		UC.setConnectTimeout(15000);
		UC.setReadTimeout(30000);
		// Sync mirrors whole folders, so a file may be the first in its folder
		dest.getAbsoluteFile().getParentFile().mkdirs();
		// The .part file sits next to dest, so the move stays within one folder.
		File Ftemp = new File(dest.getPath() + ".part");
		InputStream in = UC.getInputStream();
		try {
			Files.copy(in, Ftemp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Ftemp.delete();
			throw e;
		} finally {
			in.close();
		}
		// An existing dest is replaced only once the download has finished.
		Files.move(Ftemp.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void openHyperLinkInBrowser(URI uri) throws IOException {
		Desktop.getDesktop().browse(uri);
	}

	public static void openFileUsingDesktop(File f) throws IOException {
		Desktop.getDesktop().open(f);
	}

// Diagnostics

	/** The frame after the first skip frames that contain s, or "" if there is none. */
	public static String getFirstStackTraceElementThatContainsString(StackTraceElement[] ste, String s, int skip) {
		for (int i=0; i<ste.length; i++) {
			// skip counts down only on matching frames, so skip 1 returns the second match.
			if (ste[i].toString().contains(s) && skip-- <= 0) return ste[i].toString();
		}
		return "";
	}

	public static void printFirstStackTraceElementThatContainsString(StackTraceElement[] ste, String s) {
		System.err.println(getFirstStackTraceElementThatContainsString(ste, s, 0));
	}
}
