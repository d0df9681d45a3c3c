/*
 * Connects the shared ConfigProps property store to the server connection. Property listeners
 * registered in the constructor turn UI changes into outgoing Messages sent through the socket
 * transaction handler. These changes are a new query, a translated query, a new result index, a
 * document request and a hidden dialog. Incoming replies are dispatched by message type through a
 * table of per-type listeners, which store results back into ConfigProps and fire change events
 * for the UI. The constructor ends by sending a connect request, whose reply triggers a collection
 * request.
 */
package clip.clir.swing;

import clip.clir.comm.ClientSocketGateway;
import clip.clir.comm.JavaDataFactory;
import clip.clir.comm.LogEvent;
import clip.clir.comm.LogListener;
import clip.clir.comm.Message;
import clip.clir.comm.MessageListener;
import clip.clir.comm.SocketTransactionHandler;
import clip.clir.comm.UnhandledDataTypeException;
import clip.clir.comm.coder.CollectionsCoder;
import clip.clir.comm.coder.ComplexQueryCoder;
import clip.clir.comm.coder.DocSurrogateCoder;
import clip.clir.comm.coder.GlossCoder;
import clip.clir.comm.coder.GlossWordCoder;
import clip.clir.comm.coder.SearchResultsCoder;
import clip.clir.comm.coder.StringArrayCoder;
import clip.clir.comm.coder.StringCoder;
import clip.clir.comm.coder.TranslationQueryCoder;
import clip.clir.model.ComplexQuery;
import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossedWord;
import clip.clir.model.TranslationQuery;
import clip.clir.model.dict.DictionaryEntrySet;
import clip.clir.util.stemmer.Porter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Hashtable;

// passes UI property changes on to the server and server replies back into the properties

public class UIControl implements MessageListener {
  // SINGLETON ........................................................
  private static UIControl instance = new UIControl();
  public static UIControl instance() { return instance; }

  // END: SINGLETON ...................................................
  private SocketTransactionHandler sth;
  private Hashtable messageListeners;  // key = message type, val = msg listener

  private ConfigProps props;

