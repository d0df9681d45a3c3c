package clip.clir.model;

/**
 * Stores a translation in the target language as a sequence of gloss
 * tokens. A field is used to store whether it is the most likely gloss.
 *
 */
public class Gloss { 

	private boolean isMostLikely;
	private boolean stemMatch = false;
	private GlossToken[] glossTokens;
	private GlossToken firstToken = null;
	/**
	 * -1 means no distance has been set.
	 */
	private int closestEditDistance = -1;
	private String allText = null;
	private boolean surpress = false;
	private int pixelWidth = 0;
		
	public Gloss(String text, String stem, boolean isMostLikely) {

		glossTokens = new GlossToken[] { new GlossToken(text, stem) };
		this.isMostLikely = isMostLikely;
	}
	
	/**
	 * Leaves both the array and the chain empty, so tokenCount() is 0 until setGlossToken is
	 * called.
	 */
	public Gloss(boolean isMostLikely) {
		this.isMostLikely = isMostLikely;
	}

	/** the tokens chained from this one are the gloss's tokens */
	public void setGlossToken(GlossToken token) {
		// Clearing the cached array makes tokens() rebuild it from the new chain on its next call.
		firstToken = token;
		glossTokens = null;
	}

	// the chain of tokens set last, as an array
	private GlossToken[] tokens() {
		// Counts first, then fills, so the array has the exact length. The chain is read once;
		// tokens linked onto it later are not seen until setGlossToken is called again.
		if (glossTokens == null) {
			int n = 0;
			for (GlossToken t = firstToken; t != null; t = t.getNext())
				n++;
			glossTokens = new GlossToken[n];
			n = 0;
			for (GlossToken t = firstToken; t != null; t = t.getNext())
				glossTokens[n++] = t;
		}
		return glossTokens;
	}

	/**
	 * No chain is built from this array; firstToken stays null.
	 */
	public Gloss(boolean isMostLikely, GlossToken[] glossTokens) {
		this.isMostLikely = isMostLikely;
		this.glossTokens = glossTokens;
	}
	
	public boolean isMostLikely() {
		return isMostLikely;
	}

	public GlossToken getGlossTokenAt(int i) {
		return tokens()[i];
	}
	
	public int tokenCount() {
		return tokens().length;
	}

	public String getAllText() {
		
		// Built once and cached; for example tokens "a" and "b" give "a b". With no tokens the
		// loop never runs and null is returned.
		if (allText == null) {
			
			StringBuffer b = new StringBuffer(50);

			for (int i = 0; i < tokenCount(); i++) {
				b.append(tokens()[i].getText());
				if (i < tokenCount() - 1)
					b.append(" ");
				allText = b.toString();
			}
		}

		return allText;
	}

	public void setClosestEditDistance(int editDistance) {
	
		closestEditDistance = editDistance;
	}

	public int getClosestEditDistance() {

		return closestEditDistance;
	}

	public void setStemMatch(boolean stemMatch) {
		this.stemMatch = stemMatch;
	}

	public boolean getStemMatch() {
		return stemMatch;
	}

	public void setSurpress(boolean surpress) {
		this.surpress = surpress;
	}

	public boolean surpress() {
		return surpress;
	}

	public void setPixelWidth(int pixelWidth) {
		this.pixelWidth = pixelWidth;
	}

	public int getPixelWidth() {
		return pixelWidth;
	}
}
