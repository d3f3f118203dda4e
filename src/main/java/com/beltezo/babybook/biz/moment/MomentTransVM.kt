/*
 * Loads a timeline that merges server moments, locally cached moments and local transactions, and
 * turns it into list rows with per-day titles. The rows are published through LiveData.
 * loadFirstPage and loadMoreMomentTrans append pages, and only the first page goes through a
 * response cache. updateData rebuilds from the current time and replaces the rows. Each load falls
 * back to transactions alone when there is no account, no book, or no network and no cached first
 * page. deleteGrowTrans checks network, account and cloud book before calling the delete API.
 */
package com.beltezo.babybook.biz.moment

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizGrowTransApi
import com.beltezo.api.Moment
import com.beltezo.api.deleteRecordTrans
import com.beltezo.babybook.api.MomentTransApi
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import com.beltezo.widget.momenttrans.MomentTransView
import java.math.BigDecimal
import java.util.Calendar
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.BabyInfo
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import io.reactivex.Observable
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.StringUtils2
import unnamed.bundleOf
import unnamed.getBookId

class MomentTransVM : BaseViewModel() {


    companion object

    /**
     * Running count of rows built by buildItems across every load and refresh; it is only
     * increased, so after a refresh it still includes earlier counts.
     */
    var total = 0
        private set
    private val api = MomentTransApi.createApi()

    /**
     * Current timeline rows; load-more pages append to this same list instance, and buildItems
     * reads its last element to decide whether a page continues a day that already has a title.
     */
    val momentsLiveData = MutableLiveData<MutableList<MomentTransView.ListItem>>()
    /**
     * True when a load-more returned no rows, false after any non-empty page.
     */
    val noMoreLiveData = MutableLiveData<Boolean>()
    /**
     * Set by checkPrerequisites: 1 means no user account, 2 means the current book is not a cloud
     * book.
     */
    val errorCodeLiveData = MutableLiveData<Int>()


    /**
     * Deletes a record on the server, then broadcasts its id under the delete event so listeners
     * can drop it; the success text is posted on errorLiveData.
     */
    fun deleteGrowTrans(id: Long) {
        if (!checkPrerequisites()) return
        // A negative id skips the server call and is reported as deleted at once, though the
        // network, account and book checks above still apply.
        if (id < 0) {
            errorLiveData.value = "删除成功"
            NotificationCenter.notify("baby_book_moment_delete", bundleOf("id" to id))
            return
        }
        // Progress text stays until doFinally clears it on success or failure.
        messageLiveData.value = "正在删除，请稍后"
        val aw = BizGrowTransApi.create().deleteRecordTrans(id, getBookId()).ioToMainFlowable()
                .doFinally { messageLiveData.value = "" }
                .subscribe({
                    errorLiveData.value = "删除成功"
                    NotificationCenter.notify("baby_book_moment_delete", bundleOf("id" to id))
                }, { e ->
                    errorLiveData.value = "删除失败"
                    LogHelper.logCaught("", "trans", "GrowTransVM", e)
                })
        // Tied to the ViewModel's disposables so the request is released with it.
        aw.addTo(this)
    }


