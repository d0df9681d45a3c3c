/*
 * Serves document texts stored as entries in a set of zip files, and through main builds such zip
 * files from a tagged text corpus. The constructor opens every regular file of one directory as a
 * ZipFile; getDocument then searches those zips in order for an entry name and decodes its bytes
 * as ISO8859-1, the charset main also writes with, so each byte maps back to one character. main
 * reads the corpus line by line with a small state machine and packs each document's text into an
 * entry named by its DOCNO, starting a new corpus<N>.zip every 20000 documents.
 */
package clip.clir.comm;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipDocPool {

	// pool of document collections (zip files)
	private ArrayList zipFiles = new ArrayList();
	
	// buffer to read the doc in
	private final char[] buf = new char[512];
	
	// create the ZipDocPool from a document directory
	public ZipDocPool(File docDir) throws IOException {
		// A path to a plain file is rejected with a RuntimeException, not an IOException.
		if (!docDir.isDirectory())
			throw new RuntimeException("Expecting a directory");

		// Subdirectories are skipped, but every regular file is opened as a zip, so a non-zip file
		// here makes the ZipFile constructor throw. File.list gives no ordering guarantee, and
		// that order is the search order of getDocument.
		String[] files = docDir.list();
		for (int i = 0; i < files.length; i++) {
			File f = new File(docDir, files[i]);
			if (f.isFile()) {
				ZipFile zf = new ZipFile(f);
				zipFiles.add(zf);
			}
		}
	}
	
	/** looks up the given doc by id
	 */
	public String getDocument(String docId) throws IOException {
		ZipEntry ze = null;
		ZipFile zf = null;
		// The first zip holding an entry of exactly that name wins, and later zips with the same
		// name are never read; with no match, or no zips at all, ze stays null and null is
		// returned.
		for (int i = 0; i < zipFiles.size(); i++) {
			zf = (ZipFile)zipFiles.get(i);
			ze = zf.getEntry(docId);
			if (ze != null)
				break;
		}
		
		if (ze == null)
			return null;

		StringWriter sw = new StringWriter(1024);
		
		InputStream is = zf.getInputStream(ze);
		// buf is a field, so every call reuses the same 512-char array; chunks are copied into the
		// StringWriter until read returns -1.
		BufferedReader r = new BufferedReader(new InputStreamReader(is,"ISO8859-1"));
		int numRead;
		while ((numRead = r.read(buf,0,buf.length)) > -1)
			sw.write(buf, 0, numRead);
		r.close();

		sw.flush();
		return sw.toString();
	}
	
	/** every entry of the pool's zips */
	public Enumeration entries() {
		// Entries of all zips are gathered into one Vector, duplicate names included; because
		// getDocument(ZipEntry) resolves by name, such a duplicate still yields the text from the
		// first zip holding that name.
		Vector all = new Vector();
		for (int i = 0; i < zipFiles.size(); i++)
			all.addAll(Collections.list(((ZipFile)zipFiles.get(i)).entries()));
		return all.elements();
	}

	/** the text of one entry */
	public String getDocument(ZipEntry ze) throws IOException {
		return getDocument(ze.getName());
	}

	// MAIN
	//
	// utility function for building zip doc files from a tagged
	// text document file
	public static void main(String args[]) throws IOException {
		if (args.length != 2) {
			System.out.println
				("USAGE: clip.clir.comm.ZipDocPool inputFile outputDirectory");
			System.exit(-1);
		}
		
		// set up input file
		String docFile = args[0];
		String docsDirOut = args[1];
		BufferedReader bin = new BufferedReader
			(new InputStreamReader(new FileInputStream(docFile), "ISO8859-1"));
		
		// package text in zips
		ByteArrayOutputStream outBytes = 
			new ByteArrayOutputStream(4096);
		PrintWriter out = 
			new PrintWriter(new OutputStreamWriter(outBytes,"ISO8859-1"));
		String currentId = null;
		// c counts entries written, bad counts rejected documents, and startTagCnt records which
		// of the three start tags opened the current block, so state 3 looks for the end tag at
		// the same index.
		int pos = -1, state =0, c = 0, bad =0, startTagCnt=-1, docsPerZip = 20000;
		String[] startTag = {"<TEXT>", "<LD>", "<TX>"};
		String[] endTag = {"</TEXT>", "</LD>", "</TX>"};
		String line;
		
		ZipOutputStream zout = null;
		File outZipFile = null;
		int outZipFileNo = 0;
		// tmpIsFormed stops repeated rollovers while c sits on a multiple of docsPerZip: it turns
		// true when a zip is opened and false only after a successful write. For example, the
		// first line (c=0) opens corpus0.zip; after the 20000th entry c=20000 and the flag is
		// false, so the next line closes corpus0.zip, checks it and opens corpus1.zip, and the
		// flag then stays true until another entry is written.
		boolean tmpIsFormed = false;
		while ((line = bin.readLine()) != null) {
			if (c % docsPerZip == 0 && !tmpIsFormed) {
				if (outZipFile != null) {                  // verify coherent Zip contents
					// Closing zout writes the zip's central directory, which the ZipFile opened
					// below needs in order to list the entries.
					if (zout != null) {
						zout.close();
						out.close();
						outBytes.close();
					}
					System.out.println("--------------------------------");
					System.out.println("Testing " + outZipFile.getPath());
					int zeCnt = 0;
					ZipFile tmpVerifyZipFile = new ZipFile(outZipFile);
					Enumeration ezf = tmpVerifyZipFile.entries();
					while (ezf.hasMoreElements()) {
						ZipEntry nze = (ZipEntry)ezf.nextElement();
						InputStream iS = tmpVerifyZipFile.getInputStream(nze);
						if (iS == null) {
							System.out.println("Error!!! no doc retrieved for " + nze.getName() + " ABORTING!!!");
							System.exit(-1);
						}
						zeCnt++;
					}
					tmpVerifyZipFile.close();
					// Any count other than docsPerZip exits with -1; the last zip, closed after
					// the loop, does not go through this count check.
					if (zeCnt != docsPerZip) {
						System.out.println("Error!!! valid CNT != " + docsPerZip + " cnt=" + zeCnt + " ABORTING!!!");
						System.out.println("Total Bad Count = " + bad);
						System.exit(-1);
					}
					System.out.println("File OKAY!");
					System.out.println("--------------------------------");
				}
						
				// The counter is incremented after use, so names run corpus0.zip, corpus1.zip and
				// so on; a fresh writer and buffer are made because the old ones were closed
				// above.
				outZipFile = new File(docsDirOut, "corpus" 
											+ outZipFileNo++ + ".zip");
				zout = new ZipOutputStream(new BufferedOutputStream
					(new FileOutputStream(outZipFile)));
				outBytes = new ByteArrayOutputStream(4096);
				out = new PrintWriter(new OutputStreamWriter(outBytes,"ISO8859-1"));
				tmpIsFormed = true;
			}
			
			switch (state) {
				// State 0 waits for <DOC>, 1 for the DOCNO line, 2 for a text start tag or </DOC>,
				// 3 copies text until the matching end tag, and 4 marks the document as complete.
				case 0:
					// look for <DOC>
					if (line.indexOf("<DOC>") > -1)
						state = 1;
					break;

				case 1:
					// look for <DOCNO> ... </DOCNO>
					if ((pos = line.indexOf("<DOCNO>")) > -1) {
						int epos = line.indexOf("</DOCNO>");
						// The id is everything between <DOCNO> and </DOCNO> on that one line,
						// taken as is with no trimming.
						currentId = line.substring(pos+"<DOCNO>".length(), epos);
						state = 2;
					}
					break;

				case 2:
					// look for text tag
					for (startTagCnt = 0; startTagCnt < startTag.length; startTagCnt++) {
						pos = line.indexOf(startTag[startTagCnt]);
						if ( pos > -1 ) break;
					}
					if (pos > -1) {
						state = 3;
						// Text after the start tag on the same line is kept and handled by state 3
						// through the fall-through.
						line = line.substring(pos+startTag[startTagCnt].length());
					}
					
					// end of doc?
					if (line.indexOf("</DOC>") > -1)
						state = 4;
					
					// in text mode?
					if (state != 3)
						break;
					
					// fall through to state 3
				case 3:
					// searching for end text tag
					if ( (pos = line.indexOf(endTag[startTagCnt])) > -1) {
						// An end tag closes the block with a newline and returns to state 2, so a
						// document with several text blocks keeps them all, one per line, while
						// lines inside a block are joined with spaces.
						out.println(line.substring(0,pos));
						state = 2;
					} else {
						out.print(line + " ");
					}
					break;
			}
			
			// doc done?
			if (state == 4) {
				out.flush();
				// Only a document with an id and nonempty text becomes an entry; otherwise it is
				// counted as bad and nothing is added to the zip.
				if (currentId != null && outBytes.size() > 0) {   // check doc to be placed in zip file
					tmpIsFormed = false;
					System.out.println(c + ": writing id=" + currentId + ", sz = " 
								+ outBytes.size());
					try {
						// A ZipException here, such as for an entry name already used in this zip,
						// leaves c unchanged and counts the document as bad.
						zout.putNextEntry(new ZipEntry(currentId));
						outBytes.writeTo(zout);
						c++;
					} catch (ZipException ex) {
						ex.printStackTrace();
						tmpIsFormed = true;
						System.out.println("ZIP ERROR ---> " + bad++ + ": id=" 
							+ currentId + ", sz = " + outBytes.size());
					}
				} else {                                    // doc is invalid
					tmpIsFormed = true;
					System.out.println("---> " + bad++ + ": id=" 
						+ currentId + ", sz = " + outBytes.size());
				}
				// The buffer is cleared after every finished document, written or not, so no text
				// carries over to the next id.
				outBytes.reset();
				
				state = 0;
				currentId = null;
			}
		}
		bin.close();
		zout.close();
		out.close();
		outBytes.close();
	}
}
