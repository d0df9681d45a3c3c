/*
 * Contract for per-collection document loaders: DocPool creates and initialises one, then asks it
 * for documents or surrogate batches by id.
 */
package clip.clir.comm;

import clip.clir.model.DocSurrogate;

import java.io.IOException;

public interface DocFinder {
    void init(String collection_id) throws IOException;

	public DocSurrogate getDocument(String id, String collection_id);

	public DocSurrogate[] getDocSurrogates(String[] args, String collection_id);
}
