package clip.clir.util.stemmer;

/**
 * Stemmer interface.  The method stripAffixes takes and returns a string,
 * which is the word being processed.
 */
public interface Stemmer {

    /**
     * Stem a word, returning the stemmed version of the word.
     * @param word the word to stem
     * @return the stemmed word
     */

    String stripAffixes(String word);
}