    /**
     * Checks in a fixed order and stops at the first failure: no network posts a message, while a
     * missing account or a non-cloud book posts code 1 or 2 instead.
     */
    fun checkPrerequisites(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检查网络"
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            errorCodeLiveData.value = 1
            return false
        }
        if (!AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            errorCodeLiveData.value = 2
            return false
        }
        return true
    }


    /**
     * Turns grouped moments and transactions into rows: for each time group it appends the group's
     * items and marks the last one as a group end. It then inserts a day title before them, unless
     * the page continues the day of the last row already shown.
     */
    private fun buildItems(
            momentList: List<Moment>,
            transList: List<TransactionVo>,
            pageSize: Int,
            isLoadMore: Boolean
    ): MutableList<MomentTransView.ListItem> {
        val items = mutableListOf<MomentTransView.ListItem>()
        // Yields nested maps keyed by day start and then by group time; the inner key is compared
        // with a day start below, so it is treated as a day start too.
        val momentGroup = BabyBookHelper.groupTimelineItems(momentList, transList, pageSize)
        val babyBookKey = AccountBookPreferences.getDefault().babyInfoKey
        val baby = BabyInfo(babyBookKey)
        val calendar = Calendar.getInstance()
        for (dayStart in momentGroup.keys) {
            val dayGroup = momentGroup[dayStart] ?: continue
            if (dayGroup.size <= 0) continue
            for (tradeTime in dayGroup.keys) {
                val list = dayGroup[tradeTime] ?: continue
                // The day already has a title when the last loaded item falls on the same day
                val hasTitleDay = if (isLoadMore) {
                    val loaded = momentsLiveData.value
                    // Stays -1 when nothing is loaded or the last row is a title, so no day
                    // matches and a title is added.
                    var lastTime = -1L
                    if (loaded != null && loaded.size > 0) {
                        val last = loaded[loaded.lastIndex]
                        if (last is MomentTransView.MomentItem) {
                            lastTime = last.createTime
                        } else if (last is MomentTransView.TransItem) {
                            lastTime = last.tradeTime
                        }
                    }
                    DateUtil.getDayStart(lastTime) == tradeTime
                } else false
                if (list.size <= 0) continue
                total += list.size
                for (item in list) {
                    items.add(item)
                }
                if (items.size > 0) {
                    items[items.lastIndex].isGroupEnd = true
                }
                // The title goes right before this group's rows: with 5 rows after appending a
                // 3-item group, it is inserted at index 2.
                if (!hasTitleDay) {
                    calendar.timeInMillis = tradeTime
                    // Calendar.MONTH is zero-based, hence the +1: a month index of 2 gives "3"
                    // before the year and week name.
                    var day = "日 " + (1 + calendar.get(Calendar.MONTH)) +
                            "." + calendar.get(Calendar.YEAR) + " " + DateUtil.getWeekName(tradeTime)
                    // The baby's age on that day is appended only when it is non-blank.
                    val interval = BabyBookHelper.formatBabyAge(baby.birthday, tradeTime)
                    if (interval != null && !StringUtils2.isBlank(interval))
                        day += " · $interval"
                    // Income and expense come from the month map for that day; zero or missing
                    // amounts stay null and are left out of the title.
                    val monthly = BabyBookHelper.getMonthlyExpenseMap(tradeTime)
                    var dayExpend: String? = null
                    var dayIncome: String? = null
                    monthly?.apply {
                        val expand: BigDecimal? = this["payoutAmount"]
                        val income: BigDecimal? = this["incomeAmount"]
                        if (expand != null && expand.toDouble() != 0.0) {
                            dayExpend = MoneyFormatUtil.formatMoneySigned(expand.toDouble())
                        }
                        if (income != null && income.toDouble() != 0.0) {
                            dayIncome = MoneyFormatUtil.formatMoneySigned(income.toDouble())
                        }
                    }
                    //补充标题
                    items.add(items.size - list.size, MomentTransView.TitleOfDayItem(tradeTime, day, dayIncome, dayExpend))
                }
            }
        }
        return items
    }


    /**
     * Forces the cached path for the newest page; the loading text is cleared when the first
     * result arrives.
     */
    fun loadFirstPage() {
        messageLiveData.value = "正在加载.."
        loadMoreMomentTrans(
            System.currentTimeMillis(),
            forceFlush = true
        )
    }


    /**
     * 加载成长记录时间轴
     */
    fun loadMoreMomentTrans(
        endTime: Long,
        pageSize: Int = 20,
        forceFlush: Boolean = false
    ) {
        // && binds tighter than ||, so the local path runs with no account, with book id 0, or
        // when offline with no cached first page under the key used below.
        val observable = if (!AccountManager.hasUserAccount() || getBookId() == 0L
            || !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            && !(RxCacheProvider.contains("${getBookId()}-moreMoments"))
        ) {
            // Transaction-only timeline built from an empty moment list; the emitter emits a
            // single list.
            Observable.create<MutableList<MomentTransView.ListItem>> { emitter ->
                val transItems = BabyBookHelper.queryTransactions(endTime, pageSize)
                emitter.onNext(buildItems(arrayListOf(), transItems, pageSize, true))
            }
        } else {
            // Only forceFlush requests go through the cache under the book's moreMoments key, and
            // that cached entry also lets a later offline call take this branch.
            val tmpOBSER = api.queryMoment(getBookId(), endTime = endTime, pageSize = pageSize, index = 1)
            (if (forceFlush) RxCacheProvider.wrapRequest(tmpOBSER)
                .cacheKey("${getBookId()}-moreMoments")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(MomentResponseCacheType()) else tmpOBSER)
                .map { response ->
                    val momentList = arrayListOf<Moment>()
                    // Cached moments whose id came back from the server are removed from the
                    // shared cache list. The rest are merged in, and the whole list is sorted
                    // newest first.
                    momentList.addAll(response.moments)
                    //更新成长记录缓存列表
                    BabyBookHelper.getCachedMoments().removeAll { bean ->
                        momentList.any { return@any it.momentId == bean.momentId }
                    }
                    momentList.addAll(0, BabyBookHelper.getCachedMoments())
                    // Sorting is skipped for zero or one moment.
                    if (momentList.size > 1) {
                        momentList.sortWith(kotlin.Comparator { a: Moment, b: Moment ->
                            compareValues(b.createTime, a.createTime)//降序
                        })
                    }
                    //读取交易流水时间轴，根据条件，按序合并
                    val transItems = BabyBookHelper.queryTransactions(endTime, pageSize)
                    // isLoadMore is true here even when called from loadFirstPage, so the first
                    // page also skips a title for a day that matches the last row already held.
                    buildItems(momentList, transItems, pageSize, true)
                }
        }

        val aw = observable.ioToMainFlowable()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({ listItems ->
                    if (listItems.isEmpty()) {
                        // An empty page marks the end and leaves the current rows untouched.
                        noMoreLiveData.postValue(true)
                        return@subscribe
                    }
                    val items = momentsLiveData.value
                    if (items == null)
                        momentsLiveData.postValue(listItems)
                    else {
                        // Appends in place and posts the same list instance.
                        items.addAll(listItems)
                        momentsLiveData.postValue(items)
                    }
                    noMoreLiveData.postValue(false)
                }, { e ->
                    messageLiveData.value = ""
                    errorLiveData.value = "加载失败"
                    LogHelper.logCaught("宝贝账本", "babybook", "MomentTransVM", e)
                })
        aw.addTo(this)
    }


    /**
     * 加载时间轴
     */
    fun updateData(pageSize: Int) {
        // One timestamp serves both the moment query and the transaction query, so both cover the
        // same range.
        val before = System.currentTimeMillis()
        messageLiveData.value = "正在更新数据.."
        val observable = if (!AccountManager.hasUserAccount() || getBookId() == 0L
            || !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            && !(RxCacheProvider.contains("${getBookId()}-moreMoments"))
        ) {
            Observable.create<MutableList<MomentTransView.ListItem>> { emitter ->
                val transItems = BabyBookHelper.queryTransactions(before, pageSize)
                emitter.onNext(buildItems(arrayListOf(), transItems, pageSize, false))
            }
        } else {
            // Unlike the load-more path, this request never uses the response cache.
            api.queryMoment(getBookId(), endTime = before, pageSize = pageSize, index = 1)
                .map { response ->
                    val momentList = arrayListOf<Moment>()
                    momentList.addAll(response.moments)
                    //更新成长记录缓存列表
                    BabyBookHelper.getCachedMoments().removeAll { bean ->
                        momentList.any { return@any it.momentId == bean.momentId }
                    }
                    momentList.addAll(0, BabyBookHelper.getCachedMoments())
                    if (momentList.size > 1) {
                        momentList.sortWith(kotlin.Comparator { a: Moment, b: Moment ->
                            compareValues(b.createTime, a.createTime)//降序
                        })
                    }
                    //对比并生成时间轴
                    val transItems = BabyBookHelper.queryTransactions(before, pageSize)
                    // isLoadMore false gives every day its own title, since the result starts a
                    // fresh list.
                    buildItems(momentList, transItems, pageSize, false)
                }
        }

        val aw = observable.ioToMainFlowable()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({ listItems ->
                    if (listItems != null)
                        // Replaces the rows instead of appending.
                        momentsLiveData.postValue(listItems)
                    else
                        errorLiveData.value = "加载失败"
                }, { e ->
                    messageLiveData.value = ""
                    errorLiveData.value = "加载失败"
                    LogHelper.logCaught("宝贝账本", "babybook", "MomentTransVM", e)
                })
        aw.addTo(this)
    }
}
