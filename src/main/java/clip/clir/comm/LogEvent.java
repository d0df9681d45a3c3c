/*
 * Models one log event (a date, an event ID and a free-text data string) and converts it to and
 * from a single text line of the form date;id;data. The string constants are the event IDs callers
 * pass in. toString and parse share one static date formatter and lock on it, because
 * SimpleDateFormat keeps mutable state between calls.
 */
package clip.clir.comm;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/** Standard formatting and parsing of log events.
 */
 public class LogEvent {
	
	public static final String SHOW_DOC = "SHOW_DOC";
	public static final String SEND_QUERY =  "SEND_QUERY";
	public static final String SHOW_PREV_RESULTS = "SHOW_PREV_RESULTS";
  public static final String SHOW_NEXT_RESULTS = "SHOW_NEXT_RESULTS";
  public static final String APPLY_CONFIG = "APPLY_CONFIG";
	public static final String SEARCH_REQUEST = "SEARCH_REQUEST";
	public static final String SEARCH_REPLY = "SEARCH_REPLY";
	public static final String DOC_REQUEST = "DOC_REQUEST";
	public static final String CONNECT_REQUEST = "CONNECT_REQUEST";
	public static final String SURVEY_ANSWER = "SURVEY_ANSWER";
	public static final String MT_DOC_REQUEST ="MT_DOC_REQUEST";
	public static final String SEARCH_RESULTS = "SEARCH_RESULTS";
	public static final String COLLECTION_REQUEST = "COLLECTION_REQUEST";
	public static final String GET_DOC_SURROGATES = "GET_DOC_SURROGATES";
	public static final String SIMPLE_QUERY_REQUEST = "SIMPLE_QUERY_REQUEST";
	public static final String RETURNING_COMPLEX_QUERY = "RETURNING_COMPLEX_QUERY";

	public static final String HIDE_DIALOG = "HIDE_DIALOG";

	public static final String PUT_RELEVANCE_JUDGEMENT = "PUT_RELEVANCE_JUDGEMENT";
	
	public static final String RESET_CLIENT = "RESET_CLIENT";
	
	private String id;
	private String data;
	private Date date;
	
	/**
	 * Five y's zero-pad the year to five digits, five M's give the full month name, and hh with
	 * aaa gives a 12-hour clock with an AM/PM marker; parse must read the same pattern that
	 * toString writes.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyy.MMMMM.dd hh:mm:ss aaa");
	
	public LogEvent (String id, String data) {
		// Stamps the event with the current time.
		this(new Date(), id, data);	
	}
	
	public LogEvent (Date date, String id, String data) {
		this.date = date;
		this.id = id;
		this.data = data;	
	}
	
	public String toString() {
		synchronized (formatter) {
			return new StringBuffer().append(formatter.format(date)).append(";").append(id).append(";").append(data).toString();	
		}
	}
	
	public static LogEvent parse (String toparse) {
		StringTokenizer st = new StringTokenizer (toparse, ";");
		Date dt;
		synchronized (formatter) {
			// The ParsePosition overload returns null instead of throwing when the text does not
			// match the pattern, so the parsed event can carry a null date.
			dt = formatter.parse(st.nextToken(), new ParsePosition(0));
		}
		// Throws NoSuchElementException if the line has no token after the date.
		String id = st.nextToken();
		// the data is the rest of the line, semicolons and all
		String data = st.hasMoreTokens() ? st.nextToken("").substring(1) : "";
		return new LogEvent (dt, id, data); 	
	}
	
	public String getID() {
		return id;	
	}

	public String getData() {
		return data;	
	}
	
	public Date getDate () {
		return date;	
	}
}
