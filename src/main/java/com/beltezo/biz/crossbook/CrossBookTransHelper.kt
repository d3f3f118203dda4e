/*
 * Keeps one process-wide map of per-book filters and uses it to build cross-book transaction
 * reports from two sources. Normal-occasion books are queried locally through each book's
 * transaction service. Special-occasion books are summarised by a remote report API behind a
 * cache. The map is filled lazily by loadAccountBooks the first time getBookFilters is read, and
 * both sources read it, so filters must be set before a report is requested. getCombinedReport
 * attaches the local list to the remote report, and copyFilters with restoreFilters let callers
 * snapshot and roll back filter edits.
 */
package com.beltezo.biz.crossbook

import com.beltezo.api.CrossBookReport
import com.beltezo.api.CrossBookReportApi
import com.beltezo.api.CrossBookReportRespData
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.AccountBookVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.ArrayUtils
import io.reactivex.functions.BiFunction
import unnamed.JsonUtils3
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.ToastUtils
import unnamed.CrossBookReportRequest
import unnamed.TypedBase

object CrossBookTransHelper {

    //账本筛选
    @JvmField
    val bookFilters: LinkedHashMap<AccountBookVo, TransFilterVo> = LinkedHashMap()
    @JvmField
    val booksById: MutableMap<Long, AccountBookVo> = LinkedHashMap()

    @JvmStatic
    fun getTransFromStandardBooks(
            keyword: String?
    ): Observable<List<TransactionVo>> {
        // Up to 4 books are queried at once on the io scheduler, and reduce concatenates their
        // lists. Results arrive in completion order, not book order. With no checked book, the
        // seed empty list is emitted.
        return Observable.fromIterable(getCheckedStandardBooks()).flatMap({ entry ->
            getStandardBookTrans(entry.key, entry.value, keyword)
                    .subscribeOn(Schedulers.io())
        }, 4).reduce(emptyList<TransactionVo>()) { t1, t2 -> t1 + t2 }.toObservable()
    }

    @JvmStatic
    fun copyFilters(): LinkedHashMap<AccountBookVo, TransFilterVo> {
        // Filters are cloned so later edits to the live map leave the snapshot alone; the book
        // keys are shared.
        return LinkedHashMap<AccountBookVo, TransFilterVo>().also {
            bookFilters.entries.forEach { map ->
                it[map.key] = map.value.clone()
            }
        }
    }

    @JvmStatic
    fun restoreFilters(map: HashMap<AccountBookVo, TransFilterVo>?) {
        map?.run {
            entries.forEach {
                val key = it.key
                val value = it.value
                // Only books still in the map are restored, and values are stored as given, not
                // cloned.
                if (bookFilters.containsKey(key))
                    bookFilters[key] = value
            }
        }
    }

    @JvmStatic
    fun getCombinedReport(keyword: String? = null): Observable<CrossBookReport> {
        // combineLatest waits for both sources. Since the local side emits one list, each report
        // from the online side, whether cached or remote, gets that same list set on it in place.
        return Observable.combineLatest(getTransFromStandardBooks(keyword),
                getOnlineTransReport(), BiFunction<List<TransactionVo>, CrossBookReport, CrossBookReport> { localTransList, onlineReport ->
            onlineReport.localTransList = localTransList
            onlineReport
        })
    }

    @JvmStatic
    fun getTransFromOnlineBooks(filterType: Int, cacheEnable: Boolean): Observable<List<TransactionVo>> {
        return getOnlineTransReport(cacheEnable)
                .map { it.getTransVoByFilterType(filterType) }
    }

    fun isAllFiltersSelected(): Boolean {
        bookFilters.values.forEach {
            // An empty map counts as all selected.
            if (!(it.checked && it.selectedAll())) return false
        }
        return true
    }

    fun isAllOnlineSelected(): Boolean {
        bookFilters.entries.forEach {
            // Only special-occasion books count, so with none this returns true.
            if (it.key.hasSpecialOccasion()) {
                if (!it.value.checked) return false
                if (!it.value.selectedAll()) return false
            }
        }
        return true
    }

    fun clearFilters() {
        bookFilters.clear()
    }

    fun getBookFilters(): LinkedHashMap<AccountBookVo, TransFilterVo> {
        // An empty map triggers a reload, so after clearFilters the next read rebuilds every
        // filter with defaults.
        return if (bookFilters.isEmpty()) {
            loadAccountBooks()
            bookFilters
        } else bookFilters
    }

    fun getBookById(bookId: Long): AccountBookVo? {
        return booksById[bookId]
    }

    class ReportCacheType : TypedBase<CrossBookReportRespData>()

