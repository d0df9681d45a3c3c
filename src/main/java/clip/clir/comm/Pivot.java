/*
 * Maps a gist to a target ID in two steps, gist to UID to target, using two tables loaded from
 * text files. init must run before getTrgtID, or every lookup returns null. In each file line, the
 * first whitespace-separated token is the UID and the second is the value; a repeated key keeps
 * its last line.
 */
package clip.clir.comm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Pivot {

	private Hashtable gistToUID = new Hashtable();
	private Hashtable uidToTrgt = new Hashtable();
	
	public Pivot() {
		
	}
	
	public void init (File uid2trgt, File uid2gist) throws IOException {
		System.out.println("Loading pivot");
	  BufferedReader br = new BufferedReader(new FileReader(uid2gist));
		String str;
		while ((str = br.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(str);
			String uid = st.nextToken();
			String originalgist = st.nextToken();
			// Strips everything up to the first slash: "ab/cd" becomes "cd", and a token without a
			// slash gives indexOf -1, so substring(0) keeps it whole.
			String gist = originalgist.substring(originalgist.indexOf("/") + 1);
			
			gistToUID.put(gist, uid);
		}
		br.close();
		br = new BufferedReader(new FileReader(uid2trgt));
		while ((str = br.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(str);
			String uid = st.nextToken();
			String originaltrgt = st.nextToken();
			String trgt = originaltrgt.substring(originaltrgt.indexOf("/") + 1);

			uidToTrgt.put(uid, trgt);
		}
		br.close();
		System.out.println("Done... trgtToTrgt.size = " + uidToTrgt.size() + ", gistToUID.siz = " + gistToUID.size()) ;
	}
	
	/**
	 * Returns null when the gist is unknown or its UID has no target.
	 */
	public String getTrgtID (String gist) {
		String uid = (String) gistToUID.get(gist);
		if (uid == null) {
			return null;
		}
		return (String) uidToTrgt.get(uid);
	}
	
}
