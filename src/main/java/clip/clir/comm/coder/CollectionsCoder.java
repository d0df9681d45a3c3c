/*
 * Converts an array of DocCollection objects to bytes and back with DataOutputStream and
 * DataInputStream. Each collection is written as four UTF strings (name, language, id, IR id), an
 * int count of dictionary infos followed by a name and entry type for each, and then a char.
 * decode reads the same fields in the same order, so a change to one method has to be mirrored in
 * the other.
 */
package clip.clir.comm.coder;

import clip.clir.model.DocCollection;
import clip.clir.model.dict.DictionaryInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CollectionsCoder implements DataCoder {

	// coder for glossed word objects
	private GlossWordCoder gwc = new GlossWordCoder();
	
	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#decode(byte[])
	 */
	public Object decode(byte[] coded) throws IOException {
		DataInputStream in = 
			new DataInputStream(new ByteArrayInputStream(coded));

		// Both counts go through readCount, so a corrupt or truncated buffer fails with
		// IOException instead of allocating a huge array.
		DocCollection[] cs = new DocCollection[readCount(in)];
		for (int i = 0; i < cs.length; i++) {
			String name = in.readUTF();
			String l2 = in.readUTF();
			String id = in.readUTF();
			String ir = in.readUTF();
			DictionaryInfo[] dcis = new DictionaryInfo[readCount(in)];
			for (int j = 0; j < dcis.length; j++)
				dcis[j] = new DictionaryInfo(in.readUTF(), in.readUTF());
			char test = in.readChar();
			
			cs[i] = new DocCollection(name, l2, id, ir, dcis, test);
		}
		
		in.close();
		return cs;
	}

	// reads an element count, which cannot exceed the bytes left to read
	private static int readCount(DataInputStream in) throws IOException {
		int n = in.readInt();
		// Every element takes at least one byte, so a count above the unread bytes cannot be
		// valid; a count of 10 with 6 bytes left throws.
		if (n < 0 || n > in.available())
			throw new IOException("invalid element count: " + n);
		return n;
	}

	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#encode(java.lang.Object)
	 */
	public byte[] encode(Object data) throws IOException {
		DocCollection[] cs = (DocCollection[])data;

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		
		out.writeInt(cs.length);
		for (int i = 0; i < cs.length; i++) {
			out.writeUTF(cs[i].getName());
			out.writeUTF(cs[i].getLanguage());
			out.writeUTF(cs[i].getId());
			out.writeUTF(cs[i].getIRId());
			DictionaryInfo[] dis = cs[i].dictionaryInfos();
			out.writeInt(dis.length);
			for (int j = 0; j < dis.length; j++) {
				out.writeUTF(dis[j].getName());
				out.writeUTF(dis[j].getEntryType());
			}
			out.writeChar(cs[i].getTestChar());
		}
		
		byte[] toReturn = bo.toByteArray();
		out.close();		
		return toReturn;
	}


}
