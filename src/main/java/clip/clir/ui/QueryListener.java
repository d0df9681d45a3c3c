/*
 * Callback contract for entry-set submission and query-expansion requests.
 */
package clip.clir.ui;

import clip.clir.model.DictionaryEntrySet;

public interface QueryListener {
    
    public void querySubmitted(DictionaryEntrySet set);
    public void expandQuery(QueryMaker src, String query);
    
}
