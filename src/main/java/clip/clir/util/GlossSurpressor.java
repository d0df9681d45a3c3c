package clip.clir.util;

import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossedWord;

import java.util.ArrayList;

/**
 * Marks the gloss tokens of a document that the views may hide: a token whose
 * stem an earlier gloss of the same word already has, and each token's
 * closest edit distance to the earlier glosses of the word.
 */
public class GlossSurpressor {

	public static void surpress(DocSurrogate ds, boolean stems, int editDistance) {
		GlossedWord[] gws = ds.getText();
		ArrayList stemList = new ArrayList();
		ArrayList texts = new ArrayList();
		for (int i = 0; i < gws.length; i++) {
			stemList.clear();
			texts.clear();
			for (int j = 0; j < gws[i].getGlossCnt(); j++) {
				Gloss gloss = gws[i].getGloss(j);
				for (int k = 0; k < gloss.tokenCount(); k++) {
					GlossToken token = gloss.getGlossTokenAt(k);
					token.setStemMatch(stemList.contains(token.getStem()));
					if (editDistance > 0 && texts.size() > 0) {
						int min = Integer.MAX_VALUE;
						for (int t = 0; t < texts.size(); t++)
							min = Math.min(min, EditDistance.getDistance(token.getText(), (String) texts.get(t)));
						token.setClosestEditDistance(min);
					}
				}
				for (int k = 0; k < gloss.tokenCount(); k++) {
					stemList.add(gloss.getGlossTokenAt(k).getStem());
					texts.add(gloss.getGlossTokenAt(k).getText());
				}
			}
		}
		if (editDistance > 0)
			ds.setEditDistanceCalculated(true);
	}
}
