/*
 * Converts an array of DocSurrogate to bytes and back by writing the array length, then each
 * surrogate's DocSurrogateCoder bytes behind its own int length, so decode can cut the stream into
 * one slice per document.
 */
package clip.clir.comm.coder;

import clip.clir.model.DocSurrogate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SearchResultsCoder implements DataCoder {

	private DocSurrogateCoder surrogateCoder = new DocSurrogateCoder();

	public Object decode(byte[] b) throws IOException {

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		// Each document costs at least its four-byte length prefix, hence 4 here, while each slice
		// below needs at least 1 byte per counted byte.
		DocSurrogate[] documents = new DocSurrogate[readLength(in, 4)];

		for (int i = 0; i < documents.length; i++) {

			byte[] bytes = new byte[readLength(in, 1)];
			in.readFully(bytes, 0, bytes.length);
			documents[i] = (DocSurrogate) surrogateCoder.decode(bytes); 
		}

		in.close();

		return documents;
	}

	/**
	 * Rejects a count that is negative or that the remaining bytes cannot hold at minBytesPerItem
	 * each; with 12 bytes left and 4 per item, any count above 3 fails before an array is
	 * allocated.
	 */
	private static int readLength(DataInputStream in, int minBytesPerItem) throws IOException {

		int n = in.readInt();

		if (n < 0 || n > in.available() / minBytesPerItem)
			throw new IOException("invalid length: " + n);

		return n;
	}

	public byte[] encode(Object o) throws IOException {

		DocSurrogate[] documents = (DocSurrogate[]) o;
		byte[] documentBytes;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);

		dOut.writeInt(documents.length);

		for (int i = 0; i < documents.length; i++) {

			documentBytes = surrogateCoder.encode(documents[i]);
			dOut.writeInt(documentBytes.length);
			dOut.write(documentBytes, 0, documentBytes.length);
		}

		byte[] b = bOut.toByteArray();

		dOut.flush();
		dOut.close();
		bOut.close();

		return b;
	}
}
