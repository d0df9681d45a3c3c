/*
 * Keeps a process-wide table from integer data types to DataCoder objects and uses it to frame
 * messages as bytes: a 4-byte type, a 4-byte payload length, then the coder's payload. decode
 * reverses this by reading the header and handing the payload to the coder registered for that
 * type.
 */
package clip.clir.comm;

import clip.clir.comm.coder.DataCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * for managing register/unregister data coder
 */

public class JavaDataFactory {

	private static JavaDataFactory instance = new JavaDataFactory();
	
	public static JavaDataFactory instance() {
		return instance;
	}

	/**
	 * Static, so coders registered through the static methods are visible to the singleton's
	 * instance methods.
	 */
	private static Hashtable datacoders = new Hashtable();

	public static synchronized void addDataCoder(int dataType, DataCoder dc) {
System.out.println("adding data coder... " + dataType + ", " + dc);
		datacoders.put(new Integer(dataType), dc);
	}
	
	public static synchronized void removeDataCoder(int dataType) {
		datacoders.remove(new Integer(dataType));
	}

	public synchronized DataCoder getDataCoder(int dataType) {
		return (DataCoder)datacoders.get(new Integer(dataType));
	}

	public synchronized byte[] encode(Message message)
		throws IOException
	{
		int dataType = message.getDataType();
		byte[] data = getDataCoder(dataType).encode(message.getData());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(dataType);
		// For type 3 with a 5-byte payload the result is 13 bytes: 4 for the type, 4 for the
		// length and 5 of data.
		dos.writeInt(data.length);
		dos.write(data);
		data = baos.toByteArray();
		baos.close();	
		dos.close();
		return data;
	}

	public synchronized Object decode(byte[] data)
		throws IOException
	{
		DataInputStream dis = 
			new DataInputStream(new ByteArrayInputStream(data));
		int dataType = dis.readInt();
		int length = dis.readInt();
		// A type with no registered coder gives null here.
		DataCoder dc = getDataCoder(dataType);
		byte[] dbuffer = new byte[length];
		dis.read(dbuffer, 0, length);
		Object obj = dc.decode(dbuffer);
		dis.close(); 
		return obj;
	}
}
