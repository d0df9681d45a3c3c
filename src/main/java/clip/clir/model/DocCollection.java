/*
 * Holds a document collection's name, language, identifiers, test character and dictionary
 * descriptors, all set in the constructor and exposed through getters.
 */
package clip.clir.model;

import clip.clir.model.dict.DictionaryInfo;

/**
 * The DocCollection class simply holds the corresponding values or
 * identifiers necessary for connecting to a document collection.
 *
 */
public class DocCollection {

	String name;
	String language;
	String id;
	String irId;
	String dictPath;
	char testChar;
	DictionaryInfo[] dictionaryInfos;

	public DocCollection(String name, String language, String id,
		String irId, DictionaryInfo[] dictionaryInfos, char testChar) {
		this.name = name;
		this.language = language;
		this.id = id;
		this.irId = irId;
		this.testChar = testChar;
		// The dictionary array is kept by reference, so a caller that changes it after
		// construction changes what dictionaryInfoAt returns.
		this.dictionaryInfos = dictionaryInfos;
	}

	public String getName() { return name; }
	public String getLanguage() { return language; }
	public String getId() { return id; }
	public String getIRId() { return irId; }
	
	public DictionaryInfo[] dictionaryInfos() {
		return dictionaryInfos;
	}
		
	public int dictionaryCount() {
		return dictionaryInfos.length;
	}
	
	/**
	 * Indexes the array directly, so i must lie between 0 and dictionaryCount() - 1.
	 */
	public DictionaryInfo dictionaryInfoAt(int i) {
		return dictionaryInfos[i];
	}
		
	public String getDictPath() { return dictPath; }
	public char getTestChar() { return testChar; }
}
