/*
 * Walks a Gloss's tokens by index from zero, reading tokenCount afresh on each hasNext call.
 */
package clip.clir.model;

import java.util.Iterator;

/** Iterates the tokens of a gloss. */
public class GlossTokenIterator implements Iterator {

	private Gloss gloss;
	private int next = 0;

	public GlossTokenIterator(Gloss gloss) {
		this.gloss = gloss;
	}

	public boolean hasNext() {
		return next < gloss.tokenCount();
	}

	public Object next() {
		return gloss.getGlossTokenAt(next++);
	}
}
