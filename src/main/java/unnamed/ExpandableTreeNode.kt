/*
 * Abstract expandable node whose children live in the mutable childNodes list, which is handed to
 * BaseExpandNode through the childNode override; subclasses supply the item type.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

abstract class ExpandableTreeNode : BaseExpandNode() {

    var childNodes: MutableList<BaseNode>? = null

    /**
     * Returns null instead of throwing when the list is null, empty or shorter than index + 1.
     */
    open fun childAt(index: Int): BaseNode? {
        if (hasChildren() && index < childNodes!!.size) {
            return childNodes!![index]
        }
        return null
    }

    fun hasChildren(): Boolean = childNodes?.size?.let {
        it > 0
    } ?: false

    override val childNode: MutableList<BaseNode>?
        get() = childNodes


    abstract fun getItemType(): Int
}
