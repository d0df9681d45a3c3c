package clip.clir.model.dict.bitext;

/** A sentence pair of a parallel corpus, as text. */
public class StringBitext
{
    private String source;
    private String target;

    public StringBitext(String source, String target)
    {
        this.source = source;
        this.target = target;
    }

    public String getSource()
    {
        return source;
    }

    public String getTarget()
    {
        return target;
    }
}
