/*
 * Records a dictionary's name and entry type together with a selection flag that starts as true
 * and changes only through select.
 */
package clip.clir.model.dict;

public class DictionaryInfo
{
    private String name;
    private String entryType;
    private String path;

    private boolean selected = true;

    public DictionaryInfo(String name, String entryType)
    {
        this.name = name;
        this.entryType = entryType;
    }

    public String getName()
    {
        return name;
    }

    public String getEntryType()
    {
        return entryType;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void select(boolean yes)
    {
        selected = yes;
    }
}
