package com.ixterio.kmp.config.business

import com.ixterio.kmp.expense.frameworks.koin.koinContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

/**
 * The book the expense module works on when no book scope is open, and whether the local
 * (offline) store is switched on for it. Registered in Koin by KTBookRepository.initBook.
 */
class BookPreference(
    var bookId: String,
    var offlineEnabled: Boolean = false,
)

/** Carries the book a block runs for; see [withBook]. */
class BookScope(val bookId: String) : AbstractCoroutineContextElement(BookScope) {
    companion object Key : CoroutineContext.Key<BookScope>
}

/** The book of the innermost [withBook] block, else the preference's current book. */
suspend fun currentBookId(): String =
    coroutineContext[BookScope]?.bookId ?: koinContext().get<BookPreference>().bookId

suspend fun getCurrentBookId(): String = currentBookId()

/** Runs block with bookId as the current book and returns its result; failures propagate. */
suspend fun <T> withBook(bookId: String, block: suspend () -> T): T =
    withContext(BookScope(bookId)) { block() }

suspend fun <T> withBookScope(bookId: String, block: suspend () -> T): T = withBook(bookId, block)

/** Like [withBook], with a failure returned as the Result. */
suspend fun <T> runWithBook(bookId: String, block: suspend () -> T): Result<T> =
    runCatching { withBook(bookId, block) }

/** Runs a work that reports its own Result for bookId; a thrown failure is returned too. */
suspend fun <T> runInBook(bookId: String, work: suspend () -> Result<T>): Result<T> =
    runCatching { withBook(bookId, work).getOrThrow() }

suspend fun <T> runForBook(bookId: String, work: suspend () -> Result<T>): Result<T> = runInBook(bookId, work)

suspend fun <T> runBookWork(bookId: String, work: suspend () -> Result<T>): Result<T> = runInBook(bookId, work)

/** Whether the local (offline) store is switched on for the current book. */
fun isOfflineEnabled(): Boolean = koinContext().getOrNull<BookPreference>()?.offlineEnabled == true

fun isLocalSourceEnabled(): Boolean = isOfflineEnabled()

fun isLocalReady(): Boolean = isLocalSourceEnabled()

fun isBookReady(): Boolean = isLocalSourceEnabled()

fun bookPreferenceReady(): Boolean = isLocalSourceEnabled()

fun isBookCanOpenOfflineMode(): Boolean = isOfflineEnabled()
