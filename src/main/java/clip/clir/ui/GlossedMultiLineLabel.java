/*
 * Lays out and paints a sequence of glossed words, where each word has translations (glosses) made
 * of tokens, in one of two layouts. Horizontal flows text left to right and wraps at
 * preferredWidth, printing a lone gloss as it is and several as a parenthesized, comma-separated
 * list. Vertical gives each word a column with an optional source word above up to maxGlosses
 * centered glosses, and starts a new row of columns at preferredWidth unless limited to one line.
 * The same paint routines double as a measuring pass: getPreferredSize calls paint(null), which
 * runs the layout without drawing and records preferredHeight. testSurpress hides glosses, and
 * each token takes the font and color of its kind: query term, most-likely gloss, or default.
 */
package clip.clir.ui;

import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossTokenIterator;
import clip.clir.model.GlossedWord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

public class GlossedMultiLineLabel extends Component {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * sf may be null, in which case sfm is never set and source words are not drawn, whatever
     * showSourceWord says.
     */
    private Font mlf, df, qf, sf = null;
    private FontMetrics mlfm, dfm, qfm, sfm = null;

    /**
     * Recomputed at the start of each paint as lineGap plus the tallest of the query, most-likely
     * and default font heights; the source font is not counted.
     */
    private int lineHeight;

    private Color defaultColor, mostLikelyColor, queryTermColor, sourceColor;

    private int preferredWidth;
    /**
     * Height found by the most recent layout pass; it is 10 until the first one runs.
     */
    private int preferredHeight = 10;
    private int specifiedColumns = -1;
    private int specifiedRows = -1;
    private int lineGap = 0;

    private int orientation;

    private int maxGlosses;

    private int maxCharactersInGloss;

    /**
     * Mirrors setVisible so that paint returns early and both size methods collapse to zero while
     * hidden.
     */
    private boolean visible = true;

    private boolean showSourceWord = false;

    private boolean limitToOneLine;

    private boolean hideStemMatches = false;

    /**
     * Zero turns off edit-distance suppression; see testSurpress.
     */
    private int editDistance = 0;

    /**
     * Unlike the font and color setters, this and setEditDistance do not invalidate; the new value
     * applies at the next measuring or paint pass.
     */
    public void setHideStemMatches(boolean hideStemMatches) {
        this.hideStemMatches = hideStemMatches;
    }

