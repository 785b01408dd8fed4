import java.io.InputStream;
import java.io.Reader;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * Stand-in for Microstar's Aelfred XmlParser, which no registry serves: it
 * hands the parse on to the JDK's SAX parser and calls an XmlHandler as
 * Aelfred does.
 *
 **/
public class XmlParser extends DefaultHandler {

    private XmlHandler handler;
    private StringBuffer sbText = new StringBuffer();

    public void setHandler(XmlHandler handler) {
        this.handler = handler;
    }

    /**
     * Parses a document; one that is not well-formed goes to the handler's
     * error and ends the parse.
     *
     * @exception Exception If the document cannot be read.
     *
     **/
    public void parse(String strSystemId, String strPublicId, InputStream is, String strEncoding) throws Exception {
        InputSource source = new InputSource(is);
        source.setSystemId(strSystemId);
        source.setPublicId(strPublicId);
        source.setEncoding(strEncoding);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(source, this);
        }
        catch (SAXParseException e) {
            handler.error(e.getMessage(), e.getSystemId(), e.getLineNumber(), e.getColumnNumber());
        }
    }

    // Text goes to the handler in one piece, before the next markup.
    private void flushText() {
        if (sbText.length() > 0) {
            char[] ch = sbText.toString().toCharArray();
            sbText.setLength(0);
            handler.charData(ch, 0, ch.length);
        }
    }

    public InputSource resolveEntity(String publicId, String systemId) {
        Object obj = handler.resolveEntity(publicId, systemId);
        if (obj instanceof Reader)
            return new InputSource((Reader) obj);
        if (obj instanceof InputStream)
            return new InputSource((InputStream) obj);
        return obj == null ? null : new InputSource((String) obj);
    }

    public void startDocument() {
        handler.startDocument();
    }

    public void endDocument() {
        handler.endDocument();
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        flushText();
        // Every attribute is passed as specified, unlike Aelfred, which passes false for one
        // defaulted from a DTD.
        for (int i = 0; i < attrs.getLength(); i++)
            handler.attribute(attrs.getQName(i), attrs.getValue(i), true);
        handler.startElement(qName);
    }

    public void endElement(String uri, String localName, String qName) {
        flushText();
        handler.endElement(qName);
    }

    public void characters(char[] ch, int iStart, int iLength) {
        sbText.append(ch, iStart, iLength);
    }

    public void ignorableWhitespace(char[] ch, int iStart, int iLength) {
        flushText();
        handler.ignorableWhitespace(ch, iStart, iLength);
    }

    public void processingInstruction(String strTarget, String strData) {
        flushText();
        handler.processingInstruction(strTarget, strData);
    }
}
