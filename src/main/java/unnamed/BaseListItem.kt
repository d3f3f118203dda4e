package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A row of the transaction-list tree (SuperTransMainAdapter, TransNodeBuilder): a group or an entry
 * that can be expanded, with the child rows the builder hands it.
 */
abstract class BaseListItem : BaseExpandNode(), MultiItemEntity, HeaderTagged {
    /** View type of the row; the adapters choose the row's provider by it. */
    override val itemType: Int
        get() = 0

    /** Place of the item in the list the builder made it for. */
    var position: Int = 0

    /** Whether the builder made this group one that opens and closes. */
    var expandable: Boolean = false

    /** A group is tagged by its own place; FlowHeaderDecoration finds a row's group header by it. */
    override val headerTag: Int
        get() = position

    val groupTag: Int
        get() = position

    var childList: MutableList<BaseNode>? = null

    override val childNode: MutableList<BaseNode>?
        get() = childList

    fun addChild(node: BaseNode) {
        val list = childList ?: ArrayList<BaseNode>().also { childList = it }
        list.add(node)
    }

    fun getChild(index: Int): BaseNode? = childList?.get(index)

    /** SelectableGroupList's name for replacing the children. */
    fun setChildren(children: MutableList<BaseNode>?) {
        childList = children
    }

    /** Key under which the adapter remembers that this group is expanded. */
    open fun itemKey(): String = ""

    private var assignedKey: String? = null

    /** The key the builder gave the group, else itemKey(). */
    var key: String
        get() = assignedKey ?: itemKey()
        set(value) {
            assignedKey = value
        }

    /** Depth of the group: 0 for a top-level group. */
    open fun itemLevel(): Int = 0

    val groupLevel: Int
        get() = itemLevel()

    /** 0 for a top-level group row, its depth for a nested group, -1 for a row that is no group. */
    fun kind(): Int = if (expandable) groupLevel else -1

    /** A top-level group row: the list draws it and the rows under it as one card. */
    fun isCard(): Boolean = kind() == 0

    fun defaultItemIndex(): Int = position

    fun defaultItemId(): Int = position

    open fun itemId(): Int = defaultItemId()

    // A Java row may declare its own getId() (a long record id), so this one has another JVM name.
    @JvmName("getPositionId")
    fun getId(): Int = position

    fun defaultGroupType(): Int = itemType

    fun getDefaultGroupType(): Int = defaultGroupType()

    /** Icon of the row (TransactionGroupSelector's rows override these): tint, url and resource; none here. */
    open fun getIconTint(): Int = 0

    open fun getIconUrl(): String = ""

    open fun getIconRes(): Int = 0
}
