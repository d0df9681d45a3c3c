package clip.clir.comm;

import clip.clir.util.GlobalConfig;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections and gives each its own handler thread and its own ServerControl; only the
 * log file is shared.
 */
public class ServerSocketGateway {
	public static int DEFAULT_PORT = 8469;

	private int portNumber = 0;
	public ServerSocketGateway(int portNumber) {
		this.portNumber = portNumber;
	}

	private boolean quit = false;
	/**
	 * The flag is checked only between accepts, so it takes effect after the next connection
	 * arrives.
	 */
	public void quit() {
		quit = true;
	}

	public void startThread() {
		System.out.println("ServerSocketGateway:Starting...");
		try {
			ServerSocket ss = new ServerSocket(portNumber);
			while(!quit) {
				try {
					
					//wait for and accept a connection
					System.out.println("Waiting for socket request...");
					Socket s = ss.accept();
					s.setKeepAlive(true);
					System.out.println("Processing request...");

					//create a transaction handler using the socket information
					SocketTransactionHandler sth = new SocketTransactionHandler(s);

					//create and set a message listener for callbacks
					ServerControl ctrl = new ServerControl(sth);

					sth.setMessageListener(ctrl);

					//start the transaction handler
					new Thread (sth).start();
					System.out.println("Done processing request...");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ss.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("ServerSocketGateway:Exiting...");
	}

	public static void main (String[] argz) {
		try {
			// The configuration is read from server_config.txt, a classpath resource beside this
			// class; if it cannot be read, the server exits.
			InputStream conf = 
				Class.forName("clip.clir.comm.ServerSocketGateway").
				getResourceAsStream("server_config.txt");
			GlobalConfig.instance().parse(conf);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}

		//preload the documents into memory on the server side.
		try {
			// A failed preload is printed and the server still starts.
			DocPool.instance().initialize(GlobalConfig.instance());
		} catch (Exception e) {
			e.printStackTrace();
		}

		int pn = DEFAULT_PORT;
		// Exactly one argument overrides the default port 8469.
		if(argz.length == 1) {
			pn = Integer.parseInt(argz[0]);
		}

		ServerSocketGateway server = new ServerSocketGateway(pn);
		server.startThread();
	}

} // end of ServerSocketGateway class;
