/*
 * Use case that asks CloudBookApi for the bill status of one book, running on the given
 * dispatcher, IO by default. It returns the first entry of the reply, or null if the reply is
 * empty.
 */
package com.beltezo.cloud.domain

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 查询单表历史流水记录信息用例
 */
class QueryBookBillStatusUserCase(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    CoroutineUseCase<String, CloudBookApi.BookBillStatus?>(coroutineDispatcher) {

    /**
     * The API client is created on first use of execute.
     */
    private val cloudBookApi: CloudBookApi by lazy { CloudBookApi.PROVIDER.create() }

    override suspend fun execute(parameters: String): CloudBookApi.BookBillStatus? {
        // The API takes a list, so the single id is wrapped in a one-element list and only the
        // first result is kept.
        val list = cloudBookApi.queryBookBillStatus(listOf(parameters))
        if (list.isNotEmpty()) return list[0] // 单表
        return null
    }
}
