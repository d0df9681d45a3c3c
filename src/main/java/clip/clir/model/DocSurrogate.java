/*
 * Holds a document's glossed words and id, fixed at construction, plus metadata that setters may
 * change later.
 */
package clip.clir.model;

import java.util.Date;

/**
 * A document or its surrogate: its id, its glossed text and its metadata.
 */
public class DocSurrogate {

	private GlossedWord[] text;
	private String docID;
	/**
	 * The metadata strings start empty and the date at the epoch, so getters return non-null
	 * values until a setter stores null.
	 */
	private String type = "";
	private String author = "";
	private Date datePublished = new Date(0);
	private String source = "";
	private String language = "";
	/**
	 * GlossSurpressor.surpress sets this true when called with a positive edit distance, telling
	 * readers that the tokens' closest edit distances were filled in.
	 */
	private boolean editDistanceCalculated = false;

	public DocSurrogate(GlossedWord[] text, String docID) {
		this.text = text;
		this.docID = docID;
	}

	public GlossedWord[] getText() { return text; }
	public String getDocID() { return docID; }

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }

	public Date getDatePublished() { return datePublished; }
	public void setDatePublished(Date datePublished) { this.datePublished = datePublished; }

	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }

	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }

	public boolean getEditDistanceCalculated() { return editDistanceCalculated; }
	public void setEditDistanceCalculated(boolean flag) { editDistanceCalculated = flag; }
}