  public UIControl() {
    messageListeners = new Hashtable();
    props = ConfigProps.instance();
    // The static initializer creates one instance, and each later constructor call replaces it
    // here, so instance() returns the most recently built UIControl.
    instance = this;
    sth = ClientSocketGateway.instance().getSocketTransactionHandler();

    // ........................................................................
    // set up property listeners
    // listens to changes in document surrogate *index* ...........................
    PropertyChangeListener cbsiListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        // Runs on every change of the start index and requests the surrogates for the page
        // beginning there.
        currentDSIndexChanged();
      }
    };
    props.addPropertyChangeListener(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, cbsiListener);

    // (this happens each time a query is entered)
    PropertyChangeListener sourceQueryListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        sendSimpleQuery((String)event.getNewValue());
      }
    };
    props.addPropertyChangeListener(ConfigProps.SIMPLE_QUERY, sourceQueryListener);

    // each time a translated query is formulated: send it
    PropertyChangeListener translatedQueryListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        sendTranslationQuery((TranslationQuery)event.getNewValue());
      }
    };
    props.addPropertyChangeListener(ConfigProps.TRANSLATION_QUERY, translatedQueryListener);

    // each time search result ids are updated...
    PropertyChangeListener searchResultIdsListener = new PropertyChangeListener() {
      public void propertyChange( PropertyChangeEvent event) {
			  // start again at the first result
        props.setInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, 0);
        // Announces the reset index to other listeners; the first page of surrogates is then
        // requested by the direct call below.
        props.firePropertyChange(ConfigProps.CURRENT_BEGIN_SEARCH_NDX, 0, 0);
        currentDSIndexChanged();
      }
    };
    props.addPropertyChangeListener(ConfigProps.SEARCH_RESULT_IDS, searchResultIdsListener);

    // each time a doc request is made..
    PropertyChangeListener currentDocRequestListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event ) {
        // The new value must be a DocSurrogate; only its ID is sent to the server.
        DocSurrogate doc = (DocSurrogate) event.getNewValue();
        System.out.println("requesting doc " + doc.getDocID());
        requestDocument(doc.getDocID());
      }
    };
    props.addPropertyChangeListener(ConfigProps.CURRENT_DOC_REQUEST, currentDocRequestListener );

    // each time the doc dialog is hidden...
    PropertyChangeListener hideDocDialogListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
		    // Reads the document currently shown rather than the event value, so CURRENT_DOC must
		    // already have been set, as documentArrived does, before the dialog is hidden.
		    DocSurrogate currDoc = (DocSurrogate) props.getObject(ConfigProps.CURRENT_DOC);
        sendLogEvent(new LogEvent(LogEvent.HIDE_DIALOG, "doID=" + currDoc.getDocID()));
      }
    };
    props.addPropertyChangeListener(ConfigProps.HIDE_DOC_DIALOG, hideDocDialogListener);

    // forwards log events to the server; not registered anywhere
    new LogListener() {
      public void log(LogEvent event) { sendLogEvent(event); }
    };

    // ........................................................................
    // add our message listeners....................................................
    addMessageListener(Message.SIMPLE_QUERY_REPLY, new MessageListener() {
      public void messageArrived( Message m) { complexQueryArrived( (ComplexQuery) m.getData()); }
    } );
    addMessageListener(Message.COLLECTION_REPLY, new MessageListener() {
      public void messageArrived(Message m ) { collectionReplyArrived( (DocCollection[]) m.getData() ); }
    } );
    addMessageListener(Message.DOCUMENT_SURROGATE_REPLY, new MessageListener() {
      public void messageArrived( Message m ) { docSurrogatesArrived( (DocSurrogate[]) m.getData() ); }
    } );
    addMessageListener(Message.DIC_ENTRY_REPLY, new MessageListener() {
      public void messageArrived( Message m ) { dictionaryEntrySetArrived((DictionaryEntrySet)m.getData()); }
    } );
    addMessageListener(Message.SEARCH_REPLY, new MessageListener() {
      public void messageArrived( Message m ) { searchResultsArrived((String[]) m.getData()); }
    } );
    addMessageListener(Message.DOCUMENT_REPLY, new MessageListener() {
      public void messageArrived(Message m ) { documentArrived((DocSurrogate[]) m.getData()); }
    } );
    addMessageListener(Message.CONNECT_REPLY, new MessageListener() {
      public void messageArrived(Message m) { connectReplyArrived((String)m.getData()); }
    } );
    addMessageListener(Message.MT_DOCUMENT_REPLY, new MessageListener() {
      public void messageArrived(Message m ) { mtDocumentReplyArrived((String)m.getData()); }
    } );

    // set message listener and datacoders for socket transaction handler
    sth.setMessageListener(this);
    JavaDataFactory.instance();
    JavaDataFactory.addDataCoder(Message.STRING, new StringCoder());
    JavaDataFactory.addDataCoder(Message.STRING_ARRAY, new StringArrayCoder());
    JavaDataFactory.addDataCoder(Message.GLOSS, new GlossCoder());
    JavaDataFactory.addDataCoder(Message.GLOSS_WORD, new GlossWordCoder());
    JavaDataFactory.addDataCoder(Message.DOC_SURROGATE, new DocSurrogateCoder());
    JavaDataFactory.addDataCoder(Message.DOC_SURROGATE_ARRAY, new SearchResultsCoder());
    JavaDataFactory.addDataCoder(Message.COLLECTIONS, new CollectionsCoder());
    JavaDataFactory.addDataCoder(Message.COMPLEX_QUERY, new ComplexQueryCoder());
    JavaDataFactory.addDataCoder(Message.TRANSLATION_QUERY, new TranslationQueryCoder());

    // connect to the server
    sendConnectRequest();
  } // constructor

	// property change methods ........................................................

	// figure out the next doc surrogates, then send them over
  private void currentDSIndexChanged() {  // when the document surrogate index changes
    // Copies one page of IDs: NUMBER_OF_SURROGATES entries starting at CURRENT_BEGIN_SEARCH_NDX;
    // with 10 per page and an index of 20, IDs 20 through 29 are requested.
    int NUM_DOCS_TO_SHOW = props.getInteger(ConfigProps.NUMBER_OF_SURROGATES);
    int currentDSIndex = props.getInteger(ConfigProps.CURRENT_BEGIN_SEARCH_NDX);
	  String[] surrogateIds = (String[]) props.getObject(ConfigProps.SEARCH_RESULT_IDS);

    // get the doc ids
    String[] idArray = new String[NUM_DOCS_TO_SHOW];
    // SEARCH_RESULT_IDS must hold at least index+count entries; with 25 results, index 20 and
    // count 10, arraycopy throws IndexOutOfBoundsException, and a null array throws
    // NullPointerException.
    System.arraycopy(surrogateIds, currentDSIndex, idArray, 0, NUM_DOCS_TO_SHOW);
    sendDocSurrogateRequest(idArray);
  }

  /** Register the MessageListener that handles messages of the given type.
   *  A listener added later for the same type replaces the earlier one.
   *
   *  @param messageType message type handled by the new MessageListener
   *  @param listener    new MessageListener
   */
  private void addMessageListener(int messageType, MessageListener listener) {
    // Keys are boxed Integers so equal type codes find the same Hashtable entry; messageArrived
    // builds its lookup key the same way.
    Integer key = new Integer(messageType);
    messageListeners.put(key, listener);
  }

  /** Notify the listener of new messages.
   *
   * This method is part of the implementation of the MessageListener interface. The
   * message is handed to the MessageListener registered for its message type.
   *
   *  @param m message
   *  @throws UnhandledDataTypeException if no listener is registered for the type
   */
  public void messageArrived(Message m) throws UnhandledDataTypeException {
    System.out.println("messageArrived");
    int messageType = m.getType();
    // The decoded data is read here only to describe the message if no listener handles it.
    Object decodedData = m.getData();

    Integer key = new Integer(messageType);
    MessageListener listener = (MessageListener) messageListeners.get(key);

    if (listener != null) {
      try {
        // Handler exceptions are printed and swallowed, so they never reach the socket handler;
        // only an unregistered type reaches the caller, as UnhandledDataTypeException.
        listener.messageArrived(m);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else throw new UnhandledDataTypeException(
      "No Message Listener: Message type = " + messageType + ", data={" + decodedData + "}");
  }


  // outgoing message methods .......................................................
  public void sendLogEvent(LogEvent event) {
    System.out.println("sendLogEvent");
    // The event travels as its toString text in a STRING payload; send failures are only printed.
    Message m = new Message(Message.LOG_EVENT, Message.STRING, event.toString(), sth);
    try {
      sth.send(m);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendConnectRequest() {
    System.out.println("sendConnectRequest");
    Message m = new Message(Message.CONNECT_REQUEST, Message.STRING, "", "", sth);
    try {
      // After sending, the calling thread blocks for one second; because this runs inside the
      // constructor, building UIControl takes at least that long.
      sth.send(m);
      // give the reply time to arrive
      Thread.currentThread().sleep(1000); // sleep 1 sec
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendCollectionRequest() {
    System.out.println("sendCollectionRequest");
    Message m = new Message(Message.COLLECTION_REQUEST, Message.STRING, "", "", sth);
    try {
      sth.send(m);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void requestDocument(String docID) {
    System.out.println("requestDocument");
    // The message type itself comes from the DOC_TYPE property, so that setting decides which kind
    // of document request the server receives.
    int docType = props.getInteger(ConfigProps.DOC_TYPE);
    DocCollection currentColl = (DocCollection) props.getObject(ConfigProps.DOC_COLLECTION);
    // DOC_COLLECTION must be set; the request carries its ID together with the document ID.
    Message m = new Message(docType, Message.STRING, currentColl.getId(), docID, sth);
    try {
      sth.send(m);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  // reply when client connects
  private void connectReplyArrived(String relMode) {
    System.out.println("connectReplyArrived");
    // Relevance mode is on only when the reply text equals SURVEY_MODE; the event passes the
    // opposite value as the old value so that listeners see a change.
    boolean isRelMode = relMode.equals(Message.SURVEY_MODE);
    props.setBoolean(ConfigProps.RELEVANCE_MODE, isRelMode);
    props.firePropertyChange(ConfigProps.RELEVANCE_MODE, !isRelMode, isRelMode);
    // Requesting the collections here chains startup: connect request, connect reply, collection
    // request, collection reply.
    sendCollectionRequest(); // now ask for the collections
  }

  // reply when client ask for collections
  private void collectionReplyArrived(DocCollection[] collArray) {
    System.out.println("collectionReplyArrived");
    // The list is stored before the event fires, so listeners that read ConfigProps in their
    // handlers already see the new array.
    props.setObject(ConfigProps.DOC_COLLECTION_ARRAY, collArray);
    props.firePropertyChange(ConfigProps.DOC_COLLECTION_ARRAY, null, collArray);
  }

  private void complexQueryArrived( ComplexQuery q ) {
    System.out.println("complex query arrived");
    props.setObject(ConfigProps.COMPLEX_QUERY, q);
    props.firePropertyChange(ConfigProps.COMPLEX_QUERY, null, q);
  }

  // reply to a document request
  private void documentArrived(DocSurrogate[] docs) {
    System.out.println("documentArrived");

    // put all the stems of the query in a set...
    HashSet quS = getQueryStems();

    // set the flags that identifies query terms...
    for ( int i = 0; i < docs.length; i++ ) {
      // Walks every token of every gloss of every word in each document and flags tokens whose
      // lower-cased stem is among the query stems; flags are set but never cleared.
      GlossedWord[] doc = docs[i].getText();
      for ( int j = 0; j < doc.length; j++ ) {
        GlossedWord gw = doc[j];
        for ( int k = 0; k < gw.getGlossCnt(); k++ ) {
          Gloss g = gw.getGloss(k);
          for ( int l = 0; l < g.tokenCount(); l++) {
            GlossToken gt = g.getGlossTokenAt(l);
            // Token stems are lower-cased but not passed through Porter, so the stored stem must
            // equal the Porter stem of a query term; the query word "running" becomes "run" and
            // matches a token whose stem is "Run".
            if ( quS.contains(gt.getStem().toLowerCase()) )
              gt.setIsQueryTerm(true);
          }
        }
      }
    }

    // Only the first document becomes CURRENT_DOC, although all of them were flagged; an empty
    // array throws ArrayIndexOutOfBoundsException.
    props.setObject(ConfigProps.CURRENT_DOC, docs[0] ); // sets the doc....
    props.firePropertyChange(ConfigProps.CURRENT_DOC, null, docs[0]);
    System.out.println("firing doc arrived...");
  } // end: documentArrived

  private void mtDocumentReplyArrived(String documentText) {
    System.out.println("mtDocumentReplyArrived");
    // The text is only passed in the event and not stored with setObject, so listeners must read
    // it from the event's new value.
    props.firePropertyChange(ConfigProps.CURRENT_MT_DOC, null, documentText);
  }

  // reply when the query is sent (search results = doc IDs )
  private void searchResultsArrived(String[] results) {
    System.out.println("searchResultsArrived");
    // Storing the IDs and firing SEARCH_RESULT_IDS reaches the listener registered in the
    // constructor, which resets the index to 0 and requests the first page of surrogates.
    props.setObject(ConfigProps.SEARCH_RESULT_IDS, results);
    props.firePropertyChange(ConfigProps.SEARCH_RESULT_IDS, null, results);
  }

  // return a set of lower-cased query term stems
  private HashSet getQueryStems() {
    Porter porter = new Porter();
    HashSet s = new HashSet();
    // COMPLEX_QUERY must be set, which complexQueryArrived does when a simple-query reply arrives;
    // each term is lower-cased before stemming so that case differences do not produce separate
    // stems.
    ComplexQuery q = (ComplexQuery)props.getObject(ConfigProps.COMPLEX_QUERY);
    for( int i = 0; i < q.length(); i++ ) {
      String stem = porter.stripAffixes(q.termAt(i).getTerm().toLowerCase());
      s.add(stem);
    }
    return s;
  }

  private void docSurrogatesArrived(DocSurrogate[] surrogates) {
    System.out.println("UIControl.docSurrogatesArrived");
    // Flags query terms with the same nested walk as documentArrived, here over the surrogates of
    // the current page.
    HashSet quS = getQueryStems();

    // set the flags that identifies query terms...
    for ( int i = 0; i < surrogates.length; i++ ) {
      GlossedWord[] doc = surrogates[i].getText();
      for ( int j = 0; j < doc.length; j++ ) {
        GlossedWord gw = doc[j];
        for ( int k = 0; k < gw.getGlossCnt(); k++ ) {
          Gloss g = gw.getGloss(k);
          for ( int l = 0; l < g.tokenCount(); l++) {
            GlossToken gt = g.getGlossTokenAt(l);
            if ( quS.contains(gt.getStem().toLowerCase()) )
              gt.setIsQueryTerm(true);
          }
        }
      }
    }

    // update ds's
    props.setObject(ConfigProps.CURRENT_RESULT_SET, surrogates );
    // The whole page is stored as the current result set and replaces the previous one.
    props.firePropertyChange(ConfigProps.CURRENT_RESULT_SET, null, surrogates );
  }

  private void sendDocSurrogateRequest(String[] idArray) {
    System.out.println("sendDocSurrogateRequest " + idArray.length);
    DocCollection dc = (DocCollection)props.getObject(ConfigProps.DOC_COLLECTION);
    // The page of IDs travels as a STRING_ARRAY payload tagged with the current collection's ID.
    Message m = new Message(Message.DOCUMENT_SURROGATE_REQUEST, Message.STRING_ARRAY,
      dc.getId(), idArray, sth);
    try {
      System.out.println("UIControl.sending...");
      sth.send(m);
      System.out.println("UIControl.sent...");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendTranslationQuery(TranslationQuery tranquery) {
    System.out.println("sendTranslatedQuery ");
    DocCollection dc = (DocCollection)props.getObject(ConfigProps.DOC_COLLECTION);
    // A translated query is sent as the search request itself, and its payload is encoded by the
    // coder registered for TRANSLATION_QUERY.
    Message m = new Message(Message.SEARCH_REQUEST, Message.TRANSLATION_QUERY,
      dc.getId(), tranquery, sth);
    try {
      sth.send(m);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendSimpleQuery(String query) {
    DocCollection dc = (DocCollection)props.getObject(ConfigProps.DOC_COLLECTION);
    // A simple query goes out as plain text; the SIMPLE_QUERY_REPLY handler registered in the
    // constructor casts the answer to a ComplexQuery.
    Message m = new Message(Message.SIMPLE_QUERY_REQUEST, Message.STRING, dc.getId(), query, sth);
    try {
      sth.send(m);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void dictionaryEntrySetArrived(DictionaryEntrySet des) {
    // Unlike the other reply handlers, this one only stores the value and fires no change event,
    // so views must read DICTIONARY_ENTRY_SET themselves.
    props.setObject(ConfigProps.DICTIONARY_ENTRY_SET, des);
  }

} // class
