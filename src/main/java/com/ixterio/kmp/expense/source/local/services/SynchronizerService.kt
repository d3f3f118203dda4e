package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.business.currentBookId
import com.ixterio.kmp.config.log.TLog
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Brings the local store of the current book up to date with the server. Each kind of data
 * (transaction, account, category, project, member, merchant, lender, offline transactions) is
 * synchronized by the synchronizer registered for it; a kind without one fails. A book counts as
 * ready (local-first) once a full [synchronize] has completed for it.
 */
object SynchronizerService {
    const val TRANSACTION = "transaction"
    const val OFFLINE_TRANSACTION = "offline_transaction"
    const val ACCOUNT = "account"
    const val CATEGORY = "category"
    const val PROJECT = "project"
    const val MEMBER = "member"
    const val MERCHANT = "merchant"
    const val LENDER = "lender"

    private val TAGS = listOf(ACCOUNT, CATEGORY, PROJECT, MEMBER, MERCHANT, LENDER)

    val mutex = Mutex()

    /** bookId -> whether a full synchronization has completed for that book. */
    val syncMap: MutableMap<String, Boolean> = HashMap()

    /** kind -> synchronizer run with the book id. */
    val synchronizers: MutableMap<String, suspend (String) -> Unit> = HashMap()

    private suspend fun run(kind: String) {
        run(kind, currentBookId())
    }

    private suspend fun run(kind: String, bookId: String) {
        val synchronizer = synchronizers[kind] ?: throw IllegalStateException("no $kind synchronizer")
        TLog.i("SynchronizerService", "sync $kind start: bookId=$bookId")
        synchronizer(bookId)
        TLog.i("SynchronizerService", "sync $kind finish: bookId=$bookId")
    }

    suspend fun isReady(): Boolean {
        val bookId = currentBookId()
        return mutex.withLock { syncMap[bookId] == true }
    }

    suspend fun isSynchronized(): Boolean = isReady()

    suspend fun sync(): Boolean = isReady()

    suspend fun isLocalFirst(): Boolean = isReady()

    /** Synchronizes every kind of data of the current book, then marks the book ready. */
    suspend fun synchronize() {
        val bookId = currentBookId()
        run(OFFLINE_TRANSACTION, bookId)
        TAGS.forEach { run(it, bookId) }
        run(TRANSACTION, bookId)
        mutex.withLock { syncMap[bookId] = true }
    }

    suspend fun syncAllTags() {
        TAGS.forEach { run(it) }
    }

    suspend fun syncOfflineTransactions() = run(OFFLINE_TRANSACTION)

    suspend fun syncAccounts() = run(ACCOUNT)

    suspend fun syncCategories() = run(CATEGORY)

    suspend fun syncProjects() = run(PROJECT)

    suspend fun syncMembers() = run(MEMBER)

    suspend fun syncMerchants() = run(MERCHANT)

    suspend fun syncLenders() = run(LENDER)
}
