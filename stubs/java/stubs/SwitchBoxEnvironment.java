// Stand-in for a USB switch interface, for JInput (-Djinput.plugins=stubs.SwitchBoxEnvironment).
// When the system property switchbox.file names a file, it presents one switch box named "Cric"
// with buttons 0, 1 and 2; each line appended to that file, "press N" or "release N", presses or
// releases button N. Lines already in the file when the box is created are not replayed.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class SwitchBoxEnvironment extends ControllerEnvironment {

	Controller[] controllers;

	public SwitchBoxEnvironment() {
		String file = System.getProperty("switchbox.file", "");
		controllers = file.length() > 0 ? new Controller[] {new SwitchBox(new File(file))} : new Controller[0];
	}

	public Controller[] getControllers() {
		return controllers;
	}

	public boolean isSupported() {
		return true;
	}

	static class Button extends AbstractComponent {
		float value;

		Button(Component.Identifier.Button id) {
			super("Button " + id, id);
		}

		public boolean isRelative() {
			return false;
		}

		protected float poll() {
			return value;
		}
	}

	static class SwitchBox extends AbstractController {
		File file;
		long read;
		LinkedList<String[]> lines = new LinkedList<String[]>();

		SwitchBox(File file) {
			super("Cric", new Component[] {new Button(Component.Identifier.Button._0), new Button(Component.Identifier.Button._1), new Button(Component.Identifier.Button._2)}, new Controller[0], new Rumbler[0]);
			this.file = file;
			read = file.length();
		}

		protected void pollDevice() throws IOException {
			if (!file.exists()) return;
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				if (raf.length() < read) read = 0; // the file was emptied
				byte[] b = new byte[(int) (raf.length() - read)];
				raf.seek(read);
				raf.readFully(b);
				String s = new String(b, "US-ASCII");
				s = s.substring(0, s.lastIndexOf('\n') + 1); // a line not yet ended waits for the next poll
				read += s.length();
				for (String line : s.split("\n")) {
					String[] w = line.trim().split("\\s+");
					if (w.length == 2 && w[1].matches("[0-2]") && (w[0].equals("press") || w[0].equals("release"))) lines.add(w);
				}
			} finally {
				raf.close();
			}
		}

		protected boolean getNextDeviceEvent(Event event) throws IOException {
			if (lines.isEmpty()) return false;
			String[] w = lines.removeFirst();
			Button button = (Button) getComponents()[Integer.parseInt(w[1])];
			button.value = w[0].equals("press") ? 1f : 0f;
			event.set(button, button.value, System.nanoTime());
			return true;
		}
	}
}
