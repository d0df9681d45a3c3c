package clip.clir.model.dict.bitext;

import clip.clir.util.VCB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * A parallel corpus kept in two files, the n-th line of one the translation of
 * the n-th line of the other. Its vocabularies are written to the two vcb files.
 */
public class TwoFileStringCorpus
{
    private ArrayList bitexts = new ArrayList();
    private VCB sourceVocab;
    private VCB targetVocab;

    public TwoFileStringCorpus(File l1Vcb, File l2Vcb, String l1File, String l1Encoding,
                               String l2File, String l2Encoding) throws IOException
    {
        BufferedReader in1 = new BufferedReader(new InputStreamReader(new FileInputStream(l1File), l1Encoding));
        BufferedReader in2 = new BufferedReader(new InputStreamReader(new FileInputStream(l2File), l2Encoding));
        sourceVocab = new VCB(l1Vcb);
        targetVocab = new VCB(l2Vcb);
        String s, t;
        while ((s = in1.readLine()) != null && (t = in2.readLine()) != null)
        {
            bitexts.add(new StringBitext(s, t));
            count(sourceVocab, s);
            count(targetVocab, t);
        }
        in1.close();
        in2.close();
        sourceVocab.save();
        targetVocab.save();
    }

    private void count(VCB vocab, String sentence)
    {
        for (StringTokenizer st = new StringTokenizer(sentence); st.hasMoreTokens(); )
            vocab.countWord(st.nextToken());
    }

    public VCB getSourceVocab()
    {
        return sourceVocab;
    }

    public VCB getTargetVocab()
    {
        return targetVocab;
    }

    /** the sentence pairs, as StringBitext */
    public Iterator iterator()
    {
        return bitexts.iterator();
    }
}
