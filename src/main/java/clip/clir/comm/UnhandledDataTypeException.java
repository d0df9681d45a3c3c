/*
 * Checked exception raised when a message type has no registered listener, as in
 * ServerControl.messageArrived.
 */
package clip.clir.comm;

public class UnhandledDataTypeException
extends Exception {
	public UnhandledDataTypeException() {
		super();
	}

	public UnhandledDataTypeException(String s) {
		super(s);
	}
}
