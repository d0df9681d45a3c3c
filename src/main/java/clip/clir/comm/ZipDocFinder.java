package clip.clir.comm;

import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;
import clip.clir.model.dict.GlossingDictionary;
import clip.clir.model.dict.TermDictionary;
import clip.clir.util.Config;
import clip.clir.util.GlobalConfig;
import clip.clir.util.stemmer.Stemmer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Serves full documents and doc surrogates from two directories of zip files, turning each
 * whitespace token into a GlossedWord.
 */
public class ZipDocFinder implements DocFinder {

	// an english stemming bilingual dictionary
	private GlossingDictionary dict = null;
	
	// lookup docs from this pool
	private ZipDocPool docPool;
	
	// lookup doc surrogates from this pool
	private ZipDocPool dsPool;

	// documents are machine translations
	private boolean isMT = false;
	
	// l1 stemmer: needed if collection is MT
	private Stemmer l1Stemmer = null;
	
	/**
	 * Reads settings under the prefix: ".doc" and ".doc_surrogate" name zip directories,
	 * ".docs_are_mt" enables MT mode only for "true" in any case, and ".l1_stemmer" names a
	 * Stemmer class.
	 */
	public void init(String prefix) throws IOException {
		// The prefix also serves as the collection id for the term dictionary lookup.
		setDictionary(prefix);
			
		Config conf = GlobalConfig.instance();
		
		// doc pool
		String docPath = conf.getString(prefix+".doc");
		docPool = new ZipDocPool(new File(docPath));
		
		// doc surrogate pool
		String dsPath = conf.getString(prefix+".doc_surrogate");
		dsPool = new ZipDocPool(new File(dsPath));
		
		// documents are machine translations
		String mt = conf.getString(prefix+".docs_are_mt");
		isMT = (mt != null && mt.equalsIgnoreCase("true"));
		
		// initialize L1 stemmer
		String stemmerCN = conf.getString(prefix+".l1_stemmer");
		// A stemmer class that cannot be loaded or built is printed and left null instead of
		// failing init.
		try {
			if (stemmerCN != null && stemmerCN.length() > 0) {
				Class clazz = Class.forName(stemmerCN);
				l1Stemmer = (Stemmer)clazz.newInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			l1Stemmer = null;
		}
	}
	
	// returns the doc surrogate associated with the given docID
	// if a problem occurred, returns null
	public DocSurrogate getDocument(String docID, String collectionId) {
		try {
			if (docID == null)
				return null;
		
			// -1 tells parseDoc to keep every token.
			String doc = docPool.getDocument(docID);
			if (doc == null)
				return null;
		
			// full document, not truncated
			return parseDoc(doc, docID, -1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	// returns the doc surrogate associated with the given docID
	// if a problem occurred, returns null
	public DocSurrogate getDocSurrogate(String docID, String collectionId) {
		try {
			if (docID == null)
				return null;
		
			// Surrogates come from the surrogate pool and are cut after about 200 characters of
			// token text.
			String doc = dsPool.getDocument(docID);
			if (doc == null)
				return null;
		
			// doc surrogate
			return parseDoc(doc, docID, 200);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	// convenient method for retrieving doc surrogates in batch mode
	// if a problem occurred, returns null
	public DocSurrogate[] getDocSurrogates(String[] docIDs, String collectionId) {
		try {
			ArrayList docSurrs = new ArrayList();
			// IDs that give no surrogate are reported and skipped, so the result can be shorter
			// than docIDs and its indexes need not line up.
			for (int i = 0; i < docIDs.length; i++)
				if (getDocSurrogate(docIDs[i], collectionId) != null)
					docSurrs.add(getDocSurrogate(docIDs[i], collectionId));
				else
					System.out.println("WARNING: ZipDocFinder is unable " +
							"to retrieve doc for docID = " + docIDs[i]);
			return (DocSurrogate[])docSurrs.toArray(new DocSurrogate[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

	///////////////// PRIVATE METHODS ////////////////////
	
	// locate the english stemmed lexicon dictionary for use with stemming
	private void setDictionary(String collectionId) {
		System.out.println("looking for stemmed dictionary...");
		// The first GlossingDictionary found is used; if there is none, dict stays null.
		TermDictionary[] td = DocPool.instance().getTermDictionaries(collectionId);
		for (int i = 0; i < td.length; i++)
			if (td[i] instanceof GlossingDictionary) {
				this.dict = (GlossingDictionary)td[i];
				System.out.println("Okay");
				return;
			}
		System.out.println("Not Found");
		return;
	}
	
	// parse and glossed-word-ize the given string of text
	// into an array of GlossedWord[] = text
	private DocSurrogate parseDoc(String text, String docID, int truncate) {
		ArrayList glossedWords = new ArrayList();
		int tot = 0;
		StringTokenizer tokens = new StringTokenizer(text);
		while (tokens.hasMoreTokens()) {
			String t = tokens.nextToken();
			tot += t.length();
			GlossedWord glossedWord;
			
			// In MT mode the token is already in the target language, so the word has an empty
			// source and a single gloss of the token and its L1 stem.
			if (isMT) {
				glossedWord = new GlossedWord("");
				glossedWord.addGloss(new Gloss(t, l1Stemmer.stripAffixes(t), true));
			} else {
				glossedWord = new GlossedWord(t);
				dict.addGlosses(glossedWord, t);
			}
			
			// The check runs after tot grows but before the add, so the token that crosses the
			// limit is dropped: with limit 200, tokens of length 120 then 90 keep only the first.
			// Whitespace is not counted.
			if (truncate > 0 && tot > truncate)
				break;
		
			glossedWords.add(glossedWord);
		}
	
		GlossedWord[] textWords = 
			(GlossedWord[])glossedWords.toArray(new GlossedWord[0]);
		
		return new DocSurrogate(textWords, docID);
	}
	

}
