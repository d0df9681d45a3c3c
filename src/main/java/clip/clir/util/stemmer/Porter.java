package clip.clir.util.stemmer;

import org.tartarus.snowball.ext.porterStemmer;

/** The Porter stemmer, handed on to the snowball implementation. */
public class Porter implements Stemmer {

	private porterStemmer stemmer = new porterStemmer();

	public synchronized String stripAffixes(String word) {
		stemmer.setCurrent(word.toLowerCase());
		stemmer.stem();
		return stemmer.getCurrent();
	}
}
