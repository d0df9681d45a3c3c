/*
 * Callback for each arriving Message; may reject unhandled payload types.
 */
package clip.clir.comm;

public interface MessageListener {

	public void messageArrived (Message msg) throws UnhandledDataTypeException;	
	
}
