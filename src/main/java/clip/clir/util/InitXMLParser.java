package clip.clir.util;

import org.apache.xerces.parsers.DOMParser;

/**
 * Hands out Xerces DOM parsers set up the way the project reads its XML:
 * no validation, namespaces, deferred DOM, no ignorable whitespace.
 */
public class InitXMLParser {

	private static InitXMLParser instance = new InitXMLParser();

	public static InitXMLParser instance() {
		return instance;
	}

	public DOMParser getDOMParser() {
		DOMParser parser = new DOMParser();
		try {
			parser.setFeature("http://xml.org/sax/features/validation", false);
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", true);
			parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}
}
