/*
 * A one-line query bar with an English-query label, a text field and a Search button. Pressing
 * Enter in the field or clicking Search builds a DictionaryEntrySet from the text and passes it to
 * the inherited submitQuery. The bar starts disabled. setDictionaryEntrySet writes an entry set
 * back into the field as text.
 */
package clip.clir.ui;

import clip.clir.model.DictionaryEntry;
import clip.clir.model.DictionaryEntrySet;

import java.awt.Button;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * A simple query panel: a text field for the English query and a search
 * button.
 */
public class SimpleQueryMaker extends QueryMaker {
    private final Label queryLabel;
    private final TextField qtf;
    private final Button submit;

    public SimpleQueryMaker() {
        setLayout(new GridBagLayout());
        GridBagHelper gbl = new GridBagHelper();

        // --- Query Terms Label ---
        gbl.setPosSize(0, 0, 1, 1);
        gbl.setInsets(0,0,0,0);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        queryLabel = new Label("English Query");
        queryLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        add(queryLabel, gbl);

        // --- Query Text Field ---
        gbl.setPosSize(1, 0, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
        qtf = new TextField("");
        add(qtf, gbl);
        
        // --- Submit Button ---
        gbl.setPosSize(2, 0, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0);
        gbl.setInsets(0,20,0,0);
        submit = new Button("Search");
        submit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                submitQuery(DictionaryEntrySet.createFromQuery(qtf.getText()));
            }
        });
        
        qtf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter in the field submits exactly as the button does.
                submitQuery(DictionaryEntrySet.createFromQuery(qtf.getText()));
            }
        });
       
        add(submit, gbl);

        // Runs the override below, so only the field and button start disabled.
        setEnabled(false);
    }

    /**
     * Affects only the button and field; super.setEnabled is not called, so the panel's own state
     * is unchanged.
     */
    public void setEnabled(boolean enabled) {
        submit.setEnabled(enabled);
        qtf.setEnabled(enabled);
        qtf.setEditable(enabled);
    }

    /**
     * Joins the first entry's source word from each element, skipping empty arrays; e.g. two
     * elements with sources "a" and "b" give "a b " with a trailing space.
     */
    public void setDictionaryEntrySet(DictionaryEntrySet set) {
        // generate query from dictionary entry set
        StringBuffer query = new StringBuffer();
        Enumeration enumeration = set.elements();
        while (enumeration.hasMoreElements()) {
            DictionaryEntry[] entrys = (DictionaryEntry[])enumeration.nextElement();
            if (entrys.length > 0) {
                query.append(entrys[0].getSource()).append(" ");
            }
        }
        qtf.setText(query.toString());
    }
}
