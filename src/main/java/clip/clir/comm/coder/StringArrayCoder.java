/*
 * Encodes a String array as an int count followed by one writeUTF string per element, and decodes
 * it back in the same order.
 */
package clip.clir.comm.coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringArrayCoder implements DataCoder {

	public Object decode(byte[] b) throws IOException {

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		int n = in.readInt();

		// every encoded string occupies at least its two-byte length prefix
		if (n < 0 || n > in.available() / 2)
			throw new IOException("invalid length: " + n);

		String[] ss = new String[n];

		for (int i = 0; i < ss.length; i++)
			ss[i] = in.readUTF();

		in.close();

		return ss;
	}

	public byte[] encode(Object o) throws IOException {

		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);
		String[] ss = (String[]) o;

		// A null array is written as count zero, so it decodes as an empty array, not null.
		if (ss == null)
			ss = new String[0];

		dOut.writeInt(ss.length);

		for (int i = 0; i < ss.length; i++) {
			// Null elements are written as empty strings and so decode as "", not null.
			dOut.writeUTF(ss[i] == null ? "" : ss[i]);
		}

		byte[] b = bOut.toByteArray();

		bOut.close();
		dOut.close();

		return b;
	}
}
