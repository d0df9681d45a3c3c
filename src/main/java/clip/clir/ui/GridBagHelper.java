package clip.clir.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** Helper Class for configuring components
 * in a GridBagLayout.
 *
 */
public class GridBagHelper extends GridBagConstraints {

/** Sets the position and size (in grid cell units)
 * of components using this contraint.
 * @param x column of component's items position
 * @param y row number of item's position
 * @param w width in number of horizontal cells the item should span
 * @param h height in number of vertical cells the item should span
 */
    public void setPosSize(int x,int y,int w, int h) {
	// No range check is made; width and height may also be GridBagConstraints.REMAINDER (0) or
	// RELATIVE (-1).
	this.gridx = x;
	this.gridy = y;
	this.gridwidth = w;
	this.gridheight= h;
    }

/** Sets the anchor, the fill, the weight of 
 * constraint item for resizing.
 * @param anchor constant
 * @param fill constant
 * @param x weight to be distributed for horizontal resizing
 * @param y weight to be distributed for vertical resizing
 */
    public void setResize(int anchor, 
			  int fill,
			  double x, 
			  double y) 
    {
	// Only the nine absolute compass anchors pass; the orientation-relative and baseline constants
	// throw IllegalArgumentException.
	if (anchor == GridBagConstraints.CENTER ||
	   anchor == GridBagConstraints.NORTH || 
	   anchor == GridBagConstraints.NORTHEAST ||
	   anchor == GridBagConstraints.EAST ||
	   anchor == GridBagConstraints.SOUTHEAST || 
	   anchor == GridBagConstraints.SOUTH ||
	   anchor == GridBagConstraints.SOUTHWEST ||
	   anchor == GridBagConstraints.WEST ||
	   anchor == GridBagConstraints.NORTHWEST) 
	{
	    this.anchor = anchor;
	}

	else {
	    throw new IllegalArgumentException("Invalid value set for anchor in GridBagHelper");
	}

	// Anchor is already stored when fill is checked, so a bad fill throws but leaves the new
	// anchor set.
	if (fill == GridBagConstraints.NONE ||
	   fill == GridBagConstraints.BOTH ||
	   fill == GridBagConstraints.HORIZONTAL || 
	   fill == GridBagConstraints.VERTICAL ) 
	{
	    this.fill = fill;
	}

	else {
	    throw new IllegalArgumentException("Invalid value set for fill in GridBagHelper");
	}

	// Weights are not checked; if every cell in a row or column has weight 0, extra space stays
	// outside the grid.
	this.weightx = x;
	this.weighty = y;

    }

/** Sets the insets for components out
 * from the borders of this component
 * display area. 
 * @param top number of pixels from top
 * @param left number of pixels from left
 * @param bottom number of pixels from bottom
 * @param right number of pixels from right
 */
    public void setInsets(int top, int left, int bottom, int right) {
	// A new Insets object is made on each call rather than changing the old one.
	this.insets = new Insets(top, left, bottom, right);
    }

/** Sets the horizontal and vertical internal
 * padding.
 * @param w internal horizontal padding
 * @param h internal vertical padding
 */
    public void setPadding(int w, int h) {
	this.ipadx = w;
	this.ipady = h;
    }
}
