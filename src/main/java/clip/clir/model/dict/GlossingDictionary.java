package clip.clir.model.dict;

import clip.clir.model.GlossedWord;

/** A dictionary that can add glossed terms to a word. */
public interface GlossingDictionary
{

    /**
     * In BackTranslationGlossingDictionary, false means the term was unknown and no gloss was
     * added.
     */
    public boolean addGlosses(GlossedWord w, String term);
}
