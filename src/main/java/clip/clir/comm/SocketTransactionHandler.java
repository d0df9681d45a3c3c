package clip.clir.comm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SocketTransactionHandler
implements Runnable {
	private Socket s;
	private DataOutputStream out = null;
	private DataInputStream in = null;

	private MessageListener messageListener = null;

	private boolean quit = false;

	public SocketTransactionHandler(Socket s) {
		this.s = s;
		try {

			s.setKeepAlive(true);
			out = new DataOutputStream(s.getOutputStream());
			in = new DataInputStream(s.getInputStream());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void quit() {
		this.quit = true;
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public InetAddress getSocketInetAddress() {
		return this.s.getInetAddress();
	}

	public void run() {
		if(s == null) {
			throw new RuntimeException("SocketTransactionHandler:Socket=null");
		}

		while(!quit) {
			try {
				Message m = this.readMessage();
				messageListener.messageArrived(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void send(Message m)
	throws UnhandledDataTypeException {
		try {
			writeMessage(m);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeMessage(Message m) throws IOException {
		out.writeInt(m.getType());
		out.writeInt(m.getDataType());
		out.writeUTF(m.getCollectionID());
		byte[] b = JavaDataFactory.instance().encode(m);
		out.writeInt(b.length);
		out.flush();
		out.write(b, 0, b.length);
		out.flush();
	}
	
	public Message readMessage() throws IOException, InterruptedException {

		BufferedInputStream bis = new BufferedInputStream(in);
		new Object();
		// wait until at least part of the message header has arrived
		while(bis.available() < 6) {
			Thread.sleep(300);
		}

		int type = in.readInt();
		System.out.println("read message type = " + type);
		int dataType = in.readInt();
		String collectionID = in.readUTF();
		int len = in.readInt();
		byte[] b = new byte[len];
		int numRead = 0;
		while(numRead < len) {
			numRead += in.read(b, numRead, Math.min(in.available(), len - numRead));
			Thread.sleep(200);
		}
		Message m = new Message(type, dataType, collectionID,
				JavaDataFactory.instance().decode(b), this);
		return m;
	} // end of readMessage();


} // end of SocketTransactionHandler;
