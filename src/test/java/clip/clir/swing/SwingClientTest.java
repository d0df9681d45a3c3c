/*
 * Drives the Swing client end to end against TestServer: start launches it through DictionaryMain
 * with a temporary properties file, and the tests click buttons and menu items on the event
 * thread. They wait on values the client keeps in ConfigProps, such as current_result_set and
 * current_doc, then check the server log lines the actions produce. Tests run in name order on one
 * shared frame, so later tests rely on state that earlier ones leave: the collection chosen in c1,
 * the results from c4, and Automatic mode restored at the end of c3. Components are located by
 * walking the container tree from the frame or a dialog.
 */
package clip.clir.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import clip.clir.comm.TestServer;
import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Swing client's jobs, with DictionaryMain joining the real classes, against the real server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwingClientTest {

	/**
	 * Client state read by the tests; the client stores the result page, the open document, the
	 * mode flags and display settings here.
	 */
	static ConfigProps cp = ConfigProps.instance();
	/**
	 * Picked out of all open frames once main has returned.
	 */
	static ClientMain frame;

	@BeforeClass
	public static void start() throws Exception {
		File props = File.createTempFile("client", ".properties");
		FileWriter w = new FileWriter(props);
		// A font and a colour in the client's properties format, which c9 reads back: Serif bold
		// 20 for ShortDocSurrogateBox.font, and 1 2 3 for Result.color.
		w.write("ShortDocSurrogateBox.font = Serif BOLD 20\nResult.color = 1 2 3\n");
		w.close();
		// Server, port and properties file, each given as a flag joined to its value by a colon.
		DictionaryMain.main(new String[] {"-s:localhost", "-p:" + TestServer.port(), "-c:" + props.getPath()});
		for (Frame f : Frame.getFrames())
			if (f instanceof ClientMain)
				frame = (ClientMain) f;
	}

	/**
	 * Depth-first search for the first component of class cls; when text is given, the match must
	 * also be a button whose label equals it exactly. A JMenu's items sit in its popup rather than
	 * among its components, so they are read through getMenuComponents.
	 */
	static Component find(Container root, Class cls, String text) {
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			if (cls.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
				return c;
			if (c instanceof Container) {
				Component found = find((Container) c, cls, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the button to exist, since it may only appear after a server reply. It then clicks
	 * on the event thread and blocks until the click's listeners have returned.
	 */
	static void click(final Container root, final String text) throws Exception {
		TestServer.waitFor("button " + text, new Callable() {
			public Object call() {
				return find(root, AbstractButton.class, text) != null;
			}
		});
		final AbstractButton b = (AbstractButton) find(root, AbstractButton.class, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Clicks without waiting, for menu items that open a dialog the test must then find and
	 * answer; a modal dialog would hold invokeAndWait until it closed. The button must already
	 * exist.
	 */
	static void clickLater(Container root, String text) {
		final AbstractButton b = (AbstractButton) find(root, AbstractButton.class, text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Polls every window for a visible JDialog whose title starts with the text; once one is found
	 * it is kept, and if several match in the same pass, the last listed wins.
	 */
	static JDialog dialog(final String title) throws Exception {
		final JDialog[] found = new JDialog[1];
		TestServer.waitFor("dialog " + title, new Callable() {
			public Object call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getTitle().startsWith(title))
						found[0] = (JDialog) w;
				return found[0] != null;
			}
		});
		return found[0];
	}

	/**
	 * The current result page, or null, as c8 expects after Reset.
	 */
	static DocSurrogate[] results() {
		return (DocSurrogate[]) cp.getObject("current_result_set");
	}

	/**
	 * In automatic mode, Search runs the query, and this waits for a result array that is non-null
	 * and a different object from the one before. In manual mode, Translate is clicked and the
	 * caller waits for whatever it needs.
	 */
	static void search(String query) throws Exception {
		final DocSurrogate[] before = results();
		final QueryTextBox box = (QueryTextBox) find(frame, QueryTextBox.class, null);
		((JTextField) find(box, JTextField.class, null)).setText(query);
		click(box, cp.getBoolean("auto_search_mode") ? "Search" : "Translate");
		if (cp.getBoolean("auto_search_mode"))
			TestServer.waitFor("results", new Callable() {
				public Object call() {
					return results() != null && results() != before;
				}
			});
	}

	static JGlossedLabel openFirstResult() throws Exception {
		// Button 1 in the result box opens the first result in a dialog titled Document; the wait
		// lasts until the dialog is visible and current_doc has been set.
		click((Container) find(frame, ShortDocSurrogateBox.class, null), "1");
		final JDialog doc = dialog("Document");
		TestServer.waitFor("document", new Callable() {
			public Object call() {
				return doc.isVisible() && cp.getObject("current_doc") != null;
			}
		});
		return (JGlossedLabel) find(doc, JGlossedLabel.class, null);
	}

	/**
	 * Paints the label into an offscreen image and counts the pixels that exactly match the
	 * colour; the pause first lets queued updates on the event thread land.
	 */
	static int pixels(JGlossedLabel label, Color color) throws Exception {
		Thread.sleep(500);
		BufferedImage img = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		label.paint(img.getGraphics());
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	@Test
	public void c1ChooseACollection() throws Exception {
		// The collection menu item only exists once the server's list has arrived, so it is waited
		// for before the click.
		TestServer.waitFor("collections", new Callable() {
			public Object call() {
				return find(frame.getJMenuBar(), AbstractButton.class, "Sample French News(French)") != null;
			}
		});
		click(frame.getJMenuBar(), "Sample French News(French)");
		TestServer.waitFor("collection", new Callable() {
			public Object call() {
				return cp.getObject("doc_collection") != null;
			}
		});
		assertEquals("fr", ((clip.clir.model.DocCollection) cp.getObject("doc_collection")).getId());
		assertTrue(find(frame, QueryTextBox.class, null).isVisible());
		assertTrue(((JTextField) find(frame, JTextField.class, null)).isEditable());
	}

	@Test
	public void c2AutomaticSearchHighlightsQueryTermsAndPages() throws Exception {
		search("red house");
		// Each English word yields its French term twice, as in #syn(rouge rouge); c7 leaves one
		// dictionary out and gets #syn(rouge) alone.
		TestServer.logLine("SEARCH_REQUEST;query=#q1 = #sum(< #syn(rouge rouge) #syn(maison maison)>)");
		DocSurrogate[] r = results();
		assertEquals(4, r.length);
		assertEquals("FR-001", r[0].getDocID());
		// Word 2 of FR-001 is rouge, a query term, so its first gloss token is flagged, while word
		// 5 is not.
		GlossedWord rouge = r[0].getText()[2];
		assertEquals("rouge", rouge.getSourceWord());
		assertTrue(rouge.getGloss(0).getGlossTokenAt(0).isQueryTerm());
		assertFalse(r[0].getText()[5].getGloss(0).getGlossTokenAt(0).isQueryTerm());

		// These four words fill a first page of ten, enable Next, and leave two results on page
		// two, after which cbsi reads 10.
		search("city country street president");
		TestServer.logLine("#syn(ville ville) #syn(pays pays) #syn(rue rue) #syn(president president)>)");
		assertEquals(10, results().length);
		final JButton next = (JButton) find(frame, JButton.class, "Next");
		TestServer.waitFor("Next", new Callable() {
			public Object call() {
				return next.isEnabled();
			}
		});
		click(frame, "Next");
		TestServer.waitFor("second page", new Callable() {
			public Object call() {
				return results().length == 2;
			}
		});
		assertEquals(10, cp.getInteger("cbsi"));
		click(frame, "Previous");
		TestServer.waitFor("first page", new Callable() {
			public Object call() {
				return results().length == 10;
			}
		});
	}

	@Test
	public void c3ManualModeSearchesTheChosenTranslations() throws Exception {
		// Manual mode makes search click Translate, and the wait then lasts until the complex
		// query's first term is homes.
		click(frame.getJMenuBar(), "Manual");
		assertFalse(cp.getBoolean("auto_search_mode"));
		search("homes");
		TestServer.waitFor("translation", new Callable() {
			public Object call() {
				return cp.getObject("complex_query") != null
					&& ((clip.clir.model.ComplexQuery) cp.getObject("complex_query")).termAt(0).getTerm().equals("homes");
			}
		});
		// The pause gives the expansion box time to lay out its entries before Select All is
		// clicked.
		Thread.sleep(500);
		DictionaryExpansionBox box = (DictionaryExpansionBox) find(frame, DictionaryExpansionBox.class, null);
		click(box, "Select All");
		click(box, "Search");
		// With every entry selected, the logged query holds maison, foyer and domicile; after
		// Clear All, the logged query is an empty sum.
		String query = TestServer.logLine("domicile");
		assertTrue(query, query.contains("maison") && query.contains("foyer") && query.contains("domicile"));
		click(box, "Clear All");
		click(box, "Search");
		TestServer.logLine("SEARCH_REQUEST;query=#q1 = #sum(<>)");
		// Restores automatic mode so that the later tests' searches return results.
		click(frame.getJMenuBar(), "Automatic");
	}

	@Test
	public void c4OpenAResultAndHideIt() throws Exception {
		search("red house");
		JGlossedLabel label = openFirstResult();
		DocSurrogate doc = (DocSurrogate) cp.getObject("current_doc");
		assertEquals("FR-001", doc.getDocID());
		TestServer.logLine("DOC_REQUEST;doc_id=FR-001");
		assertTrue(label.getPreferredSize().height > 20);
		// rouge and maison are query terms in FR-001, so some pixels must be drawn in the
		// query-term colour.
		assertTrue(pixels(label, cp.getColor(ConfigProps.GL_QUERY_COLOR)) > 0);

		final JDialog dialog = dialog("Document");
		// Hide closes the dialog and logs HIDE_DIALOG with the document id.
		click(dialog, "Hide");
		TestServer.waitFor("hidden", new Callable() {
			public Object call() {
				return !dialog.isVisible();
			}
		});
		TestServer.logLine("HIDE_DIALOG;doID=FR-001");
	}

	@Test
	public void c6DisplayMenuChangesTheOpenDocument() throws Exception {
		// Opens the first of the results that c4's search left behind.
		final JGlossedLabel label = openFirstResult();
		final int across = label.getPreferredSize().height;
		// Vertical layout must change the label's preferred height, so the wait compares against
		// the height read before the switch.
		click(frame.getJMenuBar(), "Vertical");
		TestServer.waitFor("vertical layout", new Callable() {
			public Object call() {
				return label.getPreferredSize().height != across;
			}
		});

		// Green must be absent before it becomes the default gloss colour and present after.
		Color green = new Color(0, 128, 0);
		assertEquals(0, pixels(label, green));
		clickLater(frame.getJMenuBar(), "Default Color");
		JDialog chooser = dialog("Default for Gloss Terms");
		((JColorChooser) find(chooser, JColorChooser.class, null)).setColor(green);
		click(chooser, "OK");
		assertTrue(pixels(label, green) > 0);

		final int before = label.getPreferredSize().height;
		String family = cp.getFont(ConfigProps.GL_DEFAULT_FONT).getFamily();
		clickLater(frame.getJMenuBar(), "Default Font");
		JDialog fonts = dialog("Default Font");
		// The combo boxes are picked by position among the siblings of the first one found; box 5
		// takes the size 30, and the family must stay what it was.
		Component[] boxes = ((Container) find(fonts, JComboBox.class, null).getParent()).getComponents();
		((JComboBox) boxes[5]).setSelectedItem("30");
		click(fonts, "Okay");
		assertEquals(30, cp.getFont(ConfigProps.GL_DEFAULT_FONT).getSize());
		assertEquals(family, cp.getFont(ConfigProps.GL_DEFAULT_FONT).getFamily());
		TestServer.waitFor("bigger font", new Callable() {
			public Object call() {
				return label.getPreferredSize().height > before;
			}
		});

		// maison: house, home, houses -- "houses" shares the stem of "house"
		Gloss houses = ((DocSurrogate) cp.getObject("current_doc")).getText()[1].getGloss(2);
		assertEquals("houses", houses.getAllText());
		// With the starting settings, houses is shown. Edit distance 2 hides it, since it is one
		// edit from house. Not suppressing with stems No shows it again, and stems Yes hides it
		// once more as a stem match.
		assertFalse(GlossSurpressor.instance().surpress(houses));
		surpress("2", "No");
		assertTrue(GlossSurpressor.instance().surpress(houses));
		surpress("Don't surpress", "No");
		assertFalse(GlossSurpressor.instance().surpress(houses));
		surpress("Don't surpress", "Yes");
		assertTrue(GlossSurpressor.instance().surpress(houses));
		click(dialog("Document"), "Hide");
	}

	// Display -> Configure Gloss Surpression: edit distance and stems, then Okay
	static void surpress(String editDistance, String stems) throws Exception {
		clickLater(frame.getJMenuBar(), "Configure Gloss Surpression");
		JDialog surpression = dialog("Configure gloss surpression");
		// Boxes 1 and 3 among these siblings are the edit-distance and stem choices.
		Component[] boxes = ((Container) find(surpression, JComboBox.class, null).getParent()).getComponents();
		((JComboBox) boxes[1]).setSelectedItem(editDistance);
		((JComboBox) boxes[3]).setSelectedItem(stems);
		click(surpression, "Okay");
	}

	@Test
	public void c7DictionariesMenuLeavesADictionaryOut() throws Exception {
		// After these two clicks fr-en-kwic is left out, so rouge appears once; a second click on
		// All Dictionaries brings back both copies.
		click(frame.getJMenuBar(), "All Dictionaries");
		click(frame.getJMenuBar(), "fr-en-kwic");
		search("red");
		TestServer.logLine("SEARCH_REQUEST;query=#q1 = #sum(< #syn(rouge)>)");
		click(frame.getJMenuBar(), "All Dictionaries");
		search("red");
		TestServer.logLine("SEARCH_REQUEST;query=#q1 = #sum(< #syn(rouge rouge)>)");
	}

	@Test
	public void c8ResetClearsTheSearch() throws Exception {
		search("red");
		// Reset empties the query field, clears the result set and logs RESET_CLIENT.
		click(frame, "Reset");
		assertEquals("", ((JTextField) find(frame, JTextField.class, null)).getText());
		assertEquals(null, results());
		TestServer.logLine("RESET_CLIENT");
	}

	@Test
	public void c9PropertiesFileSetsUiFontsAndColours() throws Exception {
		assertEquals(new Font("Serif", Font.BOLD, 20), UIManager.getFont("ShortDocSurrogateBox.font"));
		assertEquals(20, StyleConstants.getFontSize(StyleContext.getDefaultStyleContext().getStyle("gloss")));
		assertEquals(new Color(1, 2, 3), UIManager.getColor("Result.color"));

		// Runs DictionaryMain -h in a separate JVM with this classpath and stderr merged into
		// stdout; the run must exit with 1 and print usage naming the class.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "clip.clir.swing.DictionaryMain", "-h")
			.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(out, out.contains("clip.clir.swing.DictionaryMain <options"));
	}

	@Test
	public void d5RelevanceJudgementsAreLogged() throws Exception {
		// Named d5 so it sorts after every c test, since it reconnects the client in survey mode;
		// the old collection array is kept to spot its replacement.
		final Object collections = cp.getObject("doc_collection_array");
		// the server's SURVEY_MODE turns relevance mode on
		TestServer.reconnectInSurveyMode("127\\.0\\.0\\.1", new Callable() {
			public Object call() {
				return cp.getBoolean("rel_mode");
			}
		});
		// the collections come again and take the place of the old ones in the menu
		TestServer.waitFor("collections", new Callable() {
			public Object call() {
				return cp.getObject("doc_collection_array") != collections;
			}
		});
		// After the reconnect, the collection must appear once in the first menu, not once per
		// connection.
		Thread.sleep(500);
		int items = 0;
		for (Component c : frame.getJMenuBar().getMenu(0).getMenuComponents())
			if (c instanceof AbstractButton && "Sample French News(French)".equals(((AbstractButton) c).getText()))
				items++;
		assertEquals(1, items);

		search("red house");
		Thread.sleep(500);
		ShortDocSurrogateBox box = (ShortDocSurrogateBox) find(frame, ShortDocSurrogateBox.class, null);
		final JSurvey survey = (JSurvey) find(box, JSurvey.class, null);
		TestServer.waitFor("survey", new Callable() {
			public Object call() {
				return survey.isShowing();
			}
		});
		// Highly and High log relevance 2 and confidence 2 for FR-001.
		click(survey, "Highly");
		click(survey, "High");
		TestServer.logLine("PUT_RELEVANCE_JUDGEMENT;docID = \"FR-001\" relevance = 2 confidence = 2");

		openFirstResult();
		final JDialog doc = dialog("Document");
		final AbstractButton hide = (AbstractButton) find(doc, JButton.class, "Hide");
		assertTrue(hide.isEnabled());
		// Opening result 2 while the document dialog is open shows FR-011 in the same dialog. Hide
		// stays disabled until FR-011 is judged; None and Low log 0 and 0 and enable it again.
		click(box, "2");
		TestServer.waitFor("second document", new Callable() {
			public Object call() {
				return "FR-011".equals(((DocSurrogate) cp.getObject("current_doc")).getDocID());
			}
		});
		Thread.sleep(500);
		assertFalse(hide.isEnabled());
		JSurvey header = (JSurvey) find(doc, JSurvey.class, null);
		click(header, "None");
		click(header, "Low");
		TestServer.logLine("PUT_RELEVANCE_JUDGEMENT;docID = \"FR-011\" relevance = 0 confidence = 0");
		assertTrue(hide.isEnabled());
		click(doc, "Hide");
	}
}
