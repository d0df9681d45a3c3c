package clip.clir.model;

/**
 * Represents a sequence of dictionary entries that are associated with the
 * terms in a query in the order corresponding to the sequence of terms in
 * the query.
 *
 */
public class ComplexQuery { 

	private final ComplexTerm[] terms;
	
	/**
	 * The array is kept as given, not copied, so later changes to it show through terms() and
	 * termAt.
	 */
	public ComplexQuery(ComplexTerm[] terms) {
		this.terms = terms;
	}

	public ComplexTerm[] terms() {
		return terms;
	}

	public ComplexTerm termAt(int i) {
		return terms[i];
	}

	public int length() {
		return terms.length;
	}
}
