/*
 * Builds the adapter's node tree from a SelectableGroupList and registers two full-span providers,
 * one for group headers and one for items. Each setter stores its value and also passes it to
 * those providers, so both providers stay in step with the adapter. After construction, the
 * adapter is driven through its setters and updateProvider.
 */
package com.beltezo.biz.supertrans.v12

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import unnamed.BaseListItem
import unnamed.BatchEditGroupProvider
import unnamed.SelectableGroupList
import unnamed.TransEditChildProvider

/**
 * Adapter for batch edit mode with supporting selectable items and group headers.
 *
 * @param provider The selectable group provider for supporting selectable items and group headers.
 */
class TransBatchEditAdapter(private var provider: SelectableGroupList) : BaseNodeAdapter(provider.buildNodes()) {
    private var batchMode = false
    private var selectedCount = 0
    private var listener: BatchEditListener? = null
    /**
     * Both providers are built from the constructor's list, and updateProvider later repoints them
     * so they never keep an old list.
     */
    val headerProvider = BatchEditGroupProvider(provider)
    val itemProvider = TransEditChildProvider(provider)
    init {
        super.addFullSpanNodeProvider(headerProvider)
        super.addFullSpanNodeProvider(itemProvider)
    }

    interface BatchEditListener {
        fun onRangeChanged(start: Int, end: Int)

        fun onSelectedChanged(count: Int)
    }

    /**
     * The view type is read from the node itself, so every node in data must be a BaseListItem or
     * the cast throws ClassCastException.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return (data[position] as BaseListItem).itemType
    }

    // Update batch edit mode and adjust selection behavior
    fun setBatchMode(value: Boolean) {
        batchMode = value
        itemProvider.selectMode = value
    }

    fun setListener(value: BatchEditListener?) {
        listener = value
        headerProvider.selectListener = listener
        itemProvider.listener = listener
    }

    /**
     * The providers are repointed before setNewData rebuilds the nodes, so rows bound after the
     * refresh read from the same list the nodes were built from.
     */
    fun updateProvider(dataProvider: SelectableGroupList) {
        provider = dataProvider
        itemProvider.provider = dataProvider
        headerProvider.provider = provider
        setNewData(provider.buildNodes())
    }

    /**
     * The count is both stored and handed to itemProvider as its displayMode.
     */
    fun setSelectedCount(value: Int) {
        selectedCount = value
        itemProvider.displayMode = selectedCount
    }
}
