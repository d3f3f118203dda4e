/*
 * Shows a two-level list with LogGroup date headers as parents and LogEntry rows as children,
 * drawn by the two registered node providers. update adds a new page. If the first incoming group
 * has the same date as the group that owns the current last row, its entries go into that group,
 * so no second header appears. The other groups are added as new top-level nodes.
 */
package com.beltezo.cloud.ui.operationlog.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.OperationLogApi as YunOperationLogApi
import unnamed.DateGroupProvider
import unnamed.OperationLogProvider
import unnamed.isNotEmptyCollection

class OperationLogAdapter : BaseNodeAdapter(), LoadMoreModule {


    init {
        addNodeProvider(DateGroupProvider())
        addNodeProvider(OperationLogProvider())
    }

    /**
     * Returns false for a node with no parent, such as a group header.
     */
    fun isLastChild(item: BaseNode): Boolean {
        val position = findParentNode(item)
        if (position == -1) {
            return false
        }
        val parentNode = data[findParentNode(item)]
        val childNodeList = parentNode.childNode
        return childNodeList.isNotEmptyCollection() && childNodeList!!.last() == item
    }

    /**
     * Groups map to 0, entries to 1, and anything else to -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val entity = data[position]
        return when (entity) {
            is YunOperationLogApi.LogGroup -> {
                0
            }
            is YunOperationLogApi.LogEntry -> {
                1
            }
            else -> -1
        }
    }

    /**
     * The caller's list is changed: a merged first group is removed from it.
     */
    fun update(appTransLogList: MutableList<YunOperationLogApi.LogGroup>) {
        if (appTransLogList.isEmpty()) {
            return
        }

        val lastIndex = data.lastIndex
        // Example: the list ends with entries under a date, and the page starts with that same
        // date. Those entries join the existing group, and the rest are added below.
        if (data.isNotEmptyCollection() && findParentNode(data.last()) != -1) {
            val targetData = data[findParentNode(data.last())] as YunOperationLogApi.LogGroup
            // Uses the existing child count as the insert index, so the new children go after the
            // old ones.
            val fromIndex = targetData.childNode?.size ?:0
            if (targetData.date == appTransLogList[0].date && appTransLogList[0].childNode.isNotEmptyCollection()
            ) {
                // Extends the group's logs, and nodeAddData extends its child nodes.
                targetData.logs.addAll(appTransLogList[0].logs)
                val insertList = appTransLogList[0].childNode!!
                nodeAddData(targetData,fromIndex, insertList)
                appTransLogList.removeAt(0)
                // Refreshes with payload 1 the row that was last before the merge, since
                // isLastChild is now false for it.
                notifyItemChanged(lastIndex, 1)
            }
        }
        // 添加数据
        addData(appTransLogList)
    }
}
