/*
 * Serialises a QueryTranslationSet to bytes and back using nested, count-prefixed levels. The
 * layout starts with an int count of source terms; each term has its UTF text and an int count of
 * dictionary sets. Each set has its UTF name, UTF entry type and an int count of entries, and each
 * entry is a UTF target term and a UTF explanation. encode and decode walk the same three levels
 * in the same order, so a field added to one must be added to the other at the same position.
 */
package clip.clir.comm.coder;

import clip.clir.model.qe.DictionaryTranslationSet;
import clip.clir.model.qe.QueryTranslationSet;
import clip.clir.model.qe.SourceTranslationTerm;
import clip.clir.model.qe.TranslationEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class QueryTranslationSetCoder implements DataCoder {

	public Object decode(byte[] b) throws IOException {

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));

		SourceTranslationTerm str;
		DictionaryTranslationSet dts;
		QueryTranslationSet qts = new QueryTranslationSet();
		int i, j, k;

		for (i = in.readInt(); i > 0; i--) {

			str = new SourceTranslationTerm(in.readUTF());
			qts.addSourceTranslationTerm(str);

			for (j = in.readInt(); j > 0; j--) {

				// Java evaluates arguments left to right, so the name is read before the entry
				// type, matching the order encode writes them.
				dts = new DictionaryTranslationSet(in.readUTF(), in.readUTF());
				str.addDictionaryTranslationSet(dts);
	
				// A count of zero or below reads no entries and leaves the set empty.
				for (k = in.readInt(); k > 0; k--)
					dts.addTranslationEntry(new TranslationEntry(in.readUTF(), in.readUTF()));
			}
		}
 
		in.close();

		return qts;
	}

	public byte[] encode(Object o) throws IOException {
	
		QueryTranslationSet qts = (QueryTranslationSet) o;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);
		SourceTranslationTerm str;
		DictionaryTranslationSet dts;
		TranslationEntry te;
		Iterator sourceTermIt, dictSetIt, entryIt;

		dOut.writeInt(qts.size());

		for (sourceTermIt = qts.listIterator(); sourceTermIt.hasNext(); ) {

			str = (SourceTranslationTerm) sourceTermIt.next();

			dOut.writeUTF(str.getTerm());
			dOut.writeInt(str.size());

			for (dictSetIt = str.listIterator(); dictSetIt.hasNext(); ) {

				dts = (DictionaryTranslationSet) dictSetIt.next();
				dOut.writeUTF(dts.getName());
				dOut.writeUTF(dts.getEntryType());
				dOut.writeInt(dts.size());
				
				for (entryIt = dts.listIterator(); entryIt.hasNext(); ) {

					te = (TranslationEntry) entryIt.next();

					dOut.writeUTF(te.getTargetTerm());
					dOut.writeUTF(te.getExplanation());
				}
			}
		}

		byte[] b = bOut.toByteArray();

		dOut.close();
		bOut.close();

		return b;

	}
}
