/*
 * Looks up a Jaxen Function by namespace URI, prefix and local name, or throws
 * UnresolvableException.
 */
package unnamed;

import org.jaxen.Function;
import org.jaxen.UnresolvableException;

public interface FunctionResolver {
    Function resolveFunction(String namespaceUri, String prefix, String localName) throws UnresolvableException;
}
