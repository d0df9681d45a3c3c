package clip.clir.model;

import clip.clir.comm.LogEvent;
import clip.clir.swing.UIControl;

import java.util.HashMap;

/**
 * Holds a feedback judgement (relevance and confidence) on a result.
 * The set of judgements, keyed by document ID, is managed by the
 * RelevanceJudgement class.
 *
 */
public class RelevanceJudgement {

	private static HashMap judgements = new HashMap();
	
	public static void clearJudgements() {
		judgements.clear();
	}
	
	/**
	 * An unknown key yields a new judgement of (-1, -1), which is not stored.
	 */
	public static RelevanceJudgement getJudgement(String key) {

		RelevanceJudgement j = (RelevanceJudgement) judgements.get(key);

		if (j == null) 
			j = new RelevanceJudgement(-1, -1);

		return j;
	}

	/**
	 * Replaces any earlier judgement for the key and logs the new values through UIControl.
	 */
	public static void putJudgement(String key, RelevanceJudgement j) {

		judgements.put(key, j);

		UIControl.instance().sendLogEvent(new LogEvent(LogEvent.PUT_RELEVANCE_JUDGEMENT, "docID = \""+key+"\" relevance = "+j.getRelevance()+" confidence = "+j.getConfidence()));
	}

	/**
	 * Public fields: changing a stored judgement alters what getJudgement returns, without
	 * putJudgement and without logging.
	 */
	public int relevance;
	public int confidence;
	
	public RelevanceJudgement(int relevance, int confidence) {
		this.relevance = relevance;
		this.confidence = confidence;
	}
	
	public int getConfidence() {
		return confidence;
	}
	
	public int getRelevance() {
		return relevance;
	}
}
