package unnamed;

/**
 * For a given namespace URI, return the corresponding namespace prefix.
 */
public interface NamespaceResolver {
  /**
   * Get the namespace prefix that corresponds to the specified namespace URI.
   *
   * @param namespaceURI the namespace URI
   * @return the namespace prefix
   */
  String getNamespacePrefix(String namespaceURI);
}
