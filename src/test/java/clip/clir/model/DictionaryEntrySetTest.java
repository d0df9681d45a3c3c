/*
 * Exercises the model side of dictionary lookup without files or a server. It covers splitting a
 * raw query into one-entry groups, encoding and decoding a DictionaryEntrySet through
 * DictionaryEntrySetCoder, and how GlossSurpressor marks the glosses of a word against the glosses
 * listed before them.
 */
package clip.clir.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import clip.clir.comm.coder.DictionaryEntrySetCoder;
import clip.clir.util.GlossSurpressor;

import java.util.Enumeration;

import org.junit.Test;

public class DictionaryEntrySetTest {

	@Test
	public void createFromQueryMakesAGroupHoldingEachWord() {
		// Leading, trailing and doubled spaces still give exactly two groups, so the empty pieces
		// between spaces do not become entries; each group holds one entry with the word standing
		// as its own source, target and IR.
		Enumeration groups = DictionaryEntrySet.createFromQuery(" red  house ").elements();
		DictionaryEntry[] first = (DictionaryEntry[]) groups.nextElement();
		DictionaryEntry[] second = (DictionaryEntry[]) groups.nextElement();
		assertFalse(groups.hasMoreElements());
		assertEquals(1, first.length);
		assertEquals("red", first[0].getSource());
		assertEquals("red", first[0].getTarget());
		assertEquals("house", second[0].getIR());
	}

	@Test
	public void coderRoundTripsGroupsGlossesAndUntranslatedTerms() throws Exception {
		// One group of two translations, the first with two glosses and the second with none, so
		// the coder must handle an empty gloss array; the untranslated word is kept apart from the
		// groups.
		DictionaryEntrySet set = new DictionaryEntrySet();
		set.addGroup(new DictionaryEntry[] {
			new DictionaryEntry("house", "maison", "maison", new String[] {"house", "home"}),
			new DictionaryEntry("house", "foyer", "foyer_ir", new String[0]) });
		set.addNoTranslation("zzz");
		DictionaryEntrySetCoder c = new DictionaryEntrySetCoder();
		DictionaryEntrySet back = (DictionaryEntrySet) c.decode(c.encode(set));
		DictionaryEntry[] g = (DictionaryEntry[]) back.elements().nextElement();
		// size counts groups only, so the untranslated zzz does not add to it and comes back
		// through getNoTranslationList instead.
		assertEquals(1, back.size());
		assertEquals(2, g.length);
		assertEquals("foyer_ir", g[1].getIR());
		assertArrayEquals(new String[] {"house", "home"}, g[0].getGlosses());
		assertArrayEquals(new String[] {"zzz"}, back.getNoTranslationList());
	}

	@Test
	public void surpressorMarksStemMatchesAndEditDistancesToEarlierGlosses() {
		GlossedWord gw = new GlossedWord("maison");
		gw.addGloss(new Gloss("houses", "hous", true));
		gw.addGloss(new Gloss("house", "hous", false));
		gw.addGloss(new Gloss("home", "home", false));
		GlossedWord other = new GlossedWord("rouge");
		other.addGloss(new Gloss("home", "home", true));
		DocSurrogate ds = new DocSurrogate(new GlossedWord[] {gw, other}, "D1");

		GlossSurpressor.surpress(ds, true, 3);

		assertFalse(gw.getGloss(0).getGlossTokenAt(0).getStemMatch());
		assertTrue(gw.getGloss(1).getGlossTokenAt(0).getStemMatch());
		assertFalse(gw.getGloss(2).getGlossTokenAt(0).getStemMatch());
		// Each gloss is compared only with the glosses before it: houses comes first and keeps -1;
		// house shares the stem hous with houses and is one deletion away; home is two edits from
		// house (drop u, s to m), its closest earlier gloss.
		assertEquals(-1, gw.getGloss(0).getGlossTokenAt(0).getClosestEditDistance());
		assertEquals(1, gw.getGloss(1).getGlossTokenAt(0).getClosestEditDistance());
		assertEquals(2, gw.getGloss(2).getGlossTokenAt(0).getClosestEditDistance());
		// another word's glosses are not compared
		assertFalse(other.getGloss(0).getGlossTokenAt(0).getStemMatch());
		// The surrogate records that edit distances have now been computed for it.
		assertTrue(ds.getEditDistanceCalculated());
	}
}
