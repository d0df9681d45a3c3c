/*
 * Builds the main screen as a vertical split pane, with the query text box and the
 * DictionaryExpansionBox on top and a ShortDocSurrogateBox built with 10 below. It keeps the
 * layout in step with the automatic search mode setting in ConfigProps: in automatic mode it hides
 * the expansion box and pulls the divider up. A resize listener keeps the split pane filling the
 * panel.
 */
package clip.clir.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class DictionaryFrontScreen extends IRScreen {
    private final ConfigProps cp = ConfigProps.instance();

    final JSplitPane splitPane;
    final DictionaryExpansionBox deb;
    public DictionaryFrontScreen() {
        QueryTextBox qtb = new QueryTextBox("Translate");

        //set up dictionary explorer

        deb = new DictionaryExpansionBox();
        JComponent jShort = new ShortDocSurrogateBox(10);

        JPanel topPart = new JPanel(new BorderLayout());
        topPart.add(qtb, BorderLayout.NORTH);
        topPart.add(deb, BorderLayout.CENTER);

        boolean autoMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
        deb.setVisible(!autoMode);

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPart, jShort);
        splitPane.setOneTouchExpandable(false);

        //set up split pane
        topPart.setMinimumSize(new Dimension(100,20));
        jShort.setMinimumSize(new Dimension(100,100));
        // IRScreen sets no layout, so this panel keeps JPanel's default FlowLayout, which sizes
        // children to their preferred size; the resize listener below makes the split pane fill
        // the panel anyway.
        add(splitPane, BorderLayout.CENTER);


        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                Dimension dim = DictionaryFrontScreen.this.getSize();
                Insets insets = DictionaryFrontScreen.this.getInsets();
                // For an 800 by 600 panel with insets of 5 all round, the split pane is asked for
                // 790 by 590.
                splitPane.setPreferredSize(
                    new Dimension(dim.width -insets.left -insets.right,
                                dim.height - insets.top - insets.bottom));
                splitPane.invalidate();
                DictionaryFrontScreen.this.invalidate();
                DictionaryFrontScreen.this.validate();
            }
        });

        cp.addPropertyChangeListener(ConfigProps.AUTOMATIC_SEARCH_MODE,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    searchModeChanged();
                }
            });
         // Called once here so that the divider position matches the starting mode before any
         // event arrives.
         searchModeChanged();

    }

    private void searchModeChanged() {
        // Reads the stored setting rather than the event's value, so the new mode only takes
        // effect if it was stored in ConfigProps before the event fired.
        boolean autoMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
        deb.setVisible(!autoMode);
        invalidate();
        // The top part gets 40 pixels in automatic mode, where only the query box is visible, and
        // 250 pixels when the expansion box is shown.
        splitPane.setDividerLocation(autoMode ? 40 : 250);
    }

    public String getName() {
        return "Main";
    }
}
