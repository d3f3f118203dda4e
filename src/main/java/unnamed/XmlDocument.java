/*
 * Document contract over dom4j elements. It gets and sets the root element, the entity resolver
 * and the XML encoding, reads the doctype, and appends comments, a doctype or processing
 * instructions. Each add method returns an XmlDocument so calls can chain.
 */
package unnamed;

import org.dom4j.Element;

import org.xml.sax.EntityResolver;

public interface XmlDocument extends MutableNodeContainer {

    EntityResolver getEntityResolver();

    Element getRootElement();

    void setEntityResolver(EntityResolver entityResolver);

    void setRootElement(Element rootElement);

    String getXMLEncoding();

    void setXMLEncoding(String encoding);

    org.dom4j.DocumentType getDocType();

    XmlDocument addComment(String comment);

    XmlDocument addDocType(String name, String publicId, String systemId);

    XmlDocument addProcessingInstruction(String target, String data);
}
