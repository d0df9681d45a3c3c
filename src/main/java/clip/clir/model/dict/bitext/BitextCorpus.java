/*
 * Converts a two-file string corpus into integer id files and then serves sentence pairs by
 * number. The constructor streams every pair through two IndexBitextStrings writers. These map
 * words to ids and write l1.ints, l2.ints and their offset files in the target directory. It then
 * reopens those files as IntSentences so get can read any sentence directly.
 */
package clip.clir.model.dict.bitext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class BitextCorpus
{
    private TwoFileStringCorpus stringBitextCorpus;
    private IntSentences sourceCorpus;
    private IntSentences targetCorpus;

    public BitextCorpus(TwoFileStringCorpus corpus, File target) throws IOException
    {
        this.stringBitextCorpus = corpus;

        HashMap l1Lookup = corpus.getSourceVocab().loadIdLookup();
        File l1IntsFile = new File(target, "l1.ints");
        File l1NdxFile = new File(target, "l1_ints.ndx");
        File l2IntsFile = new File(target, "l2.ints");
        File l2NdxFile = new File(target, "l2_ints.ndx");
        IndexBitextStrings l1Strings = new IndexBitextStrings(l1Lookup, l1IntsFile, l1NdxFile);

        HashMap l2Lookup = corpus.getTargetVocab().loadIdLookup();
        IndexBitextStrings l2Strings = new IndexBitextStrings(l2Lookup, l2IntsFile, l2NdxFile);

        int numSentences = 0;
        for (Iterator it = corpus.iterator(); it.hasNext() ; numSentences++)
        {
            StringBitext sb = (StringBitext)it.next();
            l1Strings.addSentence(sb.getSource());
            l2Strings.addSentence(sb.getTarget());
        }

        // Closing flushes the buffered writers, and the IntSentences below read the finished
        // files, so they may be opened only after close.
        l1Strings.close();
        l2Strings.close();
        // the indices are needed now
        sourceCorpus = new IntSentences(l1IntsFile, l1NdxFile);
        targetCorpus = new IntSentences(l2IntsFile, l2NdxFile);
    }

    public TwoFileStringCorpus getStringBitextCorpus()
    {
        return stringBitextCorpus;
    }

    public Bitext get(int i) throws IOException
    {
        // Only the source side's count is checked; the target side is read with the same number.
        if (i < 0 || i > sourceCorpus.size()-1) throw new ArrayIndexOutOfBoundsException();
        return new Bitext(sourceCorpus.get(i), targetCorpus.get(i), i);
    }

    public int size()
    {
        return sourceCorpus.size();
    }
}
