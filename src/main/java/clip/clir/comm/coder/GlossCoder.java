/*
 * Encodes a Gloss as a boolean most-likely flag, an int token count, and each token's text and
 * stem as UTF strings, and decodes that layout back into a Gloss; GlossWordCoder calls it once for
 * every gloss of a word.
 */
package clip.clir.comm.coder;

import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GlossCoder implements DataCoder {

	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#decode(byte[])
	 */
	public Object decode(byte[] coded) throws IOException {
		DataInputStream in = 
			new DataInputStream(new ByteArrayInputStream(coded));
			
		boolean mostLikely = in.readBoolean();
		GlossToken[] tokens = new GlossToken[readCount(in)];
		for (int i = 0; i < tokens.length; i++) {
			// Text is read before stem because arguments are evaluated left to right, which
			// matches the order encode writes them.
			tokens[i] = new GlossToken(in.readUTF(), in.readUTF());
		}
		
		Gloss g = new Gloss(mostLikely, tokens);
		in.close();
		
		return g;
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
		Gloss g = (Gloss)data;
		
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		
		out.writeBoolean(g.isMostLikely());
		out.writeInt(g.tokenCount());
		for (int i = 0; i < g.tokenCount(); i++) {
			GlossToken gt = g.getGlossTokenAt(i);
			out.writeUTF(gt.getText());
			out.writeUTF(gt.getStem());
		}
		
		// DataOutputStream does not buffer, so all bytes are already in bo when toByteArray runs
		// before flush, and closing a ByteArrayOutputStream has no effect on the result.
		byte[] result = bo.toByteArray();
		bo.close();
		out.flush();
		out.close();
		return result;
	}
}
