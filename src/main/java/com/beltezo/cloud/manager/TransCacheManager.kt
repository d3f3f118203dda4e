/*
 * Keeps the local cache of unsent transactions and starts their upload. Saving a transaction
 * stamps it with an action token, parks it in PendingTransHolder, appends it to the repository,
 * and can then start an upload. The upload runs either through a WorkManager worker or in a
 * main-scope coroutine, chosen by a stored flag and the caller. The synchronized methods share
 * this object's lock, so cache reads and writes made through it do not interleave. The
 * upload-state setters and isUploadRunning are not synchronized.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.repo.CachedTransRepository
import com.beltezo.cloud.repo.CachedTransRepository.CachedTransBody
import com.beltezo.cloud.repo.PendingTransHolder
import com.beltezo.data.kv.AppKv
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.DigestUtil
import unnamed.EventBus
import unnamed.GuestIdManager
import unnamed.NetworkUtils

object TransCacheManager {

    private val repository = CachedTransRepository()
    //上传状态: 1 未上传, 2 上传中, 3 上传完成, 4 上传失败
    private var uploadState = 1

    private var batchSize: Int = 500

    @Synchronized
    fun saveTransaction(bookId: String, transaction: Transaction, startUploadTask: Boolean = false): Boolean {
        // The same token goes into the pending slot and the cached entry, so both describe the
        // same write.
        val actionToken = buildActionToken(bookId)
        PendingTransHolder.setPending(transaction, actionToken)
        repository.cacheTransaction(
            bookId,
            transaction,
            actionToken
        )
        // Returns false when no upload is requested; otherwise it returns uploadTrans's result,
        // which is always true.
        return if (startUploadTask) uploadTrans(bookId, 1) else false
    }

    /**
     * 构建一次写操作的标识
     * bookId-digest(accountname||guestid)-currentTime
     */
    fun buildActionToken(bookId: String) = bookId +
        "-" + DigestUtil.digest(
        (if (AccountManager.hasUserAccount()) {
            // Example: book "b1" gives "b1-<digest of name>-<current ms>". The !! throws if the
            // chosen account name or guest id is null.
            AccountManager.getAccountName()
        } else {
            GuestIdManager.getCachedGuestId()
        })!!
    ) + "-" + System.currentTimeMillis()

    @Synchronized
    fun deleteCachedTrans(bookId: String, deleteTimeMs: Long) {
        repository.deleteTransaction(bookId, deleteTimeMs)
    }

    @Synchronized
    fun getCachedTrans(bookId: String): List<CachedTransBody> {
        return repository.loadCachedTrans(bookId)
    }

    /**
     * 是否有上传任务在执行
     */
    fun isUploadRunning(): Boolean {
        return uploadState == 2
    }

    fun setBatchSize(batchSize: Int) {
        TransCacheManager.batchSize = batchSize
    }

    fun markUploadDone() {
        uploadState = 3
    }

    fun markUploadFailed() {
        uploadState = 4
    }

    fun markUploadRunning() {
        uploadState = 2
    }

    @Synchronized
    fun updateCachedTrans(bookId: String, transaction: Transaction) {
        repository.updateCachedTrans(
            bookId,
            transaction.createdTime,
            transaction = transaction
        )
    }

    @Synchronized
    fun updateCachedBody(bookId: String, transBody: CachedTransBody) {
        repository.updateCachedTrans(
            bookId,
            transBody.saveTime,
            status = transBody.status,
            errorMsg = transBody.errorMsg,
            listErrorMsg = transBody.listErrorMsg,
            transaction = transBody.transaction
        )
    }

    /**
     * 上传缓存中的记账内容
     * @param bookId 账本id
     * @param uploadTransStatus 上传状态
     * @param useWorkManager 是否允许通过 WorkManager 上传
     */
    @Synchronized
    fun uploadTrans(bookId: String, uploadTransStatus: Int, useWorkManager: Boolean = true): Boolean {
        // An upload starts if this book has cached entries or if any transaction is pending, even
        // one saved for another book.
        if (getCachedTrans(bookId).isNotEmpty() || PendingTransHolder.hasPending()) {
            val supportWorkManager = AppKv.supportWorkManagerTransUpload
            when {
                // The worker path needs both the stored flag and the caller's permission.
                // Otherwise the helper runs in a new MainScope coroutine that nothing here
                // cancels.
                supportWorkManager && useWorkManager -> {
                    CacheTransUploadWorker.enqueue(bookId)
                }
                else -> {
                    MainScope().launch {
                        CacheTransUploadHelper().uploadCachedTrans(bookId)
                    }
                }
            }
        }
        // When offline, the finish event is posted at once, whether or not an upload was started.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            EventBus.post("trans_upload_finish")
        }
        return true
    }
}
