// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library): a node of a tree list, with its children.
package com.chad.library.adapter.base.entity.node

abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}

/** A node whose children show only while it is expanded. */
abstract class BaseExpandNode : BaseNode() {
    open var isExpanded: Boolean = true
}
