/*
 * Base view model that pages API items from a subclass's PagingSource and turns them into list
 * rows, adding a Separator before the first item and wherever the day changes. Subclasses supply
 * the source and a mapping to a (Calendar, record) pair. The Calendar only places separators and
 * is dropped before emission.
 */
package com.beltezo.cloud.ui.dataimport.record

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.beltezo.base.mvvm.BaseViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.DateUtil

/**
 * 导入交易VM父类
 */
abstract class TransImportRecordVM<E : ImportRecord, API : Any> : BaseViewModel() {

    /**
     * API类型转换为业务类型
     */
    abstract fun toDatedItem(item: API): Pair<Calendar, E>

    /**
     * 创建paging数据源
     */
    abstract fun createPagingSource(): PagingSource<Int, API>

    /**
     * Built on first access and cached in viewModelScope, so later collectors reuse loaded pages
     * instead of reloading.
     */
    val pagingDataFlow: Flow<PagingData<ImportRecord>> by lazy {
        Pager(config = PagingConfig(pageSize = 100)) {
            // Pager calls this factory for each new generation, such as after invalidation, so it
            // must return a new source every time.
            createPagingSource()
        }.flow.map { pagingData ->
            pagingData.map { toDatedItem(it) }.insertSeparators<Pair<Calendar, E>, Pair<Calendar, ImportRecord>> { before, after ->
                if (after == null) {
                    // A null after means the end of the list, so no separator follows the last
                    // item.
                    null
                } else if (before == null) {
                    // The first item always gets a header. Calendar.MONTH is zero-based, so
                    // January (0) is stored as 1.
                    after.first to ImportRecord.Separator(
                        day = after.first[Calendar.DAY_OF_MONTH],
                        year = after.first[Calendar.YEAR],
                        month = after.first[Calendar.MONTH] + 1
                    )
                } else {
                    // A separator is added only between items on different days, e.g. 23:50 on the
                    // 3rd followed by 00:10 on the 4th.
                    if (!DateUtil.isSameDay(before.first.timeInMillis, after.first.timeInMillis)) {
                        after.first to ImportRecord.Separator(
                            day = after.first[Calendar.DAY_OF_MONTH],
                            year = after.first[Calendar.YEAR],
                            month = after.first[Calendar.MONTH] + 1
                        )
                    } else {
                        null
                    }
                }
            }.map { it.second }
        }.cachedIn(viewModelScope)
    }


}
