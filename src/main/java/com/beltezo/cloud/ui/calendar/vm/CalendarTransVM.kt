/*
 * Drives a calendar screen of transactions: it keeps a CalendarTransUiState in a StateFlow, loads
 * per-month day markers and the selected day's transactions, and sends one-off UI events through
 * eventLiveData. startLoadData or initCalendar sets the book and the selected day first, then
 * loads that month and its neighbours, the custom cell config and permissions. Month loads and day
 * loads both go through queryMonthData, which reads the cache first and then the network. Each
 * async result is checked against the current selectedCalendar, so results for a day or month that
 * is no longer shown do not change the loading or error state.
 */
package com.beltezo.cloud.ui.calendar.vm

import androidx.lifecycle.MutableLiveData
import com.haibin.calendarview.Calendar
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.http.ApiError
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.CalendarTransUiState
import unnamed.isSameMonth
import unnamed.toCalendar
import unnamed.DateUtil
import unnamed.FailRules
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker3
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.TransItem

class CalendarTransVM : BaseViewModel() {

    /**
     * One-off messages to the UI, delivered through eventLiveData by dispatchEvent.
     */
    sealed class EventNotify {
        data class UpdateCalendar(
            val calendarMap: Map<String, Calendar>,
            val loadSilent: Boolean
        ) : EventNotify()

        data class OnExpandCalendarClick(
            val year: Int,
            val month: Int,
            val day: Int
        ) : EventNotify()

        object PermissionDenied : EventNotify()

        /**
         * Shared base for actions on a transaction row; the wrapped TransItem must carry a
         * Transaction as its source.
         */
        sealed class OnTransNotify(private val item: TransItem) : EventNotify() {

            abstract val transItem: TransItem

            /**
             * Resolved on first read; throws IllegalStateException if the item's source is not a
             * Transaction.
             */
            val transaction by lazy {
                val support = transItem.source as? Transaction
                    ?: throw IllegalStateException("TransItem source must be Transaction")
                support
            }
        }

        data class OnTransItemEdit(override val transItem: TransItem) : OnTransNotify(transItem)

        data class OnTransItemCopy(override val transItem: TransItem) : OnTransNotify(transItem)

        data class OnTransItemDelete(override val transItem: TransItem) : OnTransNotify(transItem)

        data class OnTransItemClick(override val transItem: TransItem) : OnTransNotify(transItem)

        data class OnTransPhotoClick(val imageUrlList: List<String>, val position: Int) : EventNotify()

        object TodayClick : EventNotify()

        object Refresh: EventNotify()
    }

    /**
     * 切换日历展开状态
     */
    fun onExpandCalendar(isExpand: Boolean) {
        // Clearing the loaded-month keys on expand means every month is treated as not yet loaded
        // once the full calendar is shown.
        if (isExpand) {
            loadedMonths.clear()
        }
        vmScopeLaunch {
            mutableUiState.update { it.copy(isExpandCalendar = isExpand) }
        }
    }

    /**
     * 展开模式的日期点击
     */
    fun onExpandCalendarClick(year: Int, month: Int, day: Int) {
        EventTracker3.click(
            event = "记账日历页_日历模块_日历日期_点击",
            custom = "{\"action_type\": \"平铺样式\"}",
            bookId = getBookId(),
            storeId = getStoreId()
        )
        // Collapses the calendar before emitting the click, so the UI returns to week mode while
        // it jumps to the chosen day.
        onExpandCalendar(false)
        dispatchEvent(EventNotify.OnExpandCalendarClick(year, month, day))
    }

    /**
     * 日历切换打开某一周
     */
    fun onWeekShow(weekCalendars: List<Calendar>, currentCalendar: Calendar) {
        LogHelper.logDebug(TAG, "onWeekShow, currentCalendar: $currentCalendar>>$weekCalendars")
        val first = weekCalendars.first()
        // For example, a week running from the 29th of one month to the 4th of the next has first
        // and last days in different months, so only such weeks trigger a load.
        if (!first.isSameMonth(weekCalendars.last())) {
            // 一周中跨月了，加载相邻月份的数据
            if (first.isSameMonth(currentCalendar)) {
                loadNextMonth(currentCalendar)
            } else {
                loadPreviousMonth(currentCalendar)
            }
        }
    }

