/*
 * Keeps everything known about each configured document collection in one process-wide singleton:
 * its term dictionaries, its DocFinder, its DocCollection description and flat-file indexes of its
 * stored documents. initialize must run first. It reads the configuration once and fills these
 * tables, and after that the getters only look entries up. getRawDoc returns a stored document's
 * bytes, and getDoc decodes those bytes with the collection's encoding and parses them as an XML
 * surrogate.
 */
package clip.clir.comm;

import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.model.dict.DictionaryInfo;
import clip.clir.model.dict.TermDictionary;
import clip.clir.util.Config;
import clip.clir.util.FlatFileIndex;
import clip.clir.util.GlobalConfig;
import clip.clir.util.PivotLookup;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * DocPool is a hub where all kinds of Document info resides
 */
public class DocPool {

    private static DocPool instance = new DocPool();

    public static DocPool instance() {
        return instance;
    }

    public static final String DOC_SURROGATE = "doc_surrogate";
    public static final String DOC = "doc";
    public static final String MT = "mt";

    private String[] docTypes = { DOC_SURROGATE, DOC, MT };

    private Hashtable indexes;
    private Hashtable pivots;

    /**
     * Keyed two ways: a dictionary name maps to its TermDictionary and a collection id maps to
     * that collection's TermDictionary array, so names and ids must not coincide.
     */
    private Hashtable dictionaries;
    private Hashtable docFinders;

    /**
     * A TreeMap, so getCollections lists collections in ascending id order.
     */
    private TreeMap collections;

    private Config config;

    private FlatFileIndex ffi = null;

    private DocSummaryXMLParser docParser;

    private DocPool() {
        docParser = new DocSummaryXMLParser();
        collections = new TreeMap();

        indexes = new Hashtable();

        pivots = new Hashtable();

        dictionaries = new Hashtable();
        docFinders = new Hashtable();
    }

    public DocFinder getDocFinder(String collection_id) {
        return (DocFinder) docFinders.get(collection_id);
    }

    public TermDictionary[] getTermDictionaries(String collection_id) {
        return (TermDictionary[]) dictionaries.get(collection_id);
    }

    public TermDictionary getTermDictionary(String dict) {
        return (TermDictionary) dictionaries.get(dict);
    }

    public DocCollection getCollection(String id) {
        return (DocCollection) collections.get(id);
    }

    public DocCollection[] getCollections() {
        return (DocCollection[]) collections.values().toArray(new DocCollection[0]);
    }

    public void initialize(Config config) throws Exception {
		System.out.println("DocPool.initialize(config)");
		this.config = config;

		// The collections value is a comma-separated list such as "zh,ar", and each id prefixes
		// its own settings, such as "zh.dictionaries".
		String col_string = config.getString("collections");
		StringTokenizer st = new StringTokenizer(col_string, ",");
		while (st.hasMoreTokens()) {
	    	String collection_id = st.nextToken();

			String dictstr = 
				config.getString(collection_id + '.' + "dictionaries");
			StringTokenizer st2 = new StringTokenizer(dictstr, ",");
			TermDictionary[] dicts =
	    		new TermDictionary[st2.countTokens()];
			DictionaryInfo[] dictInfo = 
				new DictionaryInfo[st2.countTokens()];

			int i=0;
			while (st2.hasMoreTokens()) {
			  String dict = st2.nextToken();
			  String section_title = collection_id + '.' + dict;
			  String dict_class = config.getString(section_title + "." + "dict_class");
			  String s = config.getString(section_title + ".dict_name");
			  // Dictionaries are shared by dict_name: a name already loaded for an earlier
			  // collection reuses that instance instead of creating and initialising a new one.
			  if (dictionaries.containsKey(s))
			    dicts[i] = (TermDictionary)dictionaries.get(s);
			  else {
				TermDictionary td = 
					(TermDictionary)(Class.forName(dict_class).newInstance());
			    td.init(config, section_title);
				System.out.println("PUTTING: " + s);
  	    	    dicts[i] = td;
				dictionaries.put(s, td);
	  	      }
				dictInfo[i] = new DictionaryInfo(config.getString(
		    	    section_title + ".dict_name"),
		    	    config.getString(section_title + 
					".dict_entry_type"));

			  i++;
			} //while
			dictionaries.put(collection_id, dicts);

			// init docFinders
        	String clsname = config.getString(collection_id + ".doc_finder_class");
        	// Each collection gets its own finder instance, even when several name the same class.
        	DocFinder ddf = (DocFinder)(Class.forName(clsname).newInstance());
        	ddf.init(collection_id);
        	docFinders.put(collection_id, ddf);

			// test_char is given as a hex code with a two-character prefix
			char test_char = (char)Integer.parseInt(
				config.getString(collection_id + ".test_char").substring(2),16);

			// With a test_char value such as "0x4E2D", the hex digits 4E2D give the character
			// 20013.
			DocCollection dc = new DocCollection(
	    	    config.getString(collection_id + ".name"),
	    	    config.getString(collection_id + ".language"), 
         	    collection_id, 
				config.getString(collection_id + ".ir_id"), 
				dictInfo, test_char);
			collections.put(collection_id, dc);

			// flat file documents of each type the config names
			for (int t = 0; t < docTypes.length; t++) {
				// Keys look like "zh.doc"; a type is indexed only when "<key>_flat" is set, and
				// its index file comes from "<key>_flat_index".
				String key = getKey(collection_id, docTypes[t]);
				if (config.getString(key + "_flat") != null)
					indexes.put(key, new FlatFileIndex(new File(config.getString(key + "_flat")),
						new File(config.getString(key + "_flat_index"))));
			}
		} //while

		// The MT pivot lookup is shared by all collections and set up only when mt_pivot_align is
		// configured.
		if (config.getString("mt_pivot_align") != null)
			PivotLookup.instance().init(new File(config.getString("mt_pivot_align")),
				new File(config.getString("mt_pivot_gist")));
    }

    public byte[] getRawDoc(String collection_id, String doc_type, String docName)
        throws IOException {

        String collection = getKey(collection_id, doc_type);

        // Works only for a collection and type that initialize gave a flat file.
        return ((FlatFileIndex) indexes.get(collection)).getDoc(docName);

    }

    public DocSurrogate getDoc(String collection_id, String doc_type, String docName)
        throws IOException {

        // The charset comes from GlobalConfig, not from the config passed to initialize.
        String charSet =
            GlobalConfig.instance().getString(collection_id + ".encoding");

        StringBuffer prefix = new StringBuffer();

        String collection = getKey(collection_id, doc_type);

        byte[] rawdoc = ((FlatFileIndex) indexes.get(collection)).getDoc(docName);

        StringReader reader = new StringReader(new String(rawdoc, charSet));

        DocSurrogate doc = null;

        // Every call on the pool goes through this one shared parser.
        doc = docParser.parseDocSurrogate(reader);

        reader.close();

        return doc;

    }

    private String getKey(String collection_id, String doc_type) {
        return collection_id + "." + doc_type;
    }

}
