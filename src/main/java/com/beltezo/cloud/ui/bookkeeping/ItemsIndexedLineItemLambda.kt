package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.BaseModel
import unnamed.LazyListDragHandler
import unnamed.QuadFunction

class ItemsIndexedLineItemLambda(
    private val items: List<BaseModel>,
    private val dragDropListState: LazyListDragHandler,
    private val dataList: List<BaseModel>,
    private val itemContent: QuadFunction<BaseModel, LazyListDragHandler, Boolean, BaseModel?, Unit>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The row comes from items, but the following row is looked up in dataList. getOrNull
        // yields null for the last row.
        val item = items[index]
        BookKeepingTemplateLineItemEntry(
            item,
            dragDropListState,
            index == dragDropListState.draggedIndex,
            dataList.getOrNull(index + 1),
            itemContent
        )
    }
}
