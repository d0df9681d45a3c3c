/*
 * Displays the document currently selected in ConfigProps. A header row shows the result number, a
 * copy of the current header text and, in relevance mode, a relevance survey; below it are a
 * scrolling glossed view and a Hide button. Every CURRENT_DOC event goes through setDoc, which
 * stores the document, updates the button and posts the header and text update to the event
 * thread. In relevance mode the Hide button stays disabled until the shown document has both a
 * relevance and a confidence judgement; pressing it fires HIDE_DOC_DIALOG through ConfigProps.
 * Changes to the gloss count and orientation are also picked up from ConfigProps events.
 */
package clip.clir.swing;

import clip.clir.model.DocSurrogate;
import clip.clir.model.GlossedWord;
import clip.clir.model.RelevanceJudgement;
import clip.clir.ui.GridBagHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleContext;

/********************************************************************
 *
 * JGlossedDoc scrolls a JGlossedLabel, contains a header and a hide button
 *
 *
 *****/
public class JGlossedDoc extends JPanel {
    private final JScrollPane docSP;
    private final JGlossedLabel docGL;
    private StyleContext styleContext = null;
    private GlossedWord[] text;
    private int numberGlosses = 1;
    private ConfigProps cp = ConfigProps.instance();
    private JButton hide;


    private JPanel header;
    private JLabel headerLabel;
    private JTextPane headerText;
    private JSurvey headerSurvey;
    /**
     * The document last passed to setDoc, or null; the survey, the Hide button and gloss count
     * refreshes all work on it.
     */
    private DocSurrogate onDisplay = null;