    /**
     * 加载流水，如果在loadSilent下，不触发加载loading
     */
    private fun loadTrans(calendar: Calendar, loadSilent: Boolean = false) {
        LogHelper.logDebug(TAG, "Start loadTrans: $calendar, loadSilent: $loadSilent")
        // 是否已有缓存数据
        var hasCacheData = false
        // 是否仍是当前选中的日期
        val needUpdate = { calendar == uiState.value.selectedCalendar }
        // 无网络时只展示缓存数据
        var requestFinish = false
        vmLaunchOnError({
            // Without a network only cached data can arrive, so the request is marked finished up
            // front and the spinner is not shown.
            if (!isNetworkAvailable()) {
                requestFinish = true
                mutableUiState.update { it.copy(transLoading = false, noNetwork = true) }
            } else if (!loadSilent) {
                mutableUiState.update { it.copy(transLoading = true, noNetwork = false) }
            }
            // The day's transactions (selectTransList) come from the day loader.
            LoadTransLambda(loadSilent, this@CalendarTransVM, calendar, Ref.BooleanRef(), needUpdate, Ref.BooleanRef()).invoke(this)
            // Loading this month's data marks the end of the day load: handleData clears
            // transLoading once the month query reports data.
            queryMonthData(
                calendar.year,
                calendar.month,
                onHasCacheData = { hasCache ->
                    hasCacheData = hasCache
                },
                isExpandLoad = mutableUiState.value.isExpandCalendar,
                handleData = { _ ->
                    if (!needUpdate()) {
                        return@queryMonthData
                    }
                    mutableUiState.update { it.copy(transLoading = false, noNetwork = requestFinish) }
                }
            )
        }, { e ->
            if (!hasCacheData && needUpdate()) {
                mutableUiState.update { it.copy(transLoading = false) }
                errorLiveData.value = ErrorMessage.message(e)
            }
        })
    }

    /**
     * Reads one month of calendar item data, cache first, and hands each emitted list to
     * handleData; onHasCacheData is called once, before any data, with whether a cached entry
     * exists.
     */
    internal suspend fun queryMonthData(
        year: Int,
        month: Int,
        onHasCacheData: (Boolean) -> Unit,
        isExpandLoad: Boolean,
        handleData: (List<CalendarItemData>) -> Unit
    ) {
        // 网络数据是否已返回
        var requestFinish = false
        val query = CalendarTransHelper.buildMonthQuery(year, month)
        // The key combines the current bookId with the month query, so the same month in another
        // book has its own cache entry.
        val cacheKey = CulCacheRepository.buildCacheKey(bookId, query.toString())
        val hasCacheData = CulCacheRepository.contains(cacheKey)
        onHasCacheData(hasCacheData)

        // 先读缓存，再按需请求网络刷新
        // Without cached data, only what follows the network result is handed on.
        val hasNetworkResult = Ref.BooleanRef()
        MonthDataResource(
            CacheKeyReader(cacheKey), Dispatchers.IO, isExpandLoad, this, year, month, this, query,
            hasNetworkResult, isExpandLoad, year, month, this, cacheKey
        ).resultFlow.collect(CalendarCacheCollector(year, month, hasCacheData, hasNetworkResult) { data ->
            requestFinish = hasNetworkResult.element
            LogHelper.logDebug(
                TAG,
                "queryMonthData: $year-$month, hasCache: $hasCacheData, requestFinish: $requestFinish"
            )
            handleData(data)
        })
    }

    /**
     * 点击日历刷新点击之日流水
     */
    fun onCalendarSelect(calendar: Calendar, forceRefresh: Boolean = false) {
        LogHelper.logDebug(
            TAG,
            "onCalendarSelect: $calendar, forceRefresh: $forceRefresh"
        )

        // Selecting the already selected day does nothing unless forceRefresh is set.
        if(!forceRefresh && calendar == uiState.value.selectedCalendar) {
            LogHelper.logDebug(
                TAG,
                "Select same calendar, ignore"
            )
            return
        }

        vmScopeLaunch {
            mutableUiState.update {
                // A forced refresh of the same day keeps the open swipe row; a different day
                // resets swipeItemKey so no row stays swiped open.
                if (calendar == uiState.value.selectedCalendar) {
                    it.copy(
                        selectedCalendar = calendar,
                        hasDataCalendar = calendar
                    )
                } else {
                    it.copy(
                        selectedCalendar = calendar,
                        hasDataCalendar = calendar,
                        swipeItemKey = null
                    )
                }
            }
            loadTrans(calendar)
        }
    }

