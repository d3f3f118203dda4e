package com.ixterio.kmp.expense.source.local.table

import app.cash.sqldelight.async.coroutines.await
import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.database.database

/** The transactions of the current book in the local store. */
object DBTransTable {
    /** Removes every local transaction of the current book, pending changes included. */
    suspend fun clear() {
        val bookId = getCurrentBookId()
        database().driver.execute(null, "DELETE FROM DBTransaction WHERE bookId = ?", 1) {
            bindString(0, bookId)
        }.await()
    }
}
