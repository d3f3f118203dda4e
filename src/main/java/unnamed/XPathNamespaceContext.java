package unnamed;

public interface XPathNamespaceContext {
    /**
     * Maps an XPath prefix to its namespace URI.
     */
    String translateNamespacePrefixToUri(String namespacePrefix);
}
