/*
 * Collects the extra data behind an account-book list: extension and component info for the given
 * books, migration status and migratable template ids. Each piece goes through loadWithCache under
 * a cache key prefixed with the current account name, so each account keeps its own entries.
 * Results reach the caller by setting the element of each Ref.ObjectRef argument rather than
 * through a return value.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.CloudAccountBook
import kotlin.jvm.internal.Ref
import java.lang.reflect.Type

internal suspend fun buildAccountBookListBody(
    bookInfoList: List<CloudAccountBook>,
    bookExtInfoList: Ref.ObjectRef<List<CloudBookApi.BookExtInfo>>,
    isUseCache: Boolean,
    bookComponentInfoList: Ref.ObjectRef<List<CloudBookApi.BookComponentInfo>>,
    deleteIds: Ref.ObjectRef<List<String>>,
    templateIds: Ref.ObjectRef<List<String>>
) {
    val bookIds = bookInfoList.map { it.bookId }
    val bookIdsBody = CloudBookApi.BookIdsBody(bookIds)
    // With no book ids, the ext and component requests are skipped, and those two refs keep
    // whatever the caller put in them.
    if (bookIds.isNotEmpty()) {
        // A null from loadWithCache, such as a cache miss, becomes an empty list.
        bookExtInfoList.element = loadWithCache(
            isUseCache = isUseCache,
            cacheKey = AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.bookListExtKey,
            tokenType = object : TypeToken<List<CloudBookApi.BookExtInfo>>() {}.type,
            tokenTypeForErrorFallback = object : TypeToken<List<CloudBookApi.BookExtInfo>>() {}.type
        ) { fetchBookExtInfo(bookIdsBody) } ?: emptyList()

        bookComponentInfoList.element = loadWithCache(
            isUseCache = isUseCache,
            cacheKey = AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.bookListComponentKey,
            tokenType = object : TypeToken<List<CloudBookApi.BookComponentInfo>>() {}.type,
            tokenTypeForErrorFallback = object : TypeToken<List<CloudBookApi.BookComponentInfo>>() {}.type
        ) { fetchBookComponentInfo(bookIdsBody) } ?: emptyList()
    }
    // Migration and template info are loaded even when the book list is empty.
    val migrateBookInfo = loadWithCache(
        isUseCache = isUseCache,
        cacheKey = AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.migrateAccountBookKey,
        tokenType = object : TypeToken<CloudBookApi.MigrateBookInfoBody>() {}.type,
        tokenTypeForErrorFallback = object : TypeToken<CloudBookApi.MigrateBookInfoBody>() {}.type
    ) { fetchMigrateBookInfo() }
    val templateInfo = loadWithCache(
        isUseCache = isUseCache,
        cacheKey = AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.migrateTemplateInfoKey,
        tokenType = object : TypeToken<CloudBookApi.MigratableTemplateBody>() {}.type,
        tokenTypeForErrorFallback = object : TypeToken<CloudBookApi.MigratableTemplateBody>() {}.type
    ) { fetchMigratableTemplate() }

    // Joins migrationSuccessIds with migratingIds. If migrationSuccessIds is null, or no migration
    // info was loaded, the result is empty even when migratingIds has entries.
    deleteIds.element = migrateBookInfo?.run {
        migrationSuccessIds?.plus(migratingIds)
    } ?: emptyList()

    // Null template info or null ids give an empty list.
    templateIds.element = templateInfo?.run { this.templateIds }.orEmpty()
}

// Reads from the cache, or fetches on IO and caches the result, falling back to the cache on failure.
private suspend fun <T : Any?> loadWithCache(
    isUseCache: Boolean,
    cacheKey: String,
    tokenType: Type,
    tokenTypeForErrorFallback: Type,
    block: suspend () -> T?
): T? {
    // Cache-only mode makes no network call, and the result is whatever the cache holds.
    return if (isUseCache) {
        CacheRepositoryHelper.getCache().read<T?>(cacheKey, tokenType)
    } else {
        try {
            withContext(Dispatchers.IO) {
                block()
            }?.also {
                CacheRepositoryHelper.put(cacheKey, it)
            }
        } catch (e: Throwable) {
            // Any thrown error, including one from the IO fetch, is swallowed, and the cached
            // value is returned instead.
            CacheRepositoryHelper.getCache().read(cacheKey, tokenTypeForErrorFallback)
        }
    }
}
