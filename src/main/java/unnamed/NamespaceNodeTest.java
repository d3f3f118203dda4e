package unnamed;

import org.jaxen.Context;
import org.jaxen.Navigator;

/** Tests if a node matches the namespace bound to a prefix
 *
 *  <p>
 *  <code>*NodeTest</code>:
 *  <pre>
 *  ...[@foo:* | foo:* | ...]...
 *  </pre>
 *  </p>
 *
 */
public class NamespaceNodeTest extends BaseRecord2 {
    public String prefix;
    public short nodeType;

    /** Creates a new <code>NamespaceNodeTest</code> instance.
     *
     * @param prefix The prefix of the namespace to match
     * @param nodeType The type of nodes to match.
     */
    public NamespaceNodeTest(final String prefix, final short nodeType) {
       // A null prefix is stored as an empty string, so the lookups and toString never see null.
       if (prefix==null) {
          this.prefix="";
       } else {
          this.prefix=prefix;
       }
       this.nodeType=nodeType;
    }

    @Override
    public short getNodeType() {
       return nodeType;
    }

    @Override
    public boolean matches(Object node,
                           Context context) {
       Navigator nav = context.getNavigator();

       // 1. try to get the namespace-URI for the prefix from the Navigator...
       String uri = resolvePrefixUri(node,context);
       // Only element and attribute node types can match; any other nodeType always returns false.
       if (nodeType == org.w3c.dom.Node.ELEMENT_NODE) {
          return (nav.isElement(node) &&
                  (uri.equals(nav.getElementNamespaceUri(node))));
       } else if (nodeType == org.w3c.dom.Node.ATTRIBUTE_NODE) {
          return (nav.isAttribute(node) &&
                  (uri.equals( nav.getAttributeNamespaceUri(node))));
       }

       return false;
    }

    /**
     * Never returns null: an unbound prefix resolves to an empty string, so matches can call
     * uri.equals directly.
     */
    public String resolvePrefixUri(Object node,Context context) {
       Navigator nav = context.getNavigator();
       String uri = nav.translateNamespacePrefixToUri(prefix, node );
       if (uri==null) {
          // 2. Fall back to the prefix mappings of the context support.
          uri = context.getContextSupport().translateNamespacePrefixToUri(prefix);
       }
       if (uri==null) {
          uri = "";
       }
       return uri;
    }

    // Overrides Object

    @Override
    public String toString() {
       return super.toString() + "[ prefix: " + prefix + " type: " + nodeType + " ]";
    }

}
