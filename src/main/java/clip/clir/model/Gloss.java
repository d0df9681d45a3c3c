package clip.clir.model;

/**
 * Stores a translation in the target language as a sequence of gloss
 * tokens. A field is used to store whether it is the most likely gloss.
 *
 */
public class Gloss { 

	private boolean isMostLikely;
	private boolean stemMatch = false;
	private final GlossToken[] glossTokens;
	private int closestEditDistance = -1;
	private String allText = null;
		
	public Gloss(String text, String stem, boolean isMostLikely) {

		glossTokens = new GlossToken[] { new GlossToken(text, stem) };
		this.isMostLikely = isMostLikely;
	}
	
	public Gloss(boolean isMostLikely, GlossToken[] glossTokens) {
		this.isMostLikely = isMostLikely;
		this.glossTokens = glossTokens;
	}
	
	public boolean isMostLikely() {
		return isMostLikely;
	}

	public GlossToken getGlossTokenAt(int i) {
		return glossTokens[i];
	}
	
	public int tokenCount() {
		return glossTokens.length;
	}

	public String getAllText() {
		
		if (allText == null) {
			
			StringBuffer b = new StringBuffer(50);

			for (int i = 0; i < tokenCount(); i++) {
				b.append(glossTokens[i].getText());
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
}
