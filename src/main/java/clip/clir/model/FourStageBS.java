/*
 * Backs off through four dictionary lookups for a token: the surface table, then the stem table on
 * the token as given, then both again on its Porter stem. It returns the first non-null result, or
 * an empty array if all four fail.
 */
package clip.clir.model;

import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.TermDictionary;
import clip.clir.util.stemmer.Porter;

public class FourStageBS extends BackoffStrategy {

	static FourStageBS instance = new FourStageBS();

	public static BackoffStrategy instance() {
		return instance;
	}

	private Porter stemmer = new Porter();

	private FourStageBS() {
		// singleton
	}

	public DictionaryEntry[] getEntries(String token, TermDictionary dictionary) {

		String surface = token;
		String stem = stemmer.stripAffixes(token);

		DictionaryEntry[] entries;

		// first compare on surface forms, then on stems
		entries = dictionary.getEntriesFromL1Surface(surface);
		// Only null moves on to the next stage; a non-null empty array from the dictionary is
		// returned as is.
		if (entries != null)
			return entries;
		
		entries = dictionary.getEntriesFromL1Stem(surface);
		if (entries != null)
			return entries;
		
		entries = dictionary.getEntriesFromL1Surface(stem);
		if (entries != null)
			return entries;
		
		entries = dictionary.getEntriesFromL1Stem(stem);
		if (entries != null)
			return entries;
		
		return new DictionaryEntry[0]; // empty array returned if no match found
	}
}
