@file:JvmName("BizAccountApiKt")

package com.beltezo.api

import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.VersionedKey

/**
 * The book id is part of the key, so each book's accounts are cached separately.
 */
fun BizAccountApi.getAccountCacheKey(bookId: Long): String = VersionedKey("BizAccounts", bookId.toString()).toKey()

fun BizAccountApi.getAccountsWithCache(bookId: Long, mode: CacheMode = CacheMode.CACHEANDREMOTEDISTINCT) : Observable<BizAccountApi.AccountInfo> {
    return RxCacheManager.api(getAccounts(bookId))
            .cacheKey(getAccountCacheKey(bookId))
            .cacheMode(mode)
            .buildWrapCache(BizAccountApi.AccountInfo::class.java)
            .ioToMainFlowable()
            .map {
                // Only remote data is written back, under the same key passed to cacheKey() above, so a
                // cached emission is not stored again.
                if (!it.isCache) {
                    RxCacheManager.put(getAccountCacheKey(bookId), it.data)
                }
                it.data
            }
}
