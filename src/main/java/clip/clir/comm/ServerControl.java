/*
 * Serves one client connection by turning each incoming Message into a reply that goes back
 * through that connection's SocketTransactionHandler. The constructor fills a table that maps each
 * request type to a small listener, and messageArrived uses the message type to pick the listener
 * to run. Each handler logs the request, gets data from the shared DocPool, wraps the result in a
 * reply Message and calls sth.send. Search requests also run an external IR program. The static
 * block registers a coder for each payload data type before any instance exists, so
 * JavaDataFactory can encode every reply built here.
 */
package clip.clir.comm;

import clip.clir.comm.coder.CollectionsCoder;
import clip.clir.comm.coder.ComplexQueryCoder;
import clip.clir.comm.coder.DictionaryEntrySetCoder;
import clip.clir.comm.coder.DocSurrogateCoder;
import clip.clir.comm.coder.GlossCoder;
import clip.clir.comm.coder.GlossWordCoder;
import clip.clir.comm.coder.MTDocCoder;
import clip.clir.comm.coder.SearchResultsCoder;
import clip.clir.comm.coder.StringArrayCoder;
import clip.clir.comm.coder.StringCoder;
import clip.clir.comm.coder.TranslationQueryCoder;
import clip.clir.model.BackoffStrategy;
import clip.clir.model.ComplexQuery;
import clip.clir.model.ComplexTerm;
import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.model.FourStageBS;
import clip.clir.model.PhraseIdentifier;
import clip.clir.model.TranslationEntry;
import clip.clir.model.TranslationQuery;
import clip.clir.model.TranslationTerm;
import clip.clir.model.dict.DictionaryEntry;
import clip.clir.model.dict.DictionaryEntrySet;
import clip.clir.model.dict.TermDictionary;
import clip.clir.util.Config;
import clip.clir.util.GlobalConfig;
import clip.clir.util.PivotLookup;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ServerControl 
implements MessageListener {

	static {
		// Obtains the factory singleton before any coder is registered on it; this block runs
		// once, when the class loads, so every connection shares one coder table.
		JavaDataFactory.instance();
		JavaDataFactory.addDataCoder(Message.STRING, new StringCoder());
		JavaDataFactory.addDataCoder(
				Message.STRING_ARRAY, new StringArrayCoder());
		JavaDataFactory.addDataCoder(
				Message.GLOSS, new GlossCoder());
		JavaDataFactory.addDataCoder(
				Message.GLOSS_WORD, new GlossWordCoder());
		JavaDataFactory.addDataCoder(
				Message.DOC_SURROGATE, new DocSurrogateCoder());
		// Both document replies and document surrogate replies use this array type, so both go
		// through SearchResultsCoder.
		JavaDataFactory.addDataCoder(
				Message.DOC_SURROGATE_ARRAY, new SearchResultsCoder());
		JavaDataFactory.addDataCoder(
				Message.COLLECTIONS, new CollectionsCoder());
				
		JavaDataFactory.addDataCoder(
				Message.COMPLEX_QUERY, new ComplexQueryCoder());
		JavaDataFactory.addDataCoder(
				Message.TRANSLATION_QUERY, new TranslationQueryCoder());
		JavaDataFactory.addDataCoder(
				Message.DIC_ENTRY_SET, new DictionaryEntrySetCoder());
				
	}



	/**
	 * The connection this instance serves: every reply is sent through it, and the client address
	 * used in logs and in the survey check comes from it.
	 */
	private SocketTransactionHandler sth = null;

	/**
	 * Shared configuration that supplies log_path, survey_mode and the per-collection IR settings
	 * read in searchRequestArrived.
	 */
	private Config config = GlobalConfig.instance();
	// the log file, opened once and shared by all connections
	static PrintWriter out = null;

	/**
	 * Turns the raw bytes of a machine-translated document into plain text for
	 * mtDocumentRequestArrived.
	 */
	private MTDocCoder mtDocCoder = new MTDocCoder();

	public ServerControl(SocketTransactionHandler sth) {
		this.sth = sth;

		try {
			// Only the first instance opens the file, in append mode with a 1000-char buffer. If
			// opening fails, out stays null and the next connection tries again.
			if(out == null) {
				out = new PrintWriter(new BufferedWriter(
						new FileWriter(config.getString("log_path"), true), 1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each listener wraps any checked exception in a RuntimeException. messageArrived catches
		// and prints it, so a failed request sends no reply while the connection keeps reading.
		addMessageListener(Message.COLLECTION_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					collectionRequestArrived();
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.SEARCH_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					// The payload goes through translationQuery so that both payload forms a
					// search may carry are accepted.
					searchRequestArrived(m.getCollectionID(), translationQuery(m.getData()));
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.DOCUMENT_SURROGATE_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					documentSurrogateRequestArrived(
							m.getCollectionID(), (String[])m.getData());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.SIMPLE_QUERY_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					String text = (String)m.getData();
					simpleQueryRequestArrived(m.getCollectionID(), text);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.DOCUMENT_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					documentRequestArrived(
							m.getCollectionID(), (String)m.getData());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});


		addMessageListener(Message.MT_DOCUMENT_REQUEST, new MessageListener() {
			public void messageArrived(Message m) {
				try {
					mtDocumentRequestArrived(
							m.getCollectionID(), (String)m.getData());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});


		addMessageListener(Message.CONNECT_REQUEST, new MessageListener() {
				public void messageArrived(Message m) {
				try {
					connectRequestArrived();
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.DIC_ENTRY_REQUEST, new MessageListener() {
				public void messageArrived(Message m) {
				try {
					dictionaryEntryRequestArrived(m.getCollectionID(), (String)m.getData());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

		addMessageListener(Message.LOG_EVENT, new MessageListener() {
				public void messageArrived(Message m) {
				try {
					logEvent((String)m.getData());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		});

	}

	/**
	 * Maps an Integer message type to its listener. Adding a second listener for the same type
	 * replaces the first.
	 */
	private Hashtable messageListeners = new Hashtable();

	private void addMessageListener(int mt, MessageListener ml) {
		messageListeners.put(new Integer(mt), ml);
	}

	/**
	 * Unknown message types throw UnhandledDataTypeException back to the caller. Failures inside a
	 * listener are only printed here.
	 */
	public void messageArrived(Message m)
	throws UnhandledDataTypeException {
		System.out.println("message arrived...");
		int mt = m.getType();
		Object obj = m.getData();
		Integer imt = new Integer(mt);
		MessageListener l = (MessageListener)messageListeners.get(imt);
		if(l == null) {
			throw new UnhandledDataTypeException(
					"No Message Listener: Message type = " + mt + 
					", data={" + obj + "}"); 
		}

		try {
			l.messageArrived(m);
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // end of messageArrived(...);


	private void logEvent(LogEvent le) {
		logEvent(le.toString());
	}

	/**
	 * Prefixes the event with the client's address and host name, then writes it on a new thread
	 * so the request does not wait on file I/O. Each thread flushes the shared writer after its
	 * line.
	 */
	private void logEvent(String s) {
		System.out.println("logEvent");
		InetAddress ia = sth.getSocketInetAddress();

		// Produces lines of the form [ip=<address>,hostname=<name>]:<event text>.
		final String logString = 
			"[ip=" + ia.getHostAddress() +
				",hostname=" + ia.getHostName() + "]:" + s;
		new Thread() {
			public void run() {
				out.println(logString);
				out.flush();
			}
		}.start();

	}

	private synchronized void collectionRequestArrived()
	throws IOException, UnhandledDataTypeException {
		System.out.println("collectionRequestArrived");
		logEvent(new LogEvent(LogEvent.COLLECTION_REQUEST, ""));
		DocCollection[] colls = DocPool.instance().getCollections();
		Message m = new Message(
				Message.COLLECTION_REPLY, Message.COLLECTIONS, colls, sth);
		sth.send(m);
	}

	private synchronized void connectRequestArrived()
	throws IOException, UnhandledDataTypeException {
		System.out.println("connectRequestArrived");
		String clientLevel = Message.DEFAULT_MODE;
		InetAddress ia = sth.getSocketInetAddress();

		logEvent(new LogEvent(LogEvent.CONNECT_REQUEST, ""));

		// survey_mode is a comma-separated list of regular expressions. The client gets
		// SURVEY_MODE if any pattern matches its address or its host name. The loop stops at the
		// first match, and a pattern that fails to compile is printed and skipped.
		String surveyModeProp = config.getString("survey_mode");
		StringTokenizer st = new StringTokenizer(surveyModeProp, ",");
		boolean surveyMode = false;
		while(st.hasMoreTokens() && !surveyMode) {
			try {
				RE re = new RE(st.nextToken());
				System.out.println("testing ha=" 
						+ ia.getHostAddress() + ", hn= "+  ia.getHostName());
				surveyMode = re.isMatch(ia.getHostAddress()) || 
					re.isMatch(ia.getHostName());
			} catch (REException e) {
				e.printStackTrace();
			}
		}

		if(surveyMode) {
			clientLevel = Message.SURVEY_MODE;
		}

		Message m = new Message(Message.CONNECT_REPLY, 
				Message.STRING,
				clientLevel, sth);
		sth.send(m);
	}

	private synchronized void mtDocumentRequestArrived(
			String collectionId, String docPath) 
	throws IOException, UnhandledDataTypeException {
		System.out.println("mtDocumentRequestArrived");
		// Drops everything up to and including the first slash, so "coll/ABC.1" gives "ABC.1".
		// With no slash, indexOf returns -1 and the whole path is kept.
		String docID = docPath.substring(docPath.indexOf("/")+1);
		logEvent(new LogEvent(LogEvent.MT_DOC_REQUEST, "doc_id=" + docID));
		// Maps the document ID to the ID of its machine translation, whose raw bytes are then read
		// from the "mt" part of the collection.
		String mtID = PivotLookup.instance().getMTID(docID);
		byte[] mtDoc = DocPool.instance().getRawDoc(collectionId, "mt", mtID);
		InputStream is = new ByteArrayInputStream(mtDoc);
		String text = mtDocCoder.parseText(is);

		Message m = new Message(Message.MT_DOCUMENT_REPLY, Message.STRING,
				text, sth);
		sth.send(m);
	}

	private synchronized void documentRequestArrived(String collectionId, String docID) 
	throws IOException, UnhandledDataTypeException {
		System.out.println("documentRequestArrived:" + collectionId + ", " + docID);
		logEvent(new LogEvent(LogEvent.DOC_REQUEST, "doc_id=" + docID));
		DocFinder df = DocPool.instance().getDocFinder(collectionId);
		System.out.println(df.getClass().getName());
		DocSurrogate dsg = df.getDocument(docID, collectionId);

		// The reply type is an array of surrogates, so the single document is wrapped in a
		// one-element array.
		DocSurrogate[] dgArray = new DocSurrogate[1];
		dgArray[0] = dsg;
		Message m = new Message(Message.DOCUMENT_REPLY, 
				Message.DOC_SURROGATE_ARRAY,
				dgArray, sth);
		sth.send(m);
	}


	private void documentSurrogateRequestArrived(String collectionId, String[] docIDs)
	throws UnhandledDataTypeException {
		System.out.println("documentSurrogateRequestArrived....");
		// Builds the ID list for the log with a comma after each ID; for example, ["a","b"] gives
		// "a,b,".
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < docIDs.length; i++) {
			sb.append(docIDs[i] + ",");
		}
		logEvent(new LogEvent(LogEvent.GET_DOC_SURROGATES, sb.toString()));

		DocSurrogate[] dsg = DocPool.instance().getDocFinder(collectionId).
			getDocSurrogates(docIDs, collectionId);

		Message m = new Message(Message.DOCUMENT_SURROGATE_REPLY,
				Message.DOC_SURROGATE_ARRAY,
				dsg,
				sth);
		sth.send(m);
	}

	private synchronized void simpleQueryRequestArrived(String collectionId, String query)
	throws UnhandledDataTypeException {
		logEvent(new LogEvent(LogEvent.SIMPLE_QUERY_REQUEST, query));

		// For each phrase found in the query, looks up entries in every dictionary of the
		// collection using the four-stage backoff. Each ComplexTerm therefore holds one
		// DictionaryEntrySet per dictionary, in dictionary order, and a set may be empty.
		TermDictionary[] dicts = 
			DocPool.instance().getTermDictionaries(collectionId);
		PhraseIdentifier pi = PhraseIdentifier.defaultIdentifier();
		String[] phrases = pi.getPhrases(query, dicts);
		ComplexTerm[] terms = new ComplexTerm[phrases.length];
		BackoffStrategy bs = FourStageBS.instance();
		for(int i = 0; i < phrases.length; i++) {
			DictionaryEntrySet[] entries = 
				new DictionaryEntrySet[dicts.length];
			for(int j = 0; j < dicts.length; j++) {
				DictionaryEntry[] des = 
					bs.getEntries(phrases[i], dicts[j]);
				entries[j] = new DictionaryEntrySet(des);
			} // end of for on dicts;
			terms[i] = new ComplexTerm(phrases[i], entries);
		}

		ComplexQuery cq = new ComplexQuery(terms);
		// Builds a readable dump of every term, dictionary index and entry for the log only; it
		// does not change the reply.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < cq.length(); i++) {
			ComplexTerm ct = cq.termAt(i);
			sb.append("term=\"" + ct.getTerm() + "\", ");
			for(int j = 0; j < ct.length(); j++) {
				DictionaryEntrySet des = ct.getDictEntrySetAt(j);
				sb.append("dict ndx = " + j + ", entries=[");
				for(int k = 0; k < des.length(); k++) {
					DictionaryEntry de = des.entryAt(k);
					sb.append("{ l2=\"" + de.getL2() +
							"\", IR=\"" + de.getIR() +
							"\", Explanation=\"" + de.getExplanation() + "}");
				}
				sb.append("]");
			}
		}

		logEvent(new LogEvent(LogEvent.RETURNING_COMPLEX_QUERY, sb.toString()));

		Message m = new Message(
				Message.SIMPLE_QUERY_REPLY,
				Message.COMPLEX_QUERY,
				cq,
				sth);

		sth.send(m);

	} // end of simpleQueryRequestArrived(...);


	// the AWT client's dictionary entries: a group for each phrase of the query
	private synchronized void dictionaryEntryRequestArrived(String collectionId, String query)
	throws UnhandledDataTypeException {
		logEvent(new LogEvent("DIC_ENTRY_REQUEST", query));

		TermDictionary[] dicts = 
			DocPool.instance().getTermDictionaries(collectionId);
		String[] phrases = PhraseIdentifier.defaultIdentifier().getPhrases(query, dicts);
		BackoffStrategy bs = FourStageBS.instance();
		// This is the model-level DictionaryEntrySet, a different class from the dict one imported
		// above, so the full name is needed.
		clip.clir.model.DictionaryEntrySet set = new clip.clir.model.DictionaryEntrySet();
		for(int i = 0; i < phrases.length; i++) {
			ArrayList group = new ArrayList();
			for(int j = 0; j < dicts.length; j++) {
				DictionaryEntry[] des = bs.getEntries(phrases[i], dicts[j]);
				for(int k = 0; k < des.length; k++) {
					// the back-translations are the glosses
					StringTokenizer st = new StringTokenizer(des[k].getExplanation(), ",");
					// An explanation of "house, home" yields the glosses ["house", "home"] after
					// trimming.
					String[] glosses = new String[st.countTokens()];
					for(int g = 0; g < glosses.length; g++) {
						glosses[g] = st.nextToken().trim();
					}
					group.add(new clip.clir.model.DictionaryEntry(
							phrases[i], des[k].getL2(), des[k].getIR(), glosses));
				}
			}
			// A phrase that no dictionary could translate is recorded as having no translation
			// instead of being added as an empty group.
			if(group.size() == 0) {
				set.addNoTranslation(phrases[i]);
			} else {
				set.addGroup((clip.clir.model.DictionaryEntry[])
						group.toArray(new clip.clir.model.DictionaryEntry[0]));
			}
		}

		Message m = new Message(Message.DIC_ENTRY_REPLY, Message.DIC_ENTRY_SET, set, sth);
		sth.send(m);
	}

	// a search request carries a TranslationQuery, or the DictionaryEntrySet
	// whose entries the AWT client chose
	private TranslationQuery translationQuery(Object data) {
		// A TranslationQuery payload is used as it is; any other payload is cast to the model
		// DictionaryEntrySet and converted.
		if(data instanceof TranslationQuery) {
			return (TranslationQuery)data;
		}
		TranslationQuery tq = new TranslationQuery();
		for(Enumeration e = ((clip.clir.model.DictionaryEntrySet)data).elements(); e.hasMoreElements();) {
			clip.clir.model.DictionaryEntry[] group = (clip.clir.model.DictionaryEntry[])e.nextElement();
			// Takes the source phrase from the first entry, so each group is expected to hold at
			// least one entry, as the groups built in dictionaryEntryRequestArrived do.
			TranslationTerm tt = new TranslationTerm(group[0].getSource());
			for(int i = 0; i < group.length; i++) {
				tt.addTranslation(new TranslationEntry(group[i].getTarget(), group[i].getIR()));
			}
			tq.addTerm(tt);
		}
		return tq;
	}

	private synchronized void searchRequestArrived(
			String collectionId, TranslationQuery tq)
	throws IOException, InterruptedException, 
	UnhandledDataTypeException, ClassNotFoundException,
	InstantiationException, IllegalAccessException {

		// Builds one #syn group per term inside a #sum. For example, terms with translations {a,
		// b} and {c} give "#q1 = #sum(< #syn(a b) #syn(c)>)": a space goes between entries and ")"
		// after the last one.
		StringBuffer sb = new StringBuffer();
		sb.append("#q1 = #sum(<");
		for(Iterator i = tq.iterator(); i.hasNext();) {
			TranslationTerm tt = (TranslationTerm)i.next();
			sb.append(" #syn(");
			for(Iterator j = tt.iterator(); j.hasNext();) {
				TranslationEntry te = (TranslationEntry)j.next();
				sb.append(te.getSurrogate());
				if(j.hasNext()) {
					sb.append(" ");
				} else {
					sb.append(")");
				}
			} // end of for on translation entries
		}

		sb.append(">)");

		String queryStr = sb.toString();
		System.out.println("searchRequestArrived");
		logEvent(new LogEvent(LogEvent.SEARCH_REQUEST, "query=" + queryStr));

		System.out.println("Query Arrived:{" + queryStr + "}");
		// A millisecond timestamp is put into both temporary file names so that each request
		// writes and reads its own files.
		String rand = "" + System.currentTimeMillis();
		String irID = DocPool.instance().getCollection(collectionId).getIRId();
		String qs = config.getString(collectionId + ".ir_executable");
		String queryFile = config.getString(collectionId + ".ir_query") + rand + ".temp";
		String resultsFile = config.getString(collectionId + ".ir_results") + irID + "." + rand;
		String db = config.getString(collectionId + ".ir_db"); 

		PrintWriter pw = new PrintWriter(new FileWriter(queryFile), true);
		pw.println(queryStr);
		pw.close();
		File queryfile = new File(queryFile);
		// If the query file cannot be created, the whole server process exits, not just this
		// request.
		if(!queryfile.exists()) {
			System.out.println("Failed to create query file");
			System.out.println(queryFile);
			System.exit(-1);
		}

		Runtime runtime = Runtime.getRuntime();
		long freeMem = runtime.freeMemory();
		long totalMem = runtime.totalMemory();
		System.out.println("Free Memory: " + freeMem + ", Total Memory in VM: " + totalMem);

		// Runtime.exec splits this string at whitespace into the program and its three arguments:
		// query file, results file and database.
		String cmd = qs + " " + queryFile + 
			" " + resultsFile + " " + db;
		System.out.println("CMD=" + cmd);

		Process p = runtime.exec(cmd);
		// Reads the child's stdout and stderr while it runs, so the process does not stall on a
		// full pipe before waitFor returns.
		StreamPiper sp = new StreamPiper(this, p.getInputStream(), p.getErrorStream());
		sp.start();

		p.waitFor();
		System.out.println("Done...");

		sp.quit();
		p.destroy();

		// The reply always carries 100 slots. With 3 results, slots 0 to 2 hold IDs and slots 3 to
		// 99 stay null. Results past the 100th appear only in the log.
		String[] surrIDs = new String[100];
		BufferedReader br = new BufferedReader(new FileReader(resultsFile));
		String line = null;
		int cntr = 0;

		StringBuffer resultsLog = new StringBuffer();
		while((line = br.readLine()) != null) {
			// In each result line, the third whitespace-separated token is the document ID; the
			// first two tokens are skipped.
			StringTokenizer st = new StringTokenizer(line);
			st.nextToken();
			st.nextToken();
			String surrID = st.nextToken();
			if(surrID == null || surrID.trim().length() == 0) {
				continue;
			}

			if(cntr < 100) {
				surrIDs[cntr] = surrID;
				System.out.println("ID " + cntr + ": " + surrID);
			}

			resultsLog.append("ID" + cntr + "=" + surrID + ",");
			cntr++;
		}
		br.close();

		logEvent(new LogEvent(LogEvent.SEARCH_RESULTS, "results=" + resultsLog.toString()));

		// Both temporary files are removed only after the results have been read.
		new File(resultsFile).delete();
		queryfile.delete();

		Message m = new Message(
				Message.SEARCH_REPLY, 
				Message.STRING_ARRAY,
				surrIDs, sth);

		sth.send(m);

	} // endo of searchRequestArrived(...);

	/**
	 * Polls the IR process's output and error streams every 100 ms and copies what has arrived to
	 * the console until quit is called.
	 */
	static class StreamPiper extends Thread {
		boolean quit;
		InputStream std = null;
		InputStream err = null;
		private final ServerControl owner;
		StreamPiper(ServerControl owner, InputStream std, InputStream err) {
			this.owner = owner;
			quit = false;
			this.std = std;
			this.err = err;
		}

		public void quit() {
			quit = true;
		}

		public void run() {
			byte[] buf = new byte[500];
			while(!quit) {
				try {
					int av = std.available();
					if(av > 0) {
						byte[] b = new byte[av];
						// Reads at most 500 bytes per poll even when more are available. The rest
						// is picked up on later polls, and n limits the printed text to what was
						// actually read.
						int n = std.read(b, 0, Math.min(500, av));
						System.out.println("IR Std_out: " + new String(b, 0, n));
					}

					av = err.available();
					if(av > 0) {
						byte[] b = new byte[av];
						int n = err.read(b, 0, Math.min(500, av));
						System.out.println("IR err: " + new String(b, 0, n));
					}

					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

} // end of ServerControl class;
