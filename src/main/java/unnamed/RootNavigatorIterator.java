/*
 * Ancestor-or-self iterator that calls next() once while constructing, so the first element the
 * parent would yield is skipped.
 */
package unnamed;

import org.jaxen.Navigator;

public class RootNavigatorIterator extends AncestorOrSelfIterator {
    public RootNavigatorIterator(Object contextNode, Navigator navigator) {
        super(contextNode, navigator);
        this.next();
    }
}
