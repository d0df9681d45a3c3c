/*
 * Chains two ID tables loaded from whitespace-separated files through one shared instance. The
 * gist table is keyed by the text after the first "/" in each line's second token and gives the
 * first token as the UID. The alignment table maps a first-token UID to the text after "/" in its
 * second token. init must run before getMTID, which looks up the UID and then the alignment value.
 */
package clip.clir.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PivotLookup {
	private static PivotLookup instance = new PivotLookup();

	private Hashtable gistToUID,uidToMT;

	public static PivotLookup instance() {
		return instance;
	}

	private PivotLookup() { 
		gistToUID = new Hashtable();
		uidToMT = new Hashtable();
	}

	/** call init before using */
	public void init(File teraAlign,File gistUID) throws IOException {
		System.out.println("Loading pivot");
		String tmp,uid,uid2;
		StringTokenizer t;
		int pos;
		
		BufferedReader inGistUid = new BufferedReader(new FileReader(gistUID));
		while ((tmp = inGistUid.readLine()) != null) {
			t = new StringTokenizer(tmp);
			uid = t.nextToken();
			uid2 = t.nextToken();
			
			//need to extract the UID
			pos = uid2.indexOf("/");
			// Every line must hold at least two tokens. With no "/", indexOf returns -1 and the
			// whole token is kept, while "a/b/c" keeps "b/c".
			uid2 = uid2.substring(pos+1);
			gistToUID.put(uid2,uid);
		}
		inGistUid.close();
		
		
		BufferedReader inTerAlignFile = new BufferedReader(new FileReader(teraAlign));
		while ((tmp = inTerAlignFile.readLine()) != null) {
			t = new StringTokenizer(tmp);
			uid = t.nextToken();
			uid2 = t.nextToken();
			
			pos = uid2.indexOf("/");
			uid2 = uid2.substring(pos+1);
			uidToMT.put(uid,uid2);
		}
		
		inTerAlignFile.close();
		
		System.out.println("Done... uidToMT.size = "+uidToMT.size() +", gistToUID.siz = "+gistToUID.size());
	}

	public String getMTID(String gistUID) {
		String uid = (String) gistToUID.get(gistUID);
		String mtID = (String) uidToMT.get(uid);
		System.out.println("GIST ID= "+gistUID+", MT_ID = "+mtID);
		return mtID;
	}
}
