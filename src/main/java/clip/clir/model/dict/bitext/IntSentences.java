/*
 * Gives random access to sentences written by IndexBitextStrings. The offset file is read fully
 * into memory, and each get seeks into the id file. With n+1 offsets there are n sentences, and
 * sentence i spans the bytes between offsets i and i+1.
 */
package clip.clir.model.dict.bitext;

import cern.colt.list.IntArrayList;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

class IntSentences
{
    private IntArrayList index = new IntArrayList();
    private RandomAccessFile sentences;

    public IntSentences(File f, File fNdx) throws IOException
    {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fNdx)));
        while (in.available()>=4)
        {
            index.add(in.readInt());
        }
        in.close();
        sentences = new RandomAccessFile(f, "r");
    }

    public int[] get(int i) throws IOException
    {
        sentences.seek(index.get(i));
        int len = index.get(i+1) - index.get(i);
        // For example, offsets 12 and 20 give 8 bytes, read back as 2 ints.
        int[] ints = new int[len/4];
        byte[] buff = new byte[len];
        sentences.readFully(buff, 0, len);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buff));
        for (int j = 0; j < ints.length; j++)
        {
            ints[j] = in.readInt();
        }
        in.close();
        return ints;
    }

    public int size()
    {
        return index.size()-1;
    }

}
