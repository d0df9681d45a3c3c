/*
 * Runs a dictionary expansion box's query translation update, reading the box's dictNdx when run
 * executes rather than at construction.
 */
package clip.clir.swing;

class QueryTranslationUpdater implements Runnable {

	private final DictionaryExpansionBox dictionaryExpansionBox;

	QueryTranslationUpdater(final DictionaryExpansionBox dictionaryExpansionBox) {
		this.dictionaryExpansionBox = dictionaryExpansionBox;
	}

	public void run() {
		dictionaryExpansionBox.updateQueryTranslationThreadDangerous(dictionaryExpansionBox.dictNdx);
	}
}
