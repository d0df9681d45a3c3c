/*
 * Carries one unit of communication: a message-type code, a data-type code saying how to read the
 * untyped payload, the payload itself, a collection ID and the SocketTransactionHandler it belongs
 * to. The two code sets reuse the same numbers (0 is both SIMPLE_QUERY_REQUEST and STRING), so a
 * type code is only meaningful when compared against the matching getter. Fields are set once in
 * the constructor and never changed.
 */
package clip.clir.comm;

public class Message {

	/**
	 * Message-type codes, read back through getType.
	 */
	public static final int SIMPLE_QUERY_REQUEST = 0;
	public static final int SIMPLE_QUERY_REPLY = 1;
	public static final int SEARCH_REQUEST = 2;
	public static final int SEARCH_REPLY = 3;
	public static final int DOCUMENT_REQUEST = 4;
	public static final int DOCUMENT_REPLY = 5;
	public static final int DISCOVERY_RESOURCES = 6;
	public static final int CONNECT_REQUEST = 7;
	public static final int CONNECT_REPLY = 8;
	public static final int LOG_EVENT = 9;
	public static final int MT_DOCUMENT_REQUEST = 10;
	public static final int MT_DOCUMENT_REPLY = 11;
	public static final int COLLECTION_REQUEST = 12;
	public static final int COLLECTION_REPLY = 13;
	
	public static final int DOCUMENT_SURROGATE_REQUEST = 14;
	public static final int DOCUMENT_SURROGATE_REPLY = 15;
	
	public static final int DIC_ENTRY_REQUEST = 16;
	public static final int DIC_ENTRY_REPLY = 17;
	
	

	
	/**
	 * Data-type codes, read back through getDataType; they describe the class of the data object.
	 */
	public static final int STRING = 0;
	public static final int GLOSS = 1;
	public static final int GLOSS_WORD = 2;
	public static final int DOC_SURROGATE = 3;
	public static final int DOC_SURROGATE_ARRAY = 4;
	public static final int COLLECTIONS = 5;
	public static final int STRING_ARRAY = 6;
	public static final int DIC_ENTRY_SET = 7;
	public static final int COMPLEX_QUERY = 8;
	public static final int TRANSLATION_QUERY = 9;
	

	
	public static final String SURVEY_MODE = "SURVEY_MODE";
	public static final String DEFAULT_MODE = "DEFAULT_MODE";

	private int type;
	private int dataType;
	private Object data;
	private String collectionID;
	private SocketTransactionHandler sth;
	
	public Message (int type, int dataType, Object data, SocketTransactionHandler sth) {
		// Without a collection, the ID defaults to the empty string rather than null.
		this(type, dataType, "", data, sth);
	}

	public Message (int type, int dataType, String collectionID, Object data, SocketTransactionHandler sth) {
		this.data = data;
		this.type = type;
		this.collectionID = collectionID;
		this.dataType = dataType;
		this.sth = sth;
	}
	
	public int getType() {
		return type;
	}
	
	public Object getData() {
		return data;	
	}
	
	public int getDataType() {
		return dataType;	
	}
	
	public String getCollectionID() {
		return collectionID;	
	}
	
	public SocketTransactionHandler getSocketTransactionHandler () {
		return sth;	
	}
	
	/**
	 * Leaves out the data type and the handler; the payload is rendered through its own toString.
	 */
	public String toString() {
		return new StringBuffer().append("{MSG type=").append(type).
		append(", collectionID=").append(collectionID).
		append(", data=[").append(data).append("]}").toString();				
	}	
	
	/**
	 * Shallow copy: the new message refers to the same data object and the same handler.
	 */
	public Message copy() {
		return new Message (type, dataType, collectionID, data, sth);	
	}
	
	
}
