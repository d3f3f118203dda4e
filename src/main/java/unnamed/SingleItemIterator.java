/*
 * Iterates over exactly one object: the first next() returns the item, even when it is null, and
 * later calls throw NoSuchElementException. The consumed flag is the only state, and removal
 * always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SingleItemIterator implements Iterator {
    public boolean consumed;
    public Object item;

    public SingleItemIterator(Object item) {
        this.item = item;
        this.consumed = false;
    }

    @Override
    public boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            this.consumed = true;
            return this.item;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
