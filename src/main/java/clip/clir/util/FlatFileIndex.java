package clip.clir.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Documents kept one after another in a flat file; its index file has a line
 * "name offset length" for each document, offset and length in bytes.
 */
public class FlatFileIndex {

	private RandomAccessFile flat;
	private Hashtable index = new Hashtable();

	public FlatFileIndex(File flatFile, File indexFile) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(indexFile));
		String line;
		while ((line = in.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(line);
			if (st.countTokens() == 3)
				index.put(st.nextToken(), new long[] {
					Long.parseLong(st.nextToken()), Long.parseLong(st.nextToken()) });
		}
		in.close();
		flat = new RandomAccessFile(flatFile, "r");
	}

	/** the bytes of the named document, or null when the index lacks it */
	public synchronized byte[] getDoc(String name) throws IOException {
		long[] pos = (long[]) index.get(name);
		if (pos == null)
			return null;
		byte[] b = new byte[(int) pos[1]];
		flat.seek(pos[0]);
		flat.readFully(b);
		return b;
	}
}
