package clip.clir.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Settings read from a text stream: one "key = value" a line,
 * blank lines and lines starting with # are skipped.
 */
public class Config {

	private Hashtable values = new Hashtable();

	public void parse(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.length() == 0 || line.startsWith("#") || eq < 0)
				continue;
			values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		r.close();
	}

	/** the value of the key, or null when the key is absent */
	public String getString(String key) {
		return (String) values.get(key);
	}
}