    fun getOnlineTransReport(cacheEnable: Boolean = true): Observable<CrossBookReport> {
        // 已有数据发出后再出错时不再补发空报表
        var hasEmmit = false

        val condList = buildReportRequests()
        /**
         * With no account or no checked special book, a blank report is emitted without any
         * network call.
         */
        return if (!AccountManager.hasUserAccount() || condList.isEmpty()) Observable.just(CrossBookReport())
        else {
            val obs = CrossBookReportApi.create()
                    .getReport(JsonUtils3.toJson(buildReportRequests()))
            RxCacheManager.wrapRequest(obs)
                    .cacheKey(AccountManager.getAccountName() + "-crossBookReport")
                    // 仅在所有在线账本全选时使用缓存
                    .cacheMode(if (cacheEnable && isAllOnlineSelected()) CacheMode.CACHEANDREMOTEDISTINCT else CacheMode.ONLYREMOTE)
                    .cacheType(ReportCacheType())
                    .map {
                        // A failed response becomes an error carrying its msg, which routes it to
                        // onErrorResumeNext.
                        if (it.isSuccess) {
                            hasEmmit = true
                            it.report
                        } else throw Throwable(it.msg)
                    }
                    .onErrorResumeNext { throwable: Throwable ->
                        ToastUtils.show("数据加载失败，请稍后再试")
                        LogHelper.errorWithEvent("账本", "bookop", "CrossBookTransHelper", "getOnlineReportFail", throwable)
                        // If the cache emitted and the remote call then fails, the stream just
                        // completes and the cached report stands. Otherwise a blank report lets
                        // getCombinedReport still emit.
                        if (hasEmmit) Observable.empty() else Observable.just(CrossBookReport())
                    }
        }
    }

    fun getCheckedStandardBooks(): List<Map.Entry<AccountBookVo, TransFilterVo>> {
        val books: MutableList<Map.Entry<AccountBookVo, TransFilterVo>> = mutableListOf()
        getBookFilters().entries.forEach {
            // The live map entries are returned, not copies.
            if (it.key.isNormalOccasion() && it.value.checked) books.add(it)
        }
        return books
    }

    fun buildReportRequests(): List<CrossBookReportRequest> {
        val reqs: MutableList<CrossBookReportRequest> = mutableListOf()
        getBookFilters().entries.forEach {
            if (it.key.hasSpecialOccasion() && it.value.checked) {
                // Empty category or account lists and non-positive times become null, leaving
                // those conditions out of the request.
                reqs.add(
                        CrossBookReportRequest(
                                it.key.syncAccountBookID,
                                if (it.value.categoryNames?.isNotEmpty() == true) it.value.categoryNames else null,
                                if (ArrayUtils.isEmpty(it.value.accountIds)) null else it.value.accountIds,
                                if (it.value.beginTime <= 0) null else it.value.beginTime.toString(),
                                if (it.value.endTime <= 0) null else it.value.endTime.toString()
                        ))
            }
        }
        return reqs
    }

    fun getStandardBookTrans(
            bookVo: AccountBookVo, filter: TransFilterVo, keyword: String?
    ): Observable<List<TransactionVo>> {
        return Observable.create { emitter ->
            if (filter.checked) {
                // A null or empty keyword argument falls back to the filter's own keyword.
                val transList = ServiceRegistry.getInstance(bookVo).transactionService.run {
                    queryTransactionsByCondition(
                            filter.beginTime, filter.endTime,
                            filter.transTypes, filter.categoryIds,
                            filter.secondLevelCategoryIds, filter.accountIds,
                            filter.memberIds, filter.projectIds,
                            filter.corporationIds, filter.memo,
                            filter.minAmount, filter.maxAmount,
                            if (keyword?.isEmpty() != false) filter.keyword else keyword
                    )
                }
                // Each transaction is tagged with its source book so the merged list keeps that
                // link.
                transList.forEach { it.accountBookVo = bookVo }
                emitter.onNext(transList)
            } else emitter.onNext(emptyList())
            emitter.onComplete()
        }.onErrorResumeNext { t: Throwable ->
            LogHelper.error("同步", "bookop", "CrossBookTransHelper", t)
            // A failed query completes without emitting, so that book is dropped instead of
            // failing the whole merge.
            Observable.empty()
        }
    }

    fun loadAccountBooks() {
        bookFilters.clear()
        booksById.clear()
        AccountBookService.getAllAccountBooks().forEach { book ->
            if (book.isNormalOccasion() || book.hasSpecialOccasion()) {
                bookFilters[book] = TransFilterVo()
                booksById[book.syncAccountBookID] = book
            }
        }
    }


}
