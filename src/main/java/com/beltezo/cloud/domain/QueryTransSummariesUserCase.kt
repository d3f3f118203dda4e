/*
 * Queries summary measures for one account book by sending the stored filter body and book id to
 * the trans API, which is fetched on first use, and returns its paged result as is.
 */
package com.beltezo.cloud.domain

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.api.YunTransApi.ResponsePageData
import com.beltezo.cloud.api.YunTransApi.TransMeasuresFilterBody
import com.beltezo.cloud.data.MeasureData
import com.beltezo.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import unnamed.AccountBookUtils

/**
 * 服务器维护的数据相关的使用例
 */
class QueryTransSummariesUserCase(
    private val filterBody: TransMeasuresFilterBody,
    private val bookId: String = AccountBookUtils.getCurrentBookName(),
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineUseCase<Unit, ResponsePageData<MeasureData>>(coroutineDispatcher) {

    private val transApi by lazy {
        YunTransApi.getApi()
    }

    /**
     * The book id is fixed when the use case is built, by default to the current book name at that
     * moment, so switching books later does not change an existing instance.
     */
    override suspend fun execute(parameters: Unit) =
        transApi.querySummaries(bookId, filterBody)
}
