/*
 * Paints one row in three columns: the source term in the first quarter of the width, the entry's
 * target in the second quarter, and its glosses joined by ", " in the right half, with double
 * black rules at w/4 and w/2. When selected, the row gets a blue fill and text in the background
 * colour; otherwise the text is black on the background.
 */
package clip.clir.ui;

import clip.clir.model.DictionaryEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/** Custom Label for Query Expansion Components
 */
public class GlossedQueryTermLabel extends Component {

    private String srcTerm;
    private DictionaryEntry entry;
    /**
     * The constructor builds this once: {"a","b"} gives "a, b", and an empty gloss array leaves it
     * "", so paint draws no gloss text.
     */
    private String glssString = "";
    private boolean isSelected;

    private int lineHeight = 13;
    private int lineDescent = 0;
    private int preferredWidth = 100;

    public GlossedQueryTermLabel() {
	this(null,null,false);
    }

    public GlossedQueryTermLabel(String srcTerm, 
				 DictionaryEntry entry, 
				 boolean isSelected) 
    {
	this.srcTerm = srcTerm;
	this.entry = entry;
	this.isSelected = isSelected;
	
	String[] glsses = entry.getGlosses();
	for (int i=0; i<glsses.length; i++) {
	    glssString += glsses[i];
	    if (i<glsses.length-1) {
		glssString += ", ";
	    }
	}

	calculateLineHeight();
    }

    public DictionaryEntry getEntry() {
	return entry;
    }

    /**
     * Starts from floors of 20 and 4 and only raises them to the font's height and descent. With
     * no font yet, the preferred height is 20 + 2*4 = 28.
     */
    private void calculateLineHeight() {
	lineHeight = 20;
	lineDescent = 4;
	Font f = getFont();

	if (f != null) {
	    FontMetrics fm = getFontMetrics(f);
	    lineHeight = Math.max(lineHeight,fm.getHeight());
	    lineDescent = Math.max(lineDescent,fm.getDescent());
	}

    }

    public Dimension getPreferredSize() {
	return new Dimension(preferredWidth,lineHeight+2*lineDescent);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void setPreferredWidth(int w) {
	preferredWidth = w;
    }

    public boolean isSelected() {
	return isSelected;
    }

    public void setSelected(boolean b) {
	isSelected = b;
	this.repaint();
    }

    public void setSrcTerm(String srcTerm) {
	this.srcTerm = srcTerm;
    }

    public String getSrcTerm() {
	return srcTerm;
    }

    public void paint(Graphics g) {
	Graphics2D g2 = (Graphics2D)g;
	Rectangle bounds = getBounds();
	int x = 0;
	int y = lineHeight - lineDescent;
	
	int h = (int)bounds.getHeight();
	int w = (int)bounds.getWidth();

	int inset = 4;

	// Draw Source Term
	g2.setColor((isSelected) ? Color.blue : getBackground());
	g2.fillRect(0,0,w/4 + 1,h);
	g2.setColor((isSelected) ? getBackground() : Color.black);
	FontRenderContext frc = g2.getFontRenderContext();
	TextLayout tl = new TextLayout(srcTerm,getFont(),frc);
	tl.draw(g2,(float)x+inset,y);

	// Draw Target Term

	g2.setColor((isSelected) ? Color.blue : getBackground());
	// Each fill overlaps its neighbour, so no gap shows beside the rules drawn afterwards. For
	// example, at w = 400 the fills cover 0-101, 98-202 and 198-402, and the rules fall at 100/101
	// and 200/201.
	g2.fillRect(w/4-2,0,w/4 + 4,h);
	g2.setColor((isSelected) ? getBackground() :Color.black);
	tl = new TextLayout(entry.getTarget(),getFont(),frc);
	tl.draw(g2,x+w/4+inset,y);

	// Draw Glosses
	g2.setColor((isSelected) ? Color.blue : getBackground());
	g2.fillRect(w/2-2,0,w/2 + 4,h);
	g2.setColor((isSelected) ? getBackground() : Color.black);
	// TextLayout rejects an empty string, so an entry without glosses draws only its fill.
	if (glssString.length() > 0) {
	    tl = new TextLayout(glssString,getFont(),frc);
	    tl.draw(g2,x+w/2+inset,y);
	}
	    
	// Draw Outline
	g2.setColor(Color.black);
	g2.drawLine(w/4,0,w/4,h);
	g2.drawLine(w/4+1,0,w/4+1,h);
	g2.drawLine(w/2,0,w/2,h);
	g2.drawLine(w/2+1,0,w/2+1,h);
	
    }		    
}
