/*
 * Callback that receives a list iterator over TreeNode elements.
 */
package unnamed;

import java.util.ListIterator;

public interface ListIteratorVisitor {

    void visit(ListIterator<TreeNode> iterator);
}
