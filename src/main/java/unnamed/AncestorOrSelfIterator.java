/*
 * Walks from a context node up through its ancestors, returning the node itself first and then
 * each parent that the Jaxen Navigator reports, until the parent lookup yields null. The only
 * mutable state is current, the node the next call will return.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jaxen.JaxenRuntimeException;
import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

public class AncestorOrSelfIterator implements Iterator {
    public Navigator navigator;
    public Object current;

    public AncestorOrSelfIterator(Object contextNode, Navigator navigator) {
        this.current = contextNode;
        this.navigator = navigator;
    }

    @Override
    public boolean hasNext() {
        return this.current != null;
    }

    @Override
    public Object next() {
        try {
            if (hasNext()) {
                Object n = this.current;
                // The parent is looked up before returning, so hasNext can answer from current
                // alone; a root whose parent is null ends the iteration after itself.
                this.current = this.navigator.getParentNode(this.current);
                return n;
            }
            throw new NoSuchElementException("Exhausted ancestor-or-self axis");
        } catch (UnsupportedAxisException e) {
            // Iterator.next cannot declare checked exceptions, so the navigator's axis failure is
            // rethrown wrapped in an unchecked Jaxen exception.
            throw new JaxenRuntimeException(e);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
