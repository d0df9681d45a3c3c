package clip.clir.model;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The dictionary entries of a query: a group of DictionaryEntry[] for each
 * query term, and the terms that have no translation.
 */
public class DictionaryEntrySet {

	private Vector groups = new Vector();
	private Vector noTranslations = new Vector();

	/** each word of the query a group holding itself */
	public static DictionaryEntrySet createFromQuery(String query) {
		DictionaryEntrySet set = new DictionaryEntrySet();
		for (StringTokenizer st = new StringTokenizer(query); st.hasMoreTokens();) {
			String word = st.nextToken();
			set.addGroup(new DictionaryEntry[] {
				new DictionaryEntry(word, word, word, new String[0]) });
		}
		return set;
	}

	public void addGroup(DictionaryEntry[] group) {
		groups.addElement(group);
	}

	/** the groups, each a DictionaryEntry[] */
	public Enumeration elements() {
		return groups.elements();
	}

	public int size() {
		return groups.size();
	}

	public void addNoTranslation(String term) {
		noTranslations.addElement(term);
	}

	public String[] getNoTranslationList() {
		String[] list = new String[noTranslations.size()];
		noTranslations.copyInto(list);
		return list;
	}
}
