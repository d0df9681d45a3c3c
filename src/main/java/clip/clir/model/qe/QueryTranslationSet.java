package clip.clir.model.qe;

import java.util.ArrayList;

/** The source terms of a query, each with its translations per dictionary. */
public class QueryTranslationSet extends ArrayList {

	public void addSourceTranslationTerm(SourceTranslationTerm term) {
		add(term);
	}
}
