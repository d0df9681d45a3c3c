/*
 * Serialises a TranslationQuery as an int term count, then for each term its UTF text, an int
 * entry count and each entry's target term and surrogate as a UTF pair. decode rebuilds terms and
 * entries in the same order, so both methods must change together.
 */
package clip.clir.comm.coder;

import clip.clir.model.TranslationEntry;
import clip.clir.model.TranslationQuery;
import clip.clir.model.TranslationTerm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class TranslationQueryCoder implements DataCoder {

	public Object decode(byte[] b) throws IOException {

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));

		TranslationTerm tt;
		TranslationQuery tq = new TranslationQuery();
		int i, j;

		for (i = in.readInt(); i > 0; i--) {

			tt = new TranslationTerm(in.readUTF());

			// Each entry's two strings are read left to right as constructor arguments, target
			// term first, matching the order encode writes them.
			for (j = in.readInt(); j > 0; j--)
				tt.addTranslation(new TranslationEntry(in.readUTF(), in.readUTF()));

			// The term is added only after its entries are filled, and the query keeps terms in
			// the order they were read.
			tq.addTerm(tt);
		}
 
		in.close();

		return tq;
	}

	public byte[] encode(Object o) throws IOException {
	
		TranslationQuery tq = (TranslationQuery) o;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);
		TranslationTerm tt;
		TranslationEntry te;
		Iterator termIt, entryIt;

		dOut.writeInt(tq.size());

		for (termIt = tq.iterator(); termIt.hasNext(); ) {

			tt = (TranslationTerm) termIt.next();

			dOut.writeUTF(tt.getTerm());
			dOut.writeInt(tt.size());

			for (entryIt = tt.iterator(); entryIt.hasNext(); ) {

				te = (TranslationEntry) entryIt.next();

				dOut.writeUTF(te.getTargetTerm());
				dOut.writeUTF(te.getSurrogate());
			}
		}

		byte[] b = bOut.toByteArray();

		dOut.close();

		return b;

	}
}
