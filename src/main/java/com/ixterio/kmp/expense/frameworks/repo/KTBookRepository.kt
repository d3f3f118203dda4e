package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import kotlinx.serialization.json.Json
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Tells the expense module which book is current and whether its local (offline) store is on.
 * The first initBook registers the module's book preference and Json in the app's Koin.
 */
object KTBookRepository {
    @Synchronized
    fun initBook(bookId: String) {
        val preference = koinContext().getOrNull<BookPreference>()
        if (preference != null) {
            preference.bookId = bookId
            return
        }
        loadKoinModules(
            module {
                single { BookPreference(bookId) }
                single { Json { ignoreUnknownKeys = true } }
            }
        )
    }

    /** Switches the local store on or off; it applies when bookId is the current book. */
    fun updateSyncEnable(bookId: String, enable: Boolean) {
        val preference = koinContext().get<BookPreference>()
        if (preference.bookId == bookId) preference.offlineEnabled = enable
    }
}
