/*
 * Shows two columns of radio-style checkboxes, one for a relevance judgement and one for a
 * confidence judgement, and keeps the chosen value of each as an int field. Each checkbox's item
 * listener writes its constant into the matching field and then calls fireEvent, which sends an
 * ActionEvent to the single registered listener if one is set. setRelevance and setConfidence go
 * the other way: they update the field and the checkbox states from code, and they do not call
 * fireEvent themselves. Both values start as UNJUDGED unless other values are passed to the
 * constructor.
 */
package clip.clir.ui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SurveyView
	extends Panel
{
	/**
	 * The two scales share the numbers 0 to 2 and the UNJUDGED value -1, so a stored int only has
	 * meaning once you know which field it came from.
	 */
	public static final int UNJUDGED = -1;
	public static final int NONE     =  0;
	public static final int SOME     =  1;
	public static final int HIGHLY   =  2;
	public static final int LOW      =  0;
	public static final int MED      =  1;
	public static final int HIGH     =  2;

	private int relevance;
	private int confidence;
	/**
	 * rcb0 to rcb3 are the relevance boxes and ccb0 to ccb3 the confidence boxes, ordered from
	 * UNJUDGED upward; they are kept as fields so the setters can change their state later.
	 */
	private Checkbox ccb0, ccb1, ccb2, ccb3,
					 rcb0, rcb1, rcb2, rcb3;
	
	/**
	 * Only one listener is held: a later setSurveyListener call replaces the earlier one, and
	 * passing null turns notification off.
	 */
	private ActionListener surveyListener = null;
	
	public SurveyView()
	{
		this( UNJUDGED,UNJUDGED );
	}
	/**
	 * rv and cf choose which box in each group starts checked; a value outside -1..2 leaves that
	 * group with no box checked, while the field still holds the value.
	 */
	public SurveyView( int rv, int cf )
	{
		relevance = rv;
		confidence = cf;
		setLayout( new GridBagLayout() );
		GridBagHelper gbh = new GridBagHelper();
		Font f = new Font( "SansSerif", Font.BOLD, 13 );
		Label tl;
		gbh.setPosSize( 0,0,1,1 );
		gbh.setResize( GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,0,0 );
		gbh.setInsets( 0,0,0,0 );
		gbh.setPadding( -1,-2 );
		add( tl = new Label( "Relevance: " ), gbh );
		tl.setFont( f );
		CheckboxGroup cbg0 = new CheckboxGroup();
		gbh.setPosSize( 0,1,1,1 );
		gbh.setInsets( 0,30,0,0 );
		add( rcb0 = new Checkbox( "Unjudged", cbg0, rv == UNJUDGED ), gbh );
		// The event's state is not checked: any item event on this box sets relevance to UNJUDGED
		// and notifies the listener.
		rcb0.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				relevance = UNJUDGED;
				fireEvent();
			}
		} );
		gbh.setPosSize( 0,2,1,1 );
		add( rcb1 = new Checkbox( "None", cbg0, rv == NONE ), gbh );
		rcb1.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				relevance = NONE;
				fireEvent();
			}
		} );
		gbh.setPosSize( 0,3,1,1 );
		add( rcb2 = new Checkbox( "Some", cbg0, rv == SOME ), gbh );
		rcb2.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				relevance = SOME;
				fireEvent();
			}
		} );
		gbh.setPosSize( 0,4,1,1 );
		add( rcb3 = new Checkbox( "Highly", cbg0, rv == HIGHLY ), gbh );
		rcb3.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				relevance = HIGHLY;
				fireEvent();
			}
		} );
		
		// The confidence column goes in grid column 1, rows 0 to 4, so each confidence box sits on
		// the same row as the relevance box at the same index.
		gbh.setPosSize( 1,0,1,1 );
		gbh.setResize( GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,0,0 );
		gbh.setInsets( 0,0,0,0 );
		Label l;
		add( l = new Label( "Confidence: " ), gbh );
		l.setFont( f );
		CheckboxGroup cbg1 = new CheckboxGroup();
		gbh.setPosSize( 1,1,1,1 );
		gbh.setInsets( 0,20,0,0 );
		add( ccb0 = new Checkbox( "Unjudged", cbg1, cf == UNJUDGED ), gbh );
		ccb0.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				confidence = UNJUDGED;
				fireEvent();
			}
		} );
		gbh.setPosSize( 1,2,1,1 );
		add( ccb1 = new Checkbox( "Low", cbg1,   cf == LOW ), gbh );
		ccb1.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				confidence = LOW;
				fireEvent();
			}
		} );
		gbh.setPosSize( 1,3,1,1 );
		add( ccb2 = new Checkbox( "Med.", cbg1, cf == MED ), gbh );
		ccb2.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				confidence = MED;
				fireEvent();
			}
		} );
		gbh.setPosSize( 1,4,1,1 );
		add( ccb3 = new Checkbox( "High", cbg1,     cf == HIGH ), gbh );
		ccb3.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				confidence = HIGH;
				fireEvent();
			}
		} );
	}
	
	/**
	 * A new ActionEvent with id 0 and the command "SurveyEvent" is built for every change and
	 * carries no values, so the listener must call getRelevance or getConfidence to read them.
	 */
	private void fireEvent()
	{
		if( surveyListener != null )
			surveyListener.actionPerformed(
		      new ActionEvent( this, 0,
		      "SurveyEvent" ) );
	}
	
	public void setSurveyListener( ActionListener al ) {
		surveyListener = al;
	}
	
	/**
	 * All four states are set, so only the matching box stays checked, or none if r is outside the
	 * scale.
	 */
	public void setRelevance( int r )
	{
		relevance = r;
		rcb0.setState( r == UNJUDGED );
		rcb1.setState( r == NONE );
		rcb2.setState( r == SOME );
		rcb3.setState( r == HIGHLY );
	}
	public void setConfidence( int c )
	{
		confidence = c;
		ccb0.setState( c == UNJUDGED );
		ccb1.setState( c == LOW );
		ccb2.setState( c == MED );
		ccb3.setState( c == HIGH );
	}
	
	public int getRelevance() { return relevance; }
	public int getConfidence() { return confidence; }
}
