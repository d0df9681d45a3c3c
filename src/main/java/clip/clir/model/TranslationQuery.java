package clip.clir.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 *  TranslationQuery encodes the outcome of query translation as a list
 *  of translation terms.
 *
 */
public class TranslationQuery {

	public TranslationQuery() {
		terms = new ArrayList();
	}

	
	public void addTerm(TranslationTerm tt) {

		terms.add(tt);
	}

	/**
	 * Terms come back in the order they were added; the iterator runs over the internal list, so
	 * its remove() changes the query.
	 */
	public Iterator iterator() {

		return terms.listIterator();
	}

	public int size() {
		return terms.size();
	}

	private ArrayList terms;
}
