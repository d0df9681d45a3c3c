/*
 * Starts the client: it connects to the server over a socket, builds the results window, registers
 * coders for the message data types, and then runs a request/reply exchange with the server.
 * Requests are built as Message objects and sent through the shared SocketTransactionHandler.
 * Replies come back to messageArrived, which looks up the listener registered for the message type
 * and hands the message to it. Startup chains a connect request, then a collection request once
 * CONNECT_REPLY arrives. currentQuery and queryMaker are stored when a query is sent or expanded,
 * and they are read when the matching replies arrive.
 */
package clip.clir.ui;

import clip.clir.comm.ClientSocketGateway;
import clip.clir.comm.JavaDataFactory;
import clip.clir.comm.LogEvent;
import clip.clir.comm.LogListener;
import clip.clir.comm.Message;
import clip.clir.comm.MessageListener;
import clip.clir.comm.ServerSocketGateway;
import clip.clir.comm.SocketTransactionHandler;
import clip.clir.comm.UnhandledDataTypeException;
import clip.clir.comm.coder.CollectionsCoder;
import clip.clir.comm.coder.DictionaryEntrySetCoder;
import clip.clir.comm.coder.DocSurrogateCoder;
import clip.clir.comm.coder.GlossCoder;
import clip.clir.comm.coder.GlossWordCoder;
import clip.clir.comm.coder.SearchResultsCoder;
import clip.clir.comm.coder.StringArrayCoder;
import clip.clir.comm.coder.StringCoder;
import clip.clir.model.DictionaryEntry;
import clip.clir.model.DictionaryEntrySet;
import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossTokenIterator;
import clip.clir.model.GlossedWord;
import clip.clir.util.GlossSurpressor;
import clip.clir.util.stemmer.Porter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;

/**
 * UIControl controls communication between the User Interface
 * and the server.
 * @see MessageListener
 * @see QueryListener
 */

