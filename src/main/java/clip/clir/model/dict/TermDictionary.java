package clip.clir.model.dict;

import clip.clir.util.Config;

/** A dictionary that can be queried with terms. */
public interface TermDictionary
{
    /**
     * Must run before lookups. The shown implementations read keys named prefix plus a dot plus
     * the setting.
     */
    void init(Config config, String prefix) throws Exception;

    DictionaryEntry[] getEntriesFromL1Surface(String term);

    DictionaryEntry[] getEntriesFromL1Stem(String term);

    boolean containsL1Surface(String key);

    String getName();
}
