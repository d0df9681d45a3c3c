/*
 * Turns a DictionaryEntrySet into bytes and back with Data streams. encode writes the group count,
 * then for each group its entry count and each entry's source, target, IR and counted glosses,
 * then the counted no-translation terms. decode reads the same fields in the same order, so a
 * change to one method must be mirrored in the other.
 */
package clip.clir.comm.coder;

import clip.clir.model.DictionaryEntry;
import clip.clir.model.DictionaryEntrySet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class DictionaryEntrySetCoder implements DataCoder {

	public Object decode(byte[] b) throws IOException {

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		DictionaryEntrySet set = new DictionaryEntrySet();

		// Each count is read before its items. A count of zero or less reads nothing, and bytes
		// that end early throw EOFException.
		for (int i = in.readInt(); i > 0; i--) {
			DictionaryEntry[] group = new DictionaryEntry[in.readInt()];
			for (int j = 0; j < group.length; j++) {
				String source = in.readUTF();
				String target = in.readUTF();
				String ir = in.readUTF();
				String[] glosses = new String[in.readInt()];
				for (int k = 0; k < glosses.length; k++)
					glosses[k] = in.readUTF();
				group[j] = new DictionaryEntry(source, target, ir, glosses);
			}
			set.addGroup(group);
		}
		for (int i = in.readInt(); i > 0; i--)
			set.addNoTranslation(in.readUTF());

		in.close();
		return set;
	}

	public byte[] encode(Object o) throws IOException {

		DictionaryEntrySet set = (DictionaryEntrySet) o;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);

		// For example, one group holding one entry with two glosses and no untranslated terms
		// gives 4+4 bytes of counts, three UTF strings, 4 for the gloss count, two UTF strings and
		// a final 4.
		dOut.writeInt(set.size());
		for (Enumeration en = set.elements(); en.hasMoreElements();) {
			DictionaryEntry[] group = (DictionaryEntry[]) en.nextElement();
			dOut.writeInt(group.length);
			for (int j = 0; j < group.length; j++) {
				dOut.writeUTF(group[j].getSource());
				dOut.writeUTF(group[j].getTarget());
				dOut.writeUTF(group[j].getIR());
				String[] glosses = group[j].getGlosses();
				dOut.writeInt(glosses.length);
				for (int k = 0; k < glosses.length; k++)
					dOut.writeUTF(glosses[k]);
			}
		}
		String[] none = set.getNoTranslationList();
		dOut.writeInt(none.length);
		for (int i = 0; i < none.length; i++)
			dOut.writeUTF(none[i]);

		byte[] b = bOut.toByteArray();
		dOut.close();
		return b;
	}
}
