package clip.clir.swing;

import java.awt.Dimension;

import javax.swing.JPanel;

/********************************************************************
 *
 * Panel with a small minimum size, filling the rest of a row
 *****/
class FillerPanel extends JPanel {

    public Dimension getMinimumSize() {
        return new Dimension(5,5);
    }
}
