package clip.clir.swing;

import javax.swing.JPanel;

/********************************************************************
 *
 * IRScreen describes a specific query translation screen.
 *****/
public abstract class IRScreen extends JPanel {
    /** the screen name, e.g. for a tab */
    public abstract String getName();
}
