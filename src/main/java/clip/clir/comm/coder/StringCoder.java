/*
 * Wraps a single String in DataOutputStream's modified UTF-8 form, a two-byte length followed by
 * the bytes, and reads it back; decode reads only the first string and ignores any trailing bytes.
 */
package clip.clir.comm.coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringCoder implements DataCoder {

	public Object decode(byte[] b) throws IOException {

		DataInputStream dIn = new DataInputStream(new ByteArrayInputStream(b));
		String s = dIn.readUTF();

		dIn.close();

		return s;
	}

	public byte[] encode(Object o) throws IOException {

		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);

		dOut.writeUTF((String) o);

		byte[] b =  bOut.toByteArray();

		bOut.close();
		dOut.close();

		return b;
	}
}
