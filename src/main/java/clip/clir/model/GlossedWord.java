/*
 * Pairs a source word with up to MAX_GLOSSES candidate glosses, stored in a fixed array in
 * insertion order; a source word of "\n" marks the entry as a line break.
 */
package clip.clir.model;

/**
 * Stores a gloss word, which pairs a source term with an array of
 * candidate glosses.
 *
 */
public class GlossedWord {

	public static int MAX_GLOSSES = 10;
	private Gloss[] glosses = new Gloss[GlossedWord.MAX_GLOSSES];
	private int numberOfGlosses = 0;
	private boolean isNewline;
	private String sourceWord;

	public GlossedWord() {
		this((String) null);
	}

	public GlossedWord(String sourceWord) {

		isNewline = false;
		
		if (sourceWord != null && sourceWord.equals("\n"))
			isNewline = true;

		this.sourceWord = sourceWord;
	}

	/**
	 * The source word is set to "\n" whatever the flag's value.
	 */
	public GlossedWord(boolean isNewline) {
		this.isNewline = isNewline;
		sourceWord = "\n";
	}
	
	public void setSourceWord(String sourceWord) {
		this.sourceWord = sourceWord;
	}
	
	public String getSourceWord() {
		return sourceWord;
	}

	public void addGloss(Gloss gloss) {

		// Glosses past the limit are dropped silently: with the default of 10, an eleventh call
		// leaves getGlossCnt() at 10.
		if (numberOfGlosses < MAX_GLOSSES)
			glosses[numberOfGlosses++] = gloss;
	}

	public int getGlossCnt() {
		return numberOfGlosses;
	}

	public Gloss getGloss(int i) {
		return glosses[i];
	}

	public boolean isNewline() {
		return isNewline;
	}
}