    fun dispatchEvent(event: EventNotify) {
        vmScopeLaunch {
            // LiveData keeps only the latest value, so an inactive observer sees just the last of
            // several events sent in quick succession.
            eventLiveData.value = event
        }
    }

    private fun timeToCalendar(time: Long): Calendar {
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = time
        return Calendar().apply {
            year = calendar.get(java.util.Calendar.YEAR)
            // java.util.Calendar months run from zero, so adding 1 gives the 1 to 12 month used by
            // the calendar view.
            month = calendar.get(java.util.Calendar.MONTH) + 1
            day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            isCurrentDay = DateUtil.isToday(time)
        }
    }

    /**
     * Computed once on first read from bookId at that moment; a later bookId change does not
     * update it.
     */
    val isCrossBookQuery by lazy {
        bookId != AccountBookUtils.getCurrentBookName()
    }

    fun deleteTrans(transaction: Transaction) {
        // The progress text is cleared in the finally block whatever the outcome.
        messageLiveData.value = "删除中..."
        vmLaunchWithFinally({
            withContext(Dispatchers.IO) {
                transApi.delete(
                    hashMapOf("ids" to setOf(transaction.id))
                )
            }
            // Posted only after the delete call returned without throwing.
            EventNotifier.post("biz_trans_delete")
        }, {
            LogHelper.logCaught("神象云账本", "suicloud", TAG, it)
            // For responseCode 1894 the detail message is parsed as JSON and each fail_rules
            // entry's subject_id is collected as a string for a FailRules result.
            if (it is ApiError && it.responseCode == 1894) {
                val subjects = ArrayList<String>()
                val responseDetailMessage = JSONObject(it.responseDetailMessage)
                val failRules = responseDetailMessage.getJSONArray("fail_rules")
                for (index in 0 until failRules.length()) {
                    val rule = failRules.getJSONObject(index)
                    subjects.add(rule.getLong("subject_id").toString())
                }
                // postValue is used here, so observers receive it on the main thread later rather
                // than at once.
                deleteResult.postValue(FailRules("删除", subjects))
            } else {
                // Falls back to a fixed message when the error has no readable text.
                errorLiveData.value = ErrorMessage.message(it) ?: "流水删除异常"
            }
        }, {
            messageLiveData.value = ""
        })
    }

    internal val transApi: YunTransApi = YunTransApi.getApi()

    val deleteResult = MutableLiveData<FailRules>()

    internal val mutableUiState = MutableStateFlow(CalendarTransUiState())

    val uiState: StateFlow<CalendarTransUiState> = mutableUiState

    /**
     * Keys are "year-month" with an unpadded month, such as "Y-3", matching both isMonthLoaded and
     * markMonthLoaded.
     */
    private val loadedMonths = mutableSetOf<String>()

    internal fun isMonthLoaded(year: Int, month: Int): Boolean {
        return loadedMonths.contains("$year-$month")
    }

    internal fun markMonthLoaded(year: Int, month: Int) {
        loadedMonths.add("$year-$month")
    }

    /**
     * Starts as the current book and is replaced by startLoadData; the cache key and config calls
     * read it each time.
     */
    internal var bookId: String = AccountBookUtils.getCurrentBookName()

    /**
     * Resolved once from bookId on first read and then kept; empty when the book or its template
     * id is not found.
     */
    internal val storeId: String by lazy {
        StoreManager.findBookById(bookId)?.bookTemplateId.orEmpty()
    }

    val eventLiveData = MutableLiveData<EventNotify>()

    fun getBookId() = bookId

    fun getStoreId() = storeId

    private val configApi by lazy { ConfigManager }

    internal fun isNetworkAvailable(): Boolean {
        return NetworkUtils2.isNetworkAvailable(AppContextHolder.getContext())
    }

    /**
     * 加载下个月数据
     */
    internal fun loadNextMonth(calendar: Calendar) {
        // December rolls over: year Y, month 12 loads year Y+1, month 1.
        if (calendar.month >= 12) {
            loadMonthData(calendar.year + 1, 1, true)
        } else {
            loadMonthData(calendar.year, calendar.month + 1, true)
        }
    }

    internal fun loadPreviousMonth(calendar: Calendar) {
        // January rolls back: year Y, month 1 loads year Y-1, month 12.
        if (calendar.month <= 1) {
            loadMonthData(calendar.year - 1, 12, true)
        } else {
            loadMonthData(calendar.year, calendar.month - 1, true)
        }
    }

