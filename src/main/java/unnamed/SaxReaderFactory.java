/*
 * Builds a SAX XMLReader with the requested validation and namespace settings, then tries to turn
 * off loading of external general and parameter entities before returning it.
 */
package unnamed;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SaxReaderFactory {
    
    public static XMLReader createXmlReader(boolean validation, boolean namespaceAware) throws Exception {

        // 步骤1 创建一个SAXParserFactory对象
        final SAXParserFactory s_saxParserFactory = SAXParserFactory.newInstance();
        s_saxParserFactory.setValidating(validation);
        s_saxParserFactory.setNamespaceAware(namespaceAware);

        // 步骤2 搞一个XMLReader
        final SAXParser s_saxParser = s_saxParserFactory.newSAXParser();
        final XMLReader s_xmlReader = s_saxParser.getXMLReader();
        // setFeature throws a SAXException subtype when a feature is unknown or unsupported; the
        // catch keeps the reader usable, and if the first call fails the second is skipped.
        try {
            // 禁止解析外部实体；解析器不支持时保持默认行为
            s_xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            s_xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
        }
        return s_xmlReader;
    }
}
