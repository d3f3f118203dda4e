/*
 * Renders the lazy-list row at a given index as a BookKeepingTemplateLineItem. It passes along the
 * drag handler and whether this row is the one being dragged. It also passes the next entry of
 * dataList, or null for the last row.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import unnamed.BaseModel
import unnamed.LazyListDragHandler

class ItemsIndexedLineItemLambda(
    private val items: List<BaseModel>,
    private val dragDropListState: LazyListDragHandler,
    private val dataList: List<BaseModel>,
    private val itemContent: @Composable (item: CloudTransTemplateItem, showBottomDivider: Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The row itself comes from items, but the following entry comes from dataList at index +
        // 1.
        BookKeepingTemplateLineItem(
            item,
            dragDropListState,
            index == dragDropListState.getDraggedIndex(),
            dataList.getOrNull(index + 1),
            itemContent
        )
    }
}
