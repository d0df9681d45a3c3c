/*
 * Drives the AWT client end to end against TestServer: start runs UIControl.main, finds the frame
 * by its title and takes its first child as the ResultsView. AWT buttons, choices and checkboxes
 * are driven by building events and calling their listeners directly on the event queue. State is
 * read back from labels, views and server log lines. Tests run in name order on the one frame, so
 * later tests rely on earlier ones: the collection from a1, results from a2, and the vertical
 * layout from a3. The glossed-text test builds its own label, and a5 switches to survey mode last.
 */
package clip.clir.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import clip.clir.comm.TestServer;
import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.DebugGraphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The AWT client's jobs, through UIControl and ResultsView as main joins them, against the real server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AwtClientTest {

	static Frame frame;
	static ResultsView rv;

	@BeforeClass
	public static void start() throws Exception {
		UIControl.main(new String[] {"localhost", "" + TestServer.port()});
		for (Frame f : Frame.getFrames())
			if ("Maryland Translingual Detection System".equals(f.getTitle()))
				frame = f;
		// The results view must be the frame's first component for this cast to hold.
		rv = (ResultsView) frame.getComponent(0);
	}

	/**
	 * Collects every descendant of class cls in depth-first pre-order; index lookups such as
	 * get(1) elsewhere depend on this order.
	 */
	static List findAll(Container root, Class cls) {
		List found = new ArrayList();
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (cls.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(findAll((Container) children[i], cls));
		}
		return found;
	}

	/**
	 * Waits for a showing button with the label, since views that are not on screen keep their
	 * buttons; if several are showing, the last found wins.
	 */
	static Button button(final Container root, final String label) throws Exception {
		final Button[] found = new Button[1];
		TestServer.waitFor("button " + label, new Callable() {
			public Object call() {
				for (Object b : findAll(root, Button.class))
					if (label.equals(((Button) b).getLabel()) && ((Button) b).isShowing())
						found[0] = (Button) b;
				return found[0] != null;
			}
		});
		return found[0];
	}

	/**
	 * Button has no doClick, so each action listener is called with a built ACTION_PERFORMED event
	 * on the event queue, and the call waits until they finish.
	 */
	static void press(final Button b) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (ActionListener l : b.getActionListeners())
					l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
			}
		});
	}

	/**
	 * select alone does not notify item listeners, so they are called by hand with a SELECTED
	 * event.
	 */
	static void choose(final Choice c, final String item) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				c.select(item);
				for (ItemListener l : c.getItemListeners())
					l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
			}
		});
	}

	/**
	 * Like choose: setState does not fire item events, so the listeners get one built with the
	 * checkbox's label.
	 */
	static void check(final Checkbox c) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				c.setState(true);
				for (ItemListener l : c.getItemListeners())
					l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
			}
		});
	}

	/**
	 * Returns the first Choice that has an item equal to the given text, and fails the test if
	 * there is none.
	 */
	static Choice choiceWith(Container root, String item) {
		for (Object o : findAll(root, Choice.class)) {
			Choice c = (Choice) o;
			for (int i = 0; i < c.getItemCount(); i++)
				if (c.getItem(i).equals(item))
					return c;
		}
		throw new AssertionError("no choice of " + item);
	}

	/**
	 * Joins every label's text under the results view with a bar, so tests can look for status
	 * phrases anywhere in it.
	 */
	static String status() {
		String s = "";
		for (Object l : findAll(rv, Label.class))
			s += ((Label) l).getText() + "|";
		return s;
	}

	// the result views; the first view in the tree is the open document's header
	static GlossDocSurrogateView[] results() {
		List views = findAll(rv, GlossDocSurrogateView.class);
		return (GlossDocSurrogateView[]) views.subList(1, views.size()).toArray(new GlossDocSurrogateView[0]);
	}

	/**
	 * Types the query, presses Expand Query, and waits for more than one entry label. Each label
	 * whose selection disagrees with pick gets one click at (2,2). Entries are named by their
	 * source term as shown, such as (1) red, then = and the target, so only the picked entries end
	 * up selected before Search.
	 */
	static void search(String query, final String[] pick) throws Exception {
		final QueryExpansion qe = (QueryExpansion) findAll(rv, QueryExpansion.class).get(0);
		((TextField) findAll(qe, TextField.class).get(0)).setText(query);
		press(button(qe, "Expand Query"));
		TestServer.waitFor("dictionary entries", new Callable() {
			public Object call() {
				return findAll(qe, GlossedQueryTermLabel.class).size() > 1;
			}
		});
		for (Object o : findAll(qe, GlossedQueryTermLabel.class)) {
			GlossedQueryTermLabel l = (GlossedQueryTermLabel) o;
			if (l.isSelected() != Arrays.asList(pick).contains(l.getSrcTerm() + "=" + l.getEntry().getTarget()))
				l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
		}
		press(button(qe, "Search"));
		// Done once the first result view holds a surrogate.
		TestServer.waitFor("results", new Callable() {
			public Object call() {
				return results()[0].getDocSurrogate() != null;
			}
		});
	}

	@Test
	public void a1ConnectAndChooseACollection() throws Exception {
		// nothing to search before entries are picked
		assertFalse(button((QueryExpansion) findAll(rv, QueryExpansion.class).get(0), "Search").isEnabled());
		// The collection Choice is found by its prompt item and only fills once the server's list
		// arrives, hence the wait for more than that one item.
		final Choice collections = choiceWith(rv, "Choose Collection");
		TestServer.waitFor("collections", new Callable() {
			public Object call() {
				return collections.getItemCount() > 1;
			}
		});
		choose(collections, "Sample French News (French)");
		assertEquals("fr", rv.getCollection().getId());
	}

	@Test
	public void a2ExpandQueryChooseEntriesSearchAndPage() throws Exception {
		// qwerty has no entry and shows as plain text; the two picked entries form the query, and
		// either term order is accepted.
		search("red homes qwerty", new String[] {"(1) red=rouge", "(2) homes=foyer"});
		QueryExpansion qe = (QueryExpansion) findAll(rv, QueryExpansion.class).get(0);
		assertTrue(findAll(qe, Label.class).toString().contains("text=qwerty"));
		String query = TestServer.logLine("SEARCH_REQUEST");
		assertTrue(query, query.endsWith("#sum(< #syn(rouge) #syn(foyer)>)") || query.endsWith("#sum(< #syn(foyer) #syn(rouge)>)"));

		DocSurrogate first = results()[0].getDocSurrogate();
		assertEquals("FR-001", first.getDocID());
		assertEquals("rouge", first.getText()[2].getSourceWord());
		assertTrue(first.getText()[2].getGloss(0).getGlossTokenAt(0).isQueryTerm());
		assertTrue(status(), status().contains("Results 1 to 10 of 100"));

		// Next asks for begin index 10 and Previous for 0, each checked in the log and then in the
		// status text.
		press(button(rv, "Next"));
		TestServer.logLine("SHOW_NEXT_RESULTS;beginNdx=10");
		TestServer.waitFor("second page", new Callable() {
			public Object call() {
				return status().contains("No Results to Display");
			}
		});
		press(button(rv, "Previous"));
		TestServer.logLine("SHOW_PREV_RESULTS;beginNdx=0");
		TestServer.waitFor("first page", new Callable() {
			public Object call() {
				return status().contains("Results 1 to 10 of 100");
			}
		});
	}

	// the document shows in place of the results: its header view and its text
	static void openFirstResult() throws Exception {
		// Presses button 1 in the first result view, then waits for the status line and for both
		// glossed labels.
		press(button(results()[0], "1"));
		TestServer.waitFor("document", new Callable() {
			public Object call() {
				return status().contains("Showing Document # 1") && findAll(rv, GlossedMultiLineLabel.class).size() == 2;
			}
		});
	}

	@Test
	public void a3OpenAResultItsMachineTranslationAndGoBack() throws Exception {
		// With the second Choice set to Machine Translation, opening result 2 shows FR-002's
		// translated text in a TextArea.
		choose((Choice) findAll(rv.getConfigView(), Choice.class).get(1), "Machine Translation");
		press(button(results()[1], "2"));
		TestServer.waitFor("machine translation", new Callable() {
			public Object call() {
				return findAll(rv, TextArea.class).size() > 0;
			}
		});
		TestServer.logLine("MT_DOC_REQUEST;doc_id=FR-002");
		String mt = ((TextArea) findAll(rv, TextArea.class).get(0)).getText();
		assertTrue(mt, mt.startsWith("a red car had an accident"));
		// the viewer configuration applies while no glossed document was ever shown
		final ConfigurationView cv = rv.getConfigView();
		press(button(rv, "Configure"));
		// Vertical Gloss is chosen here, before any glossed document has been shown, and Okay must
		// close the configuration view.
		choose((Choice) findAll(cv, Choice.class).get(1), "Vertical Gloss");
		press(button(cv, "Okay"));
		assertFalse(cv.isShowing());
		press(button(rv, "Back"));

		openFirstResult();
		TestServer.logLine("DOC_REQUEST;doc_id=FR-001");
		press(button(rv, "Back"));
		TestServer.waitFor("results", new Callable() {
			public Object call() {
				return !status().contains("Showing Document");
			}
		});
	}

	/**
	 * The new image starts black; fillRect paints it in the graphics' starting colour, white, so
	 * every pixel the component draws in another colour is counted.
	 */
	static int pixels(Component c) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(0, 0, c.getWidth(), c.getHeight());
		c.paint(img.getGraphics());
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) != 0xffffffff)
					n++;
		return n;
	}

	@Test
	public void a4ConfigureViewerChangesTheViews() throws Exception {
		openFirstResult();
		final ConfigurationView cv = rv.getConfigView();
		press(button(rv, "Configure"));
		TestServer.waitFor("configuration", new Callable() {
			public Object call() {
				return cv.isShowing();
			}
		});
		// Index 1 is the document's text; index 0 is the header. Its height is read while it is
		// still vertical.
		final GlossedMultiLineLabel doc = (GlossedMultiLineLabel) findAll(rv, GlossedMultiLineLabel.class).get(1);
		int vertical = doc.getPreferredSize().height;
		int suppressed = pixels(doc);

		// maison: house, home, houses; "houses" has the stem of "house" and is one edit from it
		choose((Choice) findAll(cv, Choice.class).get(4), "No");
		((TextField) findAll(cv, TextField.class).get(2)).setText("0");
		((TextField) findAll(cv, TextField.class).get(1)).setText("4");
		press(button(cv, "Apply"));
		assertTrue(TestServer.logLine("APPLY_CONFIG").contains("doc_max_glosses=4"));
		assertTrue(pixels(doc) > suppressed);

		choose((Choice) findAll(cv, Choice.class).get(1), "Horizontal Gloss");
		press(button(cv, "Okay"));
		TestServer.logLine("APPLY_CONFIG");
		TestServer.waitFor("horizontal document", new Callable() {
			public Object call() {
				// invalidate makes the label recompute its preferred size for the new orientation
				// before the heights are compared.
				doc.invalidate();
				return !cv.isShowing();
			}
		});
		assertNotEquals(vertical, doc.getPreferredSize().height);
		press(button(rv, "Back"));
	}

	@Test
	public void a4GlossedTextDrawsWithoutSourceFontAndSeparatesTheShownGlosses() throws Exception {
		// A label built with no frame or server, holding one word whose first gloss, homes, is
		// flagged as a stem match and hidden.
		Font f = new Font("SansSerif", Font.PLAIN, 12);
		GlossedWord maison = new GlossedWord("maison");
		String[] glosses = {"homes", "house", "home"};
		for (int i = 0; i < glosses.length; i++)
			maison.addGloss(new Gloss(glosses[i], glosses[i], i == 0));
		// "homes" is hidden as a stem match
		maison.getGloss(0).getGlossTokenAt(0).setStemMatch(true);
		GlossedWord[] text = {maison};
		GlossedMultiLineLabel label = new GlossedMultiLineLabel(f, f, f, null, Color.black, Color.black,
			Color.red, Color.black, 500, GlossedMultiLineLabel.VERTICAL, 3, 15, false);
		label.setHideStemMatches(true);
		label.setText(text);
		label.setSize(500, 100);
		BufferedImage img = new BufferedImage(500, 100, BufferedImage.TYPE_INT_RGB);
		label.paint(img.getGraphics());

		// The first paint was vertical. Here the horizontal paint goes through DebugGraphics,
		// which logs every drawString, and the joined strings show only house and home in
		// parentheses, comma-separated.
		label.setOrientation(GlossedMultiLineLabel.HORIZONTAL);
		ByteArrayOutputStream drawn = new ByteArrayOutputStream();
		DebugGraphics.setLogStream(new PrintStream(drawn));
		DebugGraphics g = new DebugGraphics(img.getGraphics());
		g.setDebugOptions(DebugGraphics.LOG_OPTION);
		label.paint(g);
		String strings = "";
		for (String line : drawn.toString().split("\n"))
			if (line.contains("Drawing string: \""))
				strings += line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
		assertEquals("(house, home) ", strings);
	}

	@Test
	public void a5SurveyModeLogsEachAnswer() throws Exception {
		// Reconnects in survey mode and waits until the configuration view reports it; the second
		// result must then show a visible SurveyView.
		TestServer.reconnectInSurveyMode("^localhost$", new Callable() {
			public Object call() {
				return rv.getConfigView().getSurveyMode();
			}
		});
		GlossDocSurrogateView second = results()[1];
		assertTrue(findAll(second, SurveyView.class).get(0).toString(), ((Component) findAll(second, SurveyView.class).get(0)).isVisible());
		// Checking Some and then High logs one answer each: relevance 1 first with confidence -1,
		// since no confidence has been chosen yet, then with confidence 2.
		for (Object o : findAll(second, Checkbox.class))
			if (((Checkbox) o).getLabel().equals("Some") || ((Checkbox) o).getLabel().equals("High"))
				check((Checkbox) o);
		TestServer.logLine("SURVEY_ANSWER;doc_id=\"FR-002\",docNumber=2,relevance=1,confidence=-1");
		TestServer.logLine("SURVEY_ANSWER;doc_id=\"FR-002\",docNumber=2,relevance=1,confidence=2");
	}
}
