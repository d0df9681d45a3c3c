/*
 * Turns a DocSurrogate into bytes and back: the doc id, the glossed words, then the publication
 * time as epoch milliseconds and four UTF strings for type, author, language and source. Each word
 * is encoded by a GlossWordCoder and stored behind an int length prefix, so decode can cut out
 * exactly that many bytes and hand them to the same coder.
 */
package clip.clir.comm.coder;

import clip.clir.model.DocSurrogate;
import clip.clir.model.GlossedWord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class DocSurrogateCoder implements DataCoder {
  // coder for glossed word objects
  private GlossWordCoder gwc = new GlossWordCoder();

  public Object decode(byte[] coded) throws IOException {
    DataInputStream in =
            new DataInputStream(new ByteArrayInputStream(coded));

    // ds members
    String docID = in.readUTF();

    GlossedWord[] gwords = new GlossedWord[readCount(in)];
    for (int i = 0; i < gwords.length; i++) {
      // This prefix counts bytes, so the readCount bound against the unread bytes is exact here: a
      // word declared as 40 bytes needs at least 40 bytes left.
      byte[] tmp = new byte[readCount(in)];
      in.read(tmp, 0, tmp.length);
      gwords[i] = (GlossedWord) gwc.decode(tmp);
    }

    // build new ds
    DocSurrogate ds = new DocSurrogate(gwords, docID);

    // set remaining members
    ds.setDatePublished(new Date(in.readLong()));
    ds.setType(in.readUTF());
    ds.setAuthor(in.readUTF());
    ds.setLanguage(in.readUTF());
    ds.setSource(in.readUTF());

    in.close();

    return ds;
  }

  /* (non-Javadoc)
   * @see clip.clir.comm.coder.DataCoder#encode(java.lang.Object)
   */
  public byte[] encode(Object data) throws IOException {
    DocSurrogate ds = (DocSurrogate) data;
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bo);

    // ds members
    out.writeUTF(ds.getDocID());
    GlossedWord[] gw = ds.getText();
    out.writeInt(gw.length);
    for (int i = 0; i < gw.length; i++) {
      byte[] tmp = gwc.encode(gw[i]);
      out.writeInt(tmp.length);
      out.write(tmp, 0, tmp.length);
    }
    // getTime and writeUTF need non-null values, so a surrogate with no date or with a null string
    // field throws NullPointerException instead of being encoded.
    out.writeLong(ds.getDatePublished().getTime());
    out.writeUTF(ds.getType());
    out.writeUTF(ds.getAuthor());
    out.writeUTF(ds.getLanguage());
    out.writeUTF(ds.getSource());

    byte[] retB = bo.toByteArray();

    out.close();
    return retB;
  }

  public Object copy(Object data) {
    return new String((String) data);
  }

  // reads an element count, which cannot exceed the bytes left to read
  private static int readCount(DataInputStream in) throws IOException {
    int n = in.readInt();
    if (n < 0 || n > in.available())
      throw new IOException("invalid element count: " + n);
    return n;
  }

}
