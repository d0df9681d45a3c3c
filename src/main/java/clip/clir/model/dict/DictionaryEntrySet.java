/*
 * Holds the given array without copying it; length and entryAt throw on a null array, and entryAt
 * on an index outside 0 to length-1.
 */
package clip.clir.model.dict;

/** Simple data container for dictionary entries. */
public class DictionaryEntrySet
{
    private final DictionaryEntry[] entries;

    public DictionaryEntrySet(DictionaryEntry[] entries)
    {
        this.entries = entries;
    }

    public DictionaryEntry[] getEntries()
    {
        return entries;
    }

    public int length()
    {
        return entries.length;
    }

    public DictionaryEntry entryAt(int i)
    {
        return entries[i];
    }


}
