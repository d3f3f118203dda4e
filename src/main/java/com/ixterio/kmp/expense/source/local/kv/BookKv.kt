package com.ixterio.kmp.expense.source.local.kv

import com.ixterio.kmp.config.business.currentBookId
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer

/**
 * Per-book values of the local store, kept like SyncKv's in the kv table under the book's volume:
 * load() reads them, a set writes through at once.
 */
class BookKv private constructor(
    private val prevCheckFail: SyncKv.KvProvider<Int>,
    private var prevCheckFailValue: Int,
) {

    /** The app version whose transaction size check failed for good (0 = none). */
    var prevCheckFailVersion: Int
        get() = prevCheckFailValue
        set(value) {
            prevCheckFailValue = value
            runBlocking { prevCheckFail.set(value) }
        }

    companion object {
        /** The values of the current book. */
        suspend fun load(): BookKv {
            val bookId = currentBookId()
            val provider = SyncKv(bookId).KvProvider(bookId, "prev_check_fail_version", Int.serializer())
            return BookKv(provider, provider.get() ?: 0)
        }
    }
}
