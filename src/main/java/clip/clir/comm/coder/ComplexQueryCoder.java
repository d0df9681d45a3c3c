/*
 * Serializes a ComplexQuery as nested, count-prefixed lists: an int number of terms; for each term
 * its UTF text and an int number of DictionaryEntrySets; for each set an int number of entries;
 * for each entry three UTF strings, L2, IR and explanation. decode rebuilds DictionaryEntry,
 * DictionaryEntrySet and ComplexTerm objects and finally the ComplexQuery from that same sequence.
 */
package clip.clir.comm.coder;

import clip.clir.model.ComplexQuery;
import clip.clir.model.ComplexTerm;
import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.DictionaryEntrySet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ComplexQueryCoder implements DataCoder {

	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#decode(byte[])
	 */
	public Object decode(byte[] coded) throws IOException {
		DataInputStream in = 
			new DataInputStream(new ByteArrayInputStream(coded));
	
		ComplexTerm ct[] = new ComplexTerm[readCount(in)];
		for (int i = 0; i < ct.length; i++) {
			String term = in.readUTF();
			DictionaryEntrySet[] set = new DictionaryEntrySet[readCount(in)];
			for (int j = 0; j < set.length; j++) {
				DictionaryEntry[] de = new DictionaryEntry[readCount(in)];
				for (int k = 0; k < de.length; k++)
					de[k] = new DictionaryEntry(in.readUTF(), in.readUTF(), in.readUTF());
				set[j] = new DictionaryEntrySet(de);
			}
			ct[i] = new ComplexTerm(term, set);
		}
	
		in.close();
		return new ComplexQuery(ct);		
	}

	// reads an element count, which cannot exceed the bytes left to read
	private static int readCount(DataInputStream in) throws IOException {
		int n = in.readInt();
		// Negative counts and counts above the unread bytes, for example 5 with 2 bytes left, are
		// rejected before any array is allocated.
		if (n < 0 || n > in.available())
			throw new IOException("invalid element count: " + n);
		return n;
	}
	
	/* (non-Javadoc)
	 * @see clip.clir.comm.coder.DataCoder#encode(java.lang.Object)
	 */
	public byte[] encode(Object data) throws IOException {
		ComplexQuery cq = (ComplexQuery)data;

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);

		ComplexTerm[] ct = cq.terms();
		out.writeInt(ct.length);
		for (int i = 0; i < ct.length; i++) {
			out.writeUTF(ct[i].getTerm());
			DictionaryEntrySet[] set = ct[i].getDictionaryEntrySets();
			// decode takes this int as the number of sets to read for the term, and each set is
			// introduced by its own entry count.
			out.writeInt(ct[i].length());
			for (int j = 0; j < set.length; j++) {
				DictionaryEntry[] de = set[j].getEntries();
				out.writeInt(de.length);
				for (int k = 0; k < de.length; k++) {
					out.writeUTF(de[k].getL2());
					out.writeUTF(de[k].getIR());
					out.writeUTF(de[k].getExplanation());
				}
			}
		}
		
		byte[] toReturn = bo.toByteArray();
		out.close();
		return toReturn;
	}
}
