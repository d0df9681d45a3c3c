/*
 * Writes one corpus side as two binary files. One holds each sentence's word ids as consecutive
 * 4-byte ints; the other holds the byte offset where each sentence starts, plus one final end
 * offset. Words are split on whitespace, and those missing from the id map are dropped, so a
 * sentence may end up empty.
 */
package clip.clir.model.dict.bitext;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

/** Maps Strings (words) to Ids.
 */
class IndexBitextStrings
{
    private HashMap dict;
    private DataOutputStream out;
    private DataOutputStream outNdx;
    int cnt=0;

    public IndexBitextStrings(HashMap dict, File f, File fNdx) throws IOException
    {
        this.dict=dict;
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f), 1000));
        outNdx = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fNdx), 1000));
        // very first offset == 0;
        outNdx.writeInt(out.size());
    }

    public void addSentence(String s) throws IOException
    {
        StringTokenizer st = new StringTokenizer(s);
        addSentence(st);
    }

    public void addSentence(Enumeration en) throws IOException
    {
        cnt++;
        while (en.hasMoreElements())
        {
            String st = (String)en.nextElement();
            Integer i = (Integer)dict.get(st);
            if (i != null) out.writeInt(i.intValue());
        }
        outNdx.writeInt(out.size());
    }


    public void close() throws IOException
    {
        out.flush();
        out.close();
        outNdx.flush();
        outNdx.close();
        // This empties the map the caller passed in, so that map is unusable afterwards.
        dict.clear();
        dict = null;
    }

}
