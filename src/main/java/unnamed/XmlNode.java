package unnamed;

import org.dom4j.Element;
import org.dom4j.Visitor;

import java.io.IOException;
import java.io.Writer;

/**
 * Common interface for XML nodes.
 */
public interface XmlNode
        extends Cloneable {

    String getStringValue();

    /**
     * Redeclared public so callers can clone without reaching the protected Object.clone.
     */
    Object clone();

    boolean supportsParent();

    Element getParent();

    void setParent(Element parent);

    XmlDocument getDocument();

    void setDocument(XmlDocument document);

    /**
     * <p>
     * Returns the name of this node
     * </p>
     *
     * @return the name of this node
     */
    String getName();

    /**
     * <p>
     * Sets the name of this node
     * </p>
     *
     * @param name
     *             is the new name of this node
     */
    void setName(String name);

    String getText();

    void setText(String text);

    XmlNode detach();

    String asXML();

    void write(Writer writer)
            throws IOException;

    /**
     * Returns the node type as a short.
     */
    short getNodeType();

    String getPath(Element context);

    String getUniquePath(Element context);

    XmlNode asXPathResult(Element parent);

    void accept(Visitor visitor);

    boolean isReadOnly();
}