    public JGlossedDoc() {

		this.setBackground(Color.white);
        docGL = new JGlossedLabel(40);

		setLayout(new GridBagLayout());
		GridBagHelper ghelper = new GridBagHelper();

        header = new JPanel(new GridBagLayout());
        header.setBackground(Color.white);
        // The outer grid has three rows. The header (row 0) and the Hide button (row 2) only
        // stretch sideways, while the scroll pane in row 1 has weight 1 in both directions and
        // takes all extra space.
        ghelper.setPosSize(0,0,1,1);
        ghelper.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
        add(header, ghelper);

        headerLabel = new JLabel();
 		headerLabel.setFont( new Font("SansSerif", Font.PLAIN, 16));
 		headerLabel.setBackground(Color.white);
        headerText = new JTextPane();
        headerSurvey =  new JSurvey(-1);

        // Within the header, the number label keeps its size on the left, the text pane takes the
        // spare width and the survey sits at the right.
        ghelper.setPosSize(0,0,1,1);
        ghelper.setResize(GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0);
        header.add(headerLabel, ghelper);
        ghelper.setPosSize(1,0,1,1);
        ghelper.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, 1);
        header.add(headerText, ghelper);
        ghelper.setPosSize(2,0,1,1);
        ghelper.setResize(GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
        header.add(headerSurvey, ghelper);

        // Hidden until a document is shown; layoutHeader switches it on and off.
        header.setVisible(false);

        headerSurvey.setSurveyListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                surveyEvent();
            }
        });


        docSP = new JScrollPane (docGL);
        // Twenty pixels narrower than the scroll pane's preferred width of 600.
        docGL.setPreferredWidth(580);
        docGL.setBackground(Color.white);
        docSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        docSP.setPreferredSize(new Dimension(600,460));
        docSP.setMinimumSize(new Dimension(10,10));
        ghelper.setPosSize(0,1,1,1);
        ghelper.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, 1);
        add(docSP, ghelper);

        hide = new JButton("Hide");
        hide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // PropertyChangeSupport drops events whose old and new values are equal, so
                // passing false then true makes every press fire.
                cp.firePropertyChange(ConfigProps.HIDE_DOC_DIALOG, false, true);
            }
        });
        ghelper.setPosSize(0,2,1,1);
        ghelper.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
        add(hide, ghelper);

        PropertyChangeListener pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                DocSurrogate ds = (DocSurrogate)pce.getNewValue();
                setDoc(ds);
            }
        };
        cp.addPropertyChangeListener(ConfigProps.CURRENT_DOC, pcl);

        PropertyChangeListener pclGl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// The new value must be an Integer; the current document is passed through setDoc
				// again so that the view is rebuilt.
				numberGlosses = ((Integer)pce.getNewValue()).intValue();
				setDoc(onDisplay);
			}
		};
		cp.addPropertyChangeListener(ConfigProps.NUMBER_GLOSSES, pclGl);

		PropertyChangeListener pclOrient = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// Reads the stored orientation rather than the event's value, so the setting must
				// be stored in ConfigProps before the event is fired.
				int orientation = cp.getInteger(ConfigProps.DOC_ORIENTATION);
				docGL.setOrientation(orientation);
			}
		};
		cp.addPropertyChangeListener(ConfigProps.DOC_ORIENTATION, pclOrient);
    }

    /**
     * Expects a document on display; the survey is shown only inside the header, which is hidden
     * when no document is set.
     */
    private void surveyEvent() {
		int relevance = headerSurvey.getRelevance();
		int confidence = headerSurvey.getConfidence();
		System.out.println(onDisplay.getDocID() + ": r=" + relevance + ", c=" + confidence);
		// A judgement is stored only once both relevance and confidence are above UNJUDGED; a
		// half-filled survey is printed but not recorded.
		if (relevance > JSurvey.UNJUDGED && confidence > JSurvey.UNJUDGED) {
			RelevanceJudgement.putJudgement(onDisplay.getDocID(), new RelevanceJudgement(relevance, confidence));
		}
		setButtonEnabled();
    }

	private void setButtonEnabled() {

		// Outside relevance mode, or with no document, Hide is enabled. Otherwise it needs a
		// complete stored judgement for the shown document, so the reader must judge before
		// hiding.
		if (cp.getBoolean(ConfigProps.RELEVANCE_MODE)) {
			if (onDisplay != null) {
				RelevanceJudgement rj = RelevanceJudgement.getJudgement(onDisplay.getDocID());
				hide.setEnabled(rj.getRelevance() > JSurvey.UNJUDGED && rj.getConfidence() > JSurvey.UNJUDGED);

			} else { //allow looking at 'nothing'
				hide.setEnabled(true);
			}
		} else {
			hide.setEnabled(true);
		}
	}

    private void layoutHeader(DocSurrogate ds) {
        header.setVisible(ds != null);
        System.out.println("JGlossedDoc.layoutHeader... DS = " + ds);
        // With no document only the header's visibility changes; the rest of the header keeps its
        // old contents.
        if (ds == null) return;
        boolean relMode = cp.getBoolean(ConfigProps.RELEVANCE_MODE);
        headerSurvey.setVisible(relMode);

        int box = cp.getInteger(ConfigProps.CURRENT_SEARCH_INDEX);
        // The stored index is zero-based, so index 0 is labelled "1: ".
        headerLabel.setText("" + (box + 1) + ": ");


        if (ds != null) {

            // CURRENT_HEADER_TEXT must hold a JTextPane stored elsewhere. Its text is copied, so
            // later edits to that pane appear only when the next document is shown.
            JEditorPane source = (JTextPane)cp.getObject(ConfigProps.CURRENT_HEADER_TEXT);
            headerText.setText(source.getText());

            if (relMode) {
                RelevanceJudgement rj = RelevanceJudgement.getJudgement(ds.getDocID());
                headerSurvey.setJudgement(rj);
            }
        }
    }

    private void setDoc(final DocSurrogate ds) {


        onDisplay = ds;
        setButtonEnabled();

        // A null document becomes an empty word array, so the glossed view is cleared rather than
        // given null.
        GlossedWord[] text = (ds == null) ? new GlossedWord[0] : ds.getText();
        this.text = text;

        // The header and text are updated on the event thread; when the change is fired on that
        // thread, the other listeners of the same event finish before this runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                layoutHeader(ds);
                docGL.setText(text);

                invalidate();
            }
        });
    }
}
