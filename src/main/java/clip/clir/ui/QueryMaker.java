/*
 * Abstract AWT panel that holds QueryListeners and passes each submitted DictionaryEntrySet or raw
 * query string to every listener in registration order. Subclasses supply setDictionaryEntrySet
 * and call the protected notify methods.
 */
package clip.clir.ui;

import clip.clir.model.DictionaryEntrySet;

import java.awt.Panel;
import java.util.Vector;

public abstract class  QueryMaker extends Panel {

    private Vector listeners;

    public QueryMaker() {
	listeners = new Vector();
    };

    public abstract void setDictionaryEntrySet(DictionaryEntrySet set);

    public void update( ConfigurationView p) {
    }

    public void addQueryListener(QueryListener l) {
	// A listener that is registered twice is still notified only once.
	if (!listeners.contains(l)) {
	    listeners.addElement(l);
	}
    }

    public void removeQueryListener(QueryListener l) {
	listeners.removeElement(l);
    }

    protected void submitQuery(DictionaryEntrySet set) {
	// Holding the vector's lock during the loop makes concurrent add or remove calls wait until
	// notification ends.
	synchronized (listeners) {
	    for (int i=0; i<listeners.size(); i++) {
		QueryListener l = (QueryListener)listeners.elementAt(i);
		l.querySubmitted(set);
	    }
	}
    }// end of function submitQuery.

    protected void expandQuery(String query) {
	synchronized (listeners) {
	    for (int i=0; i<listeners.size(); i++) {
		QueryListener l = (QueryListener)listeners.elementAt(i);
		l.expandQuery(this,query);
	    }
	}
    }// end of function expandQuery.

}
