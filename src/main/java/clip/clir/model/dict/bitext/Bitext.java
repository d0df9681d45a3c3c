/*
 * Pairs a source and a target sentence, each an array of integer word ids, with the sentence's
 * number in the corpus. The constructor keeps the arrays passed in, while getSource and getTarget
 * return fresh copies so callers cannot change the stored ids.
 */
package clip.clir.model.dict.bitext;

public class Bitext
{
    private int[] source;
    private int[] target;
    private int id;

    /**
     * The id is the sentence number that BitextCorpus.get passes in.
     */
    public Bitext(int[] source, int[] target, int id)
    {
        this.id = id;
        this.source = source;
        this.target = target;
    }

    public int getId()
    {
        return id;
    }

    public int sourceSize()
    {
        return source.length;
    }

    public int targetSize()
    {
        return target.length;
    }

    public int getSourceTokenAt(int i) {
        if (i < 0 || i > source.length) throw new ArrayIndexOutOfBoundsException();
        return source[i];
    }

    public int getTargetTokenAt(int i) {
        if (i < 0 || i > target.length) throw new ArrayIndexOutOfBoundsException();
        return target[i];
    }

    public int[] getSource()
    {
        int[] copy = new int[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    public int getSourceLength()
    {
        return source.length;
    }

    public int getTargetLength()
    {
        return target.length;
    }

    public int[] getTarget()
    {
        int[] copy = new int[target.length];
        System.arraycopy(target, 0, copy, 0, target.length);
        return copy;
    }
}
