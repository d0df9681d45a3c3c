/*
 * Callback that receives a document surrogate request as a string array.
 */
package clip.clir.ui;

public interface DocSurrogateRequestListener {

	public void sendDocSurrogateRequest(String [] request);
}
