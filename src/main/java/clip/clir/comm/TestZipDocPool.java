/*
 * Opens a zip-backed document pool from the path given as the first argument, then walks all its
 * entries to count them. It prints the count, name and document text of the last entry only.
 */
package clip.clir.comm;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

public class TestZipDocPool {
	
	public static void main(String[] argz) 
	throws IOException {
		String[] words = new String[]{
			"SDA.941231.0064"
		};

		ZipDocPool dp = new ZipDocPool(new File(argz[0]));

		System.out.println("Loaded...");

		int cnt = 0;
		for(Enumeration en = dp.entries(); en.hasMoreElements();) {
			ZipEntry ze = (ZipEntry)en.nextElement();
			cnt++;
			if(!en.hasMoreElements()) {
				System.out.println("cnt=" + cnt + ",  id=" + ze.getName() + "{" + dp.getDocument(ze) + "}");
			}
		}
	}
}
