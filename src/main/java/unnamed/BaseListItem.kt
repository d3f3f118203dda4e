package unnamed

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A row of the transaction-list tree (SuperTransMainAdapter, TransNodeBuilder): a group or an entry
 * that can be expanded, with the child rows the builder hands it.
 */
abstract class BaseListItem : BaseExpandNode() {
    /** View type of the row; the adapters choose the row's provider by it. */
    open val itemType: Int
        get() = 0

    /** Place of the item in the list the builder made it for. */
    var position: Int = 0

    var childList: MutableList<BaseNode>? = null

    override val childNode: MutableList<BaseNode>?
        get() = childList

    fun addChild(node: BaseNode) {
        val list = childList ?: ArrayList<BaseNode>().also { childList = it }
        list.add(node)
    }

    fun getChild(index: Int): BaseNode? = childList?.get(index)

    /** Key under which the adapter remembers that this group is expanded. */
    open fun itemKey(): String = ""

    val key: String
        get() = itemKey()

    /** Depth of the group: 0 for a top-level group. */
    open fun itemLevel(): Int = 0

    val groupLevel: Int
        get() = itemLevel()

    fun defaultItemIndex(): Int = position

    fun defaultItemId(): Int = position

    open fun itemId(): Int = defaultItemId()

    fun getId(): Int = position

    fun defaultGroupType(): Int = itemType

    fun getDefaultGroupType(): Int = defaultGroupType()
}
