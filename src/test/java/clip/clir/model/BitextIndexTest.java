/*
 * Builds a four-sentence English–French parallel corpus in a temporary folder and indexes it
 * through TwoFileStringCorpus, BitextCorpus and BitextCooccuranceCTP. It then checks which
 * sentence indexes a source word and a target word share. Word ids come from vocab files written
 * into the work folder, so the id lookups only make sense after the corpus has been built.
 */
package clip.clir.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import clip.clir.model.dict.bitext.BitextCooccuranceCTP;
import clip.clir.model.dict.bitext.BitextCorpus;
import clip.clir.model.dict.bitext.TwoFileStringCorpus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BitextIndexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 to a new file under the rule's temporary folder, which JUnit
	 * deletes after each test; newFile throws if the name is already taken.
	 */
	private File write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	@Test
	public void wordToSentenceIndexFindsTheSentencesBothWordsShare() throws Exception {
		File l1 = write("c.en", "the house is red\nthe car is fast\na red car\nthe red house\n");
		File l2 = write("c.fr", "la maison est rouge\nla voiture est rapide\nune voiture rouge\nla maison rouge\n");
		File dir = tmp.newFolder("work");
		TwoFileStringCorpus corpus = new TwoFileStringCorpus(new File(dir, "l1.vcb"), new File(dir, "l2.vcb"),
			l1.getPath(), "UTF-8", l2.getPath(), "UTF-8");
		BitextCorpus bc = new BitextCorpus(corpus, dir);
		// One entry per line pair, so four lines give size 4.
		assertEquals(4, bc.size());
		BitextCooccuranceCTP co = new BitextCooccuranceCTP(bc, dir);

		HashMap en = corpus.getSourceVocab().loadIdLookup();
		HashMap fr = corpus.getTargetVocab().loadIdLookup();
		int red = ((Integer) en.get("red")).intValue();
		int car = ((Integer) en.get("car")).intValue();
		int rouge = ((Integer) fr.get("rouge")).intValue();
		int maison = ((Integer) fr.get("maison")).intValue();
		// Worked from the lines above: red {0,2,3} with rouge {0,2,3} gives {0,2,3}; car {1,2}
		// with rouge gives {2}; car {1,2} with maison {0,3} gives nothing, returned as a
		// zero-length array rather than null.
		assertArrayEquals(new int[] {0, 2, 3}, co.getCooccuranceIndexes(red, rouge));
		assertArrayEquals(new int[] {2}, co.getCooccuranceIndexes(car, rouge));
		assertArrayEquals(new int[0], co.getCooccuranceIndexes(car, maison));
		// The word lookup must map the id back to the same word the id lookup started from.
		assertEquals("red", corpus.getSourceVocab().loadWordLookup().get(new Integer(red)));
	}
}
