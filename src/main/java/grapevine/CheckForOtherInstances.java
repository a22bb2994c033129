package grapevine;

import java.net.InetSocketAddress;
import java.net.Socket;

public class CheckForOtherInstances {

	Socket socket = new Socket();
	int port = 16732;

	/**
	 * Binding a fixed loopback port acts as a lock: only one process can hold it, so a failed bind
	 * means another instance holds it. The socket must stay open for the life of the program to
	 * keep the lock.
	 */
	public boolean otherInstanceRunning() {
		try {
			socket.bind(new InetSocketAddress("127.0.0.1", port));
		} catch (Exception e) {
			System.err.println("CheckForOtherInstances.otherInstanceRunning() - Other Instance IS Running: " + e.getMessage());
			//Thrown by socket.bind() when another instance is running
		}
		return !socket.isBound();
	}

	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