    /**
     * Loads one month's markers and emits UpdateCalendar with a map keyed by each Calendar's
     * string form; entries that toCalendar maps to null are dropped.
     */
    internal fun loadMonthData(year: Int, month: Int, loadSilent: Boolean = false) {
        LogHelper.logDebug(TAG, "loadMonthData: $year-$month， loadSilent: $loadSilent")
        // 是否已有缓存数据
        var hasCacheData = false
        // 选中的日期是否在该月份
        val needUpdate = { uiState.value.selectedCalendar.isSameMonth(year, month) }
        vmLaunchOnError(
            {
                queryMonthData(
                    year,
                    month,
                    onHasCacheData = { hasCache ->
                        hasCacheData = hasCache
                    },
                    isExpandLoad = mutableUiState.value.isExpandCalendar,
                    handleData = { itemDataList ->
                        val calendarMap = itemDataList.mapNotNull { it.toCalendar(year, month) }.associateBy { it.toString() }
                        dispatchEvent(EventNotify.UpdateCalendar(calendarMap, loadSilent || !needUpdate()))
                    }
                )
            },
            { e ->
                if (!hasCacheData && needUpdate()) {
                    LogHelper.logForceCaught(TAG, e)
                }
            }
        )
    }

    fun startLoadData(bookId: String, selectTime: Long) {
        // Set before anything loads, so all following queries and cache keys use the new book.
        this.bookId = bookId
        vmLaunchOnError(
            {
                val dataFlowCalendar = timeToCalendar(selectTime)
                mutableUiState.update {
                    it.copy(selectedCalendar = dataFlowCalendar)
                }
                // A fresh SupervisorJob detaches each launch from the enclosing job, so a failure
                // in one does not cancel its siblings or this block.
                launch(SupervisorJob()) {
                    loadMonthData(dataFlowCalendar.year, dataFlowCalendar.month, true)
                }
                launch(SupervisorJob()) {
                    loadNextMonth(dataFlowCalendar)
                }
                launch(SupervisorJob()) {
                    loadPreviousMonth(dataFlowCalendar)
                }
                // Runs alongside the month loads.
                queryTransCustomConfig()
            }, { e ->
                LogHelper.logForceCaught(TAG, e)
            }
        )
    }

    fun onTodayClick() {
        EventTracker3.click(
            event = "记账日历页_右上角_今天按钮_点击",
            bookId = bookId,
            storeId = storeId
        )
        onExpandCalendar(false)
        dispatchEvent(EventNotify.TodayClick)
    }

    fun selectSwipeItem(swipeItemKey: String) {
        mutableUiState.update {
            it.copy(swipeItemKey = swipeItemKey)
        }
    }

    /**
     * The month load is silent, while loadTrans shows the loading state for the day itself.
     */
    fun loadCurrentMonth(currentCalendar: Calendar) {
        loadMonthData(
            currentCalendar.year,
            currentCalendar.month,
            true
        )
        loadTrans(currentCalendar)
    }

    fun initCalendar(currentCalendar: Calendar) {
        loadCurrentMonth(currentCalendar)
        queryTransCustomConfig()
        refreshPermissions()
    }

    fun trackEvent(event: String) {
        EventTracker3.view(
            event = event,
            bookId = bookId,
            storeId = storeId
        )
    }

    internal fun refreshPermissions() {
        vmLaunchOnError({
            PermissionManager.loadPermissions()
            // Permissions are reloaded before the check, and only a denial is reported; granted
            // access sends no event.
            if (!PermissionManager.isAllowed("19000004")) {
                dispatchEvent(EventNotify.PermissionDenied)
            }
        }, {
            LogHelper.logForceCaught(TAG, it)
        })
    }

    private fun queryTransCustomConfig() {
        vmLaunchOnError(
            {
                // CACHE_FIRST lets a cached config arrive before the remote one; each emission is
                // mapped off the main thread by flowOn and applied by the collector.
                ConfigManager.loadConfig(
                    getBookId(),
                    "SuperTransaction.setting.cellPresentation",
                    CloudConfigKeyLevel.BOOK_USER,
                    LoadMode.CACHE_FIRST
                ).let { CustomConfigMapFlow(it) }
                    .flowOn(Dispatchers.Default)
                    .collect(CustomConfigCollector(this@CalendarTransVM))
            },
            {
                LogHelper.logForceCaught(TAG, it)
            }
        )
    }

    fun dispatchRefresh() {
        dispatchEvent(EventNotify.Refresh)
    }

    companion object {
        private const val TAG = "CalendarTransVM"
    }
}
