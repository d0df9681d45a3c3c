package clip.clir.ui;

import clip.clir.model.DictionaryEntry;
import clip.clir.model.DictionaryEntrySet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** User interface class for query expansion
 * module.
 *
 */
public class QueryExpansion extends QueryMaker {
    // Source query terms
    private Vector sourceQuery;

    // Target query terms
    private Vector targetQuery;
    // Glosses of the Query
    private Vector glossQuery;

    // Selected expansions: keys are the labelled source term strings,
    // values are the corresponding DictionaryEntries. Mouse clicks on
    // the term labels add or remove entries here; the keys are shown
    // in the expanded query field. On a button click, a
    // DictionaryEntrySet is built from the values of this hashtable
    // and submitted to the query listeners.
    private Hashtable expansion; 

    // These TextField contains the query that
    // is currently being expanded.
    private TextField expanded; 
    
    // These Panels hold the translated entries and the untranslated words.
    private Panel withExpansions;
    private Panel noTranslation;

    // These are the scroll panes to hold the above panels.
    private ScrollPane sp1;
    private ScrollPane sp2;

    // This Button is used to submit the query for searching
    private Button searchButton;

    private Font sourceFont = null;
    
    /**
     * makeDictionaryEntrySet walks this set; Search is only enabled after setDictionaryEntrySet
     * has assigned it.
     */
    private DictionaryEntrySet set = null;
    
    public void update(ConfigurationView p) {
	sourceFont = p.getSourceFont();
    }

