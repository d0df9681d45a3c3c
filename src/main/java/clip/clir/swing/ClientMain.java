/*
 * Builds the main window with one tab for each given screen and a separate dialog holding a
 * JGlossedDoc. Listeners on two ConfigProps keys then show or hide that dialog. The dialog is
 * private, so those property changes are the only shown way to change its visibility.
 */
package clip.clir.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/********************************************************************
 *
 * ClientMain is the client's main window: the menu bar, a tab per
 * screen, and the window that shows the current document
 *
 *****/
public class ClientMain extends JFrame {
    private final ConfigProps cp = ConfigProps.instance();
    private final JDialog docDialog;

    public ClientMain(IRScreen[] screens) {
        super("CLIR");
        // marks the glosses to hide before any document is drawn
        GlossSurpressor.instance();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setJMenuBar(new ClientMenuBar());
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < screens.length; i++) {
            tabs.addTab(screens[i].getName(), screens[i]);
        }
        getContentPane().add(tabs);

        docDialog = new JDialog(this, "Document");
        docDialog.getContentPane().add(new JGlossedDoc());
        // pack sizes the dialog to the document view's preferred size before it is first shown.
        docDialog.pack();

        cp.addPropertyChangeListener(ConfigProps.CURRENT_DOC, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                // A null new value, meaning the current document was cleared, hides the dialog,
                // and any other value shows it.
                showDoc(pce.getNewValue() != null);
            }
        });
        cp.addPropertyChangeListener(ConfigProps.HIDE_DOC_DIALOG, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                showDoc(false);
            }
        });

        setSize(800, 700);
        setVisible(true);
    }

    /**
     * Routes the change through invokeLater so it runs on the event dispatch thread, whatever
     * thread fired the property change.
     */
    private void showDoc(final boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                docDialog.setVisible(show);
            }
        });
    }
}
