/*
 * Walks the preceding-sibling axis for a jaxen Navigator, nearest sibling first. The constructor
 * asks the navigator for the parent's children and keeps those before the context node in reverse
 * order. It also fetches one node ahead, so hasNext only checks that buffered node. next hands out
 * the buffer and refills it from the list.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

public class PrecedingSiblingIterator implements Iterator {
	
    /** 当前位置上下文节点 */
	public Object node;
    /** 可以用于获取节点兄弟节点的导航器 */
    public Navigator navigator;
    /** 从近到远排列的前驱兄弟节点。 */
    public Iterator siblings;
    /** 一个"缓冲区"以便于hasNext()方法。  */
    public Object nextNode;
    
    /**
     * 创建一个 PrecedingSiblingIterator 对象。
     * @param node 上下文节点。
     * @param navigator 导航器。
     * @throws UnsupportedAxisException 如果不支持此轴。
     */
    public PrecedingSiblingIterator(Object node, Navigator navigator) throws UnsupportedAxisException {
        this.node = node;
        this.navigator = navigator;
        // The sibling list must exist before the first node is fetched from it.
        computeSiblings();
        if ( siblings.hasNext() ) {
            // Prefetch. If there are no siblings, nextNode stays null and hasNext is false from
            // the start.
            nextNode = siblings.next();
        }
    }
    
    public final void computeSiblings() throws UnsupportedAxisException {
        Object parent = navigator.getParentNode( node );
        if ( parent != null ) {
            // Siblings come from the parent's child axis, so the context node has to be found
            // among its parent's children.
            Iterator children = navigator.getChildAxisIterator( parent );
            LinkedList matchingNodes = new LinkedList();
            while ( children.hasNext() ) {
                Object potentialSibling = children.next();
                // Compared with equals, not ==. If the node is never matched, every child ends up
                // in the list.
                if ( potentialSibling.equals(node) ) {
                    break;
                }
                // Adding at the front reverses document order. For children a, b, c, node, the
                // iterator yields c, b, a.
                matchingNodes.addFirst( potentialSibling );
            }
            
            this.siblings = matchingNodes.iterator();
        } else {
            // With no parent, such as a document root, there are no siblings.
            this.siblings = EmptyIterators.EMPTY_ITERATOR;
        }
    }
    
    /** 
     * 返回这个迭代器是否拥有下一个节点。
     * @return 如果有下一个节点则返回true，否则返回false。
     */
    public boolean hasNext() {
        // A null buffer is the only end signal, so a null sibling would also end the walk.
        return nextNode != null;
    }

    /**
     * 返回下一个上下文兄弟节点。
     * @return 下一个兄弟节点。
     * @throws NoSuchElementException 如果没有这个节点。
     */
    public Object next() throws NoSuchElementException {
        if ( !hasNext() ) {
            throw new NoSuchElementException();
        }
        Object nextSibling = nextNode;
        // 计算下一个节点。
        if ( siblings.hasNext() ) {
            // Refill the buffer before returning, so hasNext stays accurate for the next call.
            nextNode = siblings.next();
        } else {
            nextNode = null;
        }
        return nextSibling;
    }

    /**
     * 未实现。
     * @throws UnsupportedOperationException 始终抛出之。
     */
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}
