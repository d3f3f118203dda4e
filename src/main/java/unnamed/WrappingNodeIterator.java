/*
 * Lazily adapts another iterator so that each element it yields is wrapped in a new NamedNode
 * built with the stored node and prefix; removal is not supported.
 */
package unnamed;

import java.util.Iterator;

public class WrappingNodeIterator implements Iterator {

    public NamedNode node;
    public String prefix;
    public Iterator sourceIterator;

    public WrappingNodeIterator(final NamedNode node, final String prefix, final Iterator iterator) {
        this.node = node;
        this.prefix = prefix;
        sourceIterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return sourceIterator.hasNext();
    }

    @Override
    public Object next() {
        // Calling this past the end throws whatever the source iterator throws.
        return new NamedNode(node, prefix, sourceIterator.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
