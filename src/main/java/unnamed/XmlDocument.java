package unnamed;

import org.xml.sax.EntityResolver;

/**
 * Top-level container that also carries the root element, encoding, entity resolver and doc type.
 */
public interface XmlDocument extends MutableNodeContainer {

    EntityResolver getEntityResolver();

    StackNode getRootElement();

    void setEntityResolver(EntityResolver entityResolver);

    void setRootElement(StackNode rootElement);

    String getXMLEncoding();

    void setXMLEncoding(String encoding);

    DocType getDocType();

    XmlDocument addComment(String comment);

    XmlDocument addDocType(String name, String publicId, String systemId);

    XmlDocument addProcessingInstruction(String target, String data);
}
