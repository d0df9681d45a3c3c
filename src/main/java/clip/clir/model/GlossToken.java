/*
 * Holds one gloss token's text and stem, plus match flags and an edit distance that stay false and
 * -1 until set. The next field links tokens into the singly linked chain that Gloss.setGlossToken
 * walks to build its token array.
 */
package clip.clir.model;

/**
 * A single token of a gloss, holding its text and stem.
 */
public class GlossToken {
	private String text;
	private String stem;
	private GlossToken next = null;
	private boolean isQueryTerm = false;
	private boolean stemMatch = false;
	private int closestEditDistance = -1;

	public GlossToken(String text, String stem) {
	
		this.text = text;
		this.stem = stem;
	}

	public String getText() {
		return text;
	}
	
	public String getStem() {
		return stem;
	}

	/**
	 * Gloss builds its cached array once after setGlossToken, so relinking tokens later is not
	 * seen until setGlossToken is called again.
	 */
	public void setNext(GlossToken next) {
		this.next = next;
	}

	public GlossToken getNext() {
		return next;
	}

	public void setStemMatch(boolean stemMatch) {
		this.stemMatch = stemMatch;
	}

	public boolean getStemMatch() {
		return stemMatch;
	}

	public void setClosestEditDistance(int editDistance) {
		closestEditDistance = editDistance;
	}

	public int getClosestEditDistance() {
		return closestEditDistance;
	}

	public void setIsQueryTerm(boolean flag) {
		isQueryTerm = flag;
	}

	public boolean isQueryTerm() {
		return isQueryTerm;
	}	
}
