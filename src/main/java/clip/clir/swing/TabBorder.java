/*
 * Draws a tab-shaped outline around a Swing component. The outline is a rectangle whose top-left
 * corner is cut by a diagonal of cornerSize pixels, and the cut-off triangle is painted in the
 * parent's background color. Only the FIRST position gets a left edge. The insets leave room for
 * the corner and a small gap.
 */
package clip.clir.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.AbstractBorder;

public class TabBorder extends AbstractBorder {

	public static final int FIRST = 0;
	public static final int DEFAULT = 1;
	private final int cornerSize;
	private Color color;
	private int gap = 2;
	private int position;
	private int[] xArr, yArr;


	public TabBorder() {
		this(6, Color.black, DEFAULT);
	}

	public TabBorder(int cornerSize) {
		this(cornerSize, Color.black, DEFAULT);
	}

	public TabBorder(int cornerSize, Color c, int position) {
		this.cornerSize = cornerSize;
		this.color = c;
		this.position = position;

		// Triangle vertices are (0,0), (cornerSize-1,0) and (0,cornerSize-1); for the default size
		// of 6 these are (0,0), (5,0) and (0,5).
		xArr = new int[] { 0, cornerSize-1, 0 };
		yArr = new int[] { 0, 0, cornerSize-1 };
	}
	
	// overrides
	public void paintBorder(Component c, Graphics g, int x, int y,
	  int width, int height)
	{
		// fill the triangle in the top left corner
		g.setColor(c.getParent().getBackground());
		g.fillPolygon(xArr, yArr, 3);

		// Shrinking by one makes x+width and y+height the last pixel column and row inside the
		// bounds rather than one past them.
		width--; height--;
		g.setColor(color);
		// draw in the left side line
		if (position == FIRST)
			g.drawLine(x, y+cornerSize, x, y+height);
		g.drawLine(x+cornerSize, y, x+width, y);    // top
		g.drawLine(x+cornerSize, y, x, y+cornerSize);
		g.drawLine(x, y+height, x+width, y+height); // bottom

		g.drawLine(x+width, y, x+width, y+height);  // right
	}

	// overrides
	public Insets getBorderInsets(Component c) {
		// With cornerSize 6 this gives top 3, left 2+3=5, bottom 0 and right 2; the two-argument
		// overload below writes the same values into the object passed in.
		return new Insets(
		  cornerSize/2, gap+(cornerSize/2),
		  0, gap+0);
	}

	// overrides
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = cornerSize/2;
		insets.left = gap+(cornerSize/2);
		insets.bottom = 0;
		insets.right = gap;
		return insets;
	}

	// driver
	public static void main(String[] args) {
		JFrame f = new JFrame();
		JComponent c = new JButton("Button");
		c.setBorder(new TabBorder());
		f.getContentPane().add(c);
		f.pack();
		f.setVisible(true);
	}

}
