/*
 * Holds the client's shared settings in one process-wide map from the string keys below to boxed
 * values, and also serves as the event hub that screens register listeners on. The constructor
 * seeds defaults, so the typed getters work for those keys from the start. The setters only store
 * values. Because the class extends PropertyChangeSupport, a listener added for a key hears of a
 * change only when some caller fires it explicitly. Several listeners read the stored value
 * instead of the event's value, so a value should be stored before its event is fired.
 */
package clip.clir.swing;

import clip.clir.comm.Message;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

public class ConfigProps extends PropertyChangeSupport {
	public final static String SIMPLE_QUERY = "source_query";
	public final static String DOC_TYPE = "doc_type";
	public final static String DOC_COLLECTION_ARRAY = "doc_collection_array";
	public final static String DOC_COLLECTION = "doc_collection";
	public final static String CURRENT_DOC = "current_doc";
	public final static String COMPLEX_QUERY = "complex_query";
	public final static String TRANSLATION_QUERY = "translated_query";
	public final static String CURRENT_RESULT_SET = "current_result_set";
	public final static String DICTIONARY_ENTRY_SET = "dictionary_entry_set";
	public final static String CURRENT_BEGIN_SEARCH_NDX = "cbsi";
	public final static String NUMBER_OF_SURROGATES = "ns";
	public final static String CURRENT_MT_DOC = "current_mt_doc";
	public final static String SEARCH_RESULT_IDS = "search_result_ids";
	public final static String TARGET_FONT = "target_font";
	public final static String NUMBER_GLOSSES = "number_of_glosses";
	
	public static final String CURRENT_DOC_REQUEST = "current_doc_request";
	
	public final static String DICTIONARY_CHOSEN = "dictionary_chosen";
	
	//properties set with default values
	public final static String RELEVANCE_MODE = "rel_mode";
	public final static String AUTOMATIC_SEARCH_MODE = "auto_search_mode";
	public final static String MANUAL_MODE_SELECT_ALL = "manual_mode_select all";
	public final static String SURPRESS_STEMS = "surpress_stems";
	public final static String EDIT_DISTANCE = "edit_distance";
	
	public static final String GL_DEFAULT_FONT = "gl_df";
	public static final String GL_MOST_LIKELY_FONT = "gl_mlf";
	public static final String GL_SOURCE_FONT = "gl_sdf";
	public static final String GL_DEFAULT_COLOR="gl_dc";
	public static final String GL_QUERY_COLOR="gl_qc";
	public static final String GL_SOURCE_COLOR= "gl_sc";
	public static final String GL_SHOW_SOURCE = "ss";
	public static final String GL_NUMBER_GLOSSES = "ng";
	public static final String DOC_ORIENTATION = "doc_orientation";
	public static final String DS_ORIENTATION = "ds_orienation";
	
	public static final String RESET_BUTTON_PRESSED = "reset_button_pressed";
	public static final String HIDE_DOC_DIALOG = "hide_doc_dialog";
	public static final String CURRENT_SEARCH_INDEX = "current_search_index";
	public static final String CURRENT_HEADER_TEXT = "current_header_text";
	public static final String SET_RELEVANCE_JUDGEMENT = "set_relevance_judgement";
	
	/**
	 * Created eagerly when the class loads, so every caller of instance() shares the same map and
	 * the same listener list.
	 */
	private static ConfigProps instance = new ConfigProps();
	public static ConfigProps instance() {
		return instance;
	}
	//contains ... booleans, Strings...
	private HashMap props = new HashMap();
	private ConfigProps() {
		// The event source is a fresh placeholder object rather than this instance, so getSource()
		// on fired events does not return the ConfigProps.
		super(new Object());
		setInteger(CURRENT_BEGIN_SEARCH_NDX, 0);
		// -1 means no result box is selected yet; JGlossedDoc shows this index plus one, so its
		// header reads 0: until a real index is stored.
		setInteger(CURRENT_SEARCH_INDEX, -1);
		setInteger(NUMBER_OF_SURROGATES, 10);
		setBoolean(SURPRESS_STEMS, false);
		setInteger(EDIT_DISTANCE, 0);
		setBoolean(RELEVANCE_MODE, false);
		setBoolean(AUTOMATIC_SEARCH_MODE, true);
		
		setBoolean(MANUAL_MODE_SELECT_ALL, false);
		
		setInteger(DOC_TYPE, Message.DOCUMENT_REQUEST);
		
		//Font defaults
		setObject(GL_DEFAULT_FONT, new Font("SansSerif", Font.PLAIN, 13));
		setObject(GL_MOST_LIKELY_FONT, new Font("SansSerif", Font.BOLD, 13));
		setObject(GL_SOURCE_FONT, new Font("MS Song", Font.PLAIN, 13));
		
		//Color defaults
		setObject(GL_DEFAULT_COLOR, Color.black);
		setObject(GL_QUERY_COLOR, Color.red);
		setObject(GL_SOURCE_COLOR, Color.blue);
		
		//Show source text: show with n glosses
		setBoolean(GL_SHOW_SOURCE, true);
		setInteger(GL_NUMBER_GLOSSES, 3);
		
		//Document display orientation
		setInteger(DOC_ORIENTATION, 0);
		
		setInteger(DS_ORIENTATION, 1);
		
	}
	public void setBoolean(String which, boolean value) {
		props.put(which, new Boolean(value));
	}
	/**
	 * The key must hold a Boolean: an unset key gives null and the unboxing throws
	 * NullPointerException, and a value of another type throws ClassCastException.
	 */
	public boolean getBoolean(String which) {
		Boolean bool = (Boolean)props.get(which);
		return bool.booleanValue();
	}
	public void setInteger(String which, int value) {
		props.put(which, new Integer(value));
	}
	
	/**
	 * Same rule as getBoolean: only keys seeded in the constructor or stored earlier can be read
	 * without an exception.
	 */
	public int getInteger(String which) {
		return ((Integer)props.get(which)).intValue();
	}
	
	public void setProperty(String which, String value) {
		props.put(which, value);
	}
	/**
	 * Unlike the primitive getters, this and the getters below return null for an unset key; a
	 * stored value of another type still makes the cast throw ClassCastException.
	 */
	public String getProperty(String which) {
		return (String)props.get(which);
	}
	
	/**
	 * Stores any value with no type check, and the typed getters cast it back, so the caller must
	 * store the type that will later be read.
	 */
	public void setObject(String which, Object value) {
		props.put(which, value);
	}
	public Object getObject(String which) {
		return props.get(which);
	}
	public Color getColor(String which) {
		return (Color)props.get(which);
	}
	public Font getFont(String which) {
		return (Font)props.get(which);
	}
}
