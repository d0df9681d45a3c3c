package clip.clir.model.dict;

import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;

import java.util.ArrayList;

public class BackTranslationGlossingDictionary extends BackTranslationDictionary implements GlossingDictionary
{
    /** Adds a gloss for every back-translation of the term, looked up by surface form
     * and, failing that, by stem. The first gloss is marked as primary.
     * Returns false if the term was not found.
     */
    public boolean addGlosses(GlossedWord gw, String term)
    {
        // Map keys were lowercased at load, so the term must be lowercased to match.
        term = term.toLowerCase();

        ArrayList entries = (ArrayList)l2SurfaceMap.get(term);
        if (entries == null)
        {
            // Without an l2 stemmer there is no stem fallback. The surface miss is final.
            if (l2Stemmer == null) return false;
            String stem = l2Stemmer.stripAffixes(term);
            entries = (ArrayList)l2StemMap.get(stem);
            // a word that is its own stem is only in the surface map
            if (entries == null) entries = (ArrayList)l2SurfaceMap.get(stem);
            if (entries == null) return false;
        }

        for (int i=0; i<entries.size(); i++)
        {
            TermEntry te = (TermEntry)entries.get(i);
            String l1 = te.l1;
            String l1Stem = te.l1Stem;
            Gloss g = new Gloss(l1, l1Stem, i == 0);
            gw.addGloss(g);
        }

        return true;
    }
}
