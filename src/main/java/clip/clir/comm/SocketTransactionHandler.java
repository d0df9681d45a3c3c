/*
 * Frames Messages on one socket: type int, data-type int, collection ID in modified UTF-8, payload
 * length int, then the payload bytes from JavaDataFactory. run reads messages and hands each one
 * to the listener until quit is set or an IOException occurs, then closes the socket.
 * setMessageListener must be called before run starts, because run calls the listener without a
 * null check.
 */
package clip.clir.comm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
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
			in = new DataInputStream(new BufferedInputStream(s.getInputStream()));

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

		// Exceptions other than IOException, including messages with no listener, are printed and
		// the loop goes on to the next message.
		while(!quit) {
			try {
				Message m = this.readMessage();
				messageListener.messageArrived(m);
			} catch (IOException e) {
				// the connection is closed or broken: this handler is done
				System.out.println("SocketTransactionHandler: " + e);
				quit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Write failures are printed and not thrown, so a caller cannot tell whether a reply was
	 * delivered.
	 */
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
		// The length is written before the bytes so the reader can allocate a buffer of exactly
		// that size.
		out.writeInt(b.length);
		out.flush();
		out.write(b, 0, b.length);
		out.flush();
	}
	
	public Message readMessage() throws IOException, InterruptedException {

		BufferedInputStream bis = new BufferedInputStream(in);
		// wait until at least part of the message header has arrived;
		// a read at the end of the stream means the peer has closed the connection
		in.mark(1);
		if(in.read() < 0) {
			throw new EOFException();
		}
		// reset returns the byte read above to the stream so that readInt still sees the whole
		// header. The loop then polls every 300 ms for six available bytes.
		in.reset();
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
			// Reads at least one byte, so the call blocks when nothing is available, and never
			// more than what remains. For example, with len 1000 and 400 bytes available, at most
			// 400 bytes are read now and at most 600 on the next pass.
			int n = in.read(b, numRead, Math.max(1, Math.min(in.available(), len - numRead)));
			if(n < 0) {
				throw new EOFException();
			}
			numRead += n;
			Thread.sleep(200);
		}
		Message m = new Message(type, dataType, collectionID,
				JavaDataFactory.instance().decode(b), this);
		return m;
	} // end of readMessage();


} // end of SocketTransactionHandler;
