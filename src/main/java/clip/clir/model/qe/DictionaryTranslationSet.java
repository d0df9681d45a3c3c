package clip.clir.model.qe;

import java.util.ArrayList;

/** The translation entries one dictionary gives for a source term. */
public class DictionaryTranslationSet extends ArrayList {

	private String name;
	private String entryType;

	public DictionaryTranslationSet(String name, String entryType) {
		this.name = name;
		this.entryType = entryType;
	}

	public String getName() {
		return name;
	}

	public String getEntryType() {
		return entryType;
	}

	public void addTranslationEntry(TranslationEntry entry) {
		add(entry);
	}
}
