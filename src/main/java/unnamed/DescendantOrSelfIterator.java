/*
 * Walks nodes through a Jaxen Navigator by taking each ancestor-or-self in turn, then the nodes a
 * PrecedingSiblingIterator yields for it, then everything below those. Each such node is expanded
 * into a list of itself plus its children, read backwards. While a child is expanded, the partly
 * read list waits on pendingStack, so a node's whole subtree comes out before the node itself.
 * hasNext does all the advancing between lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.jaxen.JaxenRuntimeException;
import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

/**
 * Walks the preceding siblings of each ancestor-or-self node together with
 * their descendants, visiting the nodes from last to first.
 */
public class DescendantOrSelfIterator implements Iterator {

    public Navigator navigator;
    public Iterator ancestorOrSelfIterator;
    public Iterator contextIterator;
    /**
     * List read backwards with previous(). Once hasNext returns true, it has an element before its
     * cursor.
     */
    public ListIterator currentIterator;
    /**
     * Stack of parent list iterators, each paused just after handing out the child now being
     * expanded. The last one pushed is resumed first.
     */
    public ArrayList pendingStack;

    public DescendantOrSelfIterator(Object position, Navigator navigator) throws UnsupportedAxisException {
        super();
        this.navigator = navigator;
        this.ancestorOrSelfIterator = navigator.getAncestorOrSelfAxisIterator(position);
        this.contextIterator = EmptyIterators.EMPTY_ITERATOR;
        this.currentIterator = EmptyIterators.EMPTY_LIST_ITERATOR;
        this.pendingStack = new ArrayList();
    }

    public final ListIterator collectSelfAndChildren(Object extent) {
        try {
            ArrayList list = new ArrayList();
            list.add(extent);
            Iterator children = this.navigator.getChildAxisIterator(extent);

            if (children != null) {
                while (children.hasNext()) {
                    list.add(children.next());
                }
            }

            // Starting the cursor at the end means children come out last to first and extent
            // itself last. For children c1 and c2 the order is c2, c1, extent.
            return list.listIterator(list.size());
        } catch (UnsupportedAxisException e) {
            // Iterator methods cannot throw checked exceptions, so the axis failure is wrapped in
            // an unchecked JaxenRuntimeException.
            throw new JaxenRuntimeException(e);
        }
    }

    @Override
    public boolean hasNext() {
        try {
            while (!this.currentIterator.hasPrevious()) {
                if (this.pendingStack.isEmpty()) {
                    while (!this.contextIterator.hasNext()) {
                        if (!this.ancestorOrSelfIterator.hasNext()) {
                            return false;
                        }
                        Object context = this.ancestorOrSelfIterator.next();
                        this.contextIterator = new PrecedingSiblingIterator(context, this.navigator);
                    }
                    this.currentIterator = collectSelfAndChildren(this.contextIterator.next());
                } else {
                    // A resumed list continues just before the child whose subtree has finished.
                    this.currentIterator = (ListIterator) this.pendingStack.remove(this.pendingStack.size() - 1);
                }
            }

            return true;
        } catch (UnsupportedAxisException e) {
            throw new JaxenRuntimeException(e);
        }
    }

    @Override
    public Object next() throws NoSuchElementException {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        Object next;
        while (true) {
            next = this.currentIterator.previous();

            // If elements remain before next, it is a child rather than its list's head, so the
            // parent list is paused and next's own list is walked first. The loop returns only a
            // head, such as a childless child.
            if (this.currentIterator.hasPrevious()) {
                this.pendingStack.add(this.currentIterator);
                this.currentIterator = collectSelfAndChildren(next);
            } else {
                break;
            }
        }

        return next;
    }

    @Override
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

}
