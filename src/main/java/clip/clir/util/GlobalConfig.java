/*
 * One Config shared by the whole process, empty until parse is called on it.
 */
package clip.clir.util;

/** The process-wide settings. */
public class GlobalConfig {

	private static Config instance = new Config();

	public static Config instance() {
		return instance;
	}
}
