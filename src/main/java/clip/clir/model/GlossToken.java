package clip.clir.model;

/**
 * A single token of a gloss, holding its text and stem.
 */
public class GlossToken {
	private String text;
	private String stem;
	private GlossToken next = null;
	private boolean isQueryTerm = false;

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

	public void setIsQueryTerm(boolean flag) {
		isQueryTerm = flag;
	}

	public boolean isQueryTerm() {
		return isQueryTerm;
	}	
}
