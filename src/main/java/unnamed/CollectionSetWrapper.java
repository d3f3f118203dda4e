/*
 * Presents any Collection through the Set interface by forwarding every operation to the wrapped
 * collection, with no state or checks of its own. Its set behaviour is therefore only as strict as
 * the delegate's.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Wrapper class exposing any collection as a set (composition).
 *
 */
public class CollectionSetWrapper<E> implements Set<E> {

    /*==================================*
     *             associations         *
     *==================================*/

    /** collection to wrap */
    public final Collection<E> delegate;

    /*==================================*
     *           constructors           *
     *==================================*/

    /**
     * constructor
     *
     * @param delegate collection to wrap
     */
    public CollectionSetWrapper(final Collection<E> delegate) {
        // The collection is stored, not copied: changes made through the wrapper or the original
        // are seen by both, and a null delegate makes every later call throw NullPointerException.
        this.delegate = delegate;
    }

    /*==================================*
     *          public methods          *
     *==================================*/
    @Override
    public boolean add(final E e) {
        // The result and duplicate handling come from the delegate: when wrapping an ArrayList,
        // adding the same element twice returns true both times and size becomes 2.
        return delegate.add(e);
    }

    @Override
    public boolean addAll(final Collection<? extends E> c) {
        return delegate.addAll(c);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(final Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        return delegate.containsAll(c);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        // Whether removal through this iterator works depends on the delegate's iterator.
        return delegate.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        return delegate.remove(o);
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        return delegate.removeAll(c);
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        return delegate.retainAll(c);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public <T> T[] toArray(final T[] a) {
        return delegate.toArray(a);
    }
}
