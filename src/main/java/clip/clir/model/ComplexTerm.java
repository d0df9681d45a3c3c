/*
 * Pairs a source term with an array of dictionary entry sets, keeping the caller's array by
 * reference rather than copying it.
 */
package clip.clir.model;

import clip.clir.model.dict.DictionaryEntrySet;

/**
 * Represents the sequence of dictionary entry sets associated with the corresponding
 * source language term.
 *
 */
public class ComplexTerm {

	private final DictionaryEntrySet[] dictionaryEntrySets;
	private final String sourceTerm;
	
	public ComplexTerm(String sourceTerm, DictionaryEntrySet[] dictionaryEntrySets) {
		this.sourceTerm = sourceTerm;
		this.dictionaryEntrySets = dictionaryEntrySets;
	}

	public DictionaryEntrySet[] getDictionaryEntrySets() {
		return dictionaryEntrySets;
	}

	public DictionaryEntrySet getDictEntrySetAt(int i) {
		return dictionaryEntrySets[i];
	}
	
	public int length() {
		return dictionaryEntrySets.length;
	}

	public String getTerm() {
		return sourceTerm;
	}

	/**
	 * Returns true as soon as any entry set has a positive length; with no sets, or only empty
	 * ones, it returns false.
	 */
	public boolean hasExplanations() {

		for (int i = 0; i < length(); i++)
			if (getDictEntrySetAt(i).length() > 0)
				return true;

		return false;
	}
}
