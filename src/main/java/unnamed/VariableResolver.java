/*
 * Resolves an XPath variable for Jaxen from its namespace URI, prefix and local name, and throws
 * UnresolvableException when it cannot.
 */
package unnamed;

import org.jaxen.UnresolvableException;

public interface VariableResolver
{
    public Object getVariableValue( String namespaceURI,
                                    String prefix,
                                    String localName ) throws UnresolvableException;
}
