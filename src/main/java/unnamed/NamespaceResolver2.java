package unnamed;

public interface NamespaceResolver2 {
    /**
     * Maps an XPath prefix to its namespace URI.
     */
    String translateNamespacePrefixToUri(String namespacePrefix);
}
