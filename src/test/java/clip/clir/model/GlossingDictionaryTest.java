/*
 * Writes a one-line tab-separated dictionary to a temp file and configures a
 * BackTranslationGlossingDictionary for language fr through Config properties that name the file,
 * its encoding and a Porter stemmer. It then glosses the plural maisons.
 */
package clip.clir.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clip.clir.model.dict.BackTranslationGlossingDictionary;
import clip.clir.util.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class GlossingDictionaryTest {

	@Test
	public void anInflectedWordIsGlossedThroughItsBaseForm() throws Exception {
		File dict = File.createTempFile("dict", ".txt");
		FileWriter w = new FileWriter(dict);
		w.write("maison\thouse\n");
		w.close();
		Config c = new Config();
		c.parse(new ByteArrayInputStream(("fr.dict_path = " + dict.getPath()
			+ "\nfr.dict_encoding = UTF-8\nfr.l2_stemmer = clip.clir.util.stemmer.Porter\n").getBytes("UTF-8")));
		BackTranslationGlossingDictionary d = new BackTranslationGlossingDictionary();
		d.init(c, "fr");
		GlossedWord gw = new GlossedWord("maisons");
		// maisons has no entry in the file, so the gloss can only come from matching it to maison
		// through the stemmer.
		assertTrue(d.addGlosses(gw, "maisons"));
		assertEquals("house", gw.getGloss(0).getAllText());
	}
}
