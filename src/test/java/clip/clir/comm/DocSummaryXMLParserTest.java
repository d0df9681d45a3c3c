package clip.clir.comm;

import static org.junit.Assert.assertEquals;

import clip.clir.comm.coder.GlossWordCoder;
import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;

import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DocSummaryXMLParserTest {

	static final String XML =
		"<doc docid=\"D1\" type=\"news\" author=\"A\" source=\"S\" language=\"fr\" date_published=\"2003/17/05\">"
		+ "<text><glossword><sourceword>maison</sourceword>"
		+ "<gloss mostlikely=\"true\"><glosstoken stemform=\"big\">big</glosstoken>"
		+ "<glosstoken stemform=\"hous\">houses</glosstoken><glosstoken stemform=\"now\">now</glosstoken></gloss>"
		+ "<gloss stemform=\"home\">home</gloss></glossword></text></doc>";

	@Test
	public void chainedGlossTokensAreTheGlossTokensInOrder() throws Exception {
		DocSurrogate ds = new DocSummaryXMLParser().parseDocSurrogate(new StringReader(XML));
		assertEquals("D1", ds.getDocID());
		assertEquals("news", ds.getType());
		// year/day/month
		assertEquals(new GregorianCalendar(2003, Calendar.MAY, 17).getTime(), ds.getDatePublished());
		GlossedWord gw = ds.getText()[0];
		assertEquals("maison", gw.getSourceWord());
		Gloss g = gw.getGloss(0);
		assertEquals(3, g.tokenCount());
		assertEquals("hous", g.getGlossTokenAt(1).getStem());
		assertEquals("big houses now", g.getAllText());
		assertEquals("home", gw.getGloss(1).getAllText());

		// the chained tokens also travel through the coders
		GlossWordCoder c = new GlossWordCoder();
		GlossedWord back = (GlossedWord) c.decode(c.encode(gw));
		assertEquals("big houses now", back.getGloss(0).getAllText());
		assertEquals(true, back.getGloss(0).isMostLikely());
	}
}
