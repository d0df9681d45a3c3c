/*
 * Turns dictionary translations into keyword-in-context examples drawn from a sentence-aligned
 * corpus. init fetches a BackTranslationDictionary by name from DocPool, then builds the integer
 * corpus and word-to-sentence indexes in the working directory. Each lookup first asks that
 * dictionary for L2 translations of the L1 word. For each translation it searches the corpus for a
 * sentence holding both words, keeping only translations that yield one and using the sentence as
 * explanation. containsL1Surface runs the same full search.
 */
package clip.clir.model.dict.bitext;

import clip.clir.comm.DocPool;
import clip.clir.model.dict.BackTranslationDictionary;
import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.TermDictionary;
import clip.clir.util.Config;
import clip.clir.util.stemmer.Stemmer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class KWICDict implements TermDictionary
{
    protected Stemmer l1Stemmer = null;
    protected Stemmer l2Stemmer = null;

    private HashMap l1Lookup = null;
    private HashMap l2Lookup = null;
    private HashMap l1FormLookup = null;


    private BackTranslationDictionary termDict = null;

    private String name = null;
    private TwoFileStringCorpus stringCorpus = null;
    private BitextCorpus bc = null;


    private BitextCooccuranceCTP bco = null;


    public void init(Config config, String prefix) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // l1.vcb and l2.vcb in the working directory are passed as the vocabulary files, and all
        // generated index files go to the same directory.
        String workingDir = config.getString(prefix + "." + "working_dir");
        String l1File = config.getString(prefix + "." + "l1File");
        String l2File = config.getString(prefix + "." + "l2File");
        String l1Encoding = config.getString(prefix + "." + "l1Encoding");
        String l2Encoding = config.getString(prefix + "." + "l2Encoding");
        name = config.getString(prefix + "." + "name");

        String termDictName = config.getString(prefix + "." + "term_dict_name");

        // The named dictionary must already be registered and be a BackTranslationDictionary;
        // another type fails with ClassCastException, and a null result raises the
        // RuntimeException below.
        this.termDict = (BackTranslationDictionary) DocPool.instance().getTermDictionary(termDictName);
        if (termDict == null) throw new RuntimeException("Unable to locate " + termDictName);

        stringCorpus = new TwoFileStringCorpus(new File(workingDir, "l1.vcb"), new File(workingDir, "l2.vcb"), l1File, l1Encoding, l2File, l2Encoding);
        // The corpus must be converted first, because BitextCooccuranceCTP is handed bc to build
        // its word-to-sentence indexes.
        bc = new BitextCorpus(stringCorpus, new File(workingDir));

        bco = new BitextCooccuranceCTP(bc, new File(workingDir));


        l1Lookup = stringCorpus.getSourceVocab().loadIdLookup();
        l2Lookup = stringCorpus.getTargetVocab().loadIdLookup();

        System.out.println("l1Lookup.size " + l1Lookup.size() + ", l2Lookup.size " + l2Lookup.size());


        // Maps source ids back to word forms, used to print example sentences.
        l1FormLookup = stringCorpus.getSourceVocab().loadWordLookup();
    }

    public String getName()
    {
        return name;
    }

    /**
     * True only when at least one translation has a corpus example, not merely when the word is in
     * the dictionary.
     */
    public boolean containsL1Surface(String key)
    {
        DictionaryEntry[] dictEntries = getEntriesFromL1Surface(key);
        if (dictEntries != null && dictEntries.length != 0) return true;
        else return false;
    }

    /**
     * Never returns null, since an unknown word gives an empty array. Each kept entry uses the L2
     * word as both l2 and ir, with an explanation shaped like "l2: the example sentence."
     */
    public DictionaryEntry[] getEntriesFromL1Surface(String s)
    {
        System.out.println("getEntriesFromL1Surface... " + s);

        ArrayList res = new ArrayList();
        DictionaryEntry[] l2s = termDict.getEntriesFromL1Surface(s);
        if (l2s == null) return new DictionaryEntry[0];

        for (int i = 0; i < l2s.length; i++)
        {
            String l2 = l2s[i].getL2();
            System.out.println("searching l2 = ... " + l2);
            String eg = getExample(s, l2);
            if (eg != null) res.add(new DictionaryEntry(l2, l2, l2 + ": " + eg));
        }
        return (DictionaryEntry[]) res.toArray(new DictionaryEntry[0]);
    }

    /**
     * The stem is passed to getExample as a word, so examples are found only when the stem itself
     * is a source-vocabulary entry.
     */
    public DictionaryEntry[] getEntriesFromL1Stem(String stem)
    {
        System.out.println("getEntriesFromL1Stem... " + stem);
        ArrayList res = new ArrayList();
        DictionaryEntry[] l2s = termDict.getEntriesFromL1Stem(stem);
        if (l2s == null) return new DictionaryEntry[0];
        for (int i = 0; i < l2s.length; i++)
        {
            String l2 = l2s[i].getL2();
            System.out.println("searching l2 = " + l2);
            String eg = getExample(stem, l2);
            if (eg != null) res.add(new DictionaryEntry(l2, l2, l2 + ": " + eg));
        }
        return (DictionaryEntry[]) res.toArray(new DictionaryEntry[0]);
    }


    /**
     * Returns null when either word has no id or no sentence holds both. It also returns null when
     * none of the first 20 such sentences has more than four source tokens, or after a printed
     * IOException.
     */
    public String getExample(String l1s, String l2)
    {
        try
        {
            // No lowercasing happens here; both strings are matched exactly as given.
            Integer l1I = (Integer) l1Lookup.get(l1s);
            Integer l2I = (Integer) l2Lookup.get(l2);
            System.out.println("l1Integer = " + l1I + ", l2Integer = " + l2I);
            if (l1I == null || l2I == null) return null;

            int[] cooccuranceIndexes = bco.getCooccuranceIndexes(l1I.intValue(), l2I.intValue());
            if (cooccuranceIndexes.length > 0)
            {
                System.out.print("Nds[");
                Bitext which = null;

                // pick the shortest of the first 20 co-occurring sentences with more than 4 source tokens
                for (int i = 0; i < Math.min(cooccuranceIndexes.length, 20); i++)
                {
                    System.out.print(cooccuranceIndexes[i] + " ");
                    Bitext bt = bc.get(cooccuranceIndexes[i]);

                    // The strict comparison keeps the earliest sentence among equally short ones.
                    if (bt.sourceSize() > 4 && (which == null || which.sourceSize() > bt.sourceSize()))
                    {
                        System.out.print(" <--- ");
                        which = bt;
                    }
                }
                System.out.print("]\n");


                StringBuffer res = new StringBuffer();
                // Forms "the", "cat", "sat" give "the cat sat.". Ids with no form are skipped, so
                // if the last one has none the result ends in a space instead of a period.
                for (int i = 0; which != null && i < which.sourceSize(); i++)
                {
                    int tokenid = which.getSourceTokenAt(i);
                    String form = (String) l1FormLookup.get(new Integer(tokenid));
                    if (form != null)
                    {
                        res.append(form);
                        if (i < which.sourceSize() - 1) res.append(" ");
                        else res.append(".");
                    }
                }

                // which stays null when no candidate qualified, and the empty buffer is then
                // discarded.
                return which == null ? null : res.toString();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