public class UIControl
	implements DocSurrogateRequestListener, MessageListener, QueryListener
{
    /**
     * Set once in the constructor and used for every send; if connecting fails, the process exits
     * before it is ever used.
     */
    private SocketTransactionHandler sth;
    private ResultsView rv;
	/**
	 * Maps an Integer message type to its MessageListener; registering the same type again
	 * replaces the earlier listener.
	 */
	private Hashtable messageListeners = new Hashtable();
	private QueryMaker queryMaker = null;
	private DictionaryEntrySet currentQuery = null;

    public UIControl(String[] args)
    {

		try {
			// The host comes from args[0] (default "localhost") and the port from args[1] (default
			// ServerSocketGateway.DEFAULT_PORT); a non-numeric port throws NumberFormatException,
			// which is caught below and ends the process with status 1.
			ClientSocketGateway.instance().initialize(
					args.length > 0? args[0] : "localhost",
					args.length > 1? Integer.parseInt(args[1]) : ServerSocketGateway.DEFAULT_PORT);
			sth = ClientSocketGateway.instance().getSocketTransactionHandler();
		}catch(Exception e) {
			System.out.println("Unable to establish connection to server...");
			e.printStackTrace();
			System.exit(1);
			}

        
        // Routes action events from the results view to requestDocument, using the action command
        // as the document id.
        ActionListener al = new ActionListener() {
           public void actionPerformed(ActionEvent ae) {
				System.out.println(ae);
				requestDocument(ae.getActionCommand());
           }
        };
        
       	// Forwards log events from the UI to the server as LOG_EVENT messages carrying the event's
       	// string form.
       	LogListener mll = new LogListener() {
			public void log(LogEvent e) {
				sendLogEvent(e);
			}
		};
		
        Frame f = new Frame("Maryland Translingual Detection System");
        f.setSize(800, 600);
		GlossDocSurrogateView view = new GlossDocSurrogateView(580,false,false);
		rv = new ResultsView(f, al, mll, "", 10, view, this);
		f.add(rv);
		
		// Closing the window ends the whole process, with exit status 1.
		f.addWindowListener(
			new WindowAdapter()
				{public void windowClosing(WindowEvent e)
					{System.exit(1);}
				}
			);

		rv.addDSRequestListener(this);
		

        // Each listener casts the data to the type its reply carries; a mismatch throws
        // ClassCastException, which messageArrived catches and prints.
        addMessageListener(Message.COLLECTION_REPLY,
				new MessageListener() {
            		public void messageArrived(Message m) {
						collectionReplyArrived((DocCollection[]) m.getData());
            		}
        		}
			);

		addMessageListener(Message.DOCUMENT_SURROGATE_REPLY,
				new MessageListener() {
            		public void messageArrived(Message m) {
						docSurrogatesArrived((DocSurrogate[]) m.getData());
            		}
        		}
			);
		addMessageListener(Message.DIC_ENTRY_REPLY,
		 		new MessageListener() {
			  		public void messageArrived(Message m) {
				  		dictionaryEntrySetArrived((DictionaryEntrySet) m.getData());
					}
				}
			);

		addMessageListener(Message.SEARCH_REPLY,
				 new MessageListener() {
					public void messageArrived(Message m) {
						searchResultsArrived((String[]) m.getData());
					}
				 }
		);

		addMessageListener(Message.DOCUMENT_REPLY,
				new MessageListener() {
            		public void messageArrived(Message m) {
						documentArrived((DocSurrogate[]) m.getData());
            		}
        		}
			);

		addMessageListener(Message.CONNECT_REPLY,
				new MessageListener() {
            		public void messageArrived(Message m) {
						connectReplyArrived((String) m.getData());
            		}
        		}
			);

		// MT document replies use a named static nested class, which forwards the string to
		// mtDocumentReplyArrived.
		addMessageListener(Message.MT_DOCUMENT_REPLY,
				new MTDocumentReplyListener(this));

        // Done before sendConnectRequest, so that the CONNECT_REPLY can be dispatched through the
        // table filled above.
        sth.setMessageListener( this );
        
        JavaDataFactory.instance();

        // Each coder is registered under the Message data-type constant it handles;
        // DOC_SURROGATE_ARRAY is handled by SearchResultsCoder.
        JavaDataFactory.addDataCoder(Message.STRING, new StringCoder());
        JavaDataFactory.addDataCoder(Message.STRING_ARRAY, new StringArrayCoder());
        JavaDataFactory.addDataCoder(Message.GLOSS, new GlossCoder());
        JavaDataFactory.addDataCoder(Message.GLOSS_WORD, new GlossWordCoder());
        JavaDataFactory.addDataCoder(Message.DIC_ENTRY_SET,
									 new DictionaryEntrySetCoder());
        JavaDataFactory.addDataCoder(Message.DOC_SURROGATE, new DocSurrogateCoder());
        JavaDataFactory.addDataCoder( Message.DOC_SURROGATE_ARRAY, new SearchResultsCoder() );
        JavaDataFactory.addDataCoder(Message.COLLECTIONS, new CollectionsCoder());

        f.setVisible(true);

        sendConnectRequest();

    }
    
    private void addMessageListener(int type, MessageListener m) {
		messageListeners.put(new Integer(type), m);
	}
	
	// implements MessageListener
    public void messageArrived(Message m)
		throws UnhandledDataTypeException
	{	
		System.out.println("messageArrived");
        int type = m.getType();
        Object data = m.getData();

        Integer ti = new Integer(type);

        // An unknown type throws UnhandledDataTypeException to the caller, while exceptions from a
        // known listener are only printed and go no further.
        MessageListener ml = (MessageListener)messageListeners.get(ti);
        if( ml == null )
			throw new UnhandledDataTypeException("No Message Listener: " +
				  					  			 "Message type = " + type +
					                             ", data={" + data + "}");
		try {
			ml.messageArrived( m );
		}catch(Exception ex) {
			ex.printStackTrace();
			}
    }
    
    private void sendLogEvent( LogEvent e ) {
		Message m = new Message(Message.LOG_EVENT, Message.STRING, e.toString(), sth);
		try{ sth.send( m );
		}catch( Exception ex )
			{ ex.printStackTrace(); }
	}
	
	private void sendConnectRequest()
	{
		System.out.println("sendConnectRequest");
        // Connect and collection requests carry two empty strings; the connect reply then triggers
        // the collection request in connectReplyArrived.
        Message m = new Message(Message.CONNECT_REQUEST, Message.STRING, "", "", sth);
        try{ sth.send( m );
        }catch( Exception e )
        	{ e.printStackTrace(); }
	}
    
	private void sendCollectionRequest()
	{
		System.out.println("sendCollectionRequest");
        Message m = new Message(Message.COLLECTION_REQUEST, Message.STRING, "", "", sth);
        try{ sth.send(m);
        }catch(Exception e)
        	{ e.printStackTrace(); }
	}

    private void requestDocument(String docId)
    {
		System.out.println("requestDocument");
        rv.updateStatusBar("Requesting Document...", true);
        ConfigurationView cv = rv.getConfigView();
        // The message type depends on the configured document view: MACHINE_TRANSLATION sends
        // MT_DOCUMENT_REQUEST, whose reply goes to MTDocumentReplyListener; any other view sends
        // DOCUMENT_REQUEST, whose reply goes to documentArrived. Both send the current
        // collection's id with the document id.
        Message m = new Message(cv.getDocView() == ConfigurationView.MACHINE_TRANSLATION?
					Message.MT_DOCUMENT_REQUEST : Message.DOCUMENT_REQUEST,
            		            Message.STRING, rv.getCollection().getId(), 
                    		    docId, sth);
        try{ sth.send( m );
        }catch(Exception e)
        	{ e.printStackTrace(); }
    }
    
    private void connectReplyArrived( String s ) {
		System.out.println("connectReplyArrived");
		// Survey mode is on only when the reply string equals Message.SURVEY_MODE, and the
		// collection request is always sent afterwards.
		rv.setSurveyMode(s.equals(Message.SURVEY_MODE));
		sendCollectionRequest();
	}
	
    private void collectionReplyArrived(DocCollection[] dc)
    {
		System.out.println("collectionReplyArrived");
		rv.setCollections(dc);
    }
    
    private void documentArrived(DocSurrogate[] d) {
		
		System.out.println("documentArrived");
		// find the query terms and mark all GlossTokens
		// that exactly match a Stem of a QueryTerm
		HashSet queryStems = getQueryStems();
		// Every gloss token of every returned surrogate is marked as a query term when its
		// lowercased stem is in the set from getQueryStems.
		for( int i=0; i<d.length; i++ ) {
			GlossedWord[] t = d[i].getText();
			for( int w=0; w<t.length; w++ )
				for( int j=0; j<t[w].getGlossCnt(); j++ ){
					Gloss g = t[w].getGloss(j);
					GlossTokenIterator it = new GlossTokenIterator(g);
					while( it.hasNext() ) {
						GlossToken gt = (GlossToken)it.next();
						if( queryStems.contains(gt.getStem().toLowerCase()) )
							gt.setIsQueryTerm( true );
					}
				}
		}

		ConfigurationView cv = rv.getConfigView();
		// The marking above covers every entry of d, but only d[0] has glosses suppressed and is
		// then shown.
		GlossSurpressor.surpress(
				d[0], cv.surpressStems(), cv.getEditDistance() );

		rv.showDocument(d[0]);
		rv.updateStatusBar("", false);
		
	}
	
	private void mtDocumentReplyArrived(String mtd) {
		System.out.println("mtDocumentReplyArrived");
		rv.showMTDoc( mtd );
		rv.updateStatusBar("", false);
	}

	private void searchResultsArrived( String[] results ) {
		System.out.println("searchResultsArrived");
		rv.setDocIds( results );
	}
	
	/**
	 * Builds the set of Porter stems of the lowercased source word of every dictionary entry in
	 * currentQuery; sendQuery must have run first, since currentQuery starts as null.
	 */
	private HashSet getQueryStems()
	{
		Porter porter = new Porter();
		HashSet ret = new HashSet();
		Enumeration e = currentQuery.elements(); 
		while( e.hasMoreElements() ) {
			// Each element of the query set is an array of DictionaryEntry.
			DictionaryEntry[] dea = (DictionaryEntry[])e.nextElement();
			for( int i=0; i<dea.length; i++ )
				ret.add( porter.stripAffixes(dea[i].getSource().toLowerCase()) );
		}
		return ret;
	}
		
	private void docSurrogatesArrived(DocSurrogate[] d)
	{
		System.out.println("UIControl.docSurrogatesArrived");

		// find the query terms and mark all GlossTokens
		// that exactly match a Stem of a QueryTerm
		HashSet queryStems = getQueryStems();
		for( int i=0; i<d.length; i++ ) {
			GlossedWord[] t = d[i].getText();
			for( int w=0; w<t.length; w++ )
				for( int j=0; j<t[w].getGlossCnt(); j++ ){
					Gloss g = t[w].getGloss(j);
					GlossTokenIterator it = new GlossTokenIterator(g);
					while( it.hasNext() ) {
						GlossToken gt = (GlossToken)it.next();
						if( queryStems.contains(gt.getStem().toLowerCase()) )
							gt.setIsQueryTerm( true );
					}
				}
		}

		ConfigurationView cv = rv.getConfigView();
		// Every surrogate gets suppression here, using the stem and edit-distance settings from
		// the configuration view, before the results are shown.
		for( int i=0; i<d.length; i++ )
			GlossSurpressor.surpress(
					d[i], cv.surpressStems(), cv.getEditDistance() );

		rv.updateStatusBar("", false);
		rv.showResults(d);
	}

    /**
     * Called through DocSurrogateRequestListener with a batch of ids; the reply is handled by
     * docSurrogatesArrived.
     */
    public void sendDocSurrogateRequest(String[] docIds)
    {
		System.out.println("sendDocSurrogateRequest " + docIds.length);
        rv.updateStatusBar("Getting Search Results...", true);
        Message m = new Message(Message.DOCUMENT_SURROGATE_REQUEST, Message.STRING_ARRAY,
                			    rv.getCollection().getId(), docIds, sth);
        try{ System.out.println("UIControl.sending...");
        sth.send(m);
        	System.out.println("UIControl.sent...");
        }catch(Exception e)
        { e.printStackTrace(); }
    }

    public void sendQuery(DictionaryEntrySet query)
    {
		// Stored before sending, so that later surrogate and document replies can mark query terms
		// against it.
		currentQuery = query;
		System.out.println("sendQuery ");
        rv.updateStatusBar("Sending query...", true);
        Message m = new Message(Message.SEARCH_REQUEST, Message.DIC_ENTRY_SET,
                	            rv.getCollection().getId(),
                	            query, sth);
                	            
        try{ sth.send(m);
        }catch(Exception e)
        { e.printStackTrace(); }
    }
    
    private void sendDictionaryEntryRequest(String s) {
		Message m = new Message(Message.DIC_ENTRY_REQUEST, Message.STRING,
								rv.getCollection().getId(),
								s, sth);
		try{ sth.send(m);
		}catch(Exception e)
			{ e.printStackTrace(); }
	}
	
	private void dictionaryEntrySetArrived(DictionaryEntrySet des) {
		// Delivers the entries to the QueryMaker most recently passed to expandQuery; expandQuery
		// must have set queryMaker before this reply arrives.
		queryMaker.setDictionaryEntrySet(des);
	}
	
	// implements QueryListener
	public void querySubmitted(DictionaryEntrySet des) {
		sendQuery(des);
	}
	
	/**
	 * Counting semaphore: acquire blocks while the count is zero and then takes one, and release
	 * adds one, calling notify only when the count goes up from zero. For example, starting at 0,
	 * one release makes the count 1 and lets one acquire go through.
	 */
	class Semaphore {
		private int counter;
		
		public Semaphore() {
			this( 0 );
		}
		public Semaphore(int count) {
			if (count <0) throw
		new IllegalArgumentException(count+" < 0");
			counter = count;
		}
		
		public synchronized void release() {
			if( counter == 0 ) notify();
			counter++;
		}
		
		public synchronized void acquire()
			throws InterruptedException 
		{
			while( counter == 0 ) wait();
			counter--;
		}
	}
	
	/**
	 * As a static nested class it has no outer instance, so it holds the UIControl it forwards to
	 * in its own field.
	 */
	static class MTDocumentReplyListener implements MessageListener
	{
		private final UIControl control;
		
		MTDocumentReplyListener( UIControl control ) {
			this.control = control;
		}
		public void messageArrived(Message m) {
			control.mtDocumentReplyArrived(
					(String) m.getData());
		}
	}

	/**
	 * Keeps qm so the DIC_ENTRY_REPLY can be delivered to it, then asks the server for entries for
	 * the query text in the current collection.
	 */
	public void expandQuery(QueryMaker qm, String query) {
		queryMaker = qm;
		sendDictionaryEntryRequest( query );
	}

    public static void main(String[] args)
    {
		// Overrides java.awt.fonts in the system properties before any window is built, printing
		// the value before and after the change.
		Properties p = System.getProperties();
		System.out.println( "java.awt.fonts: " + p.getProperty("java.awt.fonts") );
		p.setProperty(
				"java.awt.fonts", "/.../fonthost.example/fs/homes/fontuser/fonts");
		System.out.println( "updated... java.awt.fonts: " + p.getProperty("java.awt.fonts") );
        new UIControl(args);
    }
}
