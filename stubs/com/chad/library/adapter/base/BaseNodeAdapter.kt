// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library): shows a tree of BaseNodes as a flat
// list (children of expanded nodes follow their parent), with expand/collapse and node inserts.
package com.chad.library.adapter.base

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.provider.BaseNodeProvider

abstract class BaseNodeAdapter @JvmOverloads constructor(
    nodeList: MutableList<BaseNode>? = null
) : BaseProviderMultiAdapter<BaseNode>(null) {

    private val fullSpanNodeTypeSet = HashSet<Int>()

    init {
        if (!nodeList.isNullOrEmpty()) data.addAll(flatData(nodeList))
    }

    open fun addNodeProvider(provider: BaseNodeProvider) {
        addItemProvider(provider)
    }

    open fun addFullSpanNodeProvider(provider: BaseNodeProvider) {
        fullSpanNodeTypeSet.add(provider.itemViewType)
        addItemProvider(provider)
    }

    /** A footer node's provider: shown full width, like addFullSpanNodeProvider. */
    open fun addFooterNodeProvider(provider: BaseNodeProvider) {
        addFullSpanNodeProvider(provider)
    }

    override fun addItemProvider(provider: BaseItemProvider<BaseNode>) {
        check(provider is BaseNodeProvider) { "Please add BaseNodeProvider, no BaseItemProvider!" }
        super.addItemProvider(provider)
    }

    override fun isFixedViewType(type: Int): Boolean =
        super.isFixedViewType(type) || fullSpanNodeTypeSet.contains(type)

    override fun setNewInstance(list: MutableList<BaseNode>?) {
        super.setNewInstance(flatData(list ?: arrayListOf()))
    }

    override fun setList(list: Collection<BaseNode>?) {
        super.setList(flatData(list ?: arrayListOf()))
    }

    override fun addData(data: BaseNode) {
        addData(arrayListOf(data))
    }

    override fun addData(position: Int, data: BaseNode) {
        addData(position, arrayListOf(data))
    }

    override fun addData(newData: Collection<BaseNode>) {
        super.addData(flatData(newData))
    }

    override fun addData(position: Int, newData: Collection<BaseNode>) {
        super.addData(position, flatData(newData))
    }

    /** Removes the node at the position together with the rows of its shown children. */
    override fun removeAt(position: Int) {
        if (position >= data.size) return
        val node = data[position]
        var count = 1
        val children = node.childNode
        if (!children.isNullOrEmpty() && !(node is BaseExpandNode && !node.isExpanded)) {
            count += flatData(children).size
        }
        data.subList(position, position + count).clear()
        notifyItemRangeRemoved(position + headerLayoutCount, count)
    }

    override fun setDiffNewData(list: MutableList<BaseNode>?) {
        super.setDiffNewData(flatData(list ?: arrayListOf()))
    }

    /** Inserts a child node under the parent, and its row when the parent is shown expanded. */
    fun nodeAddData(parentNode: BaseNode, data: BaseNode) {
        val children = parentNode.childNode ?: return
        nodeAddData(parentNode, children.size, arrayListOf(data))
    }

    fun nodeAddData(parentNode: BaseNode, childIndex: Int, data: BaseNode) {
        nodeAddData(parentNode, childIndex, arrayListOf(data))
    }

    fun nodeAddData(parentNode: BaseNode, childIndex: Int, newData: Collection<BaseNode>) {
        val children = parentNode.childNode ?: return
        // The row position counts the rows shown for the earlier children.
        val before = flatData(children.subList(0, childIndex)).size
        children.addAll(childIndex, newData)
        if (parentNode is BaseExpandNode && !parentNode.isExpanded) return
        val parentIndex = this.data.indexOf(parentNode)
        if (parentIndex == -1) return
        addData(parentIndex + 1 + before, newData)
    }

    @JvmOverloads
    fun expand(position: Int, animate: Boolean = true, notify: Boolean = true, parentPayload: Any? = null): Int {
        val node = data[position] as? BaseExpandNode ?: return 0
        if (node.isExpanded) return 0
        val adapterPosition = position + headerLayoutCount
        node.isExpanded = true
        val children = node.childNode
        if (children.isNullOrEmpty()) {
            notifyItemChanged(adapterPosition, parentPayload)
            return 0
        }
        val items = flatData(children)
        data.addAll(position + 1, items)
        if (notify) {
            if (animate) {
                notifyItemChanged(adapterPosition, parentPayload)
                notifyItemRangeInserted(adapterPosition + 1, items.size)
            } else {
                notifyDataSetChanged()
            }
        }
        return items.size
    }

    @JvmOverloads
    fun collapse(position: Int, animate: Boolean = true, notify: Boolean = true, parentPayload: Any? = null): Int {
        val node = data[position] as? BaseExpandNode ?: return 0
        if (!node.isExpanded) return 0
        val adapterPosition = position + headerLayoutCount
        node.isExpanded = false
        val children = node.childNode
        if (children.isNullOrEmpty()) {
            notifyItemChanged(adapterPosition, parentPayload)
            return 0
        }
        val size = flatData(children).size
        data.subList(position + 1, position + 1 + size).clear()
        if (notify) {
            if (animate) {
                notifyItemChanged(adapterPosition, parentPayload)
                notifyItemRangeRemoved(adapterPosition + 1, size)
            } else {
                notifyDataSetChanged()
            }
        }
        return size
    }

    @JvmOverloads
    fun expandOrCollapse(position: Int, animate: Boolean = true, notify: Boolean = true, parentPayload: Any? = null): Int {
        val node = data[position] as? BaseExpandNode ?: return 0
        return if (node.isExpanded) collapse(position, animate, notify, parentPayload)
        else expand(position, animate, notify, parentPayload)
    }

    /** Position of the node's parent in the list, or -1. */
    fun findParentNode(node: BaseNode): Int {
        val position = data.indexOf(node)
        if (position <= 0) return -1
        return findParentNode(position)
    }

    fun findParentNode(position: Int): Int {
        if (position <= 0 || position >= data.size) return -1
        val node = data[position]
        for (i in position - 1 downTo 0) {
            if (data[i].childNode?.any { it === node } == true) return i
        }
        return -1
    }

    /** The nodes in list order: each node, then the rows of its children when it is expanded. */
    private fun flatData(list: Collection<BaseNode>): MutableList<BaseNode> {
        val newList = ArrayList<BaseNode>()
        for (element in list) {
            newList.add(element)
            val children = element.childNode
            if (!children.isNullOrEmpty() && !(element is BaseExpandNode && !element.isExpanded)) {
                newList.addAll(flatData(children))
            }
        }
        return newList
    }
}
