/*
 * Splits each line of every file in the working directory whose name ends with the given suffix
 * into sentences, and writes one sentence per line to a sibling file with ".sen" appended to its
 * name. The locale argument must equal the string form of one of the locales BreakIterator
 * reports. The optional third argument sets the encoding for both reading and writing, and
 * defaults to ISO8859-1.
 */
package clip.clir.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.BreakIterator;
import java.util.Locale;

public class SentenceBreak {

	BreakIterator boundary;

	public SentenceBreak(Locale currentLocale) {
		boundary = BreakIterator.getSentenceInstance(currentLocale);
	}

	/**
	 * Each line is segmented on its own, so a sentence that runs across a line break comes out as
	 * two pieces. An empty input line writes nothing, because next returns DONE at once.
	 */
	public void process(BufferedReader input, PrintWriter output)
			throws IOException {
		String line;
		while ((line = input.readLine()) != null) {
			boundary.setText(line);
			int s = boundary.first();
			int e = boundary.next();
			while (e != BreakIterator.DONE) {
				output.println(line.substring(s, e));
				s = e;
				e = boundary.next();
			}
		}
	}

	public static void main(String args[]) {
		if (args.length != 2 && args.length != 3) {
			System.out.println("USAGE: java clip.clir.util.SentenceBreak locale_code file_suffix_filter");
			System.exit(-1);
		}

		String localeCode = args[0];
		String suffix = args[1];
		String encoding = (args.length==3)? args[2] : "ISO8859-1";

		//print available locales
		Locale availlableLoc[] = BreakIterator.getAvailableLocales();
		System.out.println("Printing available locales...");
		Locale currentLocale = null;
		for (int i = 0; i < availlableLoc.length; ++i) {
			System.out.println(availlableLoc[i]);
			// The match is exact on Locale.toString, so "en_US" matches but "en-US" does not.
			if (availlableLoc[i].toString().equals(localeCode))
				currentLocale = availlableLoc[i];
		}

		if (currentLocale != null) {
			System.out.println("Using " + currentLocale);
		} else {
			System.out.println("Country locale not found!");
			System.exit(-1);
		}

		SentenceBreak asmt = new SentenceBreak(currentLocale);
		int cnt = 0;

		try {
			File pwd = new File(".");
			String files[] = pwd.list();
			for (int i = 0; i < files.length; ++i) {
				String fileName = files[i];
				if (fileName.endsWith(suffix)) {
					BufferedReader inF = new BufferedReader(
							new InputStreamReader(new FileInputStream(new File(
									pwd, fileName)), encoding));
					PrintWriter outF = new PrintWriter(new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(
									new File(pwd, fileName + ".sen")), encoding)));

					asmt.process(inF, outF);
					inF.close();
					outF.close();
					// Prints the count before incrementing it, so the first processed file reports
					// 0.
					System.out.println(cnt++ + " ");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
