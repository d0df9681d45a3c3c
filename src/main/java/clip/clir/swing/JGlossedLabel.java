/*
 * Draws glossed words with the fonts, colours, orientation and gloss count read from ConfigProps,
 * and keeps them in step. It listens to every key in KEYS, and on any change reapplies all the
 * settings and schedules a relayout and repaint; setText schedules one as well. Whether a gloss is
 * hidden is decided gloss by gloss through testSurpress.
 */
package clip.clir.swing;

import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;
import clip.clir.ui.GlossedMultiLineLabel;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/********************************************************************
 *
 * JGlossedLabel draws a document's glossed words in the fonts and
 * colours of ConfigProps, hiding what GlossSurpressor says to hide
 *
 *****/
public class JGlossedLabel extends GlossedMultiLineLabel implements PropertyChangeListener {
    /**
     * propertyChange never reads SURPRESS_STEMS or EDIT_DISTANCE, but listening to them still
     * makes a change to either relayout and repaint the label.
     */
    private static final String[] KEYS = {
        ConfigProps.GL_DEFAULT_FONT, ConfigProps.GL_MOST_LIKELY_FONT, ConfigProps.GL_SOURCE_FONT,
        ConfigProps.GL_DEFAULT_COLOR, ConfigProps.GL_QUERY_COLOR, ConfigProps.GL_SOURCE_COLOR,
        ConfigProps.GL_SHOW_SOURCE, ConfigProps.GL_NUMBER_GLOSSES, ConfigProps.DOC_ORIENTATION,
        ConfigProps.SURPRESS_STEMS, ConfigProps.EDIT_DISTANCE };
    private final ConfigProps cp = ConfigProps.instance();

    public JGlossedLabel(int maxCharactersInGloss) {
        super(ConfigProps.instance().getFont(ConfigProps.GL_DEFAULT_FONT),
              ConfigProps.instance().getFont(ConfigProps.GL_MOST_LIKELY_FONT),
              ConfigProps.instance().getFont(ConfigProps.GL_DEFAULT_FONT),
              ConfigProps.instance().getFont(ConfigProps.GL_SOURCE_FONT),
              ConfigProps.instance().getColor(ConfigProps.GL_DEFAULT_COLOR),
              ConfigProps.instance().getColor(ConfigProps.GL_DEFAULT_COLOR),
              ConfigProps.instance().getColor(ConfigProps.GL_QUERY_COLOR),
              ConfigProps.instance().getColor(ConfigProps.GL_SOURCE_COLOR),
              600, ConfigProps.instance().getInteger(ConfigProps.DOC_ORIENTATION),
              ConfigProps.instance().getInteger(ConfigProps.GL_NUMBER_GLOSSES),
              maxCharactersInGloss, false);
        // The source-word setting has no constructor argument, so it is applied right after super.
        showSourceWord(cp.getBoolean(ConfigProps.GL_SHOW_SOURCE));
        for (int i = 0; i < KEYS.length; i++) {
            cp.addPropertyChangeListener(KEYS[i], this);
        }
    }

    /**
     * Reads every setting whichever key changed, so one handler serves all of KEYS. The query-term
     * font follows GL_DEFAULT_FONT and the most-likely colour follows GL_DEFAULT_COLOR.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        setDefaultFont(cp.getFont(ConfigProps.GL_DEFAULT_FONT));
        setQueryTermFont(cp.getFont(ConfigProps.GL_DEFAULT_FONT));
        setMostLikelyFont(cp.getFont(ConfigProps.GL_MOST_LIKELY_FONT));
        setSourceFont(cp.getFont(ConfigProps.GL_SOURCE_FONT));
        setDefaultColor(cp.getColor(ConfigProps.GL_DEFAULT_COLOR));
        setMostLikelyColor(cp.getColor(ConfigProps.GL_DEFAULT_COLOR));
        setQueryTermColor(cp.getColor(ConfigProps.GL_QUERY_COLOR));
        setSourceColor(cp.getColor(ConfigProps.GL_SOURCE_COLOR));
        showSourceWord(cp.getBoolean(ConfigProps.GL_SHOW_SOURCE));
        setMaxGlosses(cp.getInteger(ConfigProps.GL_NUMBER_GLOSSES));
        setOrientation(cp.getInteger(ConfigProps.DOC_ORIENTATION));
        refresh();
    }

    public void setText(GlossedWord[] text) {
        super.setText(text);
        refresh();
    }

    /**
     * Hands the hide decision for each gloss to the GlossSurpressor singleton.
     */
    protected boolean testSurpress(Gloss g) {
        return GlossSurpressor.instance().surpress(g);
    }

    // lays the label out again at its new size and repaints it
    private void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Invalidating this label and then validating its parent lays it out again at the
                // size its new text or settings need. With no parent yet, only the repaint
                // happens.
                invalidate();
                Container parent = getParent();
                if (parent != null) {
                    parent.validate();
                }
                repaint();
            }
        });
    }
}
