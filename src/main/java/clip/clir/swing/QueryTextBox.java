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
    final ConfigProps cp = ConfigProps.instance();

    public QueryTextBox(String title) {
        final GridBagHelper gbh = new GridBagHelper();
        setLayout(new GridBagLayout());

        // query label
        gbh.setPosSize(0, 0, 1, 1);
        gbh.setResize(GridBagConstraints.SOUTHWEST, 0, 0, 0);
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
        gbh.setResize(GridBagConstraints.NORTHWEST, 0, 0, 0);
        add(button, gbh);
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String querytext = query.getText();
                if (querytext.length() == 0)
                    return;
                cp.setProperty("source_query", querytext);         
                cp.firePropertyChange("source_query", null, querytext);
            }
        };
        query.addActionListener(buttonListener);
        button.addActionListener(buttonListener);

        // reset button
        reset = new JButton("Reset");
        gbh.setPosSize(3, 0, 1, 1);
        gbh.setResize(GridBagConstraints.NORTHWEST, 0, 0, 0);
        add(reset, gbh);
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                cp.firePropertyChange(new PropertyChangeEvent(QueryTextBox.this, "reset_button_pressed", null, null));
            }
        });

        PropertyChangeListener lis = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setDocCollection((DocCollection)evt.getNewValue());
            }
        };
        cp.addPropertyChangeListener("doc_collection", lis);

        cp.addPropertyChangeListener("auto_search_mode", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                boolean b = cp.getBoolean("auto_search_mode");
                button.setText(b ? "Search" : "Translate");
            }
        });

        cp.addPropertyChangeListener("reset_button_pressed", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                resetButtonPressed();
            }
        });
    }

    private void resetButtonPressed() {
        query.setText("");

        cp.setObject("current_doc", null);
        cp.setObject("complex_query", null);
        cp.setObject("current_result_set", null);
        cp.setObject("dictionary_entry_set", null);
        RelevanceJudgement.clearJudgements();

        cp.firePropertyChange(new PropertyChangeEvent(this, "current_doc", null, null));
        cp.firePropertyChange(new PropertyChangeEvent(this, "complex_query", null, null));
        cp.firePropertyChange(new PropertyChangeEvent(this, "current_result_set", null, null));        
        cp.firePropertyChange(new PropertyChangeEvent(this, "dictionary_entry_set", null, null));
        
        UIControl.instance().sendLogEvent(new LogEvent(LogEvent.RESET_CLIENT, ""));
    }
    
    private void setDocCollection(DocCollection dc) {
        query.setEnabled(dc != null);    
        query.setEditable(dc != null);
        query.requestFocus();
        button.setEnabled(dc != null);
        query.requestFocus();
    }

    public void setEnabled(boolean e) {
        query.setEnabled(e);  
        button.setEnabled(e);
    }
}
