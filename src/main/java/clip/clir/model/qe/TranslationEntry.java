package clip.clir.model.qe;

/** A target term with the explanation shown beside it. */
public class TranslationEntry {

	private String targetTerm;
	private String explanation;

	public TranslationEntry(String targetTerm, String explanation) {
		this.targetTerm = targetTerm;
		this.explanation = explanation;
	}

	public String getTargetTerm() {
		return targetTerm;
	}

	public String getExplanation() {
		return explanation;
	}
}