    public QueryExpansion() { 
	sourceQuery = new Vector();
	targetQuery = new Vector();
	glossQuery = new Vector();

	expansion = new Hashtable();

	// Build UI for panel

	setLayout(new GridBagLayout());
	// One helper is reused for every add; GridBagLayout copies the constraints on add, so later
	// changes do not move components already placed.
	GridBagHelper c = new GridBagHelper();
	 
	int row = 0;

	// FIRST ROW: the query input area
	Panel queryPanel = new Panel(new GridBagLayout());

	Label qtLabel = new Label("Type Query: ");
        c.setPosSize(0,0,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.NONE,0,0);
	queryPanel.add(qtLabel,c);
	
	c.setPosSize(1,0,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL,1,0);
	final TextField qt = new TextField();
	queryPanel.add(qt,c);
	// Pressing Enter and the Expand Query button both pass the raw text to the listeners.
	qt.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    String str = qt.getText();
		    expandQuery(str);
		}
	    });

	c.setPosSize(2,0,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.NONE,0,0);

	Button expandQueryB = new Button("Expand Query");
	expandQueryB.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    String str = qt.getText();
		    expandQuery(str);
		}
	    });
	queryPanel.add(expandQueryB,c);


	c.setPosSize(0,row,3,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL,0,0);

	add(queryPanel,c);
	
	// SECOND ROW: a heading

	row++;
	c.setPosSize(0,row,2,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL,0,0);
	c.setInsets(0,0,0,0);

	String[] sampleGlss = { "Source Associtated Words"};
	DictionaryEntry sampleEntry = new DictionaryEntry("Source Term",
							  "Target Term",
							  "",
							  sampleGlss);
	// The heading is drawn by the same label class as the result rows, so its column dividers line
	// up with theirs.
	Component heading = new GlossedQueryTermLabel("Source Term",sampleEntry,false) {
		public void mouseClicked(MouseEvent e) {}
	    };
	add(heading,c);

	// add no translations title, next to it
	Label noTranslations = new Label("No Translations");
	c.setPosSize(2,row,1,1);
	c.setResize(GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,0,0);
	add(noTranslations,c);

	// THIRD ROW: Translation/Expansion result subcomponent
	// Panel with expansion
	row++;

	withExpansions = new Panel() {
		public Dimension getMinimumSize() {
		    return new Dimension(100,100);
		}// end of getMinimumSize().
	    };
	sp1 = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	sp1.add(withExpansions);
	c.setPosSize(0,row,2,1);
	// Weight 8 against the 2 given to the untranslated list hands most extra width to the result
	// list.
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL, 8 , 0);
	add(sp1,c); 

	// Panel with no expansion
	noTranslation = new Panel() {
		public Dimension getMinimumSize() {
		    return new Dimension(100,100);
		}// end of getMinimumSize().
	    };
	sp2 = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	sp2.add(noTranslation);
	c.setPosSize(2,row,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL, 2 , 0);
	add(sp2,c); 

	// FOURTH ROW: the expanded query and search button
	row++;

	Panel expandedQuery = new Panel(new GridBagLayout());

	Label expanded_lbl = new Label("Expanded Query: ");
	c.setPosSize(0,row,1,1);
	c.setResize(GridBagConstraints.NORTHEAST,
		    GridBagConstraints.NONE,0,0);
	expandedQuery.add(expanded_lbl, c);

	expanded = new TextField();
	expanded.setEditable(false);
	c.setPosSize(1,row,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL,1,0);
	expandedQuery.add(expanded, c);

	c.setPosSize(2,row,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.NONE,0,0);
	searchButton = new Button("Search");
	searchButton.setEnabled(false); // until entries are picked
	searchButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Calls this panel's setEnabled, which disables every direct child while the query is
		    // submitted.
		    setEnabled(false);
		    // submit only the selected expansions
		    submitQuery(makeDictionaryEntrySet());
		}
	    });
	expandedQuery.add(searchButton, c);

	// Height 0 is GridBagConstraints.REMAINDER, making this the last row.
	c.setPosSize(0,row,3,0);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.HORIZONTAL,0,0);

	add(expandedQuery,c);
	
	row++;
    }

    private DictionaryEntrySet makeDictionaryEntrySet() {
	DictionaryEntrySet s = new DictionaryEntrySet();
	
	// Keeps the grouping and order of set but only entries chosen in expansion; groups with
	// nothing chosen are dropped.
	for (Enumeration en = set.elements(); en.hasMoreElements();) {
	    Vector v = new Vector();
	    DictionaryEntry[] a = (DictionaryEntry[]) en.nextElement();
	    for (int i=0; i<a.length; i++) {
		DictionaryEntry e = a[i];
		// Hashtable.contains tests values, not keys, so this matches the selected entries
		// themselves.
		if (expansion.contains(e)) {
		    v.addElement(e);
		}
	    }

	    if (v.size() > 0) {
		DictionaryEntry[] b = new DictionaryEntry[v.size()];
		v.copyInto(b);
		s.addGroup(b);
	    }
	}

	return s;
    }

    public void setDictionaryEntrySet(DictionaryEntrySet set) {
	this.set = set;
	
	// Each new set discards the previous labels and selections.
	withExpansions.removeAll();
	noTranslation.removeAll();
	expansion.clear();
	withExpansions.setLayout(new GridBagLayout());
	noTranslation.setLayout(new GridBagLayout());

	// add the DictionaryEntries to the appropriate Panels
	GridBagHelper c = new GridBagHelper();
	int row = 0;
	
	// setup gridbag constraints, set after each addition
	      
	c.setResize(GridBagConstraints.NORTHWEST, 
		    GridBagConstraints.HORIZONTAL, 1, 0);
	
	int row1 = 0;
	for (Enumeration en = set.elements(); en.hasMoreElements();) {
	    DictionaryEntry[] a = (DictionaryEntry[]) en.nextElement();
	    for (int i=0; i<a.length; i++) {
		DictionaryEntry e = a[i];
		String[] glosses = e.getGlosses();
		// The label text, which is also the expansion key, is the 1-based position within the
		// group plus the source, e.g. "(2) house".
		String source = "("+(i+1)+") "+e.getSource();
		// Entries without glosses start selected and already in expansion.
		boolean state = false;
		if (glosses.length == 0) {
		    state = true;
		    expansion.put(source, e);
		}
		// add to panel1
		c.setPosSize(0,row++,1,1);
		Component c1 = new GlossedQueryTermLabel(source,e,state);
		if (sourceFont != null)
		    c1.setFont(sourceFont);
		c1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			    GlossedQueryTermLabel qtl = (GlossedQueryTermLabel) e.getSource();
			    qtl.setSelected( !qtl.isSelected() );
			    termSelected(qtl,qtl.isSelected());
			}
		    });
		withExpansions.add(c1,c);
	    }
	    
	}

	// Add those words, for which no translations are available
	// to panel2 of which the start position is row1
	String noTranslations[] = set.getNoTranslationList();
	for (int i = 0; i < noTranslations.length; i++) {
	    // The untranslated list has its own row counter, so it starts at the top independent of
	    // the result rows.
	    c.setPosSize(0,row1++,1,1);
	    noTranslation.add(new Label(noTranslations[i],Label.LEFT),c);
	}

	// add extraweight to the last row, so that the rows would be
	// pushed up, if they are not much.
	row++;
	// A filler panel with weight 1,1 after the last row takes all leftover space, keeping the rows
	// at the top; the untranslated list gets the same below.
	c.setPosSize(0,row,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH,1,1);
	// An empty panel is added to the end of the elements
	// so that the remaining space goes to it and the 
	// other rows start from the top of the panel.
	withExpansions.add(new Panel(),c);
	row1++;
	c.setPosSize(0,row1,1,1);
	c.setResize(GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH,1,1);
	noTranslation.add(new Panel(),c);
	
	// Refreshes the text field and enables Search only if some entry starts selected.
	updateExpandedTF();
	sp1.validate();
	sp2.validate();	
    } // end of function setDictionaryEntrySet

    /**
     * Keyed by the label text, so selecting adds and deselecting removes exactly that label's
     * entry.
     */
    final void termSelected(GlossedQueryTermLabel c, boolean state) {
	String src = c.getSrcTerm();
	DictionaryEntry entry = c.getEntry();

	if (state) {
	    expansion.put(src,entry);
	}else {
	    expansion.remove(src);
	}

	updateExpandedTF();
    }

    private void updateExpandedTF() {
	boolean enableSearchButton = false; 

	String expanded_str = "";
	// Hashtable key order is unspecified, so the listed terms need not follow display order.
	// Search is enabled only when at least one term is chosen.
	for (Enumeration e = expansion.keys(); e.hasMoreElements();) {
	    enableSearchButton = true;
	    String e1 = (String) e.nextElement();
	    expanded_str += e1;
	    if (e.hasMoreElements())
		expanded_str += ", ";
	}
	expanded.setText(expanded_str);
	searchButton.setEnabled(enableSearchButton);
    }
		

    private void expansionSelected(ItemEvent e) {
	System.out.println(e);
    }

    /**
     * Only direct children are switched; the panel's own enabled state is left as it is.
     */
    public void setEnabled(boolean b) {
	Component[] c = this.getComponents();
	for (int i=0; i<c.length; i++) 
	    c[i].setEnabled(b);
    }
}
