package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.config.business.withBook
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import com.ixterio.kmp.expense.source.local.services.uploadAndSyncTransaction
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.serialization.builtins.serializer

/** Synchronizes one book's local store with the server. */
class KTSyncRepository(bookId: String) : KTRepository(bookId) {

    constructor() : this(koinContext().get<BookPreference>().bookId)

    private val lastSyncTime get() = SyncKv(bookId).KvProvider(bookId, "last_sync_time", Long.serializer())

    /**
     * Uploads the book's pending local changes (as userId), then, when the book's local store is
     * on and the network is up, pushes its offline transactions and pulls the new transactions.
     */
    @OptIn(ExperimentalTime::class)
    suspend fun sync(userId: String) {
        TLog.i("EX-Repo", "KTSyncRepository($bookId).sync user=$userId")
        withBook(bookId) {
            uploadAndSyncTransaction(userId)
            lastSyncTime.set(Clock.System.now().toEpochMilliseconds())
        }
    }

    /** Uploads the local changes still waiting for the server. */
    suspend fun syncPendingData() {
        withBook(bookId) { SynchronizerService.syncOfflineTransactions() }
    }

    /** When the last full sync of this book finished (epoch ms), 0 if never. */
    suspend fun getLastSyncTime(): Long = lastSyncTime.get() ?: 0L
}
