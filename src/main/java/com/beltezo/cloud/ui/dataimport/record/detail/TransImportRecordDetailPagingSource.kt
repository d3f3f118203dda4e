/*
 * Pages the transaction records of one import, identified by importId, from the data import API
 * for the Paging library. Each load asks the API for a page number and size, and the returned
 * hasMore flag decides whether a next page key is offered.
 */
package com.beltezo.cloud.ui.dataimport.record.detail

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.beltezo.cloud.api.DataImportApi
import unnamed.LogHelper

class TransImportRecordDetailPagingSource(private val importId: String) :
    PagingSource<Int, DataImportApi.ImportTransRecord>() {

    /**
     * The API client is created lazily on the first load, not when the source is constructed.
     */
    private val apiLazy = lazy { DataImportApi.createApi() }

    private val api by apiLazy

    override fun getRefreshKey(state: PagingState<Int, DataImportApi.ImportTransRecord>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DataImportApi.ImportTransRecord> {
        try {
            val iPage = params.key ?: 1
            val iPageSize = params.loadSize

            val resp = api.loadImportTransList(importId, "2", iPage, iPageSize)

            return LoadResult.Page(
                data = resp.importTransRecord,
                prevKey = (iPage - 1).takeIf { it > 0 },
                nextKey = (iPage + 1).takeIf { resp.paging.hasMore }
            )
        } catch (e: Throwable) {
            LogHelper.logException("数据导入", "base", "", "loadImportRecord", e)

            return LoadResult.Error(e)
        }
    }
}
