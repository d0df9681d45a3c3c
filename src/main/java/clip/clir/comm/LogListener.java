/*
 * Callback that receives each LogEvent to be recorded.
 */
package clip.clir.comm;

public interface LogListener {

	public void log(LogEvent tolog);		
	
}
