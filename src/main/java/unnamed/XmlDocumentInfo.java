/*
 * Resolves namespace prefixes and reports whether a named entity is unparsed.
 */
package unnamed;

public interface XmlDocumentInfo {
   String resolveNamespacePrefix(String prefix);

   boolean isUnparsedEntity(String entityName);
}
