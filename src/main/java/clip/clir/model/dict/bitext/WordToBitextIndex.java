package clip.clir.model.dict.bitext;

import cern.colt.list.IntArrayList;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Maps each word id to the numbers of the sentences that hold it. The numbers
 * are written to one file and each word's offset in it to the index file.
 */
public class WordToBitextIndex
{
    private File file;
    private File ndxFile;
    private IntSentences sentences = null;

    public WordToBitextIndex(File file, File ndxFile)
    {
        this.file = file;
        this.ndxFile = ndxFile;
    }

    /** indexes the source side of the corpus, or its target side */
    public void writeIndex(BitextCorpus bc, boolean source) throws IOException
    {
        ArrayList words = new ArrayList();
        for (int i = 0; i < bc.size(); i++)
        {
            Bitext bt = bc.get(i);
            int[] ids = source ? bt.getSource() : bt.getTarget();
            for (int j = 0; j < ids.length; j++)
            {
                while (words.size() <= ids[j]) words.add(new IntArrayList());
                IntArrayList nds = (IntArrayList)words.get(ids[j]);
                if (nds.isEmpty() || nds.get(nds.size() - 1) != i) nds.add(i);
            }
        }

        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        DataOutputStream outNdx = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(ndxFile)));
        outNdx.writeInt(0);
        for (int w = 0; w < words.size(); w++)
        {
            IntArrayList nds = (IntArrayList)words.get(w);
            for (int j = 0; j < nds.size(); j++) out.writeInt(nds.get(j));
            outNdx.writeInt(out.size());
        }
        out.close();
        outNdx.close();
    }

    public void loadNdx() throws IOException
    {
        sentences = new IntSentences(file, ndxFile);
    }

    /** the sentences that hold the word, in order */
    public int[] getSentenceIndexes(int word) throws IOException
    {
        if (word < 0 || word >= sentences.size()) return new int[0];
        return sentences.get(word);
    }
}
