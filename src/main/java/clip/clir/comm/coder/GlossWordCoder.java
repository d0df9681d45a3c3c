/*
 * Encodes a GlossedWord as its source word in UTF, an int gloss count, and each gloss as an int
 * length followed by the bytes GlossCoder makes for it. decode reverses this, building a
 * GlossedWord from the source word and adding the decoded glosses in their stored order.
 * DocSurrogateCoder nests these byte arrays, length-prefixed again, inside a document.
 */
package clip.clir.comm.coder;

import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GlossWordCoder implements DataCoder {

	// used to encode and decode individual Gloss objects
	private GlossCoder gc = new GlossCoder();
	
	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#decode(byte[])
	 */
	public Object decode(byte[] coded) throws IOException {
		DataInputStream in = 
			new DataInputStream(new ByteArrayInputStream(coded));
		
		String sw = in.readUTF();
		int gcnt = readCount(in);
		
		Gloss g;
		GlossedWord gw = new GlossedWord(sw);
		for (int i = 0; i < gcnt; i++) {
			// Each gloss's bytes go into their own array sized by the prefix, so GlossCoder sees
			// only that gloss; a prefix above the unread bytes throws in readCount.
			byte[] tmp = new byte[readCount(in)];
			in.read(tmp, 0, tmp.length);
			g = (Gloss)gc.decode(tmp);
			gw.addGloss(g);
		}	
		in.close();
		
		return gw;
	}

	// reads an element count, which cannot exceed the bytes left to read
	private static int readCount(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0 || n > in.available())
			throw new IOException("invalid element count: " + n);
		return n;
	}

	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#encode(java.lang.Object)
	 */
	public byte[] encode(Object data) throws IOException {
		GlossedWord gw = (GlossedWord)data;

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);

		out.writeUTF(gw.getSourceWord());
		out.writeInt(gw.getGlossCnt());
		for (int i = 0; i < gw.getGlossCnt(); i++) {
			byte[] tmp = gc.encode(gw.getGloss(i));
			out.writeInt(tmp.length);
			out.write(tmp, 0, tmp.length);
		}
		
		byte[] result = bo.toByteArray();
		bo.close();
		out.flush();
		out.close();
		return result;
	}


}
