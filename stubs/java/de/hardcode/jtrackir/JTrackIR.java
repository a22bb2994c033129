// Stand-in for the TrackIR head tracker library (no registry serves it). It is operational when the
// system property trackir.file names a file; update() reads "yaw pitch" (degrees) from that file.
// Without the property there is no head tracker.
package de.hardcode.jtrackir;

import java.nio.file.Files;
import java.nio.file.Paths;

public class JTrackIR {

	static float yaw, pitch;

	public static void setDeveloperID(int id) {
	}

	public static boolean isOperational() {
		return System.getProperty("trackir.file", "").length() > 0;
	}

	public static void update() {
		try {
			String[] s = new String(Files.readAllBytes(Paths.get(System.getProperty("trackir.file")))).trim().split("\\s+");
			yaw = Float.parseFloat(s[0]);
			pitch = Float.parseFloat(s[1]);
		} catch (Exception e) {
			// no file or no complete reading yet: the last values stay
		}
	}

	public static float getYaw() {
		return yaw;
	}

	public static float getPitch() {
		return pitch;
	}
}
