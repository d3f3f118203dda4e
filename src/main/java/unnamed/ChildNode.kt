/*
 * A BaseNode that carries an expanded flag, false until set, and never reports any child nodes.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

open class ChildNode : BaseNode() {
    private var expanded = false

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override val childNode: MutableList<BaseNode>?
        get() = null
}
