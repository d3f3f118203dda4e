/*
 * Walks the XPath following axis from a start node. It goes through the start node's following
 * siblings, and for each one it returns the nodes that a NavigatorXPath built on that sibling
 * yields. When the siblings run out, it moves up to the parent and goes on with the parent's
 * following siblings, until it reaches the document node or null. hasNext does all the moving,
 * lazily, and next only delegates once hasNext has found an item. remove is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jaxen.JaxenRuntimeException;
import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

public class FollowingNodeIterator implements Iterator {

    /** The current node */
    public Object node;

    /** The navigator to use */
    public Navigator navigator;

    /** Iterator over the siblings of the current node. */
    public Iterator siblingIterator;

    /** Iterator over the nodes of the current sibling. */
    public Iterator currentIterator;

    public FollowingNodeIterator(Object node, Navigator nav)
        throws UnsupportedAxisException
    {
        this.node = node;
        this.navigator = nav;
        siblingIterator = nav.getFollowingSiblingAxisIterator(node);
        // Starts empty, so the first hasNext call pulls the first sibling.
        currentIterator = EmptyIterators.EMPTY_ITERATOR;
    }

    public final boolean nextSibling()
    {
        // Loops because a parent may have no following siblings, so it may need to climb more than
        // one level.
        while (!siblingIterator.hasNext()) {
            if (!moveToParent()) {
                return false;
            }
        }
        Object nextSibling = siblingIterator.next();
        // Replaces the iterator for the sibling that is done, so currentIterator always belongs to
        // the newest sibling.
        currentIterator = new NavigatorXPath(nextSibling, navigator);
        return true;
    }

    public final boolean moveToParent()
    {
        // Stops at the document node so the walk never leaves the document.
        if (node == null || navigator.isDocument(node)) {
            return false;
        }

        try {
            node = navigator.getParentNode(node);
            if (node == null || navigator.isDocument(node)) {
                return false;
            }
            siblingIterator =
                navigator.getFollowingSiblingAxisIterator(node);
            return true;
        } catch (UnsupportedAxisException e) {
            // Wrapped in a runtime exception because Iterator methods cannot throw checked
            // exceptions.
            throw new JaxenRuntimeException(e);
        }
    }

    @Override
    public boolean hasNext()
    {
        // Skips siblings whose iterator yields nothing, and keeps moving until one has an item or
        // the axis is used up.
        while (!currentIterator.hasNext()) {
            if (!nextSibling()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object next() throws NoSuchElementException
    {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return currentIterator.next();
    }

    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }
}
