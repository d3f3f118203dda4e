/*
 * Asks the cloud API for the account's book count and limit, decides whether creating another book
 * is blocked, and passes the result to a callback. Both public functions launch the same private
 * suspend routine, either in a caller's lifecycle scope or in a new MainScope.
 */
package com.beltezo.biz.main.templatemarket.helper

import androidx.lifecycle.LifecycleCoroutineScope
import com.beltezo.cloud.api.CloudApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.LogHelper

/**
 * 判断是否需要账本数限制
 */
object LimitCreateBookHelper {

    data class LimitBookInfo(
        var isLimitCreateBook: Boolean = false,
        var bookLimitNum: String = "0",
        var localBookNum: String = "0"
    )

    private suspend fun loadLimitBookInfo(listener: (LimitBookInfo) -> Unit = {}) {
        try {
            val api = CloudApi.create()
            val limitBookNum = api.getAccountBookLimitNum()
            // Blocked once the count reaches the limit: count "5" and limit "5" give true; a
            // non-numeric value throws and yields the default info.
            val isLimitCreateBook = limitBookNum.bookCount.toInt() >= limitBookNum.bookCountLimit.toInt()
            listener.invoke(
                LimitBookInfo(
                    isLimitCreateBook = isLimitCreateBook,
                    bookLimitNum = limitBookNum.bookCountLimit,
                    localBookNum = limitBookNum.bookCount
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported as a failure.
            throw e
        } catch (e: Exception) {
            // On any failure report the default (not limited) info
            listener.invoke(LimitBookInfo())
            LogHelper.logDetailed("", "", "", e.message)
        }
    }

    fun loadLimitBookInfo(
        lifecycleScope: LifecycleCoroutineScope,
        listener: (LimitBookInfo) -> Unit = {}
    ) {
        // Tied to the given scope, so the request is cancelled along with it.
        lifecycleScope.launch {
            loadLimitBookInfo(listener)
        }
    }

    fun loadLimitBookInfoByMainScope(listener: (LimitBookInfo) -> Unit = {}) {
        MainScope().launch {
            loadLimitBookInfo(listener)
        }
    }

}
