/*
 * Turns a paged list of import records into lazy column content: the instance is itself a function
 * on LazyListScope, emitting one row per record and then one footer row picked from the append
 * load state.
 */
package com.beltezo.cloud.ui.dataimport.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey

/**
 * 数据导入列表的内容部分
 *
 * */
class CloudImportRecordListContent(
    private val pagingItems: LazyPagingItems<ImportRecord>,
    private val listContent: @Composable LazyItemScope.(ImportRecord) -> Unit
) : (LazyListScope) -> Unit{
    override fun invoke(lazyColumn: LazyListScope) {
        val itemCount = pagingItems.itemCount
        // Rows that are still null placeholders render nothing until paging fills them in.
        lazyColumn.items(
            count = itemCount,
            key = pagingItems.itemKey {
                // The prefixes keep a message record and a transaction record with the same id
                // apart; a separator for day 5, month 3, year 2024 gets the key
                // Separator[3-2024-5].
                when (it) {
                    is ImportRecord.MessageRecord -> {
                        "RecordData[${it.id}]"
                    }
                    is ImportRecord.TransactionRecord -> {
                        "DetailData[${it.id}]"
                    }
                    is ImportRecord.Separator -> {
                        "Separator[${it.month}-${it.year}-${it.day}]"
                    }
                }
            },
            contentType = pagingItems.itemContentType { it.javaClass }
        ) { index ->
            pagingItems[index]?.let { item ->
                listContent.invoke(this, item)
            }
        }

        // 翻页加载数据的状态
        when (pagingItems.loadState.append) {
            is LoadState.Loading -> {
                lazyColumn.item { CloudImportRecordItemLoading() }
            }
            is LoadState.Error -> {
                // When loading the next page fails, the list shows a row whose tap calls
                // pagingItems.retry.
                lazyColumn.item {
                    CloudImportRecordItemLoadingError(pagingItems::retry)
                }
            }
            else -> {
                lazyColumn.item(content = ListFooter)
            }
        }
    }



}
