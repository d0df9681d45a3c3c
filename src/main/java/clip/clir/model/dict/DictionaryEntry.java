package clip.clir.model.dict;

/**
 * Immutable result of one lookup. KWICDict sets l2 and ir to the same string.
 */
public class DictionaryEntry
{
    private final String l2;
    private final String ir;
    /** Text shown with the entry, such as back-translations or a usage example. */
    private final String explanation;

    public DictionaryEntry(String l2, String ir, String explanation)
    {
        this.l2 = l2;
        this.ir = ir;
        this.explanation = explanation;
    }

    public String getL2()
    {
        return l2;
    }

    public String getIR()
    {
        return ir;
    }

    public String getExplanation()
    {
        return explanation;
    }

}
