/*
 * Loads segmented Chinese documents of two id families from GBK-encoded files and turns them into
 * DocSurrogate word lists glossed through the collection's GlossingDictionary. The constructor
 * fills pivot, which maps "CB" ids to file names. getReader uses that map for "CB" ids and
 * rewrites "pd" ids into file names. getDocument and getDocSurrogates look the dictionary up
 * lazily and pass each reader to parseDoc, which reads only the <TEXT> body and caps its length.
 */
package clip.clir.comm;

import clip.clir.model.DocSurrogate;
import clip.clir.model.GlossedWord;
import clip.clir.model.dict.GlossingDictionary;
import clip.clir.model.dict.TermDictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ChineseTrekDocFinder implements DocFinder {
  private HashMap pivot;
	
  private GlossingDictionary dict = null;

  /**
   * Each pivot line is an id, a tab, then the segmented file name; a read error is printed and
   * leaves the map holding the lines read so far.
   */
  public ChineseTrekDocFinder() { 
		try {
		  pivot = new HashMap();
  	  BufferedReader in = new BufferedReader(new FileReader(
		"/.../fileserver.example/fs/homes/jdoe/projects/clip/clir/chinese_pivot.txt"));
	  String line;
		while ((line = in.readLine()) != null) {
	      int offset = line.indexOf("\t");
		  String doc = line.substring(0, offset);
		  String segdoc = line.substring(offset+1);
		  pivot.put(doc, segdoc);
		}
		in.close();
		} catch (Exception ex) {
		  ex.printStackTrace();
		} 
  }

  // nothing to initialize
  public void init(String collection_id) {
  }

	public DocSurrogate getDocument(String id, String collection_id) {
    try {
System.out.println("ChineseTrekDocFinder.getDocument " + id);
	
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
	  BufferedReader in = null;
	  if (id.startsWith("pd")) {
	    int idx = id.indexOf("-");
		// Joins the part before the first '-', ".sgml." and the rest, so "pd9-12" becomes
		// "pd9.sgml.12".
		String trueid = id.substring(0, idx) + ".sgml." + id.substring(idx+1);
		in = new BufferedReader(new InputStreamReader(new 
			FileInputStream("/fs/cliplab/" +
			"trec_mandarin/pd_segmented/" + trueid), 
			"GBK"));
	  } else if (id.startsWith("CB")) {
  	    // An id missing from pivot gives a null name here; ids with neither prefix return a null
  	    // reader.
  	    String trueid = (String)pivot.get(id);
	    in = new BufferedReader(new InputStreamReader(new 
		    FileInputStream("/fs/kyrie9/Multiling/Chinese/segmented/" +
		    trueid), "GBK"));
	  }
		return in;
	}

  /**
   * Each id yields a short leading-words surrogate; one failing id makes the whole call return
   * null.
   */
  public DocSurrogate[] getDocSurrogates(String[] args, String collection_id) {
    try {
System.out.println("ChineseTrekDocFinder.getDocSurrogates...");
	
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
    System.out.println("ChineseTrekDocFinder.parseDoc");
	try {
	  	ArrayList words = new ArrayList();
	  	String line;
	  	boolean started = false;
		boolean newline = false;
		boolean finished = false;
		// finished is tested after readLine, so a capped parse reads one more line before
		// stopping.
		while ((line = in.readLine()) != null && !finished) {
		  if (!started) {
		  	if (line.startsWith("<TEXT>")) {
				started = true;
			}
		  } else {
		    if (line.startsWith("</TEXT>")) break;
			// An opening headline, paragraph or sentence tag clears the pending break flag; a line
			// ending in the matching close tag is cut at its first "</" and marks a break.
			if (line.startsWith("<headline>") ||
			    line.startsWith("<p>") ||
				line.startsWith("<s>"))
			  newline = false;
			if (line.endsWith("</headline>") ||
			    line.endsWith("</p>") ||
				line.endsWith("</s>")) {
			  line = line.substring(0, line.indexOf("</"));
			  newline = true;
			}
			StringTokenizer st2 = 
			  new StringTokenizer(line);
			while (st2.hasMoreTokens()) {
			  String g = st2.nextToken();
			  GlossedWord gw = new GlossedWord(g);
			  // Every token is kept, whether or not addGlosses finds glosses for it.
			  dict.addGlosses(gw, g);
			  words.add(gw);
			  // Title mode stops after 16 words (size 16 > 15), and either mode stops after 301
			  // words.
			  if ((title_only) && (words.size() > 15)) {
			    finished = true;
			    break;
			  }
			  // we'll assume no relevant doc is longer than this...
			  if (words.size() > 300) {
			    finished = true;
			    break;
			  }
			}
			// In full mode a "\n" word follows the tokens of any line that closed a block; title
			// mode adds none.
			if (!title_only && newline) {
			  words.add(new GlossedWord("\n"));
			  newline = false;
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
