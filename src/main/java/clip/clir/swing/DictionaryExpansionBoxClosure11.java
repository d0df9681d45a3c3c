package clip.clir.swing;

import java.awt.Dimension;

import javax.swing.JPanel;

/********************************************************************
 *
 * Panel with a small minimum size
 *****/
class DictionaryExpansionBoxClosure11 extends JPanel {

	private final DictionaryExpansionBox dictionaryExpansionBox;

	DictionaryExpansionBoxClosure11(final DictionaryExpansionBox dictionaryExpansionBox) {
		this.dictionaryExpansionBox = dictionaryExpansionBox;
    }

    public Dimension getMinimumSize() {
        return new Dimension(5,5);
    }
}
