/*
 * Converts tags into a two-level list of row models for a tag manager screen and supplies the list
 * operations the screen uses on them. Parent rows carry their direct sub-tags as child rows, which
 * are read through childrenOf. The other extensions copy, search, count, merge, expand and flatten
 * that structure, and each looks only at parents and their direct children. mergeOldState changes
 * the items in place, while the others return new lists.
 */
package com.beltezo.cloud.ui.basicdata.manager
import unnamed.TagManagerItemData

import androidx.compose.ui.text.AnnotatedString
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker

/**
 * Only a VIEW_PARENT call attaches children. Each child is built as VIEW_CHILD with parentId set
 * to this id, so grandchildren are never attached.
 */
fun Tag.toManagerItemData(
    viewType: ListItemViewType = ListItemViewType.VIEW_PARENT,
    parentId: String = ""
): TagManagerItemData {
    return TagManagerItemData(
        viewType = viewType,
        parentId = parentId,
        id = id,
        iconUrl = iconUrl,
        name = AnnotatedString(name),
        hidden = hidden,
        tag = this
    ).apply {
        if (viewType == ListItemViewType.VIEW_PARENT) {
            this.children = childrenOf(this@toManagerItemData).map {
                it.toManagerItemData(ListItemViewType.VIEW_CHILD, id)
            }.toMutableList()
        }
    }
}

/**
 * Any other tag kind, or a null list, yields an empty list.
 */
fun childrenOf(tag: Tag): List<Tag> {
    return when (tag) {
        is Project -> tag.children
        is AccountGroup -> tag.children
        is Account -> tag.subAccounts
        is Category -> tag.children
        else -> emptyList()
    }.orEmpty()
}

/**
 * Creates new item objects at every level, so later state changes do not reach the source list;
 * the tag objects are shared.
 */
fun List<TagManagerItemData>.deepCopy(): List<TagManagerItemData> {
    return this.map {
        TagManagerItemData(
            viewType = it.viewType,
            isExpanded = it.isExpanded,
            parentId = it.parentId,
            id = it.id,
            iconUrl = it.iconUrl,
            name = it.name,
            hidden = it.hidden,
            selected = it.selected,
            children = if (it.children.isEmpty()) ArrayList() else it.children.deepCopy(),
            tag = it.tag
        )
    }.toMutableList()
}

/**
 * Searches only one level of children, and a miss returns null.
 */
fun List<TagManagerItemData>.findItemById(id: String): TagManagerItemData? {
    forEach {
        if (it.id == id) {
            return it
        }
        for (subItem in it.children) {
            if (subItem.id == id) {
                return subItem
            }
        }
    }
    return null
}

fun List<TagManagerItemData>.countSelectedItems(transOption: TagTypeForPicker): Int {
    var totalCount = 0
    forEach {
        // A selected parent with two selected children counts 2 for the Account option and 3 for
        // any other option.
        val parentCount = if (it.selected && transOption != TagTypeForPicker.Account) 1 else 0
        val childrenCount =
            it.children.count { child -> child.viewType == ListItemViewType.VIEW_CHILD && child.selected }
        totalCount += (parentCount + childrenCount)
    }
    return totalCount
}

/**
 * Matches old entries by id. Old parents that are missing default to expanded, and any item that
 * is missing defaults to unselected.
 */
fun List<TagManagerItemData>.mergeOldState(oldData: List<TagManagerItemData>): List<TagManagerItemData> {
    // merge the items state by id
    val parentExpandMap =
        oldData.filter { it.viewType == ListItemViewType.VIEW_PARENT }
            .associateBy({ i -> i.id }, { i -> i.isExpanded })
    val selectStateMap = oldData.flattenItems().associateBy({ i -> i.id }, { i -> i.selected })
    forEach {
        if (it.viewType == ListItemViewType.VIEW_PARENT) {
            it.isExpanded = parentExpandMap[it.id] ?: true
        }
        it.selected = selectStateMap[it.id] ?: false

        it.children = it.children.map { child ->
            selectStateMap[child.id]?.let { selected -> child.copy(selected = selected) } ?: child
        }.toMutableList()
    }
    return this
}

fun List<TagManagerItemData>.expandItems(
    index: Int,
    displayItemData: TagManagerItemData
): List<TagManagerItemData> {
    // 构造新的数据集合用以更新UI
    val newDataList: MutableList<TagManagerItemData> = this.toMutableList()
    if (displayItemData.isExpanded) {
        // 如果当前项是收起状态，点击后要展开，则直接从原始数据集合里将当前项的所有子项数据添加到新数据集合里; 若是账户分组，则不添加新增子项Item
        if (this[index].tag !is AccountGroup) {
            newDataList.add(
                index + 1,
                TagManagerItemData(
                    viewType = ListItemViewType.VIEW_ADD_CONTENT,
                    parentId = this[index].id,
                    id = "${this[index].id}${ListItemViewType.VIEW_ADD_CONTENT}"
                )
            )
        }
        // Inserting the children at index + 1 after the add row pushes that row behind them, so P
        // with c1, c2 becomes P, c1, c2, ADD.
        newDataList.addAll(index + 1, this[index].children)
    } else {
        // 如果当前项是展开状态，点击后要收起，则把原始数据集合里当前项的所有子项数据从新数据集合里删除
        for (i in index + 1 until this.size) {
            // Removes rows after the parent until the next VIEW_PARENT or the end of the list,
            // which drops both the children and the add row.
            if (newDataList.size > index + 1 && newDataList[index + 1].viewType != ListItemViewType.VIEW_PARENT) {
                newDataList.removeAt(index + 1)
            }
        }
    }
    return newDataList
}

/**
 * Adds only the direct children of each item, right after it.
 */
fun List<TagManagerItemData>.flattenItems(): List<TagManagerItemData> {
    return mutableListOf<TagManagerItemData>().apply {
        this@flattenItems.forEach {
            add(it)
            addAll(it.children)
        }
    }
}
