package clip.clir.model.qe;

import java.util.ArrayList;

/** A source term of the query with one translation set per dictionary. */
public class SourceTranslationTerm extends ArrayList {

	private String term;

	public SourceTranslationTerm(String term) {
		this.term = term;
	}

	public String getTerm() {
		return term;
	}

	public void addDictionaryTranslationSet(DictionaryTranslationSet set) {
		add(set);
	}
}
