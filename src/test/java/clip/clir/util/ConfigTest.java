/*
 * Checks that Config reads key=value lines from a stream and that EditDistance counts
 * single-character edits.
 */
package clip.clir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void parsesKeyValueLinesAndSkipsComments() throws Exception {
		Config c = new Config();
		// The input holds a comment, a blank line, a padded key and value, a value with
		// backslashes and a second '=', and a line without '='.
		c.parse(new ByteArrayInputStream(
			"# a comment\n\n col.name = Sample \nsurvey_mode=127\\.0\\.0\\.1,x=y\nno value line\n".getBytes("UTF-8")));
		assertEquals("Sample", c.getString("col.name"));
		// Only the first '=' splits the line; the rest, backslashes included, stays in the value.
		assertEquals("127\\.0\\.0\\.1,x=y", c.getString("survey_mode"));
		assertNull(c.getString("absent"));
		assertNull(c.getString("# a comment"));
	}

	@Test
	public void editDistanceCountsInsertionsDeletionsAndSubstitutions() {
		assertEquals(0, EditDistance.getDistance("gloss", "gloss"));
		// Change k to s, change e to i, then insert g: three edits.
		assertEquals(3, EditDistance.getDistance("kitten", "sitting"));
		assertEquals(4, EditDistance.getDistance("", "word"));
		assertEquals(1, EditDistance.getDistance("house", "houses"));
	}
}
