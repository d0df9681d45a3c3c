package clip.clir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import clip.clir.comm.LogEvent;
import clip.clir.comm.Pivot;
import clip.clir.comm.TestZipDocPool;
import clip.clir.comm.ZipDocPool;
import clip.clir.comm.coder.QueryTranslationSetCoder;
import clip.clir.model.qe.DictionaryTranslationSet;
import clip.clir.model.qe.QueryTranslationSet;
import clip.clir.model.qe.SourceTranslationTerm;
import clip.clir.model.qe.TranslationEntry;
import clip.clir.swing.TabBorder;
import clip.clir.ui.ConfigurationView;
import clip.clir.util.OptilexToDict;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	@Test
	public void zipDocPoolPacksEachDocumentsTextAndTestZipDocPoolPrintsTheLast() throws Exception {
		File tagged = write(tmp.getRoot(), "docs.txt",
			"<DOC>\n<DOCNO>A-1</DOCNO>\n<TEXT>\nfirst text\nsecond line\n</TEXT>\n</DOC>\n"
			+ "<DOC>\n<DOCNO>B-2</DOCNO>\n<HEADLINE>skipped</HEADLINE>\n<TEXT>only</TEXT>\n</DOC>\n");
		File out = tmp.newFolder("zip");
		ZipDocPool.main(new String[] {tagged.getPath(), out.getPath()});

		ZipDocPool pool = new ZipDocPool(out);
		assertEquals(" first text second line \n", pool.getDocument("A-1"));
		assertEquals("only\n", pool.getDocument("B-2"));

		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TestZipDocPool.main(new String[] {out.getPath()});
		} finally {
			System.setOut(old);
		}
		assertTrue(printed.toString(), printed.toString().contains("id=B-2{only\n}"));
	}

	@Test
	public void sentenceBreakSplitsTheFilesWithTheSuffixInTheWorkingFolder() throws Exception {
		File dir = tmp.newFolder("texts");
		write(dir, "a.txt", "First sentence. Second one? Third!\nNext line.\n");
		write(dir, "b.other", "Not split. At all.\n");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "clip.clir.util.SentenceBreak", "en_US", ".txt")
			.directory(dir).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		assertEquals("First sentence. \nSecond one? \nThird!\nNext line.\n",
			new String(Files.readAllBytes(new File(dir, "a.txt.sen").toPath()), StandardCharsets.ISO_8859_1));
		assertTrue(!new File(dir, "b.other.sen").exists());
	}

	@Test
	public void optilexRecordsBecomeTabLinesAndEmptyDefinitionsAreSkipped() throws Exception {
		File in = write(tmp.getRoot(), "in.txt",
			"HWS: maison\nDEF: house\n\nHWS: vide\nDEF:  \n\nHWS: rouge\nDEF: red, crimson\n\n");
		File out = new File(tmp.getRoot(), "out.txt");
		OptilexToDict.main(new String[] {in.getPath(), "ISO8859-1", out.getPath()});
		assertEquals("maison\thouse\nrouge\tred, crimson\n",
			new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void demoFramesOpen() throws Exception {
		TabBorder.main(new String[0]);
		ConfigurationView.main(new String[0]);
		boolean tab = false, config = false;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof JFrame && ((JFrame) f).getContentPane().getComponent(0) instanceof JButton)
				tab = f.isVisible() && ((JButton) ((JFrame) f).getContentPane().getComponent(0)).getBorder() instanceof TabBorder;
			if (!(f instanceof JFrame) && f.getComponentCount() > 0 && f.getComponent(0) instanceof ConfigurationView)
				config = f.isVisible() && f.getComponent(0).getHeight() > 0;
			f.dispose();
		}
		assertTrue(tab);
		assertTrue(config);
	}

	@Test
	public void queryTranslationSetCoderRoundTrips() throws Exception {
		QueryTranslationSet qts = new QueryTranslationSet();
		SourceTranslationTerm house = new SourceTranslationTerm("house");
		DictionaryTranslationSet bt = new DictionaryTranslationSet("fr-en", "back_translation");
		bt.addTranslationEntry(new TranslationEntry("maison", "home"));
		bt.addTranslationEntry(new TranslationEntry("foyer", "household"));
		house.addDictionaryTranslationSet(bt);
		house.addDictionaryTranslationSet(new DictionaryTranslationSet("kwic", "kwic"));
		qts.addSourceTranslationTerm(house);
		qts.addSourceTranslationTerm(new SourceTranslationTerm("zzz"));

		QueryTranslationSetCoder c = new QueryTranslationSetCoder();
		QueryTranslationSet back = (QueryTranslationSet) c.decode(c.encode(qts));
		assertEquals(2, back.size());
		SourceTranslationTerm t = (SourceTranslationTerm) back.get(0);
		assertEquals("house", t.getTerm());
		assertEquals(2, t.size());
		DictionaryTranslationSet d = (DictionaryTranslationSet) t.get(0);
		assertEquals("back_translation", d.getEntryType());
		assertEquals("household", ((TranslationEntry) d.get(1)).getExplanation());
		assertEquals(0, ((SourceTranslationTerm) back.get(1)).size());
	}

	@Test
	public void pivotMapsGistIdsToTargetIds() throws Exception {
		Pivot p = new Pivot();
		p.init(new File("data/sample/pivot_mt.txt"), new File("data/sample/pivot_gist.txt"));
		assertEquals("MT-FR-003", p.getTrgtID("FR-003"));
		assertNull(p.getTrgtID("FR-999"));
	}

	@Test
	public void logEventParseReadsWhatToStringWrites() {
		Date when = new Date(1000L * (System.currentTimeMillis() / 1000));
		LogEvent e = LogEvent.parse(new LogEvent(when, "SEARCH_REQUEST", "query=#q1").toString());
		assertEquals(when, e.getDate());
		assertEquals("SEARCH_REQUEST", e.getID());
		assertEquals("query=#q1", e.getData());
		assertEquals("", LogEvent.parse(new LogEvent("CONNECT_REQUEST", "").toString()).getData());
		assertEquals("a=1;b=2", LogEvent.parse(new LogEvent(when, "APPLY_CONFIG", "a=1;b=2").toString()).getData());
	}
}
