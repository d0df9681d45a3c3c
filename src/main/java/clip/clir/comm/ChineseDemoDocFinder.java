/*
 * Loads segmented Chinese documents from one fixed directory of GBK-encoded files and turns them
 * into DocSurrogate word lists, glossing each space-separated token through the collection's
 * GlossingDictionary. getDocument and getDocSurrogates both look the dictionary up on first use,
 * open a reader for each id and pass it to parseDoc. getDocument asks for the full text and
 * getDocSurrogates asks for title lines only. Once found, the dictionary stays in the dict field
 * for later calls.
 */
package clip.clir.comm;

import clip.clir.model.DocSurrogate;
import clip.clir.model.GlossedWord;
import clip.clir.model.dict.GlossingDictionary;
import clip.clir.model.dict.TermDictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ChineseDemoDocFinder implements DocFinder {
  private HashMap pivot;
	
  private GlossingDictionary dict = null;

  // nothing to initialize
  public void init(String collection_id) {
  }

	/**
	 * Parses the whole text body; any failure, including an id without a numeric suffix, is
	 * printed and yields null.
	 */
	public DocSurrogate getDocument(String id, String collection_id) {
    try {
System.out.println("ChineseDemoDocFinder.getDocument " + id);
	
	  if (dict == null)
			setDictionary(collection_id);
	
      BufferedReader in = getReader(id, collection_id);
    
		DocSurrogate doc = parseDoc(in, id, collection_id, 
																false);
      in.close();
      return doc;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
	}
	
	private BufferedReader getReader(String id, String collection_id)
		throws IOException {
		// Keeps only the digits after the first '-' and reparses them, so "doc-0042" opens file
		// "42"; with no '-', indexOf gives -1 and the whole id is parsed.
		String docid = "" + Integer.parseInt(id.substring(id.indexOf("-")+1));
		BufferedReader in = new BufferedReader(new InputStreamReader(new 
			FileInputStream("/.../fileserver.example/fs/" +
			"projects/clip-proj/jdoe/clirdemo/seg/" + docid), 
			"GBK"));
		return in;
	}

  /**
   * Builds title surrogates in input order; because the try wraps the loop, one unreadable id
   * makes the whole call return null.
   */
  public DocSurrogate[] getDocSurrogates(String[] args, String collection_id) {
    try {
System.out.println("ChineseDemoDocFinder.getDocSurrogates...");
	
	if (dict == null)
			setDictionary(collection_id);
	
      ArrayList docs = new ArrayList();
      for (int i=0;i<args.length;i++) {
  	    BufferedReader in = getReader(args[i], collection_id);
  		docs.add(parseDoc(in, args[i], collection_id, true));
  		in.close();
      }
      DocSurrogate[] dsa = new DocSurrogate[docs.size()];
      docs.toArray(dsa);
      return dsa;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Takes the first GlossingDictionary registered for the collection; if there is none, dict stays
   * null and the search repeats on the next call.
   */
  private void setDictionary(String collection_id) {
	System.out.println("looking for stemmed dictionary...");
	TermDictionary[] dicts = DocPool.instance().getTermDictionaries(collection_id);
	for (int i=0;i<dicts.length;i++) {
	  if (dicts[i] instanceof GlossingDictionary) {
	    dict = (GlossingDictionary)dicts[i];
		System.out.println("Found");
		return;
	  }
	}
	System.out.println("Not Found");
  }

  private DocSurrogate parseDoc(BufferedReader in, String id, String collection_id,
      			boolean title_only) {
	ArrayList words = new ArrayList();
	try {
	  // Title mode scans the whole file, so every line starting with <TITLE> adds its words.
	  if (title_only) {
	  	String line;
		while ((line = in.readLine()) != null) {
		  String pre="<TITLE>";
		  String post="</TITLE>";
		
		  if (line.startsWith(pre)) {
		  	String title = line.substring(line.indexOf(pre) + pre.length(),
		  		line.indexOf(post));
System.out.println("DEBUG{" + title + "}");
			StringTokenizer st2 = new StringTokenizer(title," ");
			while (st2.hasMoreTokens()) {
			  String g = st2.nextToken();
			  GlossedWord gw = new GlossedWord(g);
			  // Only tokens the dictionary can gloss are kept; the rest are dropped.
			  if (dict.addGlosses(gw, g)) {
			    words.add(gw);
			  }
			}
    		}
		}
	  } else {
		boolean started = false;
	  	String line;
		while ((line = in.readLine()) != null) {
		  if (!started) {
		  	// The line holding <TEXT> only switches collection on; its own tokens are not added.
		  	if (line.indexOf("<TEXT>") > -1)
				started = true;
		  } else {
			StringTokenizer st2 = new StringTokenizer(line," ");
			while (st2.hasMoreTokens()) {
			  String g = st2.nextToken();
			  GlossedWord gw = new GlossedWord(g);
			  if (dict.addGlosses(gw, g)) {
			    words.add(gw);
			  }
			}
		  }
		}
	  }
	  GlossedWord[] wds = new GlossedWord[words.size()];
	  wds = (GlossedWord[])words.toArray(wds);
	  return new DocSurrogate(wds, id);
	} catch (java.io.IOException ex) {
	  ex.printStackTrace();
	}
	return null;
  }
}
