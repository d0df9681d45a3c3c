package clip.clir.comm;

import clip.clir.util.GlobalConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts the server once, as ServerSocketGateway.main does, and talks to it as the clients do. */
public class TestServer {

	private static int port = -1;
	// log lines before this one have been read already
	private static int logCursor = 0;

	public static synchronized int port() throws Exception {
		if (port < 0) {
			ServerSocket free = new ServerSocket(0);
			port = free.getLocalPort();
			free.close();
			final String[] args = { "" + port };
			Thread t = new Thread() {
				public void run() {
					ServerSocketGateway.main(args);
				}
			};
			t.setDaemon(true);
			t.start();
			for (int i = 0; i < 200 && !listening(); i++)
				Thread.sleep(100);
			logCursor = logLines().size();
			// registers the data coders, as the server does on its first connection
			Class.forName("clip.clir.comm.ServerControl");
		}
		return port;
	}

	private static boolean listening() {
		try {
			new Socket("localhost", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void waitFor(String what, Callable condition) throws Exception {
		for (int i = 0; i < 150; i++) {
			if (((Boolean) condition.call()).booleanValue())
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** sets the server's survey_mode patterns, returns the ones it had */
	public static String setSurveyMode(String patterns) throws Exception {
		String old = GlobalConfig.instance().getString("survey_mode");
		GlobalConfig.instance().parse(new ByteArrayInputStream(("survey_mode = " + patterns).getBytes()));
		return old;
	}

	/** the client of ClientSocketGateway connects again while survey_mode matches it */
	public static void reconnectInSurveyMode(String patterns, Callable surveyModeOn) throws Exception {
		String old = setSurveyMode(patterns);
		try {
			SocketTransactionHandler sth = ClientSocketGateway.instance().getSocketTransactionHandler();
			sth.send(new Message(7, 0, "", "", sth));
			waitFor("survey mode", surveyModeOn);
		} finally {
			setSurveyMode(old);
		}
	}

	private static List logLines() throws Exception {
		File log = new File(GlobalConfig.instance().getString("log_path"));
		return log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList();
	}

	/** waits for a line that holds the text among those the server logged since the last one found */
	public static synchronized String logLine(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			List lines = logLines();
			for (int j = logCursor; j < lines.size(); j++)
				if (((String) lines.get(j)).contains(text)) {
					logCursor = j + 1;
					return (String) lines.get(j);
				}
			Thread.sleep(100);
		}
		throw new AssertionError("not in the server log: " + text);
	}

	/** a connection whose replies queue up */
	public static class Client implements MessageListener {
		private final LinkedBlockingQueue replies = new LinkedBlockingQueue();
		final SocketTransactionHandler sth;

		public Client() throws Exception {
			sth = new SocketTransactionHandler(new Socket("localhost", port()));
			sth.setMessageListener(this);
			Thread t = new Thread(sth);
			t.setDaemon(true);
			t.start();
		}

		public void messageArrived(Message m) {
			replies.add(m);
		}

		public Message ask(int type, int dataType, String coll, Object data) throws Exception {
			send(type, dataType, coll, data);
			Message m = (Message) replies.poll(30, TimeUnit.SECONDS);
			if (m == null)
				throw new AssertionError("no reply to message " + type);
			return m;
		}

		public void send(int type, int dataType, String coll, Object data) throws Exception {
			sth.send(new Message(type, dataType, coll, data, sth));
		}

		public void close() throws Exception {
			sth.quit();
		}
	}
}
