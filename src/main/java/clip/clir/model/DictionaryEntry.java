package clip.clir.model;

/**
 * A query term with one of its translations, the translation's IR surrogate
 * and the glosses shown beside it.
 */
public class DictionaryEntry {

	private String source;
	private String target;
	private String ir;
	private String[] glosses;

	public DictionaryEntry(String source, String target, String ir, String[] glosses) {
		this.source = source;
		this.target = target;
		this.ir = ir;
		this.glosses = glosses;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getIR() {
		return ir;
	}

	public String[] getGlosses() {
		return glosses;
	}
}
