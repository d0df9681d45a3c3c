/*
 * Picks dictionary entries for a token under some lookup scheme; the base class's instance()
 * returns null.
 */
package clip.clir.model;

import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.TermDictionary;

public abstract class BackoffStrategy {

	public static BackoffStrategy instance() {
		return null;
	}

	public abstract DictionaryEntry[] getEntries(String token, TermDictionary dictionary);
}
