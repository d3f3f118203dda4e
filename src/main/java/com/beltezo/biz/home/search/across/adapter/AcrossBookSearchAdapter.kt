/*
 * Node adapter for cross-book search results. It registers one provider per node kind and maps
 * each node class to a fixed item type. It also acts as the sticky-header source, where every
 * AcrossBookSearchParentGroup row is a header. Header views are bound or updated through a
 * temporary AcrossBookSearchParentGroupVH, and header clicks toggle the matching group in the
 * list. Footer and empty-state click callbacks are forwarded into the providers held as fields.
 */
package com.beltezo.biz.home.search.across.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.module.LoadMoreModule
import com.beltezo.R
import com.chad.library.adapter.base.BaseNodeAdapter as SuiBaseNodeAdapter
import com.beltezo.biz.home.search.across.adapter.holder.AcrossBookSearchParentGroupVH
import com.beltezo.biz.home.search.across.adapter.provider.AcrossBookSearchEmptyProvider
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType
import com.beltezo.cloud.api.YunAcrossBookSearchApi
import com.beltezo.cloud.ui.widget.transpanel.adapter.StickyHeaderDecoration
import unnamed.AcrossBookSearchChild
import unnamed.AcrossBookSearchCommon
import unnamed.AcrossBookSearchEmpty
import unnamed.AcrossBookSearchFooter
import unnamed.AcrossBookSearchGroup
import unnamed.AcrossBookSearchParentGroup
import unnamed.AcrossBookSearchParentGroupProvider
import unnamed.AcrossSearchChildCommonProvider
import com.beltezo.biz.home.search.across.adapter.provider.AcrossBookSearchTransProvider as AcrossBookSearchChildProvider
import unnamed.AcrossBookSearchGroupProvider
import unnamed.LoadMoreNodeProvider

class AcrossBookSearchAdapter : SuiBaseNodeAdapter(), LoadMoreModule,
    StickyHeaderDecoration.StickyHeaderAdapter {

    companion object

    /**
     * Both providers are kept as fields so the listener setters below can reach them after
     * registration.
     */
    private val footerProvider = LoadMoreNodeProvider()
    private val emptyProvider =
        AcrossBookSearchEmptyProvider()

    init {
        addNodeProvider(AcrossBookSearchParentGroupProvider())
        addNodeProvider(AcrossBookSearchGroupProvider())
        addNodeProvider(AcrossBookSearchChildProvider())
        addNodeProvider(AcrossSearchChildCommonProvider())

        addFooterNodeProvider(footerProvider)
        addNodeProvider(emptyProvider)
    }

    /**
     * Positions outside data return false rather than indexing past the list.
     */
    override fun isStickyPosition(position: Int): Boolean {
        return if (position in data.indices) {
            data[position] is AcrossBookSearchParentGroup
        } else {
            false
        }
    }

    override fun getHeaderLayoutId(position: Int): Int {
        return R.layout.item_across_book_search_parent_group
    }

    /**
     * The pinned header is a separate drawn view. A temporary view holder therefore updates its
     * expand state directly, before the group at position is expanded or collapsed with payload
     * 1001.
     */
    override fun onHeaderClick(header: View?, position: Int) {
        if (position !in data.indices || header == null) {
            return
        }
        val node = data[position]
        if (node is AcrossBookSearchParentGroup) {
            AcrossBookSearchParentGroupVH(header, context).apply {
                updateExpandState(node, true)
            }
            expandOrCollapse(position, parentPayload = 1001)
        }
    }

    fun setOnEmptyTagClickListener(
        listener: ((tag: YunAcrossBookSearchApi.SearchTagData, uiType: AcrossBookSearchUiType) -> Unit)?
    ) {
        emptyProvider.tagClickListener = listener
    }

    fun setOnFooterClickListener(listener: ((AcrossBookSearchFooter) -> Unit)?) {
        footerProvider.onLoadMore = listener
    }

    /**
     * Nodes of any other class get type -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is AcrossBookSearchParentGroup -> 1
            is AcrossBookSearchGroup -> 2
            is AcrossBookSearchChild -> 3
            is AcrossBookSearchCommon -> 4
            is AcrossBookSearchFooter -> 5
            is AcrossBookSearchEmpty -> 6
            else -> -1
        }
    }

    override fun bindHeader(header: View?, position: Int) {
        header ?: return
        if (position !in data.indices) return

        val node = data[position]
        if (node is AcrossBookSearchParentGroup) {
            AcrossBookSearchParentGroupVH(header, context).apply {
                bindItem(node, true)
            }
        }
    }

    /**
     * Walks back from itemPosition to the nearest parent group. For example, with parent groups at
     * 0 and 3, item 5 maps to 3. With no parent group at or before it, or with a negative input,
     * it returns 0.
     */
    override fun getHeaderPositionFor(itemPosition: Int): Int {
        var position = itemPosition
        while (position >= 0) {
            if (isStickyPosition(position)) {
                return position
            }
            position -= 1
        }
        return 0
    }
}
