/*
 * Shows one page of search results, built from the DocSurrogate array stored under
 * CURRENT_RESULT_SET. Each row has a rank button, a styled pane of glossed words and, in relevance
 * mode, a JSurvey. The panes, buttons and surveys are created once for numDS rows and reused on
 * every rebuild. Changes to the result set, to relevance mode or to HIDE_DOC_DIALOG all rebuild
 * the page on the event thread through setResultSet. A rank button publishes its surrogate as
 * CURRENT_DOC_REQUEST, and a survey click stores a RelevanceJudgement under the document ID.
 * Previous and Next only move CURRENT_BEGIN_SEARCH_NDX by 10 and fire it; the page redraws when a
 * new result set arrives.
 */
package clip.clir.swing;

import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossedWord;
import clip.clir.model.RelevanceJudgement;
import clip.clir.ui.GridBagHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class ShortDocSurrogateBox extends JPanel {
    /**
     * The maximum number of rows per page; it fixes the size of the row arrays.
     */
    private final int numSurrogates;
    private final JScrollPane resultsSP;
    /**
     * Cap on the number of words rendered for each surrogate.
     */
    private final int DS_WORD_LENGTH = 1000;
    /**
     * dsArray, buttons and surveys are parallel arrays by row, and row i shows the i-th surrogate
     * of the current page.
     */
    private final JTextPane dsArray[];
    private final JButton buttons[];
    private final JSurvey[] surveys;
    /**
     * Shown in the viewport whenever the result set is null.
     */
    private final JPanel nullResultsPanel;
    /**
     * Background of a rank button whose document has a stored relevance above unjudged; other rank
     * buttons are gray.
     */
    private final Color lightBlue = new Color(8, 8, 32);
    private final Color darkBlue = Color.blue.darker();
    private final JButton next, prev;
    /**
     * Set by initDocStyles; every rebuilt document is made on this context, so the named styles
     * resolve.
     */
    private StyleContext styleContext = null;
    final ConfigProps cp = ConfigProps.instance();

    public ShortDocSurrogateBox(int numDS) {
        numSurrogates = numDS;

        dsArray = new JTextPane[numDS];
        for (int i = 0; i < dsArray.length; i++)
            dsArray[i] = new JTextPane();
        nullResultsPanel = new JPanel();

        buttons = new JButton[numDS];
        for (int i = 0; i < dsArray.length; i++) {
            final int ndx = i;
            // The 1-based label is a placeholder; each rebuild relabels it with the absolute rank.
            buttons[i] = new JButton("" + (i + 1));
            buttons[i].setMargin(new Insets(0, 0, 0, 0));
            buttons[i].setFont(new Font("Arial", Font.PLAIN, 16));
            buttons[i].setMinimumSize(new Dimension(30, 30));
            buttons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    docChosen(ndx);
                }
            });
        }
        // One listener serves every survey and tells them apart by the source's id.
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surveyEvent(e);
            }
        };
        surveys = new JSurvey[numDS];
        for (int i = 0; i < surveys.length; i++) {
            // Id i ties this survey to row i, which surveyEvent uses to index the current result
            // set.
            surveys[i] = new JSurvey(i);
            surveys[i].setBackground(Color.white);
            surveys[i].setSurveyListener(l);
        }
        
        // Must run before any rebuild, because rebuilds look styles up by name.
        initDocStyles();

        this.setLayout(new GridBagLayout());
        GridBagHelper gbh = new GridBagHelper();
        gbh.setPosSize(0, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
        this.add(new JLabel("Search Results"), gbh);
        
        resultsSP = new JScrollPane(nullResultsPanel);
        resultsSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resultsSP.setPreferredSize(new Dimension(800, 400));
        resultsSP.setMinimumSize(new Dimension(10, 10));
        gbh.setPosSize(0, 1, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, 1);
        this.add(resultsSP, gbh);
        
        JPanel buttons = new JPanel(new FlowLayout());
        prev = new JButton("Previous");
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goPrevious();
            }
        });
        buttons.add(prev);
        prev.setEnabled(false);
        next = new JButton("Next");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goNext();
            }
        });
        buttons.add(next);
        next.setEnabled(false);
        gbh.setPosSize(0, 2, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0);
        this.add(buttons, gbh);

        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // A null result set shows the empty panel.
                setResultSet((DocSurrogate[])evt.getNewValue());
            }
        };
        cp.addPropertyChangeListener(ConfigProps.CURRENT_RESULT_SET, listener);

        PropertyChangeListener listener2 = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setRelevanceMode();
            }
        };
        cp.addPropertyChangeListener(ConfigProps.RELEVANCE_MODE, listener2);
        
        PropertyChangeListener listener3 = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // In relevance mode the rows are rebuilt, so button colours and surveys show
                // judgements stored since the last build.
                docDialogClosed();
            }
        };
        cp.addPropertyChangeListener(ConfigProps.HIDE_DOC_DIALOG, listener3);
    }

    /**
     * The survey id is its row, so surrogates[id] is the document on that row of the current page;
     * the judgement is stored under its doc ID and replaces any earlier one.
     */
    private void surveyEvent(ActionEvent e) {
        JSurvey survey = (JSurvey) e.getSource();
        int id = survey.getID();
        DocSurrogate[] surrogates = (DocSurrogate[]) cp.getObject(ConfigProps.CURRENT_RESULT_SET);
        DocSurrogate d = surrogates[id];
        System.out.println(d.getDocID() + ": " + survey.getRelevance() + ", " + survey.getConfidence());
        RelevanceJudgement.putJudgement(d.getDocID(), new RelevanceJudgement(survey.getRelevance(), survey.getConfidence()));
    }

    private void docDialogClosed() {
        if (cp.getBoolean(ConfigProps.RELEVANCE_MODE)) 
            setResultSet((DocSurrogate[])cp.getObject(ConfigProps.CURRENT_RESULT_SET));
    }
    
    /**
     * Rebuilding makes the survey column appear or disappear according to the new mode.
     */
    public void setRelevanceMode() {
        System.out.println("setRelevanceMode... ");
        setResultSet((DocSurrogate[])cp.getObject(ConfigProps.CURRENT_RESULT_SET));
    }

    /**
     * Registers named styles on the default StyleContext: "gloss" in the ShortDocSurrogateBox.font
     * font, "mostLikely" bold and "queryTerm" red on top of gloss, and "targetTerm" blue in the
     * target font. Both UIDefaults keys must be set before construction, since getFont returns
     * null for a missing key.
     */
    private void initDocStyles() {
        styleContext = StyleContext.getDefaultStyleContext();
        UIDefaults defaults = UIManager.getDefaults();

        Style defaultStyle =
        styleContext.getStyle(StyleContext.DEFAULT_STYLE);

        Style glossStyle = styleContext.addStyle("gloss", defaultStyle);
        Font dsFont = defaults.getFont("ShortDocSurrogateBox.font");
        StyleConstants.setFontFamily(glossStyle, dsFont.getName());
        StyleConstants.setFontSize(glossStyle, dsFont.getSize());

        Style mostLikelyStyle = styleContext.addStyle("mostLikely", glossStyle);
        StyleConstants.setBold(mostLikelyStyle, true);

        Style queryStyle = styleContext.addStyle("queryTerm", glossStyle);
        StyleConstants.setForeground(queryStyle, Color.red);

        Style defaultWordStyle = styleContext.addStyle("targetTerm", defaultStyle);
        StyleConstants.setForeground(defaultWordStyle, Color.blue);
        dsFont = defaults.getFont("ShortDocSurrogateBox.target.font");
        StyleConstants.setFontFamily(defaultWordStyle, dsFont.getName());
        StyleConstants.setFontSize(defaultWordStyle, dsFont.getSize());
    }

    /**
     * Hands the rebuild to the event thread, so property listeners may call this from any thread.
     */
    private void setResultSet(final DocSurrogate[] results) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setResultSetThreadDangerous(results);
            }
        });
    }

    /**
     * Must run on the event thread; it replaces the viewport contents and relabels shared
     * components.
     */
    private void setResultSetThreadDangerous(DocSurrogate[] docDigests) {
        boolean relMode = cp.getBoolean(ConfigProps.RELEVANCE_MODE);

        if (docDigests == null) {
            resultsSP.setViewportView(nullResultsPanel);
            prev.setEnabled(false);
            next.setEnabled(false);
            return;
        }

        // The absolute rank, counted from zero, of the first row on this page.
        final int cbsi = cp.getInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX);

        // Previous is disabled only on the first page.
        prev.setEnabled(cbsi != 0);

        // Next stays enabled while more than 10 ids lie past cbsi: with 25 ids, cbsi 10 gives 10 <
        // 15 and enables it, while cbsi 15 disables it.
        String[] searchResultIds = (String[]) cp.getObject(ConfigProps.SEARCH_RESULT_IDS);
        next.setEnabled(cbsi < searchResultIds.length - 10);

        // Locks on the array itself, so the rebuild cannot overlap other code synchronized on the
        // same array.
        synchronized (docDigests) {
            final int numResults = Math.min(numSurrogates, docDigests.length);

            JPanel resultsPanel = new JPanel(new GridBagLayout());
            resultsPanel.setBackground(Color.white);
            Dimension selvp = resultsSP.getSize();
            // The panel is 20 pixels narrower than the scroll pane and fixed at 2000 high, so an
            // 800-wide pane gives a 780 by 2000 panel that scrolls vertically.
            resultsPanel.setPreferredSize(new Dimension(selvp.width - 20, 2000));
            resultsSP.setViewportView(resultsPanel);

            GridBagHelper gbh = new GridBagHelper();
            // When fewer results arrive than numSurrogates, the later row components are simply
            // not added to this new panel.
            for (int i = 0; i < Math.min(numSurrogates, docDigests.length); i++) {
                // Shows the absolute rank: with cbsi 10, row 0 reads "11".
                buttons[i].setText("" + (cbsi + i + 1));
                DefaultStyledDocument doc = new DefaultStyledDocument(styleContext);
                DocSurrogate d = docDigests[i];
                GlossedWord[] ws = d.getText();
                int len = Math.min(DS_WORD_LENGTH, ws.length);

                RelevanceJudgement rj = null;
                boolean judged = false;
                // Judgements are looked up only in relevance mode; a row counts as judged only if
                // a judgement exists and its relevance is above -1.
                if (relMode) {
                    rj = RelevanceJudgement.getJudgement(d.getDocID());
                    judged = rj != null && rj.getRelevance() > JSurvey.UNJUDGED;
                }

                gbh.setPosSize(0, i, 1, 1);
                gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
                resultsPanel.add(buttons[i], gbh);
                buttons[i].setBackground(judged ? lightBlue : Color.gray);

                try {
                    // A word with glosses shows the tokens of its first gloss only, with
                    // query-term tokens in red. A word without glosses shows its source word in
                    // targetTerm style. Every piece is appended at the end of the document and
                    // followed by a space.
                    for (int j = 0; j < len; j++) {
                        int glossCnt = ws[j].getGlossCnt();
                        if (glossCnt > 0) {
                            Gloss gloss = ws[j].getGloss(0);
                            for (int k = 0; k < gloss.tokenCount(); k++) {
                                GlossToken tok = gloss.getGlossTokenAt(k);
                                String tokenText = tok.getText() + " ";
                                Style style = tok.isQueryTerm() ? doc.getStyle("queryTerm") : doc.getStyle("gloss");
                                doc.insertString(doc.getLength(), tokenText, style);
                            }
                        } else
                            doc.insertString(doc.getLength(), ws[j].getSourceWord() + " ", doc.getStyle("targetTerm"));
                    }
                } catch (BadLocationException ble) {
                    // The loop stops at the failed insert, and the row still shows the text added
                    // so far.
                    System.err.println("Couldn't insert initial text.");
                }

                // The pane is reused across rebuilds, and only its document is replaced.
                dsArray[i].setDocument(doc);
                
                gbh.setPosSize(1, i, 1, 1);
                gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
                resultsPanel.add(dsArray[i], gbh);

                if (relMode) {
                    gbh.setPosSize(2, i, 1, 1);
                    gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
                    // Shows the stored judgement on the survey before the survey is added to the
                    // row.
                    surveys[i].setJudgement(rj);
                    resultsPanel.add(surveys[i], gbh);
                }
            }

            // A filler spanning all three columns, with vertical weight 1, sits below the last
            // possible row and pushes the rows to the top.
            gbh.setPosSize(0, numSurrogates, 3, 1);
            gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 0, 1);
            resultsPanel.add(new JPanel(), gbh);
        }
    }

    /**
     * The clicked row maps to the absolute index cbsi + ndx. The header pane is built on the row's
     * own styled document, and the surrogate is stored before CURRENT_DOC_REQUEST is fired.
     */
    private void docChosen(int ndx) {
        final int cbsi = cp.getInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX);
        cp.setInteger(ConfigProps.CURRENT_SEARCH_INDEX, cbsi + ndx);

        JTextPane headerPane = new JTextPane(dsArray[ndx].getStyledDocument());
        cp.setObject(ConfigProps.CURRENT_HEADER_TEXT, headerPane);

        DocSurrogate[] dd = (DocSurrogate[]) ConfigProps.instance().getObject(ConfigProps.CURRENT_RESULT_SET);
        cp.setObject(ConfigProps.CURRENT_DOC_REQUEST, dd[ndx]); 
        cp.firePropertyChange(ConfigProps.CURRENT_DOC_REQUEST, null, dd[ndx]);
    }

    /**
     * Steps back 10 without going below 0: cbsi 5 becomes 0.
     */
    private void goPrevious() {
        final int cbsi = cp.getInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX);
        final int newCBSI = Math.max(0, cbsi - 10);
        cp.setInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, newCBSI);
        cp.firePropertyChange(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, cbsi, newCBSI);
    }

    /**
     * Steps forward 10, capped at length - 10 so the last page holds the final ten ids: with 25
     * ids, cbsi 10 becomes min(15, 20) = 15, which shows ranks 16 to 25.
     */
    private void goNext() {
        String[] searchResultIds = (String[]) cp.getObject(ConfigProps.SEARCH_RESULT_IDS);
        final int cbsi = cp.getInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX);
        final int newCBSI = Math.min(searchResultIds.length - 10, cbsi + 10);
        cp.setInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, newCBSI);
        cp.firePropertyChange(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, cbsi, newCBSI);
    }
}
