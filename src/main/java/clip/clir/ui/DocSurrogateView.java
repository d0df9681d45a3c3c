/*
 * Abstract AWT panel for showing a document surrogate. Subclasses supply the surrogate get and
 * set, copying, the document number, action listeners, survey mode and its record, and the button
 * label. propertyChange has an empty body, so a subclass overrides it only when it must react.
 * GLOSSED, TRANSLATED and TARGET are package-level ints.
 */
package clip.clir.ui;

import clip.clir.model.DocSurrogate;

import java.awt.Panel;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class DocSurrogateView extends Panel implements PropertyChangeListener {
	
	static int GLOSSED = 0;
	static int TRANSLATED = 1;
	static int TARGET = 2;
	
	public abstract void setDocSurrogate(int type, DocSurrogate surrogate);

	public abstract DocSurrogateView copy();

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public abstract void addActionListener(ActionListener listener);

	public abstract void removeActionListener(ActionListener listener);

	public abstract DocSurrogate getDocSurrogate();

	public abstract int getDocNumber();
	
	public abstract void setSurveyMode(boolean surveyMode);
	
	public abstract void setSurveyListener(ActionListener listener);
	
	public abstract String getSurveyRecord();
	
	public abstract void makeButtonLabel(boolean translationToSource);
	
}
