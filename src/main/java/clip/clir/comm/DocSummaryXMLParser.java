/*
 * Turns an XML document surrogate into a DocSurrogate. The root element supplies the id and
 * metadata attributes, and its single <text> element supplies the words. Each <glossword> becomes
 * a GlossedWord built from its <sourceword> text, and each <gloss> inside it becomes a Gloss whose
 * tokens form a linked chain. The stream and reader overloads only wrap their input and delegate
 * to the InputSource version, which reuses one DOMParser for every call.
 */
package clip.clir.comm;

import clip.clir.model.DocSurrogate;
import clip.clir.model.Gloss;
import clip.clir.model.GlossToken;
import clip.clir.model.GlossedWord;
import clip.clir.util.InitXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Parses XML document surrogates into DocSurrogate objects.
 */
public class DocSummaryXMLParser {

    //
    // Settings
    //
    
    // default validation
    private static boolean setValidation = false;
    
    // default Namespace support
    private static boolean setNameSpaces = true;
    
    // default Schema support
    private static boolean setSchemaSupport = true;
    
    // default deferred DOM
    private static boolean setDeferredDOM = true;
    
    // default include ignorable whitespace
    private static boolean setIncludeIngorableWhitespace = false;
    
    //
    // Data
    //
    
    private DOMParser parser;

    /**
     * The pattern is year/day/month, so "2001/15/03" means 15 March 2001.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/dd/MM");
    
    //
    // Constructors
    //
    
    /** Default constructor. */
    public DocSummaryXMLParser() {
        // The parser comes from InitXMLParser and is reused for every document this instance
        // parses.
        parser = InitXMLParser.instance().getDOMParser();
    } // <init>()
    
    public DocSurrogate parseDocSurrogate(InputStream stream) throws IOException {
        return parseDocSurrogate(new InputStreamReader(stream));
    }
    
    public DocSurrogate parseDocSurrogate(Reader reader) throws IOException {
        return parseDocSurrogate(new InputSource(reader));
    }
    
    public DocSurrogate parseDocSurrogate(InputSource source) throws IOException {
	    // parse file
	    try {
            parser.parse(source);
	    }
	    catch (SAXParseException e) {
	        // Any parse failure is printed and rethrown as an IOException carrying only the
	        // message, so callers handle a single exception type.
	        System.out.println("Parse Exception: line = " + e.getLineNumber() + 
	            ", col= " + e.getColumnNumber() + ": " + e.getMessage());
            throw new IOException(e.getMessage()); 
	    }
	    catch (Exception e) {
	        System.out.println(e);
            throw new IOException(e.getMessage());
	    }

        Element docElement = parser.getDocument().getDocumentElement(); 
        // DOM getAttribute returns an empty string, not null, for a missing attribute, so absent
        // metadata arrives as "".
        String id = docElement.getAttribute("docid");

        NodeList textList  = docElement.getElementsByTagName("text");
        GlossedWord[] gwlist = parseText(textList);

        DocSurrogate doc = new DocSurrogate(gwlist, id);
        doc.setType(docElement.getAttribute("type"));
        doc.setAuthor(docElement.getAttribute("author"));
        String dateStr = docElement.getAttribute("date_published");
        // A missing or malformed date reaches parse as "" or unparsable text, which parse with a
        // ParsePosition turns into null rather than an exception.
        doc.setDatePublished(
            dateStr == null ? null : formatter.parse(dateStr, new ParsePosition(0)));
        doc.setSource(docElement.getAttribute("source"));
        doc.setLanguage(docElement.getAttribute("language"));

        textList = null;
        docElement = null;
        return doc;
	}

    private GlossedWord[] parseText(NodeList textList) { 
        // Exactly one <text> element is expected: none yields a null word array, and more than one
        // throws.
        if (textList.getLength() == 0) {
            System.out.println("Doc has no text!");
            return null;
        } else if (textList.getLength() > 1) {
            throw new RuntimeException("Multiple titled doc surrogate encountered!");
        }

        Element text = (Element)textList.item(0);

        String type = text.getAttribute("type");
        // getElementsByTagName searches all descendants, so the words are collected in document
        // order at any depth.
        NodeList glosswordList = text.getElementsByTagName("glossword");

		GlossedWord[] ret = 
			new GlossedWord[glosswordList.getLength()];

        Element gloss, glosstoken;
		String source;
		String sourceword="";
		boolean mostlikely;
		GlossToken gt;
		GlossedWord gw;
		Gloss g;
		NodeList glosses, glosstokens;
		for (int i=0;i<glosswordList.getLength();i++) {
			gloss = (Element)glosswordList.item(i);
			Node sourceNode = gloss.getElementsByTagName("sourceword").item(0);
			// normalize merges adjacent text nodes so that the first child holds the whole source
			// word.
			sourceNode.normalize();
			source = sourceNode.getFirstChild().getNodeValue();
			gw = new GlossedWord(source);
			glosses  = gloss.getElementsByTagName("gloss");
			String stemform;

			for (int j=0;j<glosses.getLength();j++) {
				// A failure inside one gloss is printed and that gloss is dropped; the word keeps
				// its other glosses.
				try {
				    glosstoken = (Element)glosses.item(j);
				    glosstokens = glosstoken.getElementsByTagName("glosstoken");
					mostlikely = glosstoken.
							getAttribute("mostlikely").equalsIgnoreCase("true");
				    g = new Gloss(mostlikely);
				    // A gloss with <glosstoken> children becomes a chain of tokens in document
				    // order; a gloss without them is treated as one token itself.
				    if (glosstokens.getLength() > 0) {
						gt = null;
					    for (int k=0;k<glosstokens.getLength();k++) {
							((Element)glosstokens.item(k)).normalize();
                            stemform =  ((Element)glosstokens.item(k)).getAttribute("stemform");

                            // An empty token element gives an empty string instead of failing on a
                            // missing child.
                            String  n = ((Element)glosstokens.item(k)).hasChildNodes() ?
                                ((Element)glosstokens.item(k)).getFirstChild().getNodeValue()
                                : "";

                            GlossToken g2 = new GlossToken(n, stemform);
							// chain the tokens of one gloss together
							if (gt==null)
							  g.setGlossToken(g2);
							else
							  gt.setNext(g2);
							gt = g2;
					    }
					} else {
						glosstoken.normalize();
						stemform = glosstoken.getAttribute("stemform");
                        String  n = glosstoken.hasChildNodes() ? glosstoken.getFirstChild().getNodeValue()
                            : "";
                        g.setGlossToken(new GlossToken(n, stemform));
					}
					gw.addGloss(g);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			ret[i] = gw;
		}
        
      return ret;
    }
    
}
