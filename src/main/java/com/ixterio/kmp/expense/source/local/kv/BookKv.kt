package com.ixterio.kmp.expense.source.local.kv

import com.ixterio.kmp.config.business.currentBookId
import com.tencent.mmkv.MMKV

/**
 * Stand-in: per-book values of the local store that must be read and written outside a
 * coroutine (an MMKV file per book, "kmp_book_<bookId>").
 */
class BookKv private constructor(bookId: String) {

    private val store: MMKV by lazy { MMKV.mmkvWithID("kmp_book_$bookId") }

    /** The app version whose transaction size check failed for good (0 = none). */
    var prevCheckFailVersion: Int
        get() = store.decodeInt("prev_check_fail_version", 0)
        set(value) {
            store.encode("prev_check_fail_version", value)
        }

    companion object {
        /** The values of the current book. */
        suspend fun load(): BookKv = BookKv(currentBookId())
    }
}
