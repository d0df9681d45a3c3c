package clip.clir.swing;

import clip.clir.model.ComplexQuery;
import clip.clir.model.ComplexTerm;
import clip.clir.model.DocCollection;
import clip.clir.model.TranslationEntry;
import clip.clir.model.TranslationQuery;
import clip.clir.model.TranslationTerm;
import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.DictionaryEntrySet;
import clip.clir.model.dict.DictionaryInfo;
import clip.clir.ui.GridBagHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class DictionaryExpansionBox extends JPanel {

  /**
   * These counts fix how many term buttons, dictionary buttons and explanation check boxes are
   * built in the constructor. A query longer than MAX_TERMS gets buttons and cache maps only for
   * its first MAX_TERMS terms. A collection is expected to have at most MAX_DICTIONARIES
   * dictionaries, because button i is fetched for every dictionary i. Entries past
   * MAX_EXPLANATIONS are never shown.
   */
  protected final int MAX_TERMS = 12; // maximum number of query terms
  protected final int MAX_DICTIONARIES = 6; // maximum number of dictionaries
  protected final int MAX_EXPLANATIONS = 20; // maximum number of explanations 
                                             // for a given dictionary/term pair

  //==============UI COMPONENTS=================================================
  /**
   * Displays the dictionary entries
   */
  private JTextPane explanation;
  /**
   *  Displays the current query translation.
   */
  private JTextPane queryTranslation;
  /**
   *  Holds the buttons for selecting the source query term.
   */
  private JPanel termPanel;
  /**
   *  Holds the buttons for selecting the dictionary.
   */
  private JPanel dictionaryPanel;
  /**
   *  Holds the query translation and seach button
   */
  private JPanel translationPanel;
  /**
   *  Contains one button per query term, only one of which can be selected at any
   *  one time.
   */
  private ButtonGroup termButtonGroup;
  /**
   *  Contains one button per dictionary, only one of which can be selected at any
   *  one time.
   */
  private ButtonGroup dictionaryButtonGroup;
  //=============ELEMENTS OF THE PANELS=========================================
  /**
   *  The buttons for selecting the source query terms.
   */
  private ArrayList sourceTerms;
  /**
   *  The buttons for selecting the dictionary.
   */
  private ArrayList dictionaries;
  /**
   *  The full text gloss entries representing a short explanation of the 
   *  target term.
   */
  private ArrayList glosses;

  private ConfigProps cp = ConfigProps.instance();

//============FIELDS===========================================================
  /**
   *  The index of the currently selected term in sourceTerms.
   */
  private int termNdx = 0;

  /**
   * JCheckboxes which can be checked to force auto-inclusion of a particular 
   * dictionary entry.
   */
  private ArrayList explanationCBs;

  /**
   * Contains cached translations keyed on source term. The cached values are 
   * themselves maps of translations and gloss information, which is updated
   * on-the-fly.
   */
  private HashMap termTranslationCache;

  /**
   *  Used when writing into the text area.
   */
  private StyleContext styleContext = null;

  /**
   *  The currently selected dictionary.
   */
  int dictNdx = -1;

  private JButton searchButton;
  private JButton selectAll;
  private JButton clearAll;
  private final JScrollPane translationSP;

  /**
   *  Creates the panel with the query term buttons, the dictionary buttons,
   *  the explanation pane and the query translation pane. Selecting a term
   *  and a dictionary shows the dictionary entries for that term, and the
   *  user may select the translations to include in the search.
   */
  public DictionaryExpansionBox() {

    // initialize fields
    sourceTerms = new ArrayList();
    dictionaries = new ArrayList();
    glosses = new ArrayList();
    explanationCBs = new ArrayList();
    // Maps a term's text to its own map, which goes from translation (L2) to a DictionaryEntry or
    // to null. There are three states: a missing key means not chosen, a non-null value means
    // explicitly chosen, and a null value means listed but not explicitly chosen. Query terms with
    // the same text share one map, and the maps outlive each query.
    termTranslationCache = new HashMap();
    termButtonGroup = new ButtonGroup();
    dictionaryButtonGroup = new ButtonGroup();

    // add some buttons to the button groups
    for (int i = 0; i < MAX_TERMS; i++) {
      // The buttons must exist before initTermPanel and initDictionaryPanel run, since those add
      // them to the panels by index.
      sourceTerms.add(makeNewTermButton(i));
    }

    for (int i = 0; i < MAX_DICTIONARIES; i++) {
      dictionaries.add(makeNewDictButton(i));
    }

    termPanel = new JPanel(new GridBagLayout());
    dictionaryPanel = new JPanel(new GridBagLayout());
    translationPanel = new JPanel(new GridBagLayout());

    // create the text panes
    explanation = new JTextPane();
    queryTranslation = new JTextPane();

    // set the text panes to be non-editable
    explanation.setEditable(false);
    queryTranslation.setEditable(false);

    searchButton = new JButton("Search");
    searchButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        postSearchRequest();
      }
    });
    selectAll = new JButton("Select All");
    selectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        setAll();
      }
    });
    clearAll = new JButton("Clear All");
    clearAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        clearAll();
      }
    });

    // This must come after the text panes are created, because the check boxes copy the
    // explanation pane's background.
    initExplanation();

    // create the scroll panes
    JScrollPane explanationSP = new JScrollPane(explanation);
    explanationSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    explanationSP.setPreferredSize(new Dimension(550, 100));
    explanationSP.setMinimumSize(new Dimension(10, 10));

    translationSP = new JScrollPane(queryTranslation);
    translationSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    translationSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    translationSP.setPreferredSize(new Dimension(550, 70));
    translationSP.setMinimumSize(new Dimension(50, 70));

    // initialize properties for this component.
    termButtonGroup = new ButtonGroup();
    dictionaryButtonGroup = new ButtonGroup();

    setLayout(new GridBagLayout());

    int c = 0;
    GridBagHelper gbh = new GridBagHelper();

    gbh.setPosSize(0, c, 1, 1);
    gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
    add(termPanel, gbh);
    initTermPanel();
    c++;

    gbh.setPosSize(0, c, 1, 1);
    gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
    add(dictionaryPanel, gbh);
    initDictionaryPanel();
    c++;

    gbh.setPosSize(0, c, 1, 1);
    // Only the explanation pane gets weight, so it alone takes any extra space when the box is
    // resized.
    gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, 1);
    add(explanationSP, gbh);
    c++;

    gbh.setPosSize(0, c, 1, 1);
    gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
    add(translationPanel, gbh);
    initTranslationPanel();
    c++;

    // register config property change listeners
    cp.addPropertyChangeListener(ConfigProps.COMPLEX_QUERY, new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent pce) {
        // updateTermPanel sets termNdx to the longest term, and updateDictionaries reads termNdx,
        // so this order matters.
        updateTermPanel();
        updateDictionaries();
        if (cp.getObject(ConfigProps.COMPLEX_QUERY) == null) {
          // With no query, -1 empties the explanation pane, and the translation pane is emptied as
          // well.
          updateExplanation(-1);
          updateQueryTranslation();
        } else {
          // In automatic mode a new query is searched at once, without waiting for the Search
          // button.
          if (cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE)) {
            postAutoSearch();
          }
        }
      }
    });

    // register config property change listeners
    cp.addPropertyChangeListener(ConfigProps.DOC_COLLECTION, new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent pce) {
        docCollectionChosen();
      }
    });

    cp.addPropertyChangeListener(ConfigProps.AUTOMATIC_SEARCH_MODE, new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent pce) {
        updateExplanation(dictNdx);
        updateQueryTranslation();
      }
    });

    cp.addPropertyChangeListener(ConfigProps.DICTIONARY_CHOSEN, new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent pce) {
        updateDictionaries();
      }
    });

  }

  /**
   *  Initializes the elements of the explanation pane. This includes the styles
   *  used in this pane, as well as the check boxes and some other static 
   *  formatting and layout.
   */
  private void initExplanation() {
    // initialize the default style context.
    styleContext = StyleContext.getDefaultStyleContext();
    // The default StyleContext is shared by the whole JVM, and addStyle replaces any style of the
    // same name. Each new instance therefore re-registers these names, and the checkbox_ styles
    // embed the boxes of the most recent instance.
    Style gray = styleContext.getStyle(StyleContext.DEFAULT_STYLE);
    // setup fonts
    Style gloss = styleContext.addStyle("gloss", gray);
    StyleConstants.setFontFamily(gloss, "Arial");
    StyleConstants.setFontSize(gloss, 13);
    // "target" inherits from "gloss" and overrides only the font family and size.
    Style translation = styleContext.addStyle("target", gloss);
    StyleConstants.setFontFamily(translation, "MS Song");
    StyleConstants.setFontSize(translation, 16);
    Style bold = styleContext.addStyle("bold", gloss);
    StyleConstants.setBold(bold, true);

    // replicate check boxes for each explanation
    Font dictFont = new Font("Arial", Font.PLAIN, 11);
    for (int ndx = 0; ndx < MAX_EXPLANATIONS; ndx++) {
      final int explanationNdx = ndx;
      // Each row index gets its own style that embeds one fixed check box. Row i of any dictionary
      // always shows the same JCheckBox instance, whose model knows only its row index.
      Style styleCheck = styleContext.addStyle("checkbox_" + ndx, gloss);
      StyleConstants.setAlignment(styleCheck, StyleConstants.ALIGN_RIGHT);
      AutoStateButtonModel buttonModel;
      JCheckBox checkBox;
      // The icon is sized from this panel's font metrics for an 11-point Arial font.
      AutoIcon autoIcon = new AutoIcon(this, dictFont);
      ActionListener al = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          explanationChosen(explanationNdx);
        }
      };
      // The model calls this listener itself when the box is pressed, instead of going through the
      // check box's own listeners.
      buttonModel = new AutoStateButtonModel(this, ndx, al);
      checkBox = new JCheckBox(autoIcon);
      checkBox.setModel(buttonModel);
      explanationCBs.add(checkBox);
      // The background is copied so the box blends into the pane it is embedded in.
      checkBox.setBackground(explanation.getBackground());

      StyleConstants.setComponent(styleCheck, checkBox);
    }
  }

  /**
   *  @return a new toggle button for the source term panel.
   */
  private JToggleButton makeNewTermButton(final int ndx) {
    JToggleButton jb = new JToggleButton();
    termButtonGroup.add(jb);
    jb.setVisible(false); // invisible until query received

    jb.setBorder(ndx == 0 ? new TabBorder(6, Color.black, 0)
                 : new TabBorder(6, Color.black, 1));

    jb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // termNdx must be set before updateDictionaries, which reads it and then reselects the
        // first dictionary that has entries.
        termNdx = ndx;
        updateDictionaries();
      }
    });
    return jb;
  }

  /**
   *  @return a new toggle button for the dictionary panel.
   */
  private JToggleButton makeNewDictButton(final int ndx) {
    JToggleButton jb = new JToggleButton();
    dictionaryButtonGroup.add(jb);
    jb.setVisible(false); // invisible until query received

    jb.setBorder(ndx == 0 ? new TabBorder(6, Color.black, 0)
                 : new TabBorder(6, Color.black, 1));

    jb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // This changes only the shown dictionary. The translation cache is left alone.
        updateExplanation(ndx);
      }
    });
    return jb;
  }

  /**
   *  Initializes the term panel
   */
  private void initTermPanel() {
    GridBagHelper gbh = new GridBagHelper();
    int c = 0;

    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    termPanel.add(new JLabel("Query Terms: "), gbh);

    for (int i = 0; i < MAX_TERMS; i++) {
      c++;
      gbh.setPosSize(c, 0, 1, 1);
      JToggleButton b = (JToggleButton) sourceTerms.get(i);
      termPanel.add(b, gbh);
      b.setVisible(false);
    }

    FillerPanel p = new FillerPanel();
    c++;
    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
    termPanel.add(p, gbh);

  }

  /**
   *  Should be called whenever a new query is posted for existing translations.
   *  This should make the query terms visible (and include all explanations for
   *  this term.)
   */
  private void updateTermPanel() {
    int maxTermNdx = 0;
    int maxTermLen = 0;
    ComplexQuery query = (ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY);
    // A null query skips this loop, so every button is hidden below.
    for (int i = 0; query != null && i < Math.min(query.length(), MAX_TERMS); i++) {
      JToggleButton b = (JToggleButton) sourceTerms.get(i);

      // mark the term red if it has no explanations
      ComplexTerm term = query.termAt(i);
      String s = term.getTerm();
      // The strict comparison keeps the first term on a tie. For "a", "bcd", "efg", the term "bcd"
      // at index 1 is chosen.
      if (s.length() > maxTermLen) {
        maxTermLen = s.length();
        maxTermNdx = i;
      }
      b.setText(s);
      b.setVisible(true);
      b.setForeground(term.hasExplanations() ? Color.black : Color.red);

      // Put all words in the translations.
      if (! termTranslationCache.containsKey(term.getTerm())) {
        // An existing map is kept, so choices made for this term in an earlier query carry over.
        termTranslationCache.put(term.getTerm(), new HashMap());
      }

      HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());
      for (int j = 0; j < term.length(); j++) {
        DictionaryEntrySet des = term.getDictEntrySetAt(j);
        for (int k = 0; k < des.length(); k++) {
          DictionaryEntry de = des.entryAt(k);
          String l2 = de.getL2();
          // New translations are entered as null placeholders. An existing value, including an
          // explicit choice, is never overwritten.
          if (! translations.containsKey(l2)) {
            translations.put(l2, null);
          }
        }
      }

    }
    // This starts at query.length(), so when a query has more than MAX_TERMS terms the loop does
    // not run.
    for (int i = (query == null ? 0 : query.length()); i < MAX_TERMS; i++) {
      JToggleButton b = (JToggleButton) sourceTerms.get(i);
      b.setVisible(false);
    }

    // select the longest term in the list
    JToggleButton b = (JToggleButton) sourceTerms.get(maxTermNdx);
    // With no query, maxTermNdx stays 0, so the first (hidden) button is selected.
    b.setSelected(true);
    termNdx = maxTermNdx;
  }

  /**
   *  Updates the dictionary buttons for the currently selected query term and
   *  shows the first dictionary that has explanations.
   */
  private void updateDictionaries() {
    // make number of terms visible based on query
    ComplexQuery query = (ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY);
    DocCollection docColl = (DocCollection) cp.getObject(ConfigProps.DOC_COLLECTION);
    if (query == null) {
      // hide all buttons
      DictionaryInfo[] dicInfos = docColl.dictionaryInfos();
      // The query-null path reads the collection, so DOC_COLLECTION is expected to be set whenever
      // COMPLEX_QUERY or DICTIONARY_CHOSEN changes.
      for (int i = 0; i < dicInfos.length; i++) {
        JToggleButton b = (JToggleButton) dictionaries.get(i);
        b.setVisible(false);
      }
      return;
    }

    // Entry set i of the term, dictionary info i of the collection and dictionary button i are
    // assumed to refer to the same dictionary.
    ComplexTerm term = query.termAt(termNdx);
    int entrySetCount = term.length();
    int firstDict = -1;
    for (int i = 0; i < entrySetCount; i++) {
      // show the button if the dictionary is selected and
      // enable it if the explanation set for this button is not empty
      DictionaryEntrySet set = term.getDictEntrySetAt(i);
      DictionaryInfo dicInfo = docColl.dictionaryInfoAt(i);
      JToggleButton b = (JToggleButton) dictionaries.get(i);
      // Visibility follows whether the dictionary is selected for the search. Being enabled
      // follows whether this term has entries there.
      b.setVisible(dicInfo.isSelected());
      b.setEnabled(set.length() != 0);
      // highlight (select) the first dictionary that has explanations available
      if (firstDict == -1 && // have not found an explanation yet
          dicInfo.isSelected() && // the dictionary is selected for consideration
          set.length() > 0) // the explanation set is not empty
      {
        // Only a dictionary that is both selected and non-empty can become the shown one. If there
        // is none, firstDict stays -1 and the explanation pane is emptied.
        firstDict = i;
        b.setSelected(true);
      }
    }

    // show the first dictionary that has explanations available
    updateExplanation(firstDict);
  }

  /**
   *  Initialize the dictionary panel when a new document collection is selected.
   */
  private void docCollectionChosen() {
    DocCollection docColl = (DocCollection) cp.getObject(ConfigProps.DOC_COLLECTION);
    for (int i = 0; docColl != null && i < docColl.dictionaryCount(); i++) {
      JToggleButton b = (JToggleButton) dictionaries.get(i);
      DictionaryInfo dicInfo = docColl.dictionaryInfoAt(i);
      b.setText(dicInfo.getName());
      // Buttons stay disabled until a query arrives and updateDictionaries enables them.
      b.setEnabled(false);
      b.setVisible(dicInfo.isSelected());
    }
    for (int i = (docColl == null ? 0 : docColl.dictionaryCount()); i < MAX_DICTIONARIES; i++) {
      JToggleButton b = (JToggleButton) dictionaries.get(i);
      b.setVisible(false);
    }
    // With one dictionary or none there is nothing to choose, so the whole row is hidden.
    dictionaryPanel.setVisible(docColl != null && docColl.dictionaryCount() > 1);
  }

  /**
   *  Initializes the query translation panel (including the search button)
   */
  private void initTranslationPanel() {
    GridBagHelper gbh = new GridBagHelper();
    int c = 0;

    // Add the label for the query translation.
    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    translationPanel.add(new JLabel("Query Translation: "), gbh);

    // Add the query translation panel.
    gbh.setPosSize(c, 1, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
    translationPanel.add(translationSP, gbh);
    c++;

    // Add the search button
    gbh.setPosSize(c, 1, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    translationPanel.add(searchButton, gbh);
  }

  /**
   *  Initializes the dictionary panel.
   */
  private void initDictionaryPanel() {
    GridBagHelper gbh = new GridBagHelper();
    int c = 0;

    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    dictionaryPanel.add(new JLabel("Dictionaries: "), gbh);

    for (int i = 0; i < MAX_DICTIONARIES; i++) {
      c++;
      gbh.setPosSize(c, 0, 1, 1);
      JToggleButton b = (JToggleButton) dictionaries.get(i);
      b.setVisible(false);
      dictionaryPanel.add(b, gbh);
    }

    FillerPanel p = new FillerPanel();
    c++;
    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
    dictionaryPanel.add(p, gbh);

    c++;
    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    dictionaryPanel.add(clearAll, gbh);

    c++;
    gbh.setPosSize(c, 0, 1, 1);
    gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
    dictionaryPanel.add(selectAll, gbh);
  }

  /**
   *  Selects all entries of the current dictionary as translations of the
   *  current term and updates the explanation and translation panes. No
   *  search takes place until the user hits 'Search'.
   */
  private void setAll() {
    // This reads the field set by the last updateExplanation call, not the button selection.
    if (dictNdx < 0) return; // no query, or no entries for this term
    // reset the translations for this term.
    ComplexTerm term = ((ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY)).termAt(termNdx);
    HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());

    DictionaryEntrySet des = term.getDictEntrySetAt(dictNdx);
    for (int i = 0; i < des.length(); i++) {
      DictionaryEntry de = des.entryAt(i);
      String l2 = de.getL2();
      // This is an explicit choice, the same as clicking each box. When two entries share an L2,
      // the later entry is stored.
      translations.put(l2, de);
    }

    updateExplanation(dictNdx);
    updateQueryTranslation();
  }

  /**
   *  Removes all entries of the current dictionary from the translations of
   *  the current term and updates the explanation and translation panes.
   */
  private void clearAll() {
    if (dictNdx < 0) return; // no query, or no entries for this term
    // reset the translations for this term.

    ComplexTerm term = ((ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY)).termAt(termNdx);
    HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());

    DictionaryEntrySet des = term.getDictEntrySetAt(dictNdx);
    for (int i = 0; i < des.length(); i++) {
      DictionaryEntry de = des.entryAt(i);
      String l2 = de.getL2();
      // Keys are removed entirely, not set to null. Because postAutoSearch tests with containsKey,
      // cleared translations also drop out of automatic searches.
      translations.remove(l2);
    }

    updateExplanation(dictNdx);
    updateQueryTranslation();
  }

  /**
   *  Updates the explanation pane for the currently selected dictionary.
   */
  private void updateExplanation(final int dictNdx) {
    // The field is set right away, so setAll, clearAll and the check boxes see the new dictionary
    // before the pane is redrawn. The redraw uses the value passed in, so quick successive calls
    // redraw in order and the last one wins.
    this.dictNdx = dictNdx;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateExplanationThreadDangerous(dictNdx);
      }
    });
  }

  /**
   *  This will actually update the explanation. It must run on the event
   *  dispatch thread; call updateExplanation instead.
   */
  private void updateExplanationThreadDangerous(final int dictNdx) {
    // A fresh document is built each time and swapped in at the end, so old rows and their
    // embedded boxes are dropped in one step.
    DefaultStyledDocument d = new DefaultStyledDocument(styleContext);

    boolean autoMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
    if (dictNdx >= 0) {
      // enter formatted text
      ComplexTerm term = ((ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY)).termAt(termNdx);
      HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());
      DictionaryEntrySet des = term.getDictEntrySetAt(dictNdx);
      try {
        // Only the first MAX_EXPLANATIONS entries get a row, since there are only that many check
        // boxes.
        for (int i = 0; i < Math.min(MAX_EXPLANATIONS, des.length()); i++) {
          final int explanationNdx = i;
          DictionaryEntry de = des.entryAt(i);

          AutoStateButtonModel asbm = (AutoStateButtonModel) ((JCheckBox) explanationCBs.get(i)).getModel();
          // The box's state is refreshed from the cache before insertion, so the icon paints the
          // current choice.
          asbm.setSpecialState();

          // The single space carries the checkbox_ style, and that character is what displays the
          // embedded check box.
          d.insertString(d.getLength(), " ", explanation.getStyle("checkbox_" + i));
          d.insertString(d.getLength(), de.getL2(), explanation.getStyle("target"));
          d.insertString(d.getLength(), ": " + de.getExplanation() + "\n", explanation.getStyle("gloss"));
        }
      } catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
      }
    }
    explanation.setDocument(d);
  }

  /**
   *  Called when a button in the explanation pane is clicked. If the user
   *  clicks on this text, (s)he is requesting that this translation be included
   *  with all search requests on this dictionary, until further notice.
   */
  private void explanationChosen(final int explanationNdx) {
    System.out.println("explanationChosen..." + explanationNdx);
    // get the auto-state
    ComplexTerm term = ((ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY)).termAt(termNdx);
    HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());

    // the explanation term...
    DictionaryEntrySet des = term.getDictEntrySetAt(dictNdx);
    DictionaryEntry de = des.entryAt(explanationNdx);

    JCheckBox checkBox = (JCheckBox) explanationCBs.get(explanationNdx);
    AutoStateButtonModel buttonModel = (AutoStateButtonModel) checkBox.getModel();
    // By this point setPressed has already updated the cache. Recomputing the state and applying
    // it again leaves the cache unchanged; the call mainly refreshes the translation pane.
    buttonModel.setSpecialState();

    int dictState = buttonModel.getSpecialState();

    System.out.println("ss = " + dictState);
    if (dictState == AutoStateButtonModel.SELECTED) {
      translations.put(de.getL2(), de);
    } else {
      translations.remove(de.getL2());
    }
    updateQueryTranslation();
  }

  /**
   *  Reduces an explanation to a short comma separated list of its first
   *  words, shorter than 15 characters.
   */
  private String getShortGloss(String explanation) {
    // Commas, spaces and tabs all split tokens, so "to run,to flee quickly" gives to, run, to,
    // flee, quickly.
    StringTokenizer st = new StringTokenizer(explanation, " ,\t");
    StringBuffer buf = new StringBuffer(15);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      // The test leaves out the two-character separator, so the result can reach 16 characters. A
      // first token of 15 or more characters gives an empty string. For the tokens above: to (2),
      // to, run (7), to, run, to (11); then 11 + 4 for flee is 15, so the loop stops at "to, run,
      // to".
      if (buf.length() + token.length() >= 15) {
        break;
      }
      if (buf.length() > 0) {
        buf.append(", ");
      }
      buf.append(token);
    }
    return buf.toString();
  }

  /**
   *  Updates the query translation pane for the currently selected dictionary.
   */
  private void updateQueryTranslation() {
    SwingUtilities.invokeLater(new QueryTranslationUpdater(this));
  }

  /**
   *  This will actually update the query translation. It must run on the
   *  event dispatch thread; call updateQueryTranslation instead.
   */
  final void updateQueryTranslationThreadDangerous(int dictNdx) {

    DefaultStyledDocument d = new DefaultStyledDocument(styleContext);
    DocCollection docColl = (DocCollection) cp.getObject(ConfigProps.DOC_COLLECTION);

    boolean dictionarySelected = dictNdx >= 0;
    if (dictionarySelected) {
      try {
        // In automatic mode every cached translation is searched, so no per-term list is shown.
        if (! cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE)) {
          // enter formatted text
          ComplexQuery query = (ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY);
          for (int i = 0; i < query.length(); i++) {
            ComplexTerm term = query.termAt(i);

            HashMap translations = (HashMap) termTranslationCache.get(term.getTerm());

            d.insertString(d.getLength(), term.getTerm(), explanation.getStyle("bold"));
            d.insertString(d.getLength(), "[", explanation.getStyle("gloss"));

            Iterator translationsIter = translations.keySet().iterator();
            while (translationsIter.hasNext()) {
              String translation = (String) translationsIter.next();
              DictionaryEntry entry = (DictionaryEntry) translations.get(translation);
              // Null placeholders are skipped, so only explicit choices are listed. HashMap gives
              // no fixed order.
              if (entry != null) {
                d.insertString(d.getLength(), "(" + translation, explanation.getStyle("target"));
                String shortGloss = getShortGloss(entry.getExplanation());
                d.insertString(d.getLength(), ": " + shortGloss + ")", explanation.getStyle("gloss"));
                if (translationsIter.hasNext()) {
                  d.insertString(d.getLength(), ", ", explanation.getStyle("gloss"));
                }
              }
            }
            d.insertString(d.getLength(), "]\n", explanation.getStyle("gloss"));
          }
        } else {
          d.insertString(d.getLength(), "Automatic Mode: including all query translations ", explanation.getStyle("bold"));
        }
      } catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
      }
    }

    // With no dictionary selected, an empty document is set, which clears the pane.
    queryTranslation.setDocument(d);
  }

  /**
   * Automatically adds the query terms for searching.
   */
  private void postAutoSearch() {
    ComplexQuery query = (ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY);
    if (query == null) return; // nothing to search yet
    TranslationQuery translationQuery = new TranslationQuery();

    DocCollection docColl = (DocCollection) cp.getObject(ConfigProps.DOC_COLLECTION);
    for (int i = 0; i < query.length(); i++) {
      ComplexTerm complexTerm = query.termAt(i);

      HashMap translations = (HashMap) termTranslationCache.get(complexTerm.getTerm());

      TranslationTerm translationTerm = new TranslationTerm(complexTerm.getTerm());
      for (int j = 0; docColl != null && j < docColl.dictionaryCount(); j++) {
        // skip the dictionaries which are not included in the search
        if (! docColl.dictionaryInfoAt(j).isSelected()) {
          continue;
        }

        // Only dictionaries selected in the collection count. An L2 found in several of them is
        // added once per dictionary.
        DictionaryEntrySet dictEntries = complexTerm.getDictEntrySetAt(j);
        for (int k = 0; k < dictEntries.length(); k++) {
          DictionaryEntry dictEntry = dictEntries.entryAt(k);
          // containsKey is used, so null placeholders count here as well as explicit choices.
          if (translations.containsKey(dictEntry.getL2())) {
            translationTerm.addTranslation(new TranslationEntry(dictEntry.getL2(), dictEntry.getIR()));
          }
        }
      }
      // Terms with no translations are left out of the query.
      if (translationTerm.size() > 0) {
        translationQuery.addTerm(translationTerm);
      }
    }

    ConfigProps.instance().firePropertyChange(ConfigProps.TRANSLATION_QUERY, null, translationQuery);
  }

  /**
   *  Fires a property change event to the search controller(s) to start a search.
   */
  private void postSearchRequest() {
    boolean autoMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
    boolean selectAll = cp.getBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL);
    // Manual select-all mode searches exactly like automatic mode.
    if (autoMode || selectAll) {
      postAutoSearch();
      return;
    }

    ComplexQuery query = (ComplexQuery) cp.getObject(ConfigProps.COMPLEX_QUERY);
    if (query == null) return; // nothing to search yet
    TranslationQuery translationQuery = new TranslationQuery();

    for (int i = 0; i < query.length(); i++) {
      ComplexTerm complexTerm = query.termAt(i);
      HashMap translations = (HashMap) termTranslationCache.get(complexTerm.getTerm());

      // skip this term if no translations are selected.
      synchronized (translations) {
        // The array only measures the map's size; a term with an empty map is skipped.
        DictionaryEntry[] entryArray = new DictionaryEntry[translations.values().size()];
        if (entryArray.length > 0) {
          TranslationTerm translationTerm = new TranslationTerm(complexTerm.getTerm());
          Iterator entrySetIter = translations.keySet().iterator();
          int matchingEntries = 0;
          while (entrySetIter.hasNext()) {
            DictionaryEntry dictEntry = (DictionaryEntry) translations.get(entrySetIter.next());
            // Only explicit choices are sent. Null placeholders are ignored in manual mode.
            if (dictEntry != null) {
              matchingEntries++;
              translationTerm.addTranslation(new TranslationEntry(dictEntry.getL2(), dictEntry.getIR()));
            }
          }
          if (matchingEntries > 0) {
            translationQuery.addTerm(translationTerm);
          }
        }
      }
    }

    ConfigProps.instance().firePropertyChange(ConfigProps.TRANSLATION_QUERY, null, translationQuery);
  }

  /**
   *  A basic check box with two special states -- explicitely selected and
   *  explicitely deselected. -- The fired change events indicate when the
   *  box is selected or deselected.
   */
  static class SpecialJCheckBox extends JCheckBox {

    /**
     * These values differ from AutoStateButtonModel's constants, so the two sets cannot be mixed.
     */
    public static final int SELECTED = 4;
    public static final int DESELECTED = 3;
    public static final int AUTO = 2;
    private int specialState;
    private int explanationNdx;
    private final DictionaryExpansionBox box;

    public SpecialJCheckBox(DictionaryExpansionBox box, Icon icon, int explanationNdx) {
      super(icon);
      this.box = box;
      specialState = DESELECTED;
      this.explanationNdx = explanationNdx;
    }

    /**
     *  @param specialState can be one of
     *              DESELECTED: A deselected check box (pressed)
     *              SELECTED: A selected check box (pressed)
     *              AUTO: A check box which is selected automatically.
     *                    This state will not be produced from user input.
     */
    public void setSpecialState(int specialState) {
      this.specialState = specialState;
    }

    public int getSpecialState() {
      return specialState;
    }

    protected void fireActionPerformed(ActionEvent ae) {
      boolean autoMode = box.cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
      // When no dictionary is shown there is no entry to match, so the cache is left unchanged and
      // only the listeners fire.
      if (box.dictNdx >= 0) {
        // the cached explanations for this dictionary
        ComplexQuery query = (ComplexQuery) box.cp.getObject(ConfigProps.COMPLEX_QUERY);
        ComplexTerm term = query.termAt(box.termNdx);
        HashMap translations = (HashMap) box.termTranslationCache.get(term.getTerm());

        // the explanation term...
        DictionaryEntrySet des = term.getDictEntrySetAt(box.dictNdx);
        DictionaryEntry de = des.entryAt(explanationNdx);

        if (isSelected()) {
          translations.put(de.getL2(), de);
        } else {
          translations.remove(de.getL2());
        }
      }
      super.fireActionPerformed(ae); // calls action listeners directly
    }
  }

  class AutoIcon implements Icon {

    /**
     * Index 0 is drawn for SELECTED, index 1 for AUTO, and index 2 for AUTO in manual select-all
     * mode. DESELECTED draws only the frame.
     */
    private char[] data = new char[]{'X', 'A', '*'};
    private int w;
    private int h;
    private int wg; // the width gap

    public AutoIcon(Component c, Font f) {
      FontMetrics fm = c.getFontMetrics(f);
      // Only X and A are measured, and the width gap centres the wider of the two. For example, a
      // height of 14 and a width of 8 give a gap of 3.
      w = Math.max(fm.charWidth('X'), fm.charWidth('A'));
      h = fm.getHeight();
      wg = (h - w) / 2;
    }

    public int getIconHeight() {
      return h;
    }

    public int getIconWidth() {
      return h;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      AbstractButton button = (AbstractButton) c;
      AutoStateButtonModel buttonModel = (AutoStateButtonModel) button.getModel();

      if (button.isEnabled()) {
        g.setColor(Color.black);
      } else {
        g.setColor(Color.gray);
      }
      int ss = buttonModel.getSpecialState();
      if (ss == AutoStateButtonModel.AUTO) {
        if (! cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE) && cp.getBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL)) {
          g.drawChars(data, 2, 1, x + wg, y + h - 2);
        } else {
          g.drawChars(data, 1, 1, x + wg, y + h - 2);
        }
      } else if (ss == AutoStateButtonModel.SELECTED) {
        g.drawChars(data, 0, 1, x + wg, y + h - 2);
      }
      // The icon is a square of side h, which is why getIconWidth also returns the height.
      g.drawRect(x, y, h, h);
    }
  }

  /**
   *  A ButtonModel used for the JCheckBoxes in the explanation pane.
   *  Its special state is one of SELECTED (the translation is chosen),
   *  DESELECTED (the translation is not chosen) or AUTO (the translation is
   *  cached without an explicit choice while in automatic or select-all mode).
   */
  static class AutoStateButtonModel extends DefaultButtonModel {

    private int explanationNdx;
    private int ss;

    /**
     * paintIcon, explanationChosen and the logic below compare against these values.
     */
    public static final int SELECTED = 0;
    public static final int DESELECTED = 1;
    public static final int AUTO = 2;
    ActionListener l;
    private final DictionaryExpansionBox box;

    public AutoStateButtonModel(DictionaryExpansionBox box, int explanationNdx, ActionListener l) {
      super();
      this.box = box;
      this.ss = DESELECTED;
      this.explanationNdx = explanationNdx;
      this.l = l;
    }

    public void setPressed(boolean p) {
      System.out.println("AutoStateButtonModel.setPressed...");
      // Acting on the armed press, not on the release, makes each click move the cycle exactly
      // once.
      if (isArmed() && p) {
        // determine if the mode is currently auto-search mode        
        boolean autoModeSelected = box.cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
        boolean selectAll = box.cp.getBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL);
        
        // retrieve current translations cache for this term
        ComplexQuery query = (ComplexQuery) box.cp.getObject(ConfigProps.COMPLEX_QUERY);
        ComplexTerm term = query.termAt(box.termNdx);
        HashMap translations = (HashMap) box.termTranslationCache.get(term.getTerm());

        // retrieve current dictionary entry
        DictionaryEntry de = term.
                getDictEntrySetAt(box.dictNdx).entryAt(explanationNdx);
        String translation = de.getL2();

        // The cycle goes like this: no key becomes SELECTED; an explicit choice becomes
        // DESELECTED; a placeholder becomes SELECTED in plain manual mode, and is removed in
        // automatic or select-all mode.
        if (! translations.containsKey(translation)) {
          translations.put(de.getL2(), de);
          ss = SELECTED;
        } else if (translations.get(translation) != null) {
          translations.remove(de.getL2());
          ss = DESELECTED;
        } else if (! (autoModeSelected || selectAll)) {
          translations.put(de.getL2(), de);
          ss = SELECTED;
        } else {
          translations.remove(de.getL2());
          ss = DESELECTED;
          // With the model disarmed, the release that follows does not make DefaultButtonModel
          // fire its own action event.
          setArmed(false);
        }

        System.out.println("firing ActionEvent...");
        // The listener runs explanationChosen, which re-derives the state from the cache that was
        // just updated.
        l.actionPerformed(new ActionEvent(this, 0, ""));

      }
      // The superclass still tracks pressed and armed so the usual press feedback works.
      super.setPressed(p);
    }

    public int getSpecialState() {
      return ss;
    }

    /**
     * The state is derived only from the cache and the two mode flags. This expects a query and a
     * shown dictionary (dictNdx not negative), because both are dereferenced.
     */
    public void setSpecialState() {
      // retrieve current translations cache for this term

      boolean autoModeSelected = box.cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
      boolean selectAll = box.cp.getBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL);
        
      ComplexTerm term = ((ComplexQuery) box.cp.getObject(ConfigProps.COMPLEX_QUERY)).termAt(box.termNdx);
      HashMap translations = (HashMap) box.termTranslationCache.get(term.getTerm());

      DictionaryEntry de = term.getDictEntrySetAt(box.dictNdx).entryAt(explanationNdx);
      String translation = de.getL2();

      // A placeholder shows as AUTO only in automatic or select-all mode, where it will be
      // searched. In plain manual mode it reads as DESELECTED.
      if (! translations.containsKey(translation)) {
        ss = DESELECTED;
      } else if (translations.get(translation) != null) {
        ss = SELECTED;
      } else if (! (autoModeSelected || selectAll)) {
        ss = DESELECTED;
      } else {
        ss = AUTO;
      }
    }
  }
}
