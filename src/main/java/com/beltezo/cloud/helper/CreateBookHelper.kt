/*
 * Creates a cloud book asynchronously and polls its initialization status until it leaves the
 * initializing state. The CloudBookApi it calls is built lazily on first use.
 */
package com.beltezo.cloud.helper

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.data.AccBook
import kotlinx.coroutines.delay

object CreateBookHelper {
    private const val TAG = "CreateBookHelper"

    private val apiLazy: Lazy<CloudBookApi> = lazy { createApi() }

    private fun createApi(): CloudBookApi {
        return CloudBookApi.buildApi()
    }

    private fun getApi() = apiLazy.value

    /**
     * 创建账本
     */
    suspend fun createBook(templateBody: CloudBookApi.CreateBookBody): AccBook {
        var result = getApi().createAsyncBook(bookBody = templateBody)
        var initStatus = BookInitStatus.Initializing
        val createBookId = result?.bookId
            ?: throw NoSuchElementException("CreateAsyncBook Result Is Null")
        // Each poll waits 2 seconds before querying. The loop returns the last result whether it
        // succeeded or failed, so callers must check initStatus. A null response from either call
        // throws NoSuchElementException.
        while (initStatus == BookInitStatus.Initializing) {
            delay(2000)
            result = getApi().queryBookInitStatus(createBookId) ?: throw NoSuchElementException("queryBookInitStatus Result Is Null")
            initStatus = BookInitStatus.fromStatus(result.initStatus)
        }
        return result
    }

    // 账本初始化状态
    enum class BookInitStatus(val status: Int) {
        Failed(-1),
        Initializing(0), // 初始化中
        Succeed(1); // 初始化成功

        companion object {
            fun fromStatus(status: Int): BookInitStatus {
                // Unrecognized status codes map to Initializing, so polling continues.
                return entries.firstOrNull { it.status == status } ?: Initializing
            }
        }
    }
}
