/*
 * Loads a tab-separated bilingual word list into four lookup tables and answers L1 queries with L2
 * translations annotated by back-translations. init reads each line as an L2 word, an L1 word and
 * an optional third field, and stems both words when stemmers are configured. It then files one
 * TermEntry under the lowercased surface and stem keys of each language. getEntries goes from an
 * L1 key to its entries and, through the L2 tables, to other L1 words sharing the same L2 form or
 * stem.
 */
package clip.clir.model.dict;

import clip.clir.util.Config;
import clip.clir.util.stemmer.Stemmer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class BackTranslationDictionary implements TermDictionary
{
    /**
     * Each map goes from a lowercased key to an ArrayList of TermEntry objects, and duplicate
     * lines in the file add duplicate entries to the same list.
     */
    protected HashMap l1SurfaceMap = new HashMap(100000);
    /**
     * Stem maps get an entry only when the stem differs from the surface form, so a word that is
     * its own stem sits only in the surface map.
     */
    protected HashMap l1StemMap = new HashMap(100000);
    protected HashMap l2SurfaceMap = new HashMap(100000);
    protected HashMap l2StemMap = new HashMap(100000);

    /**
     * Null means no stemming, and the stem is then the lowercased word itself.
     */
    protected Stemmer l1Stemmer = null;
    protected Stemmer l2Stemmer = null;
    private String name = null;

    /**
     * A stemmer class name must denote a Stemmer with a public no-argument constructor, since it
     * is built by reflection; an empty or absent name leaves that stemmer null.
     */
    public void init(final Config config, String prefix) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        String path = config.getString(prefix + "." + "dict_path");
        String encoding = config.getString(prefix + "." + "dict_encoding");
        String l1StemmerClass = config.getString(prefix + "." + "l1_stemmer");
        String l2StemmerClass = config.getString(prefix + "." + "l2_stemmer");
        name = config.getString(prefix + "." + "name");

        // instantiate stemmers
        if (l1StemmerClass != null && l1StemmerClass.length() > 0)
            l1Stemmer = (Stemmer)Class.forName(l1StemmerClass).newInstance();
        if (l2StemmerClass != null && l2StemmerClass.length() > 0)
            l2Stemmer = (Stemmer)Class.forName(l2StemmerClass).newInstance();

        // load dictionary
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), encoding));
        String line = null;
        System.out.println("loading dictionary at " + path);
        while ( (line = in.readLine()) != null)
        {
            StringTokenizer strtok = new StringTokenizer(line, "\t"); // this field is TAB separated
            int nTokens = strtok.countTokens();
            // StringTokenizer merges adjacent tabs, so empty fields are not counted; lines with
            // any other field count are skipped without notice.
            if (nTokens == 3 || nTokens == 2)
            {
                // Columns come L2 first, then L1; both are lowercased, but the third field is kept
                // as written.
                String l2 = strtok.nextToken().toLowerCase();
                String l1 = strtok.nextToken().toLowerCase();
                // Without a third field, ir falls back to the lowercased L2 word.
                String ir = l2;
                if (nTokens == 3)
                {
                    ir = strtok.nextToken();
                }
                String l1Stem = l1;
                if (l1Stemmer != null)
                    l1Stem = l1Stemmer.stripAffixes(l1);
                String l2Stem = l2;
                if (l2Stemmer != null)
                    l2Stem = l2Stemmer.stripAffixes(l2);
                TermEntry te = new TermEntry(l1, l1Stem, l2, l2Stem, ir);
                addEntry(l1SurfaceMap, l1, te);
                // Because stems equal to the surface form are left out, getEntriesFromL1Stem
                // returns null for such words even though getEntriesFromL1Surface finds them.
                if (!l1.equals(l1Stem)) addEntry(l1StemMap, l1Stem, te);
                addEntry(l2SurfaceMap, l2, te);
                if (!l2.equals(l2Stem)) addEntry(l2StemMap, l2Stem, te);
            }
        }
        in.close();
        System.out.println("Done: l1Surface size = " +
                           l1SurfaceMap.size()+", l2Surface size = "+
                           l2SurfaceMap.size()+", l1Stem size = "+
                           l1StemMap.size()+", l2Stem size = "+
                           l2StemMap.size());
    }

    public String getName()
    {
        return name;
    }

    /**
     * Keys are lowercased again here, so stem keys are lowercase even if a stemmer returns
     * capitals.
     */
    private void addEntry(HashMap map, String key, TermEntry te)
    {
        key = key.toLowerCase();
        ArrayList entries = (ArrayList)map.get(key);
        if (entries == null) entries = new ArrayList();
        entries.add(te);
        map.put(key, entries);
    }

    public boolean containsL1Surface(String word)
    {
        return l1SurfaceMap.containsKey(word.toLowerCase());
    }

    public DictionaryEntry[] getEntriesFromL1Surface(String word)
    {
        return getEntries(word, l1SurfaceMap);
    }

    public DictionaryEntry[] getEntriesFromL1Stem(String word)
    {
        return getEntries(word, l1StemMap);
    }

    /**
     * Returns null, not an empty array, when the key is absent. Otherwise it gives one
     * DictionaryEntry per TermEntry in file order, whose explanation lists up to five other L1
     * words sharing the entry's L2 surface form or, after those, its L2 stem.
     */
    private DictionaryEntry[] getEntries(String word, HashMap map)
    {
        DictionaryEntry[] res = null;
        ArrayList alEntries = (ArrayList)map.get(word.toLowerCase());
        if (alEntries!=null) {
            res = new DictionaryEntry[alEntries.size()];

            for (int i=0; i<res.length; i++) {
                TermEntry te = (TermEntry)alEntries.get(i);


                // work on copies so the dictionary maps stay intact
                ArrayList l2Surface = new ArrayList((ArrayList)l2SurfaceMap.get(te.l2));
                ArrayList l2Stem = (ArrayList)l2StemMap.get(te.l2Stem);
                if (l2Stem != null) {
                    l2Stem = new ArrayList(l2Stem);
                }

                // we remove te to remove the term itself, this should then
                // return a valid surface synonym
                l2Surface.remove(te);
                if (l2Stem != null) {
                    l2Stem.remove(te);
                }

                int i2 = 0;
                StringBuffer sb = new StringBuffer(300);
                for (int i1=0; i1<Math.min(5, l2Surface.size()); i1++, i2++) {
                    TermEntry te2=(TermEntry)l2Surface.get(i1);
                    sb.append(te2.l1);
                    if (i1 < Math.min(5, l2Surface.size())-1) {
                        sb.append(", ");
                    }
                }
                // Suppose two other surface entries give "a, b" with i2 at 2. A stem-sharing entry
                // c then adds ", c" and i2 becomes 3. Entries already in the surface list are
                // skipped, and the loop does not run once five words are written.
                for (int i1=0; l2Stem != null && (i1<l2Stem.size() && i2<5); i1++) {
                    TermEntry te2=(TermEntry)l2Stem.get(i1);
                    if (!l2Surface.contains(te2)) {
                        if (i2 > 0) {
                            sb.append(", ");
                        }
                        sb.append(te2.l1);
                        i2++;
                    }

                }

                res[i] = new DictionaryEntry(te.l2, te.ir, sb.toString());

            }
        }
        return res;
    }

    /**
     * Holds one file line; equality is by identity, so two instances with equal fields still count
     * as distinct.
     */
    protected class TermEntry
    {
        final String l1;
        final String l1Stem;
        final String l2;
        final String l2Stem;
        final String ir;

        TermEntry(String l1, String l1Stem, String l2, String l2Stem, String ir)
        {
            this.l1 = l1;
            this.l1Stem = l1Stem;
            this.l2 = l2;
            this.l2Stem = l2Stem;
            this.ir = ir;
        }


    }
}