    public void setEditDistance(int editDistance) {
        this.editDistance = editDistance;
    }

    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        visible = isVisible;
    }

    public void setOrientation(int orientationVal) {
        orientation = orientationVal;
        invalidate();
    }

    private GlossedWord[] text;

    /**
     * Font metrics are taken from this component, and the orientation check runs only after every
     * field is set; setOrientation itself does no such check, and paint treats any value other
     * than HORIZONTAL as vertical.
     */
    public GlossedMultiLineLabel(Font df, Font mlf, Font qf, Font sf,
                          Color defaultColor, Color mostLikelyColor,
                          Color queryTermColor, Color sourceColor,
                          int preferredWidth, int orientation, int maxGlosses,
                          int maxCharactersInGloss, boolean limitToOneLine) {
        this.mlf = mlf;
        this.df = df;
        this.qf = qf;
        this.sf = sf;


        mlfm = getFontMetrics(this.mlf);
        dfm = getFontMetrics(this.df);
        qfm = getFontMetrics(this.qf);
        if (this.sf != null) {
            sfm = getFontMetrics(this.sf);
        }

        this.defaultColor = defaultColor;
        this.mostLikelyColor = mostLikelyColor;
        this.queryTermColor = queryTermColor;
        this.sourceColor = sourceColor;

        this.preferredWidth = preferredWidth;
        this.orientation = orientation;
        this.maxGlosses = maxGlosses;
        this.maxCharactersInGloss = maxCharactersInGloss;
        this.limitToOneLine = limitToOneLine;

        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid Orientation");
        }
    }

    /**
     * A null array makes paint and the measuring pass do nothing, so the preferred height keeps
     * its previous value.
     */
    public void setText(GlossedWord[] text) {
        this.text = text;
        invalidate();
    }

    public void paint(Graphics g) {
        // Set before the visibility and null checks, so even a measuring pass with no text leaves
        // lineHeight current for the fonts now in use.
        lineHeight = lineGap + Math.max(qfm.getHeight(),
                Math.max(mlfm.getHeight(), dfm.getHeight()));

        // A null Graphics marks the measuring pass from getPreferredSize, in which nothing is
        // drawn.
        if (g != null) {
            super.paint(g);
        }
        if (!visible) {
            return;
        }
        if (text == null) {
            return;
        }
        if (orientation == HORIZONTAL) {
            paintHorizontal(g);
        } else {
            paintVertical(g);
        }
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }


    /**
     * A gloss is hidden when stem hiding is on and every token is a stem match, or when
     * editDistance is positive and every token's closest edit distance lies strictly between 0 and
     * editDistance. Each loop stops at the first token that fails, so the flag it holds afterwards
     * is true only if all tokens passed, and an empty gloss is never hidden. With editDistance 3,
     * distances 1 and 2 hide the gloss, while 1 and 0 do not.
     */
    protected boolean testSurpress(Gloss g) {
        if (hideStemMatches) {
            boolean stemMatch = false;
            GlossTokenIterator iterator =
                    new GlossTokenIterator(g);
            while (iterator.hasNext()) {
                GlossToken token = (GlossToken) iterator.next();
                stemMatch = token.getStemMatch();
                if (!stemMatch) {
                    break;
                }
            }
            if (stemMatch) {
                return true;
            }
        }

        if (editDistance > 0) {
            boolean edistanceMatch = false;
            GlossTokenIterator iterator =
                    new GlossTokenIterator(g);
            while (iterator.hasNext()) {
                GlossToken token =
                        (GlossToken) iterator.next();
                edistanceMatch = (token.getClosestEditDistance() > 0 &&
                        token.getClosestEditDistance() < editDistance);

                if (!edistanceMatch) {
                    break;
                }
            }
            if (edistanceMatch) {
                return true;
            }
        }

        return false;
    }

    private void paintVertical(Graphics g) {
        int xpos = 0, ypos = 0, maxXpos = 0;

        int interColumnPadding = 10;
        int intraColumnPadding = 3;

        // Every column is sized for maxGlosses lines plus the source word, whatever its own gloss
        // count; for example, 3 glosses at lineHeight 16 plus a source height of 14+2 gives 64.
        int maxGlossHeight = maxGlosses * lineHeight;

        int sourceWordHeight = 0;
        if (showSourceWord && sf != null) {
            sourceWordHeight = sfm.getHeight() + 2;
        }

        int maxColumnHeight = maxGlossHeight + sourceWordHeight;

        int sourceDescent = sf == null ? 0 : sfm.getDescent();

        int numGlosses = 0;
        int columnWidth = 0;
        int sourceWordWidth = 0;

        int annoCnt = 0;
        Color annoColor = Color.yellow;
        Color lineColor = Color.gray;
        for (int i = 0; i < text.length; i++) {
            GlossedWord w = text[i];
            columnWidth = 0;

            // determine column width via source word
            if (showSourceWord && sf != null) {
                Graphics2D g2 = null;

                // In the measuring pass there is no Graphics, so one is taken from the component
                // to get a font render context.
                if (g == null) {
                    g2 = (Graphics2D) getGraphics();
                } else {
                    g2 = (Graphics2D) g;
                }

                g2.setColor(getBackground());

                String word = w.getSourceWord();
                FontRenderContext frc = g2.getFontRenderContext();
                TextLayout tl = new TextLayout(word,
                        sf,
                        frc);
                // The word is drawn at the origin in the background color; only its bounds width
                // is used, as this column's starting width.
                tl.draw(g2, 0, 0);
                sourceWordWidth = (int) tl.getBounds().getWidth();

                columnWidth = sourceWordWidth;
            }

            // determine column width via glosses
            numGlosses = 0;
            // This measuring loop marks suppressed glosses and stores each shown gloss's pixel
            // width on it; the drawing loop below reads those values, so it must run first for the
            // same word.
            for (int j = 0; j < w.getGlossCnt() && numGlosses <
                    maxGlosses; j++) {
                Gloss gloss = w.getGloss(j);
                gloss.setSurpress(testSurpress(gloss));
                if (gloss.surpress()) {
                    continue;
                }


                int glossWidth = 0;
                int allChars = 0;
                for (GlossTokenIterator k = new GlossTokenIterator(gloss);
                     k.hasNext();) {
                    GlossToken token = (GlossToken) k.next();
                    String text = token.getText();
                    FontMetrics f = null;
                    if (token.isQueryTerm()) {
                        f = qfm;
                    } else {
                        if (gloss.isMostLikely()) {
                            f = mlfm;
                        } else {
                            f = dfm;
                        }
                    }

                    // Once the running character count would pass maxCharactersInGloss, the token
                    // is cut to leave room for an ellipsis. With a limit of 15, 10 characters used
                    // and a token of 11, it becomes the first 3 characters plus "..."; any later
                    // token is cut to a bare "...".
                    if (allChars + text.length() > maxCharactersInGloss) {
                        text = text.substring(0,
                                Math.max(0, maxCharactersInGloss -
                                allChars - 2)) + "...";
                    }
                    allChars += text.length();
                    glossWidth += f.stringWidth(text);
                    if (k.hasNext()) {
                        glossWidth += f.stringWidth(" ");
                    }
                }
                gloss.setPixelWidth(glossWidth);
                numGlosses++;

                columnWidth = Math.max(glossWidth, columnWidth);
            }

            int columnWidthWithPadding =
                    2 * intraColumnPadding + columnWidth;

            // if exceeds preferred width and multiline ..
            // then bump the current line
            if (xpos + columnWidthWithPadding >= preferredWidth) {
                if (limitToOneLine) {
                    break;
                }
                ypos += (maxColumnHeight + interColumnPadding);
                xpos = 0;
            }

            // draw the column line
            if (g != null && xpos > 0) {
                g.setColor(lineColor);
                g.drawLine(xpos, ypos, xpos, ypos + maxColumnHeight);
            }

            if (showSourceWord && sf != null && g != null) {
                Graphics2D g2 = null;
                g2 = (Graphics2D) g;

                String word = w.getSourceWord();
                g2.setColor(sourceColor);
                g2.setFont(sf);
                AttributedString attributedSource = new AttributedString(word);
                int x = xpos + intraColumnPadding
                        + ((columnWidth - sourceWordWidth) / 2);

                // The baseline sits at the bottom of the source-word band, raised by the font
                // descent so that descenders stay inside it.
                int y = ypos + sourceWordHeight - sourceDescent;
                FontRenderContext frc = g2.getFontRenderContext();
                TextLayout tl = new TextLayout(word,
                        sf,
                        frc);
                tl.draw(g2,
                        x,
                        y);
                Rectangle2D rect = tl.getBounds();
                rect.setRect(rect.getX(), rect.getY(), rect.getWidth(),
                        rect.getHeight());
            }

            int linesDrawn = 0;
            for (int j = 0; j < w.getGlossCnt() && linesDrawn <
                    maxGlosses; j++) {
                Gloss gloss = w.getGloss(j);
                if (gloss.surpress()) {
                    continue;
                }

                int allChars = 0;
                linesDrawn++;
                // center
                int line_xpos = xpos + intraColumnPadding
                        + ((columnWidth - gloss.getPixelWidth()) / 2);
                for (GlossTokenIterator k = new GlossTokenIterator(gloss);
                     k.hasNext();) {
                    GlossToken token = (GlossToken) k.next();
                    String text = token.getText();
                    FontMetrics fm = null;
                    Font font = null;
                    Color fontColor = Color.blue;
                    if (token.isQueryTerm()) {
                        font = qf;
                        fm = qfm;
                        fontColor = queryTermColor;
                    } else {
                        if (gloss.isMostLikely()) {
                            font = mlf;
                            fm = mlfm;
                            fontColor = mostLikelyColor;
                        } else {
                            font = df;
                            fm = dfm;
                            fontColor = defaultColor;
                        }
                    }

                    if (g != null) {
                        if (allChars + text.length() > maxCharactersInGloss) {
                            text = text.substring(0,
                                    Math.max(0,
                                    maxCharactersInGloss -
                                    allChars - 2)) + "...";
                        }
                        allChars += text.length();

                        g.setColor(fontColor);
                        g.setFont(font);
                        // linesDrawn is already incremented, so the first gloss's baseline is one
                        // lineHeight below the source-word band.
                        g.drawString(text, line_xpos, ypos +
                                sourceWordHeight + (linesDrawn * lineHeight));
                        line_xpos += fm.stringWidth(text);
                    }
                    if (k.hasNext()) {
                        line_xpos += fm.stringWidth(" ");
                    }
                    // Stops this gloss once fewer than three characters of budget remain, so the
                    // drawn text never ends in a second ellipsis.
                    if (allChars + 3 > maxCharactersInGloss) {
                        break;
                    }
                }
            }
            xpos += columnWidth + 2 * intraColumnPadding;
        }
        // Height covers the last row of columns at full column height plus the default font's
        // descent.
        preferredHeight = ypos + maxColumnHeight + dfm.getMaxDescent() + 1;
    }

    /**
     * Besides counting, this sets every gloss's suppression flag up to the maxGlosses cutoff;
     * paintHorizontal relies on those flags when it skips glosses.
     */
    private int getValidGlossCount(GlossedWord w) {
        int count = 0;
        for (int j = 0; j < w.getGlossCnt() && count < maxGlosses; j++) {
            Gloss gloss = w.getGloss(j);
            gloss.setSurpress(testSurpress(gloss));
            if (gloss.surpress()) {
                continue;
            }
            count++;
        }
        return count;
    }

    private void paintHorizontal(Graphics g) {
        // drawString takes a baseline, so the first line starts one lineHeight down.
        int xpos = 0, ypos = lineHeight;
        for (int i = 0; i < text.length; i++) {
            GlossedWord w = text[i];
            boolean glossStart = false;
            int glossCnt = 0;
            // The valid count decides the bracketing: for glosses "big house" and "home", the
            // result is "(big house, home) ", and a single gloss "house" becomes "house ".
            int validGlossCnt = getValidGlossCount(w);
            for (int j = 0; j < w.getGlossCnt(); j++) {
                Gloss gloss = w.getGloss(j);
                if (gloss.surpress()) {
                    continue;
                }

                // <word>(gloss1, gloss2)
                // get the width of the entire line and see if it fits,
                // drawing (if necessary)
                boolean glossTokenStart = true;
                for (GlossTokenIterator k = new GlossTokenIterator(gloss);
                     k.hasNext();) {
                    GlossToken token = (GlossToken) k.next();
                    FontMetrics fm = null;
                    Font font = null;
                    Color fontColor = Color.blue;
                    if (token.isQueryTerm()) {
                        font = qf;
                        fm = qfm;
                        fontColor = queryTermColor;
                    } else {
                        if (gloss.isMostLikely()) {
                            font = mlf;
                            fm = mlfm;
                            fontColor = mostLikelyColor;
                        } else {
                            font = df;
                            fm = dfm;
                            fontColor = defaultColor;
                        }
                    }

                    // comma
                    if (glossStart) {
                        glossStart = false;
                        if (g != null) {
                            g.setFont(df);
                            g.setColor(defaultColor);
                            g.drawString(", ", xpos, ypos);
                        }
                        xpos += fm.stringWidth(", ");
                    }

                    String text = token.getText();
                    int textWidth = fm.stringWidth(text);
                    if (validGlossCnt > 1) {
                        // Before the first token of the first gloss, the word wraps if that token
                        // plus the opening parenthesis would reach preferredWidth.
                        if (glossCnt == 0 && glossTokenStart) {
                            char openParen = '(';
                            if (xpos + textWidth +
                                    dfm.charWidth(openParen) >=
                                    preferredWidth) {
                                ypos += lineHeight;
                                xpos = 0;
                            }
                            if (g != null) {
                                g.setFont(df);
                                g.setColor(defaultColor);
                                g.drawString("(", xpos, ypos);
                            }
                            xpos += dfm.charWidth(openParen);
                        } else {
                            // The last token of each gloss must also fit its trailing ")" or ",";
                            // if it does not, the token moves to a new line.
                            if (!k.hasNext()) {
                                if (glossCnt == validGlossCnt - 1) {
                                    char closeParen = ')';
                                    if (xpos + textWidth +
                                            dfm.charWidth(closeParen) >=
                                            preferredWidth) {
                                        xpos = 0;
                                        ypos += lineHeight;
                                    }
                                } else {
                                    char comma = ',';
                                    if (xpos + textWidth +
                                            dfm.charWidth(comma) >=
                                            preferredWidth) {
                                        xpos = 0;
                                        ypos += lineHeight;
                                    }
                                }
                            }
                        }
                    } else {
                        // With zero or one gloss there is no bracketing, and any token that would
                        // reach preferredWidth starts a new line.
                        if (xpos + textWidth >= preferredWidth) {
                            xpos = 0;
                            ypos += lineHeight;
                        }
                    }
                    if (g != null) {
                        g.setFont(font);
                        g.setColor(fontColor);
                        g.drawString(token.getText(), xpos, ypos);
                    }
                    xpos += textWidth;

                    // Tokens within a gloss are joined by a space; between glosses, the comma set
                    // up here replaces it.
                    if (glossCnt < validGlossCnt - 1 && !k.hasNext()) {
                        glossStart = true;
                    } else if (k.hasNext()) {
                        xpos += fm.stringWidth(" ");
                    }
                    glossTokenStart = false;
                }
                glossCnt++;
                // Stops after the counted glosses, so at most maxGlosses are shown, even if later
                // glosses carry stale suppression flags.
                if (glossCnt == validGlossCnt) {
                    break;
                }

            }

            // The closing parenthesis is placed without a width check and may run past
            // preferredWidth.
            if (validGlossCnt > 1) {
                int rightParen = dfm.stringWidth(") ");

                if (g != null) {
                    g.setFont(df);
                    g.setColor(defaultColor);
                    g.drawString(") ", xpos, ypos);
                }
                xpos += rightParen;
            } else {
                int space = dfm.charWidth(' ');
                // The gap after a word either fits on the line or becomes a line break; it is
                // never carried to the next line.
                if (xpos + space >= preferredWidth) {
                    xpos = 0;
                    ypos += lineHeight;
                } else {
                    xpos += space;
                }
            }
        }
        // Height reaches the last baseline plus the default font's maximum descent.
        preferredHeight = ypos + dfm.getMaxDescent() + 1;
    }

    public Dimension getPreferredSize() {
        if (!visible) {
            return new Dimension(0, 0);
        }
        // Only an invalid component is re-measured; every content and style setter invalidates, so
        // the next query runs paint(null) and then validates.
        if (!isValid()) {
            paint(null);
            super.validate();
        }
        // Width is always the configured preferredWidth; only the height comes from the layout.
        return new Dimension(preferredWidth, preferredHeight);
    }

    /**
     * Minimum equals preferred, so a layout manager cannot squeeze the text below its measured
     * height.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void setDefaultColor(Color c) {
        defaultColor = c;
        invalidate();
    }

    public void setMostLikelyColor(Color c) {
        mostLikelyColor = c;
        invalidate();
    }

    public void setQueryTermColor(Color c) {
        queryTermColor = c;
        invalidate();
    }

    public void setSourceColor(Color c) {
        sourceColor = c;
        invalidate();
    }

    /**
     * A null font disables source-word drawing but leaves the old metrics in sfm.
     */
    public void setSourceFont(Font f) {
        sf = f;
        if (sf != null) {
            sfm = getFontMetrics(sf);
        }
        invalidate();
    }

    public void setDefaultFont(Font f) {
        df = f;
        dfm = getFontMetrics(df);
        invalidate();
    }

    public void setMostLikelyFont(Font f) {
        mlf = f;
        mlfm = getFontMetrics(mlf);
        invalidate();
    }

    public void setQueryTermFont(Font f) {
        qf = f;
        qfm = getFontMetrics(qf);
        invalidate();
    }

    /**
     * In vertical mode this also changes every column's height, since columns are sized for
     * maxGlosses lines.
     */
    public void setMaxGlosses(int g) {
        maxGlosses = g;
        invalidate();
    }

    public void showSourceWord(boolean show) {
        showSourceWord = show;
        invalidate();
    }
}
