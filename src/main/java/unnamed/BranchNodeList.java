/*
 * Wraps a backing node list so that each add, set and remove is reported to the owning dom4j
 * branch through childAdded or childRemoved. Reads such as get, contains, indexOf and size pass
 * straight to the backing list. The parent is told before the backing list changes in add and set,
 * but after it in remove(int), so the order differs by method.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;

import org.dom4j.IllegalAddException;
import org.dom4j.tree.AbstractBranch;

/**
 * 节点列表，增删节点时通知 parent。
 *
 */

public class BranchNodeList<T extends XmlNode> extends AbstractList<T> {
    public AbstractBranch parent;
    public List<T> nodes;

    public BranchNodeList(AbstractBranch parent, List<T> nodes) {
        this.parent = parent;
        this.nodes = nodes;
    }

    @Override
    public void add(int index, T object) {
        // Notifies first, so if childAdded throws, the node is never inserted.
        parent.childAdded(object);

        nodes.add(index, object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // index starts at the current size and rises once per element.
        int index = nodes.size();

        for (T element : collection) {
            add(element);
            ++index;
        }

        // The result is true when the list grew by exactly the element count; for example, size 3
        // plus 2 elements gives 5 on both sides.
        return index == nodes.size();
    }

    @Override
    public boolean add(T object) {
        parent.childAdded(object);

        return nodes.add(object);
    }

    public XmlNode asNode(Object o) {
        if (o instanceof XmlNode) {
            XmlNode node = (XmlNode) o;
            return node;
        }

        throw new IllegalAddException("This list must contain instances of Node. Invalid type: " + o);
    }

    @Override
    public void clear() {
        // Iterates this list through get and size, so every current node is reported before the
        // backing list is emptied.
        for (T node : this) {
            parent.childRemoved(node);
        }

        nodes.clear();
    }

    @Override
    public boolean contains(Object o) {
        return nodes.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return nodes.containsAll(collection);
    }

    @Override
    public T get(int index) {
        return nodes.get(index);
    }

    public List<T> getNodes() {
        return nodes;
    }

    @Override
    public T remove(int index) {
        T old = nodes.remove(index);

        // Only non-null entries are reported, since a null slot has no node to detach.
        if (old != null) {
            parent.childRemoved(old);
        }

        return old;
    }

    @Override
    public T set(int index, T object) {
        parent.childAdded(object);

        return nodes.set(index, object);
    }

    @Override
    public int indexOf(Object o) {
        return nodes.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    @Override
    public int lastIndexOf(Object o) {
        return nodes.lastIndexOf(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Every element is reported whether or not it is in the list. asNode throws
        // IllegalAddException on the first element that is not an XmlNode, before anything is
        // removed.
        for (Object o : collection) {
            parent.childRemoved(asNode(o));
        }

        return nodes.removeAll(collection);
    }

    @Override
    public int size() {
        return nodes.size();
    }

    @Override
    public Object[] toArray() {
        return nodes.toArray();
    }

    @Override
    public boolean remove(Object o) {
        parent.childRemoved(asNode(o));

        return nodes.remove(o);
    }

    @Override
    public Object[] toArray(Object[] contents) {
        return nodes.toArray(contents);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        int localIndex = index;
        int localSize = nodes.size();

        for (T element : collection) {
            add(localIndex++, element);

            ++localSize;
        }

        return localSize == nodes.size();
    }
}
