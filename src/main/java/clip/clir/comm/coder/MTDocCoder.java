/*
 * Extracts the text of the first TEXT element from an XML document, using the DOMParser obtained
 * from InitXMLParser; the InputStream and Reader overloads wrap their input in an InputSource and
 * delegate to the InputSource version.
 */
package clip.clir.comm.coder;

import clip.clir.util.InitXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class MTDocCoder {

	// XML document parser
	private DOMParser parser = InitXMLParser.instance().getDOMParser();
	
	
	public MTDocCoder() {
	}
	
	public String parseText(InputStream docFile) throws IOException {
		// the parser reads the encoding from the XML declaration
		return parseText(new InputSource(docFile));
	}

	public String parseText(Reader docFile) throws IOException {
		InputSource source = new InputSource(docFile);
		return parseText(source);
	}
	
	public String parseText(InputSource in) throws IOException {
		try {
			// parse the xml document
			parser.parse(in);
		} catch (SAXParseException ex) {
			System.out.println("Parse Exception: line = " + ex.getLineNumber() +
				", col= " +ex.getColumnNumber()+ ": " + ex.getMessage());
			throw new IOException(ex.getMessage());
		} catch (Exception ex) {
			System.out.println(ex);
			throw new IOException(ex.getMessage());
		}
		// The first TEXT element anywhere under the root is used; normalize joins adjacent text
		// nodes so the first child carries the whole leading text run, and a TEXT element with no
		// children yields an empty string.
		Node text = 
			parser.getDocument().getDocumentElement().getElementsByTagName("TEXT").item(0);
		text.normalize();
		return text.getFirstChild() == null ? "" : text.getFirstChild().getNodeValue();
	}
	
}
