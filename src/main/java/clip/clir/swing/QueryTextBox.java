/*
 * Provides the query row: a text field, a Search button and a Reset button, all wired to the
 * shared ConfigProps store. The field and Search button stay disabled until a DOC_COLLECTION
 * change brings a non-null collection. Pressing Enter or Search stores the text under SIMPLE_QUERY
 * and announces it. Reset announces RESET_BUTTON_PRESSED through the store, and this panel's own
 * listener then clears the query state and logs the reset. A change to AUTOMATIC_SEARCH_MODE only
 * relabels the Search button.
 */
package clip.clir.swing;

import clip.clir.comm.LogEvent;
import clip.clir.model.DocCollection;
import clip.clir.model.RelevanceJudgement;
import clip.clir.ui.GridBagHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QueryTextBox extends JPanel {
    private final JButton button;
    private final JButton reset;
    private final JTextField query;
    /**
     * The store is used both to publish query text and to receive collection, mode and reset
     * events.
     */
    final ConfigProps cp = ConfigProps.instance();

    public QueryTextBox(String title) {
        final GridBagHelper gbh = new GridBagHelper();
        setLayout(new GridBagLayout());

        // query label
        gbh.setPosSize(0, 0, 1, 1);
        gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, 0, 0);
        add(new JLabel("Query: "), gbh);

        // query text field
        query = new JTextField();
        query.setEnabled(false);
        query.setEditable(false);
        gbh.setPosSize(1, 0, 1, 1);
        gbh.setResize(GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, 1, 0);
        add(query, gbh);

        // search button
        button = new JButton("Search");
        button.setEnabled(false);
        gbh.setPosSize(2, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        add(button, gbh);
        // Enter in the field and a click on Search share this listener; empty text returns early,
        // so a blank query is neither stored nor announced.
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String querytext = query.getText();
                if (querytext.length() == 0)
                    return;
                // The text is stored before the change is fired, so listeners that read
                // SIMPLE_QUERY from cp see the new text.
                cp.setProperty(ConfigProps.SIMPLE_QUERY, querytext);         
                cp.firePropertyChange(ConfigProps.SIMPLE_QUERY, null, querytext);
            }
        };
        query.addActionListener(buttonListener);
        button.addActionListener(buttonListener);

        // reset button
        reset = new JButton("Reset");
        gbh.setPosSize(3, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        add(reset, gbh);
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The reset goes through the store instead of calling resetButtonPressed directly,
                // so every listener on RESET_BUTTON_PRESSED, this panel included, reacts to the
                // same event.
                cp.firePropertyChange(new PropertyChangeEvent(QueryTextBox.this, ConfigProps.RESET_BUTTON_PRESSED, null, null));
            }
        });

        PropertyChangeListener lis = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // A null new value disables the field and the button.
                setDocCollection((DocCollection)evt.getNewValue());
            }
        };
        cp.addPropertyChangeListener(ConfigProps.DOC_COLLECTION, lis);

        cp.addPropertyChangeListener(ConfigProps.AUTOMATIC_SEARCH_MODE, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The mode is read from cp rather than from the event: true gives "Search", false
                // gives "Translate".
                boolean b = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
                button.setText(b ? "Search" : "Translate");
            }
        });

        cp.addPropertyChangeListener(ConfigProps.RESET_BUTTON_PRESSED, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                resetButtonPressed();
            }
        });
    }

    /**
     * All four values are set to null before any change is fired, so a listener reading cp sees
     * the whole cleared state.
     */
    private void resetButtonPressed() {
        query.setText("");

        cp.setObject(ConfigProps.CURRENT_DOC, null);
        cp.setObject(ConfigProps.COMPLEX_QUERY, null);
        cp.setObject(ConfigProps.CURRENT_RESULT_SET, null);
        cp.setObject(ConfigProps.DICTIONARY_ENTRY_SET, null);
        // Stored relevance judgements are dropped as well, so result rows shown afterwards start
        // unjudged.
        RelevanceJudgement.clearJudgements();

        cp.firePropertyChange(new PropertyChangeEvent(this, ConfigProps.CURRENT_DOC, null, null));
        cp.firePropertyChange(new PropertyChangeEvent(this, ConfigProps.COMPLEX_QUERY, null, null));
        cp.firePropertyChange(new PropertyChangeEvent(this, ConfigProps.CURRENT_RESULT_SET, null, null));        
        cp.firePropertyChange(new PropertyChangeEvent(this, ConfigProps.DICTIONARY_ENTRY_SET, null, null));
        
        UIControl.instance().sendLogEvent(new LogEvent(LogEvent.RESET_CLIENT, ""));
    }
    
    /**
     * A non-null collection enables the field and the Search button; null disables both.
     */
    private void setDocCollection(DocCollection dc) {
        query.setEnabled(dc != null);    
        query.setEditable(dc != null);
        query.requestFocus();
        button.setEnabled(dc != null);
        query.requestFocus();
    }

    /**
     * Only the field and the Search button change; Reset and the panel's own enabled flag keep
     * their state, because super.setEnabled is not called.
     */
    public void setEnabled(boolean e) {
        query.setEnabled(e);  
        button.setEnabled(e);
    }
}
