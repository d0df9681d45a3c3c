/*
 * Builds, for each side of a bitext corpus, an index from word id to the sentences containing it.
 * The indexes are stored as l1.wtb/l1_wtb.ndx and l2.wtb/l2_wtb.ndx in the given directory, and
 * together they find sentences where a source word and a target word both occur.
 */
package clip.clir.model.dict.bitext;

import cern.colt.list.IntArrayList;

import java.io.File;
import java.io.IOException;

public class BitextCooccuranceCTP
{
    private WordToBitextIndex srcWB = null;
    private WordToBitextIndex trgWB = null;
    private BitextCorpus bc;

    public BitextCooccuranceCTP(BitextCorpus s, File dir) throws IOException
    {
        bc = s;

        File srcWbFile = new File(dir, "l1.wtb");
        File srcNdxFile = new File(dir, "l1_wtb.ndx");
        File trgWbFile = new File(dir, "l2.wtb");
        File trgNdxFile = new File(dir, "l2_wtb.ndx");

        srcWB = new WordToBitextIndex(srcWbFile, srcNdxFile);
        trgWB = new WordToBitextIndex(trgWbFile, trgNdxFile);

        // writeIndex runs on every construction and must finish before loadNdx reads the result
        // back.
        srcWB.writeIndex(s, true);
        trgWB.writeIndex(s, false);

        // load the written indexes
        srcWB.loadNdx();
        trgWB.loadNdx();
    }

    public int[] getCooccuranceIndexes(int srcWord, int trgWord) throws IOException
    {
        IntArrayList nds1 = new IntArrayList(srcWB.getSentenceIndexes(srcWord));
        IntArrayList nds2 = new IntArrayList(trgWB.getSentenceIndexes(trgWord));


        IntArrayList nds3 = new IntArrayList();
        nds3.addAllOf(nds1);
        nds3.retainAll(nds2);
        // trimToSize makes the backing array exactly as long as the list, so elements() returns
        // only the shared sentence numbers, in the source word's order.
        nds3.trimToSize();

        return nds3.elements();
    }
}
