/*
 * Base node for the expandable business list: childNode exposes the private children list, and
 * getItemType gives each subclass its row type.
 */
package com.beltezo.bizbook.trans.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

abstract class BaseBizItem : BaseExpandNode() {
    private var children: MutableList<BaseNode>? = null

    /**
     * Returns null when there are no children or position is past the end.
     */
    open fun getChild(position: Int): BaseNode? {
        if (hasChildren() && position < children!!.size) {
            return children!![position]
        }
        return null
    }

    fun hasChildren(): Boolean {
        return children != null && children!!.size > 0
    }

    override val childNode: MutableList<BaseNode>?
        get() = children

    /**
     * Group:1 Headline:2 Order:3 Date:4 Divider:5
     */
    abstract fun getItemType(): Int
}
