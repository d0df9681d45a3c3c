/*
 * Shows a panel with two columns of radio buttons that record a relevance grade and a confidence
 * grade for one item, identified by a caller-chosen id. Clicking a button stores its constant in
 * the matching field and then calls fireEvent, which sends an ActionEvent with this panel as its
 * source to the one listener set through setSurveyListener. setJudgement, setRelevance and
 * setConfidence write the fields and the button selection together. They do not notify the
 * listener, because setSelected fires no ActionEvent.
 */
package clip.clir.swing;

import clip.clir.model.RelevanceJudgement;
import clip.clir.ui.GridBagHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JSurvey extends JPanel {
    
    /**
     * Both scales use this value, so -1 stays apart from the 0..2 grades of either scale.
     */
    public static final int UNJUDGED = -1;
    
    /**
     * Relevance grades run from 0 to 2.
     */
    public static final int NONE = 0;

    public static final int SOME = 1;

    public static final int HIGHLY = 2;

    /**
     * Confidence grades reuse the numbers 0..2, so only the field a value is stored in tells a
     * confidence from a relevance.
     */
    public static final int LOW = 0;
    public static final int MED  = 1;
    public static final int HIGH = 2;

    /**
     * Read back through getID by whoever gets the event; ShortDocSurrogateBox passes the row index
     * and uses it to find that row's document.
     */
    private int id;

    /**
     * Always hold the grade of the selected button, because both the click listeners and the
     * setters write them.
     */
    private int relevance;
    private int confidence;
    
    /**
     * Confidence buttons, in the order unjudged, low, medium, high.
     */
    private JRadioButton ccb0;
    private JRadioButton ccb1;
    private JRadioButton ccb2;
    private JRadioButton ccb3;
    
    /**
     * Relevance buttons, in the order unjudged, none, some, highly.
     */
    private JRadioButton rcb0;
    private JRadioButton rcb1;
    private JRadioButton rcb2;
    private JRadioButton rcb3;

    /**
     * Only one listener is held, so a second setSurveyListener call replaces the first.
     */
    private ActionListener surveyListener = null;
    
    /**
     * Both columns start with their "Unjudged" button selected.
     */
    public JSurvey(int id) {
        this(id, UNJUDGED, UNJUDGED);
    }
    /**
     * r and c choose which button starts selected; a value outside -1..2 selects no button in that
     * column, though the field still holds it.
     */
    public JSurvey(int id, int r, int c) {

        this.id = id;
        this.relevance = r;
        this.confidence = c;
        
        setLayout(new GridBagLayout());
        GridBagHelper gbh = new GridBagHelper();
        Font f = new Font("SansSerif", Font.BOLD, 13);
        
        // begin relevance panel
        gbh.setPosSize(0, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        gbh.setInsets(0, 0, 0, 0);
        gbh.setPadding(-1, -2);
        JLabel label = new JLabel("Relevance: ");
        label.setFont(f);
        label.setBackground(Color.white);
        this.add(label, gbh);
        
        // Only the grid position changes for the next three buttons, so they share the inset set
        // here.
        gbh.setPosSize(0, 1, 1, 1);
        gbh.setInsets(0, 30, 0, 0);
        rcb0 = new JRadioButton("Unjudged", relevance == UNJUDGED);
        rcb0.addActionListener(new ActionListener() {
            // The field is set before fireEvent, so a listener that calls getRelevance sees the
            // new grade.
            public void actionPerformed(ActionEvent e) {
                relevance = UNJUDGED;
                fireEvent();
            }
        });
        this.add(rcb0, gbh); 
        
        gbh.setPosSize(0, 2, 1, 1);
        rcb1 = new JRadioButton("None", relevance == NONE);
        rcb1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                relevance = NONE;
                fireEvent();
            }
        });
        this.add(rcb1, gbh);
        
        gbh.setPosSize(0, 3, 1, 1);
        rcb2 = new JRadioButton("Some", relevance == SOME);
        rcb2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                relevance = SOME;
                fireEvent();
            }
        });
        this.add(rcb2, gbh);
        
        gbh.setPosSize(0, 4, 1, 1);
        rcb3 = new JRadioButton("Highly", relevance == HIGHLY);
        rcb3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                relevance = HIGHLY;
                fireEvent();
            }
        });
        this.add(rcb3, gbh);
        
        // Each column has its own group, so one relevance and one confidence choice can be
        // selected at the same time.
        ButtonGroup rg = new ButtonGroup();
        rg.add(rcb0);
        rg.add(rcb1);
        rg.add(rcb2);
        rg.add(rcb3);
        
        // confidence panel
        gbh.setPosSize(1, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        gbh.setInsets(0, 0, 0, 0);
        label = new JLabel("Confidence: ");
        label.setFont(f);
        label.setBackground(Color.white);
        this.add(label, gbh);
        
        gbh.setPosSize(1, 1, 1, 1);
        gbh.setInsets(0, 20, 0, 0);
        ccb0 = new JRadioButton("Unjudged", confidence == UNJUDGED);
        ccb0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confidence = UNJUDGED;
                fireEvent();
            }
        });
        this.add(ccb0, gbh); 
        
        gbh.setPosSize(1, 2, 1, 1);
        ccb1 = new JRadioButton("Low", confidence == LOW);
        ccb1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confidence = LOW;
                fireEvent();
            }
        });
        this.add(ccb1, gbh);
        
        gbh.setPosSize(1, 3, 1, 1);
        ccb2 = new JRadioButton("Med.", confidence == MED);
        ccb2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confidence = MED;
                fireEvent();
            }
        });
        this.add(ccb2, gbh);
        
        gbh.setPosSize(1, 4, 1, 1);
        ccb3 = new JRadioButton("High", confidence == HIGH);
        ccb3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confidence = HIGH;
                fireEvent();
            }
        });
        this.add(ccb3, gbh);
        
        ButtonGroup cg = new ButtonGroup();
        cg.add(ccb0);
        cg.add(ccb1);
        cg.add(ccb2);
        cg.add(ccb3);
        
        ccb0.setBackground(Color.white);
        ccb1.setBackground(Color.white);
        ccb2.setBackground(Color.white);
        ccb3.setBackground(Color.white);
        
        rcb0.setBackground(Color.white);
        rcb1.setBackground(Color.white);
        rcb2.setBackground(Color.white);
        rcb3.setBackground(Color.white);
    }

    /**
     * Nothing happens when no listener is set; the event's source is this panel, so the listener
     * can cast it back to JSurvey.
     */
    private void fireEvent() {
        if (surveyListener != null) {
            ActionEvent event = new ActionEvent(this, 0, "SurveyEvent");
            surveyListener.actionPerformed(event);
        }
    }

    public void setSurveyListener(ActionListener l) {
        surveyListener = l;
    }

    public int getID() { return id; }

    /**
     * Reads both grades from v and shows them without notifying the survey listener.
     */
    public void setJudgement(RelevanceJudgement v) {
        setRelevance(v.getRelevance());
        setConfidence(v.getConfidence());
    }
    /**
     * For example, setRelevance(SOME) selects "Some", and the button group deselects the others.
     */
    public void setRelevance(int r) {
        relevance = r;
        rcb0.setSelected(r == UNJUDGED);
        rcb1.setSelected(r == NONE);
        rcb2.setSelected(r == SOME);
        rcb3.setSelected(r == HIGHLY);
    }
    public void setConfidence(int c) {
        confidence = c;
        ccb0.setSelected(c == UNJUDGED);
        ccb1.setSelected(c == LOW);
        ccb2.setSelected(c == MED);
        ccb3.setSelected(c == HIGH);
    }
    public int getRelevance() { return relevance; }
    public int getConfidence() { return confidence; }
}
