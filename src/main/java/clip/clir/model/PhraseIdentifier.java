package clip.clir.model;

import clip.clir.model.dict.TermDictionary;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This implementation returns every token of the input together with the
 * bigrams that are known phrases in any of the given dictionaries.
 *
 */
public class PhraseIdentifier {

	/**
	 * @return the singleton instance of the default phrase identifier
	 */
	public static PhraseIdentifier defaultIdentifier() {
		return instance;
	}

	public static PhraseIdentifier instance = new PhraseIdentifier();

	/**
	 * Used to override the default phrase identifier
	 * @param instance another implementation of the default phrase identifier
	 */
	public static void setDefaultIdentifier(PhraseIdentifier instance) {
		PhraseIdentifier.instance = instance;
	}

	private PhraseIdentifier() {
		// singleton
	}

	/**
	 * Splits on spaces and commas. The result keeps token order, with each token followed by its
	 * bigram with the next token when a dictionary knows that bigram; for example "a b c" gives a,
	 * "a b", b, "b c", c when both bigrams are known.
	 */
	public String[] getPhrases(String text, TermDictionary[] dictionaries) {

		StringTokenizer tokenizer = new StringTokenizer(text, " ,");
		String[] tokens = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens())
			tokens[i++] = tokenizer.nextToken();

		String phrase;
		ArrayList list = new ArrayList();

		for (i = 0; i < tokens.length; i++) {

			phrase = tokens[i];
			list.add(phrase);
	
			// The bound of 2 lets j take only the value 1, so phrases are at most two tokens long
			// and the last token starts none.
			for (int j = 1; j < Math.min(2, tokens.length - i); j++) {

				phrase += " " + tokens[i + j];

				// A bigram found in several dictionaries is added once per dictionary, so
				// duplicates can appear.
				for (int k = 0; k < dictionaries.length; k++)
					if (dictionaries[k].containsL1Surface(phrase)) 
						list.add(phrase);
			}
		}

		String[] phrases = new String[list.size()];
		list.toArray(phrases);

		return phrases;
	}
}
