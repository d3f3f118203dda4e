/*
 * Collects XML schema bindings in four maps and applies them later in one pass. A type name maps
 * to either a document factory or an XSD datatype. A registered element maps to the type name it
 * refers to and to the factory that owns it. applyDatatypes walks the registered elements and
 * reads each element's name attribute as a QName. It then either attaches the named type's factory
 * to that QName or, for a datatype, sets it as a child-element datatype on the element's
 * DatatypeElementFactory. All registration must happen before applyAll, and nothing is cleared
 * afterwards.
 */
package unnamed;

import org.dom4j.Element;

import com.sun.msv.datatype.xsd.XSDatatype;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentFactory;
import org.dom4j.QName;
import org.dom4j.datatype.DatatypeElementFactory;

public class DatatypeRegistry {
    public Map<QName, DocumentFactory> factoriesByName = new HashMap<>();
    public Map<QName, XSDatatype> datatypesByName = new HashMap<>();
    public Map<Element, QName> namesByElement = new HashMap<>();
    public Map<Element, DocumentFactory> factoriesByElement = new HashMap<>();
    public DocumentFactory documentFactory;

    public DatatypeRegistry(DocumentFactory documentFactory) {
        this.documentFactory = documentFactory;
    }

    public final QName toQName(String type) {
        return documentFactory.createQName(type);
    }

    /**
     * The QName is built from the element's name attribute, not from the element's own tag name.
     */
    public final QName readQName(Element node) {
        String name = node.attributeValue("name");
        return toQName(name);
    }

    public void registerFactory(QName qName, DocumentFactory documentFactory) {
        factoriesByName.put(qName, documentFactory);
    }

    public void registerDatatype(QName qName, XSDatatype xsDatatype) {
        datatypesByName.put(qName, xsDatatype);
    }

    public void registerElement(Element node, QName qName, DocumentFactory documentFactory) {
        namesByElement.put(node, qName);
        factoriesByElement.put(node, documentFactory);
    }

    public void applyDatatypes() {
        for (Element node : namesByElement.keySet()) {
            QName name = readQName(node);
            QName qName = namesByElement.get(node);

            // A factory binding takes precedence, so if a type name is registered both as a
            // factory and as a datatype, the datatype is ignored.
            if (factoriesByName.containsKey(qName)) {
                name.setDocumentFactory(factoriesByName.get(qName));
            } else if (datatypesByName.containsKey(qName)) {
                XSDatatype datatype = datatypesByName.get(qName);
                DocumentFactory documentFactory = factoriesByElement.get(node);

                // An element with no registered factory (null fails instanceof) or with a plain
                // DocumentFactory gets no datatype.
                if (documentFactory instanceof DatatypeElementFactory) {
                    DatatypeElementFactory elementFactory = (DatatypeElementFactory) documentFactory;
                    elementFactory.setChildElementXSDatatype(name, datatype);
                }
            }
        }
    }

    public void applyAll() {
        applyDatatypes();
    }
}
