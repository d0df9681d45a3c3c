/*
 * Holds the single socket connection to the gateway server and the SocketTransactionHandler that
 * services it on its own thread. initialize must run before getSocketTransactionHandler returns
 * anything but null; calling it again opens a new socket and replaces the handler.
 */
package clip.clir.comm;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class maintains socket connection with Java gateway server
 *
 */

public class ClientSocketGateway {
	private Socket socket;
	private Thread thread;
	private static ClientSocketGateway instance  = new ClientSocketGateway();
	private SocketTransactionHandler socketTransactionHandler;

	private ClientSocketGateway() {
		socket = null;
		thread = null;
		socketTransactionHandler = null;
	}

	public void initialize(String host_name, int port)
		throws IOException, UnknownHostException
	{
		socket = new Socket(host_name, port); 
		socket.setKeepAlive(true);
		socketTransactionHandler = new SocketTransactionHandler(socket);
		(new Thread(socketTransactionHandler)).start();
	}

	public static ClientSocketGateway instance() {
		return instance;
	}

	public SocketTransactionHandler getSocketTransactionHandler() {
		return socketTransactionHandler;
	}

}
