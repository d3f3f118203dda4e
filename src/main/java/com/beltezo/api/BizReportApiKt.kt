/*
 * Wraps the daily and month report calls with a cache held by RxCacheManager, keyed per book
 * through VersionedKey. Each wrapper receives CacheResult items, stores only fresh (non-cached)
 * responses with an expiry, and unwraps every item to its plain report.
 */
@file:JvmName("BizReportApiKt")

package com.beltezo.api

import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import com.beltezo.vendor.rxcache.model.CacheResult
import unnamed.DateUtil
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.VersionedKey

/**
 * The key depends only on bookId, so every date requested for one book shares a single cached
 * daily report.
 */
fun getDailyReportCacheKey(bookId: Long): String {
    return VersionedKey("BizDailyReport", bookId.toString()).toKey()
}

fun BizReportApi.getDailyReportWithCache(bookId: Long, date: Long): Observable<BizReportApi.DailyReport> {
    return RxCacheManager.api(getDailyReport(date))
            .cacheKey(getDailyReportCacheKey(bookId))
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .buildWrapCache(BizReportApi.DailyReport::class.java)
            .ioToMainFlowable()
            .map { it: CacheResult<BizReportApi.DailyReport> ->
                if (!it.isCache) {
                    // 缓存报表信息到今日结束
                    val expiryTime = DateUtil.getTodayEnd() - DateUtil.now() + 1000
                    // The expiry runs to the end of today plus 1000 units of DateUtil's clock; for
                    // example, a response 5000 before the day's end gives 6000.
                    RxCacheManager.putWithExpiry(getDailyReportCacheKey(bookId), it.data, expiryTime)
                }
                it.data
            }
}

fun getMonthReportCacheKey(bookId: Long): String {
    return VersionedKey("BizMonthReport", bookId.toString()).toKey()
}

/**
 * The cache key ignores beginDate and endDate, so each book keeps one cached month report whatever
 * range was asked.
 */
fun BizReportApi.getMonthReportWithCache(bookId: Long, beginDate: Long, endDate: Long): Observable<BizReportApi.MonthReport> {
    return RxCacheManager.api(getMonthReport(beginDate, endDate))
            .cacheKey(getMonthReportCacheKey(bookId))
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .buildWrapCache(BizReportApi.MonthReport::class.java)
            .ioToMainFlowable()
            .map { it: CacheResult<BizReportApi.MonthReport> ->
                if (!it.isCache) {
                    // 缓存报表信息到截止日期
                    val expiryTime = endDate - DateUtil.now()
                    // expiryTime is endDate minus now with no floor. An endDate of 100 and a now
                    // of 40 give 60, and an endDate already past gives zero or less.
                    RxCacheManager.putWithExpiry(getMonthReportCacheKey(bookId), it.data, expiryTime)
                }
                it.data
            }
}
