/*
 * Collects problem transactions for one book from the local transaction cache and from the
 * repository's failed-transaction list, and turns each into a display item with an error message.
 * getTransList merges both sources, newest first. getTransErrorInfo only counts them for a summary
 * line. Both return an empty result when the book id is null or empty.
 */
package com.beltezo.cloud.ui.cachedtrans

import com.beltezo.BaseApplication
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import unnamed.CloudBookHelper
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.kmp.expense.frameworks.repo.KTLocalTransRepository

/**
 * 备份问题流水列表数据仓库类
 *
 */
class OfflineTransRepository(private val bookId: String? = CloudBookHelper.getCurrentBookId()) {

    /**
     * 获取问题流水列表
     */
    suspend fun getTransList(): List<CacheTransItem> {
        if (bookId.isNullOrEmpty()) return arrayListOf()
        // 读取问题流水本地缓存
        val accBook = StoreManager.getAccBook(bookId) ?: StoreManager.getCurrentAccBook()
        // A book with no record falls back to type 1, and any type above 1 is passed as the flag
        // to both converters.
        val bookType = accBook?.bookType ?: 1
        val localCacheTransList = TransCacheManager.getCachedTransList(bookId).map {
            val type = it.transaction.type
            val superTransModel = SuperTransRepository.transToSuperTransItem(
                it.transaction,
                bookType > 1
            )
            // A blank error code while offline swaps the stored message for a no-network notice;
            // otherwise the cached message is kept.
            val msg = if (it.errorCode.isBlank()) {
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                    "暂无网络连接，请检查网络配置"
                } else {
                    it.errorMessage
                }
            } else {
                it.errorMessage
            }
            CacheTransItem(type, superTransModel, msg)
        }
        // Errors from the repository are swallowed, so only cached entries are listed if it fails.
        val serverCacheTransList = kotlin.runCatching {
            KTLocalTransRepository(bookId).getFailedTransactions()
        }.getOrDefault(emptyList()).map {
            val superTransModel = SuperTransRepository.ktTransToSuperTransItem(
                it.first,
                bookType > 1,
                isWaitDownloading = true
            )
            CacheTransItem(it.first.type, superTransModel, it.second)
        }
        val totalList = localCacheTransList + serverCacheTransList
        // Entries with a null transaction time end up last.
        return totalList.sortedByDescending {
            it.superTransItem.transaction?.transTime
        }
    }

    /**
     * 获取问题流水描述信息
     */
    suspend fun getTransErrorInfo(): String? {
        if (bookId.isNullOrEmpty()) return null
        // 读取问题流水本地缓存
        val localCacheTransSize = TransCacheManager.getCachedTransList(bookId).size
        // If reading fails, the result falls back to the cached count alone.
        val totalCacheSize = kotlin.runCatching {
            // Unlike the list, this count skips failed entries with a null or empty message. For
            // example, 2 cached entries plus 3 failed entries, one without a message, gives 4.
            localCacheTransSize + KTLocalTransRepository(bookId).getFailedTransactions().filter {
                !it.second.isNullOrEmpty()
            }.size
        }.getOrDefault(localCacheTransSize)
        if (totalCacheSize == 0) return null
        return "共${totalCacheSize}条流水同步失败"
    }
}
