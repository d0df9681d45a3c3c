package clip.clir.swing;

import java.awt.Dimension;

import javax.swing.JPanel;

/********************************************************************
 *
 * Panel with a small minimum size
 *****/
class DictionaryExpansionBoxClosure12 extends JPanel {

	private final DictionaryExpansionBox dictionaryExpansionBox;

	DictionaryExpansionBoxClosure12(final DictionaryExpansionBox dictionaryExpansionBox) {
		this.dictionaryExpansionBox = dictionaryExpansionBox;
    }

    public Dimension getMinimumSize() {
        return new Dimension(5,5);
    }
}
