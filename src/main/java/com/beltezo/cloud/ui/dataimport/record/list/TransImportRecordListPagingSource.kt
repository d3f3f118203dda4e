/*
 * Pages the list of data import records from the data import API for the Paging library, with no
 * time filter. Page numbers start at 1, each load requests params.loadSize records, and a next key
 * is offered only while the response reports more pages.
 */
package com.beltezo.cloud.ui.dataimport.record.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.beltezo.cloud.api.DataImportApi
import unnamed.LogHelper

class TransImportRecordListPagingSource : PagingSource<Int, DataImportApi.ImportDataInfo>() {

    private val apiLazy = lazy { DataImportApi.createApi() }

    private val api by apiLazy

    override fun getRefreshKey(state: PagingState<Int, DataImportApi.ImportDataInfo>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DataImportApi.ImportDataInfo> {
        try {
            val iPage = params.key ?: 1
            val iPageSize = params.loadSize

            // The first two parameters are left empty (no time range)
            val resp = api.loadImportRecord(startTime = "", endTime = "", pageNum = iPage, pageSize = iPageSize)

            // Example: loading page 1 gives prevKey null because 0 is not positive, and nextKey 2
            // only if hasMore is true.
            return LoadResult.Page(
                data = resp.importRecord,
                prevKey = (iPage - 1).takeIf { it > 0 },
                nextKey = (iPage + 1).takeIf { resp.paging.hasMore }
            )
        } catch (e: Throwable) {
            LogHelper.logException("数据导入", "base", "", "loadImportRecord", e)

            return LoadResult.Error(e)
        }
    }
}
