package clip.clir.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clip.clir.model.ComplexQuery;
import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.model.GlossedWord;
import clip.clir.model.TranslationEntry;
import clip.clir.model.TranslationQuery;
import clip.clir.model.TranslationTerm;
import clip.clir.model.dict.DictionaryEntry;

import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerTest {

	static TestServer.Client client;

	@BeforeClass
	public static void connect() throws Exception {
		client = new TestServer.Client();
	}

	@AfterClass
	public static void close() throws Exception {
		client.close();
	}

	@Test
	public void connectReplyFollowsSurveyMode() throws Exception {
		assertEquals(Message.DEFAULT_MODE, client.ask(7, 0, "", "").getData());
		String old = TestServer.setSurveyMode("^nomatch$,127\\.0\\.0\\.1");
		try {
			assertEquals(Message.SURVEY_MODE, client.ask(7, 0, "", "").getData());
		} finally {
			TestServer.setSurveyMode(old);
		}
	}

	@Test
	public void collectionsComeWithTheirDictionaries() throws Exception {
		DocCollection[] c = (DocCollection[]) client.ask(12, 0, "", "").getData();
		assertEquals(1, c.length);
		assertEquals("fr", c[0].getId());
		assertEquals('\u00e9', c[0].getTestChar());
		assertEquals(2, c[0].dictionaryCount());
		assertEquals("fr-en-kwic", c[0].dictionaryInfoAt(1).getName());
		assertEquals("kwic", c[0].dictionaryInfoAt(1).getEntryType());
	}

	@Test
	public void queryIsTranslatedPhraseByPhraseThroughEachDictionary() throws Exception {
		Message m = client.ask(0, 0, "fr", "homes red prime minister qwerty");
		assertEquals(1, m.getType());
		ComplexQuery q = (ComplexQuery) m.getData();
		String[] terms = new String[q.length()];
		for (int i = 0; i < terms.length; i++)
			terms[i] = q.termAt(i).getTerm();
		assertArrayEquals(new String[] {"homes", "red", "prime", "prime minister", "minister", "qwerty"}, terms);

		// "homes" has no surface entry: found through its stem, with back-translations
		DictionaryEntry[] bt = q.termAt(0).getDictEntrySetAt(0).getEntries();
		assertEquals(3, bt.length);
		assertEquals("maison", bt[0].getL2());
		assertEquals("house, houses", bt[0].getExplanation());
		assertEquals("foyer", bt[1].getL2());
		assertEquals("household", bt[1].getExplanation());

		DictionaryEntry[] kwic = q.termAt(1).getDictEntrySetAt(1).getEntries();
		assertEquals(1, kwic.length);
		assertEquals("rouge: the red house on the main street is for sale.", kwic[0].getExplanation());

		assertEquals("premier ministre", q.termAt(3).getDictEntrySetAt(0).entryAt(0).getL2());
		assertTrue(!q.termAt(5).hasExplanations());
	}

	@Test
	public void searchRanksTheDocumentsThroughTheEngine() throws Exception {
		TranslationQuery tq = new TranslationQuery();
		TranslationTerm house = new TranslationTerm("house");
		house.addTranslation(new TranslationEntry("maison", "maison"));
		house.addTranslation(new TranslationEntry("foyer", "foyer"));
		TranslationTerm red = new TranslationTerm("red");
		red.addTranslation(new TranslationEntry("rouge", "rouge"));
		tq.addTerm(house);
		tq.addTerm(red);
		String[] ids = (String[]) client.ask(2, 9, "fr", tq).getData();
		assertEquals(100, ids.length);
		assertEquals("FR-001", ids[0]);
		assertEquals("FR-011", ids[1]);
		assertEquals("", ids[4]);
	}

	@Test
	public void surrogatesAndDocumentsComeBackGlossed() throws Exception {
		DocSurrogate[] s = (DocSurrogate[]) client.ask(14, 6, "fr", new String[] {"FR-002", "NOPE", "FR-001"}).getData();
		assertEquals(2, s.length);
		assertEquals("FR-002", s[0].getDocID());
		GlossedWord voiture = s[0].getText()[1];
		assertEquals("voiture", voiture.getSourceWord());
		assertEquals("car", voiture.getGloss(0).getAllText());
		assertTrue(voiture.getGloss(0).isMostLikely());

		DocSurrogate[] d = (DocSurrogate[]) client.ask(4, 0, "fr", "FR-001").getData();
		assertEquals("FR-001", d[0].getDocID());
		assertEquals("porte", d[0].getText()[d[0].getText().length - 3].getSourceWord());
		GlossedWord maison = d[0].getText()[1];
		assertEquals("house", maison.getGloss(0).getAllText());
		assertEquals("home", maison.getGloss(1).getAllText());
		assertEquals("hous", maison.getGloss(0).getGlossTokenAt(0).getStem());
	}

	@Test
	public void machineTranslationIsFoundThroughThePivot() throws Exception {
		String text = (String) client.ask(10, 0, "fr", "gist/FR-006").getData();
		assertTrue(text, text.startsWith("the weather will be cold tomorrow"));
	}

	@Test
	public void logEventsAreAppendedWithTheClientAddress() throws Exception {
		String event = new LogEvent("TEST_EVENT", "marker=" + System.nanoTime()).toString();
		// a log event and a request sent back to back are both read
		client.send(9, 0, "", event);
		assertEquals(13, client.ask(12, 0, "", "").getType());
		String line = TestServer.logLine(event);
		assertTrue(line, line.startsWith("[ip=127.0.0.1,hostname="));
	}

	@Test
	public void aClientThatHangsUpEndsItsConnection() throws Exception {
		// between two messages, and in the middle of one
		for (int sent = 0; sent <= 10; sent += 10) {
			Socket s = new Socket("localhost", TestServer.port());
			s.setSoTimeout(10000);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			if (sent > 0) {
				out.writeInt(12);
				out.writeInt(0);
				out.writeUTF("");
				out.writeInt(100);
				out.write(new byte[sent]);
				out.flush();
			}
			s.shutdownOutput();
			// the server closes its end
			assertEquals(-1, s.getInputStream().read());
			s.close();
		}
	}

	@Test
	public void docPoolParsesAnXmlSurrogateFromItsFlatFile() throws Exception {
		TestServer.port();
		DocSurrogate ds = DocPool.instance().getDoc("fr", DocPool.DOC_SURROGATE, "FR-004");
		assertEquals("FR-004", ds.getDocID());
		assertEquals("sample", ds.getSource());
		assertEquals("prime minister", ds.getText()[0].getGloss(0).getAllText());
	}
}
