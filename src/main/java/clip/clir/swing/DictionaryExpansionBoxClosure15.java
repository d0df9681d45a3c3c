package clip.clir.swing;

class DictionaryExpansionBoxClosure15 implements Runnable {

	private final DictionaryExpansionBox dictionaryExpansionBox;

	DictionaryExpansionBoxClosure15(final DictionaryExpansionBox dictionaryExpansionBox) {
		this.dictionaryExpansionBox = dictionaryExpansionBox;
	}

	public void run() {
		dictionaryExpansionBox.updateQueryTranslationThreadDangerous(dictionaryExpansionBox.dictNdx);
	}
}
