/*
 * Paints a square checkbox icon that shows one of two stored characters, or none, depending on the
 * button's selection and a shared setting. The square's size is fixed from the font height in the
 * constructor, while the setting is read again on every paint, so a change appears at the next
 * repaint.
 */
package clip.clir.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/** A 3-state icon for checkboxes :
 *   . Selected                               : square with the 'selected' char inside
 *   . Unselected, autoSearchMode on          : square with the 'unselected' char inside
 *   . Unselected, autoSearchMode off         : empty square
 */

public class ThreeStateCBIcon implements Icon, SwingConstants {
	
	private final ConfigProps cp = ConfigProps.instance();
  private char[] data;
  private int w, h;
	private int gap = 2;


  public ThreeStateCBIcon(Component toGetFontMetrics, Font font,
										  char charSelected, char charUnselected) {
    data = new char[2];
    data[0] = charSelected;
    data[1] = charUnselected;
    FontMetrics fm = toGetFontMetrics.getFontMetrics(font);
    w = Math.max(fm.charWidth(charSelected), fm.charWidth(charUnselected));
    h = fm.getHeight();
  }

  /**
   * Both sides are the font height plus 4, so the icon stays square whatever the character widths
   * are; a height of 12 gives a 16x16 icon.
   */
  public int getIconHeight() { return h+4; } // square
  public int getIconWidth() { return h+4; }

  public void paintIcon(Component c, Graphics g, int x,  int y) {
		// The cast requires the icon to be installed on an AbstractButton; any other component
		// throws ClassCastException.
		AbstractButton b = (AbstractButton) c;
		boolean automaticSearchMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
		boolean selected = b.isSelected();
    if (b.isEnabled()) g.setColor(Color.black);
    else g.setColor(Color.gray);
    // drawChars picks one character by offset, 0 for selected and 1 for unselected, and draws it 2
    // px in from the left with its baseline 2 px above y+h.
    if (selected) g.drawChars(data, 0, 1, x+2, y+h-2);
    else if (automaticSearchMode) {
			g.drawChars(data, 1, 1, x+2, y+h-2);
		}
		// draw the box
    g.drawRect(x, y, h+3, h+3);
  }

}
