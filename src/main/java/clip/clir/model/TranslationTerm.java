package clip.clir.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 *  Stores a source term of the query together with the list of
 *  translation entries for it.
 *
 */
public class TranslationTerm {

	/**
	 * Starts with no translations, so size() is 0.
	 */
	public TranslationTerm(String term) {
		this.term = term;
		this.translations = new ArrayList();
	}

	public void addTranslation(TranslationEntry te) {
		translations.add(te);
	}

	/**
	 * Runs over the internal list, so remove() through it drops translations from this term.
	 */
	public Iterator iterator() {
		return translations.listIterator();
	}

	public int size() {
		return translations.size();
	}

	public String getTerm() {
		return term;
	}

	private String term;
	private ArrayList translations;
}
