/*
 * A node adapter that shows a transaction selector's node list as group header rows and child
 * rows. Both rows are full span. Each row provider keeps its own reference to the selector. The
 * listener setter forwards one EditListener to both providers. updateData swaps the selector in
 * the adapter and in both providers, and only then rebuilds the list from it, so rows and
 * providers read the same data.
 */
package com.beltezo.cloud.ui.trans.multiedit

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import unnamed.BaseListItem
import unnamed.GroupNodeProvider
import unnamed.TransBatchChildProvider
import unnamed.TransactionGroupSelector

class CloudTransBatchEditApapter(var provider: TransactionGroupSelector) :
    BaseNodeAdapter(provider.buildNodeList()) {

    private val headerProvider = GroupNodeProvider(provider)
    private val itemProvider = TransBatchChildProvider(provider)
    /**
     * Setting the listener also sets it on the header provider and the item provider, so later
     * changes must go through this property.
     */
    var listener: EditListener? = null
        set(value) {
            field = value
            headerProvider.listener = value
            itemProvider.setEditListener(value)
        }

    companion object {}

    init {
        // Registers the header provider first, then the item provider. getItemType picks between
        // them by each node's itemType.
        addFullSpanNodeProvider(headerProvider)
        addFullSpanNodeProvider(itemProvider)
    }

    // item容器刷新
    fun updateData(dataProvider: TransactionGroupSelector) {
        this.provider = dataProvider
        itemProvider.provider = dataProvider
        headerProvider.provider = provider
        // Replaces the displayed data with a freshly built node list from the new selector rather
        // than changing it in place.
        this.setNewData(dataProvider.buildNodeList())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Every node must be a BaseListItem (the selector's group and child rows), or this cast
        // throws ClassCastException.
        return (data[position] as BaseListItem).itemType
    }


    /**
     * Callbacks raised by the row providers once they have received the listener.
     */
    interface EditListener {
        fun onPositionChanged(oldIndex: Int, newIndex: Int)
        fun onItemChanged(position: Int, accountid: String, position1: Int, )
        fun onTitleChanged(title: String, position: Int)
        fun onCountChanged(key: String, count: Int)
    }


}
