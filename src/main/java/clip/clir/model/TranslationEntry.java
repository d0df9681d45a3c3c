package clip.clir.model;

/**
 * 
 *  Each TranslationTerm maps onto a set of TranslationEntries, which
 *  pairs a target term with an IR surrogate.
 *
 */
public class TranslationEntry {

	/**
	 * The second argument is what getSurrogate returns; TranslationQueryCoder writes and reads the
	 * two values in this order.
	 */
	public TranslationEntry(String targetTerm, String irSurrogate) {
		this.targetTerm = targetTerm;
		this.irSurrogate = irSurrogate;
	}

	public String getTargetTerm() {
		return targetTerm;
	}

	public String getSurrogate() {
		return irSurrogate;
	}

	private String targetTerm;
	private String irSurrogate;
}
