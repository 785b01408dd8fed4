/**
 *
 * Stand-in for Microstar's Aelfred XmlHandler, which no registry serves: the
 * callbacks that XmlParser makes while it reads a document.
 *
 **/
public interface XmlHandler {

    Object resolveEntity(String publicId, String systemId);

    void startDocument();

    void endDocument();

    void attribute(String strName, String strValue, boolean bIsSpecified);

    void startElement(String strName);

    void endElement(String strName);

    void charData(char[] ch, int iStart, int iLength);

    void ignorableWhitespace(char[] ch, int iStart, int iLength);

    void processingInstruction(String strTarget, String strData);

    void error(String strMsg, String strURL, int iLine, int iColumn);
}
