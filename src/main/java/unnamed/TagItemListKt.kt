/*
 * Turns tag hierarchies into a two-level list of display items, where each parent keeps its
 * children in subDataList. toggleExpand splices children into or out of the flat list shown on
 * screen. deepCopy, restoreExpandState and flatten let a rebuilt list keep the expansion and
 * selection of an earlier one. toggleExpand and restoreExpandState change items in place, so a
 * copy must be taken first if the old state is needed.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.basicdata.manager.ListItemViewType
import unnamed.TagManagerItemData as TagManagerItem

/**
 * 把tag转成展示item
 */
fun Tag.toListItem(
    viewType: ListItemViewType = ListItemViewType.VIEW_PARENT,
    parentId: String = ""
): TagManagerItem {
    val item = TagManagerItem(
        viewType = viewType,
        parentId = parentId,
        id = id,
        iconUrl = iconUrl,
        name = AnnotatedString(name),
        isHidden = hidden,
        raw = this
    )
    if (viewType == ListItemViewType.VIEW_PARENT) {
        // Only parents recurse; children are built as VIEW_CHILD, so grandchildren are never
        // attached and the list stays two levels deep.
        item.subDataList = this.getChildTags().map { it.toListItem(ListItemViewType.VIEW_CHILD, item.id) }.toMutableList()
    }
    return item
}

/**
 * 带引用的深拷贝以方便后续处理
 */
fun List<TagManagerItem>.deepCopy(): MutableList<TagManagerItem> {
    // Copies each item and its children, but raw and name keep pointing to the same objects as
    // before.
    return this.map {
        TagManagerItem(
            viewType = it.viewType,
            isExpand = it.isExpand,
            parentId = it.parentId,
            id = it.id,
            iconUrl = it.iconUrl,
            name = it.name,
            isHidden = it.isHidden,
            isSelect = it.isSelect,
            subDataList = if (it.subDataList.isEmpty()) mutableListOf() else it.subDataList.deepCopy(),
            raw = it.raw
        )
    }.toMutableList()
}

/**
 * 展开一级
 */
fun List<TagManagerItem>.toggleExpand(index: Int, isExpand: Boolean): List<TagManagerItem> {
    val display = this.toMutableList()
    // The returned list is new, but isExpand is set on the item shared by both lists.
    this[index].isExpand = isExpand
    if (isExpand) {
        // Except for an AccountGroup, an add-more row with id parent id plus VIEW_ADD_CONTENT goes
        // in first. The children are then inserted ahead of it, so the row ends up after the last
        // child.
        if (this[index].raw !is AccountGroup) {
            // 添加子级的-添加更多
            display.add(
                index + 1, TagManagerItem(
                    viewType = ListItemViewType.VIEW_ADD_CONTENT,
                    parentId = this[index].id,
                    id = "${this[index].id}VIEW_ADD_CONTENT"
                )
            )
        }
        // 展开
        display.addAll(index + 1, this[index].subDataList)
    } else {
        // 收起
        val start = index + 1
        // Removes rows after index until the next VIEW_PARENT. For example, [P0, c, c, add, P1]
        // with index 0 loses three rows and becomes [P0, P1].
        for (i in start until this.size) {
            // 注意删除的时候size会变化,删除元素通过remove，每次删除索引不变
            if (display.size > start && display[start].viewType != ListItemViewType.VIEW_PARENT) {
                display.removeAt(start)
            }
        }
    }
    return display
}

/**
 * 通过id在两级列表中查找对应项目
 */
fun List<TagManagerItem>.findById(id: String): TagManagerItem? {
    // Searches parents and their direct children only, returning the first match; a parent is
    // checked before its own children.
    for (item in this) {
        if (item.id == id) {
            return item
        }
        for (child in item.subDataList) {
            if (child.id == id) {
                return child
            }
        }
    }
    return null
}

/**
 * 获取已选的tag个数
 */
fun List<TagManagerItem>.countSelected(transOption: TagTypeForPicker): Int {
    // Counts a selected parent unless the picker type is Account, plus selected VIEW_CHILD rows.
    // For example, a selected parent with two selected children gives 3, or 2 for Account.
    return this.fold(0) { acc, item ->
        acc + (if (item.isSelect && transOption != TagTypeForPicker.Account) 1 else 0) +
                item.subDataList.count { it.viewType == ListItemViewType.VIEW_CHILD && it.isSelect }
    }
}

/**
 * orEmpty turns a null child list into an empty one.
 */
fun Tag.getChildTags(): List<Tag> =
    when (this) {
        is Project -> this.subProjects
        is AccountGroup -> this.accountList
        is Account -> this.subAccountList
        is Category -> this.subCategoryList
        else -> emptyList<Tag>()
    }.orEmpty()

/**
 * 从旧的数据中还原 列表状态
 */
fun List<TagManagerItem>.restoreExpandState(oldData: List<TagManagerItem>): List<TagManagerItem> {
    // With duplicate ids, associate keeps the last value. Only items of this list are updated, not
    // their subDataList children.
    val parentItems = oldData.filter { it.viewType == ListItemViewType.VIEW_PARENT }
    val expandMap: Map<String, Boolean> = parentItems.associate { it.id to it.isExpand }
    val selectMap: Map<String, Boolean> = oldData.flatten().associate { it.id to it.isSelect }

    this.forEach {
        // 一级
        if (it.viewType == ListItemViewType.VIEW_PARENT) {
            // A parent missing from the old data defaults to expanded, and any missing id defaults
            // to unselected.
            it.isExpand = expandMap[it.id] ?: true
        }
        it.isSelect = selectMap[it.id] ?: false
    }

    return this
}

/**
 * 把2级列表转成1级列表，方便查找和遍历
 */
fun List<TagManagerItem>.flatten(): List<TagManagerItem> {
    // Adds one level of children, matching the two-level shape that toListItem builds.
    return mutableListOf<TagManagerItem>().also { flat ->
        this.forEach {
            flat.add(it)
            flat.addAll(it.subDataList)
        }
    }
}
