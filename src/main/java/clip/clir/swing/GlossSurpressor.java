/*
 * Marks the glosses of a document that repeat another gloss of the same word, and answers for each
 * gloss whether it should be hidden. When a document is fired under CURRENT_DOC, the listener
 * stores two marks on each gloss: a stem-repeat flag and the closest edit distance to an earlier
 * gloss. surpress(Gloss) then combines those marks with two settings mirrored from ConfigProps.
 * The settings are copied at construction and refreshed only by fired events, so the marks must be
 * computed before a display asks about a gloss.
 */
package clip.clir.swing;

import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossedWord;
import clip.clir.util.EditDistance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/********************************************************************
 *
 * GlossSurpressor decides which glosses are hidden from display
 *
 ********************************************************************/
public class GlossSurpressor {
	/**
	 * Created when the class loads, which also registers its three listeners with ConfigProps.
	 */
	private static GlossSurpressor instance = new GlossSurpressor();
	private int editDistance;
	private boolean hideStemMatch;

	public static GlossSurpressor instance() {
		return instance;
	}

	private GlossSurpressor() {
		ConfigProps cp = ConfigProps.instance();
		hideStemMatch = cp.getBoolean(ConfigProps.SURPRESS_STEMS);
		editDistance = cp.getInteger(ConfigProps.EDIT_DISTANCE);

		PropertyChangeListener pcl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				DocSurrogate ds = (DocSurrogate)pce.getNewValue();
				if (ds != null) {
					surpress(ds);
				}
			}
		};
		ConfigProps.instance().addPropertyChangeListener(ConfigProps.CURRENT_DOC, pcl);

		PropertyChangeListener pclED = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// The event's new value must be a boxed Integer; a null value would throw
				// NullPointerException here.
				Integer in = (Integer)pce.getNewValue();
				setEditDistance(in.intValue());
			}
		};
		ConfigProps.instance().addPropertyChangeListener(ConfigProps.EDIT_DISTANCE, pclED);

		PropertyChangeListener pclStem = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				Boolean ebool = (Boolean)pce.getNewValue();
				GlossSurpressor.this.setHideStemMatch(ebool.booleanValue());
			}
		};
		ConfigProps.instance().addPropertyChangeListener(ConfigProps.SURPRESS_STEMS, pclStem);
	}

	private void setEditDistance(int editDistance) {
		this.editDistance = editDistance;
	}

	private void setHideStemMatch(boolean hideStemMatch) {
		this.hideStemMatch = hideStemMatch;
	}

	/**
	 * Hides a gloss if stem hiding is on and the gloss repeats a stem, if a positive threshold
	 * exceeds its closest distance, or if its text is empty. With a threshold of 2, a gloss at
	 * distance 1 is hidden and one at distance 2 is kept. The value 10 given to short and first
	 * glosses is hidden only by a threshold above 10.
	 */
	public boolean surpress(Gloss gloss) {
		if (hideStemMatch) {
			if (gloss.getStemMatch()) {
				return true;
			}
		}

		// A threshold of 0 turns the edit distance test off.
		if (editDistance > 0) {

			if (gloss.getClosestEditDistance() < editDistance) {
				return true;
			}
		}

		if ((gloss.getAllText()).length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Works word by word, so a gloss is compared only with earlier glosses of the same glossed
	 * word; the first occurrence is never marked as a repeat.
	 */
	private void surpress(DocSurrogate ds) {
		System.out.println("GlossSurpressor.surpress(doc)");
		//initialization each time!
		ArrayList stemList = new ArrayList();
		// Holds the long gloss texts seen so far for the current word. textCnt resets for each
		// word, so older entries are ignored. More than ten long glosses in one word would exceed
		// the array.
		String[] texts = new String[10];

		//set the stem matching information
		GlossedWord[] gws = ds.getText();
		for (int i = 0; i < gws.length; i++) {
			stemList.clear();
			int num = gws[i].getGlossCnt();
			int textCnt = 0;
			for (int j = 0; j < num; j++) {
				Gloss gloss = gws[i].getGloss(j);
				// Only single-token glosses take part in stem matching; multi-token glosses keep
				// whatever stem flag they already had.
				if (gloss.tokenCount() == 1) {

					String word = (gloss.getGlossTokenAt(0)).getStem();
					boolean match = stemList.contains(word);
					gloss.setStemMatch(match);
					if (match) {
						System.out.println("Surpressing stem match {" + word + "}");
					}
					stemList.add(word);
				}

				//Now, look for edit distance correlation
				String gText = gloss.getAllText();
				if (gText.length() > 4) { //only longer glosses are compared
					// Starting at 10 caps the recorded distance, so the first long gloss of a
					// word, which has nothing to compare against, records 10.
					int min = 10;
					for (int k = 0; k < textCnt; k++) {
						int min2 = EditDistance.getDistance(gText, texts[k]);
						if (min2 < min) {
							min = min2;
						}
					}
					gloss.setClosestEditDistance(min);
					texts[textCnt++] = gText;
				} else {
					gloss.setClosestEditDistance(10);
				}
			}
		}
	}


}
