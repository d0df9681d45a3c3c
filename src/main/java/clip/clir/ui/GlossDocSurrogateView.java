/*
 * Shows one search result as a panel: a metadata row with the document number (a clickable button
 * or a plain label), publication date and source, a glossed text component, and a survey panel.
 * setDocSurrogate fills every part from a DocSurrogate; given null, it hides the row and the text
 * and collapses the preferred size to zero. Clicking the number button sends an ActionEvent whose
 * command is the document id to every registered listener, while survey actions go to the single
 * survey listener instead. propertyChange copies display settings from a ConfigurationView onto
 * the text component and the metadata labels, and also switches survey mode.
 */
package clip.clir.ui;

import clip.clir.model.DocSurrogate;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class GlossDocSurrogateView extends Panel implements PropertyChangeListener {
    /**
     * Cleared by setDocSurrogate(null); while false, both size methods report 0 by 0, so an empty
     * result slot takes no room in the parent layout.
     */
    private boolean isVisible = true;
    private SurveyView survey = null;
    /**
     * Guarded by its own lock in fireEvent, so listeners may be added or removed while an event is
     * being delivered.
     */
    private Vector listeners = new Vector();
    private boolean orientVertically;
    private boolean hasSurvey;
    private Button cnt;
    /**
     * Command string of the events fireEvent sends: null until setDocSurrogate first runs, and an
     * empty string after a null surrogate.
     */
    private String docID = null;
    private GlossedMultiLineLabel text;
    private Panel metaLine;
    private int preferredTitleWidth;
    private Label dateLabel, dateValue;
    private Label sourceLabel, sourceValue;
    private Label cntLabel;
    private DocSurrogate docSurrogate = null;

    private int docNumber = 0;

    private ActionListener surveyListener = null;

    GlossDocSurrogateView(int preferredTitleWidth, boolean orientVertically,
                          boolean hasSurvey) {
        this.preferredTitleWidth = preferredTitleWidth;
        this.orientVertically = orientVertically;
        this.hasSurvey = hasSurvey;

        setLayout(new GridBagLayout());

        Font f = new Font("SansSerif", Font.PLAIN, 13);
        Font boldF = new Font("SansSerif", Font.BOLD, 13);

        metaLine = new Panel(new GridBagLayout());
        GridBagHelper gbh = new GridBagHelper();

        int xPos = 0;

        gbh.setPosSize(xPos++, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);

        cnt = new Button();

        cntLabel = new Label("");
        cntLabel.setFont(boldF);
        cntLabel.setVisible(false);
        // The button and the label are added with the same constraints and share one cell;
        // makeButtonLabel keeps just one of them visible, and the label starts hidden.
        metaLine.add(cnt, gbh);
        metaLine.add(cntLabel, gbh);

        // add date
        dateLabel = new Label("Date: ");
        dateLabel.setFont(boldF);
        gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.VERTICAL, 0, 0);
        gbh.setPosSize(xPos++, 0, 1, 1);
        metaLine.add(dateLabel, gbh);

        dateValue = new Label();
        gbh.setPosSize(xPos++, 0, 1, 1);
        metaLine.add(dateValue, gbh);

        // add source
        gbh.setPosSize(xPos++, 0, 1, 1);
        sourceLabel = new Label(" Source: ");
        sourceLabel.setFont(boldF);
        metaLine.add(sourceLabel, gbh);

        sourceValue = new Label();
        gbh.setPosSize(xPos++, 0, 1, 1);
        metaLine.add(sourceValue, gbh);

        // xPos was advanced for the cells inside metaLine and restarts here for this panel's own
        // grid.
        xPos = 0;

        gbh.setPosSize(xPos, 0, 1, 1);
        gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
        add(metaLine, gbh);

        cnt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEvent();
            }
        });


        int orientation = GlossedMultiLineLabel.HORIZONTAL;
        if (orientVertically) {
            orientation = GlossedMultiLineLabel.VERTICAL;
        }

        // Default, query-term and source words use the plain font and most-likely glosses a bold
        // one; query terms are red and all other text black, with at most 3 glosses per word, 15
        // characters per gloss, and the vertical layout kept to one row of columns.
        text = new GlossedMultiLineLabel(f, f.deriveFont(Font.BOLD),
                f, f, Color.black, Color.black, Color.red,
                Color.black, preferredTitleWidth, orientation, 3, 15, true);

        xPos = 0;
        gbh.setPosSize(xPos, 1, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 0);

        add(text, gbh);

        // add the survey
        survey = new SurveyView();

        xPos = 1;
        gbh.setPosSize(xPos, 0, 1, 2);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        add(survey, gbh);

        // Survey actions are re-sent through fireSurveyEvent, so their source is this view rather
        // than the SurveyView.
        ActionListener surveyAction = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireSurveyEvent();
            }
        };

        survey.setSurveyListener(surveyAction);

        // Applies the flag to the survey's visibility; the field assignment at the top of the
        // constructor does not hide it.
        setHasSurvey(hasSurvey);
    }

    /**
     * Passing true shows the number as a static label in place of the button, so no document event
     * can be fired from this view.
     */
    public void makeButtonLabel(boolean makeLabel) {
        cntLabel.setVisible(makeLabel);
        cnt.setVisible(!makeLabel);
    }

    public void setSurveyListener(ActionListener listener) {
        this.surveyListener = listener;
    }

    /**
     * Does nothing until setSurveyListener has been called; each call to that method replaces the
     * earlier listener.
     */
    private void fireSurveyEvent() {
        if (surveyListener != null) {
            surveyListener.actionPerformed(new ActionEvent(this, 0, "SurveyEvent"));
        }
    }

    public void setOrientation(int orientationVal) {
        // The flag is kept so that copy() reproduces the current orientation.
        orientVertically = (orientationVal == GlossedMultiLineLabel.VERTICAL);
        text.setOrientation(orientationVal);
    }

    public void setHasSurvey(boolean hasSurvey) {
        this.hasSurvey = hasSurvey;
        survey.setVisible(hasSurvey);
    }

    public void addActionListener(ActionListener a) {
        listeners.addElement(a);
    }

    public void removeActionListener(ActionListener a) {
        listeners.removeElement(a);
    }

    private void fireEvent() {
        ActionEvent evt;
        ActionListener[] listnrs;
        // Listeners are copied under the lock and called outside it, so a listener that adds or
        // removes listeners does not disturb this loop.
        synchronized (listeners) {
            listnrs = new ActionListener[listeners.size()];
            listeners.copyInto(listnrs);
        }

        for (int i = 0; i < listnrs.length; i++) {
            try {
                evt = new ActionEvent(this, 0, docID);
                listnrs[i].actionPerformed(evt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new view has the same width, orientation and survey flag, but no surrogate, listeners or
     * configured fonts and colors, and it shows nothing until setDocSurrogate is called on it.
     */
    public GlossDocSurrogateView copy() {
        return new GlossDocSurrogateView(preferredTitleWidth,
                orientVertically, hasSurvey);
    }

    public DocSurrogate getDocSurrogate() {
        return docSurrogate;
    }

    public int getDocNumber() {
        return docNumber;
    }

    /**
     * cntVal is stored even for a null entry, so getDocNumber still returns it; for example, (4,
     * entry) sets both the button and the label to "4".
     */
    public void setDocSurrogate(int cntVal, DocSurrogate entry) {
        docSurrogate = entry;
        docNumber = cntVal;
        if (entry == null) {
            isVisible = false;
            metaLine.setVisible(false);
            text.setVisible(false);
            docID = "";
        } else {
            isVisible = true;
            metaLine.setVisible(true);
            text.setVisible(true);
            cnt.setLabel("" + cntVal);
            cntLabel.setText("" + cntVal);

            if (entry.getDatePublished() != null) {
                dateValue.setText(formatter.format(entry.getDatePublished()));
            } else {
                // A missing publication date shows as a dash placeholder so the Date label never
                // stands alone.
                dateValue.setText(" -- ");
            }
            sourceValue.setText(entry.getSource());
            docID = entry.getDocID();
            text.setText(entry.getText());
        }
        // Also invalidates the text component, so its next size query measures the new text.
        invalidate();
    }

    /**
     * Produces an abbreviated month name, an unpadded day and a four-digit year; the field
     * initializer runs before the constructor body, so it is ready before any setDocSurrogate
     * call.
     */
    private SimpleDateFormat formatter =
            new SimpleDateFormat("MMM d, yyyy");

    public Dimension getPreferredSize() {
        if (!isVisible) {
            return new Dimension(0, 0);
        }
        return super.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        if (!isVisible) {
            return new Dimension(0, 0);
        }
        return super.getMinimumSize();
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The event source must be a ConfigurationView; any other source makes this cast throw
        // ClassCastException.
        ConfigurationView c = (ConfigurationView) e.getSource();

        int resultsView = c.getResultsView();
        // Result views other than the two gloss layouts leave the current orientation unchanged.
        if (resultsView == ConfigurationView.VERTICAL_GLOSS) {
            setOrientation(GlossedMultiLineLabel.VERTICAL);
        } else if (resultsView == ConfigurationView.HORIZONTAL_GLOSS) {
            setOrientation(GlossedMultiLineLabel.HORIZONTAL);
        }

        text.setDefaultColor(c.getDefaultColor());
        text.setDefaultFont(c.getDefaultFont());
        text.setQueryTermColor(c.getQueryTermColor());
        text.setQueryTermFont(c.getQueryTermFont());
        text.setMostLikelyColor(c.getMostLikelyColor());
        text.setMostLikelyFont(c.getMostLikelyFont());
        text.setSourceColor(c.getSourceColor());
        text.setSourceFont(c.getSourceFont());
        text.setMaxGlosses(c.getSRMaxGlosses());
        text.showSourceWord(c.displaySourceWord());
        text.setEditDistance(c.getEditDistance());
        text.setHideStemMatches(c.surpressStems());

        // Labels use a bold version of the metadata font, while the values below use it unchanged;
        // both use the same color.
        Font f = c.getMetaDataFont().deriveFont(Font.BOLD);
        dateLabel.setFont(f);
        dateLabel.setForeground(c.getMetaDataColor());
        sourceLabel.setFont(f);
        sourceLabel.setForeground(c.getMetaDataColor());

        dateValue.setFont(c.getMetaDataFont());
        dateValue.setForeground(c.getMetaDataColor());
        sourceValue.setFont(c.getMetaDataFont());
        sourceValue.setForeground(c.getMetaDataColor());

        setSurveyMode(c.getSurveyMode());
    }

    public void invalidate() {
        super.invalidate();
        // Marks the text invalid too, so its getPreferredSize reruns its measuring pass instead of
        // returning a stale height.
        text.invalidate();
    }

    public void setSurveyMode(boolean isTrue) {
        // Only an actual change in survey mode forces a relayout; setHasSurvey runs either way.
        if (hasSurvey != isTrue) {
            invalidate();
        }
        setHasSurvey(isTrue);
    }

    public String getSurveyRecord() {
        // For docID "D17" and number 2 this yields
        // doc_id="D17",docNumber=2,relevance=…,confidence=…, with the last two values read from
        // the survey panel; docID is quoted but not escaped.
        return "doc_id=" + "\"" + docID + "\"," +
                "docNumber=" + docNumber + "," +
                "relevance=" + survey.getRelevance() + "," +
                "confidence=" + survey.getConfidence();
    }
}
