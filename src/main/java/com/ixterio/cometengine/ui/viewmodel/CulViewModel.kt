/*
 * Holds the state of a configurable card screen and drives its loading. setConfig parses a
 * configuration into a ScreenNode and loads it, while reloadData and the time-range shifts refresh
 * the node already held. Results, fold state, permissions, member avatars, the account book name,
 * the custom time range and ad data live in private MutableStateFlows that are exposed read-only.
 * One-shot navigation and completion signals go out through the viewEvents LiveData. A Mutex makes
 * setConfig and loadFinishAction run one at a time, so an export waits for a config load that is
 * already running.
 */
package com.ixterio.cometengine.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.card.CardNoticeState
import com.ixterio.cometengine.parser.node.composite.ScreenNode
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.AdUiState
import unnamed.CulAdLoader
import unnamed.CulDataSourceOptions
import unnamed.CardEngineLogger
import unnamed.DateUtil
import unnamed.DataResult
import unnamed.JsonUtils

class CulViewModel(private val culRepository: CulRepo) : BaseCulViewModel(culRepository) {
    companion object {
        /**
         * The returned factory builds a CulViewModel for whatever modelClass is requested, hence
         * the unchecked cast. The default repository argument is evaluated on each providerFactory
         * call, so each factory made without an argument gets its own CulRepo with default
         * options.
         */
        fun providerFactory(
            culRepository: CulRepo = CulRepo(CulDataSourceOptions())
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CulViewModel(culRepository) as T
            }
        }
    }

    /**
     * 是否正在加载数据
     */
    var isDataLoading = false
        /**
         * Set to true just before a load or refresh starts, and set back to false in
         * onFinishDataLoad.
         */
        private set

    /**
     * Holds the last configuration string that parsed into a ScreenNode, and starts empty.
     * setConfig compares new content with it to choose between a plain refresh and a full reparse.
     */
    private val loadedConfigState = MutableStateFlow("")
    private val screenNodeState = MutableStateFlow<ScreenNode?>(null)
    private val foldDataState = MutableStateFlow<CardNoticeState>(CardNoticeState.EmptyCardNotice)
    private val contentHiddenState = MutableStateFlow(false)
    private val hasEditPermissionState = MutableStateFlow(false)
    private val bookMemberAvatarUrlsState = MutableStateFlow<List<String>>(emptyList())
    /**
     * Lazy, so the repository's default text is read only when this flow or accountBookName is
     * first accessed.
     */
    val accountBookNameState: MutableStateFlow<String> by lazy {
        MutableStateFlow(culRepository.getDefaultText())
    }
    /**
     * Incremented by reloadData and by every setConfig call, including calls that only refresh, so
     * observers can tell that a new load round was requested.
     */
    private val reloadCountState = MutableStateFlow(0)
    /**
     * Stays null until a range is chosen or shifted; while it is null, buildTimeRange returns
     * null.
     */
    private val customTimeRangeState = MutableStateFlow<CustomTimeSelect?>(null)
    private val adUiState = MutableStateFlow(AdUiState())

    val screenNode: StateFlow<ScreenNode?> get() = screenNodeState
    val viewEvents = MutableLiveData<ViewEvent>()
    val foldData: StateFlow<CardNoticeState> get() = foldDataState
    val contentHidden: StateFlow<Boolean> get() = contentHiddenState
    val hasEditPermission: StateFlow<Boolean> get() = hasEditPermissionState
    val bookMemberAvatarUrls: StateFlow<List<String>> get() = bookMemberAvatarUrlsState
    val customTimeRange: StateFlow<CustomTimeSelect?> get() = customTimeRangeState
    val adUi: StateFlow<AdUiState> get() = adUiState
    val reloadCount: StateFlow<Int> get() = reloadCountState
    val accountBookName: StateFlow<String> get() = accountBookNameState

    /**
     * Shared by setConfig and loadFinishAction. A Mutex is not reentrant, so loadFinishAction must
     * not be called from code already running under this lock, or it will suspend forever.
     */
    private val lock = Mutex()
    private val adViewLoader: CulAdLoader = CulEngine.adViewLoader

    /**
     * 重新加载底层数据
     */
    fun reloadData() {
        // The count rises even when no ScreenNode exists yet and nothing is refreshed.
        reloadCountState.value += 1
        launchInContext(Dispatchers.IO) {
            screenNodeState.value?.let {
                isDataLoading = true
                // Passes false for the cache flag here, whereas setConfig passes its own useCache
                // argument.
                it.refreshData(this@CulViewModel, false)
            }
        }
    }

    /**
     * 设置最新的账本名称
     */
    fun setAccountBookName(accountBookName: String) {
        accountBookNameState.value = accountBookName
    }

    /**
     * 设置配置数据，如果配置发生变化，则会重新加载
     */
    fun setConfig(configContent: String, useCache: Boolean = false) {
        launch {
            lock.withLock(this) {
                reloadCountState.value += 1
                // For identical content, the existing node is refreshed rather than reparsed.
                if (configContent == loadedConfigState.value) {
                    withContext(Dispatchers.IO) {
                        isDataLoading = true
                        screenNodeState.value?.refreshData(this@CulViewModel, useCache)
                    }
                    return@withLock
                }
                isDataLoading = true
                runCatching {
                    // Only the first child of the loaded body is used, and only if it is a
                    // ScreenNode; anything else reports a failed load.
                    val screenNode = loadBodyNode(configContent)?.children
                        ?.firstOrNull() as? ScreenNode
                    if (screenNode == null) {
                        onFinishDataLoad(false)
                        // return@launch leaves the whole coroutine, and withLock still releases
                        // the mutex on the way out.
                        return@launch
                    }
                    screenNodeState.value = screenNode
                    // The content is recorded as loaded only once it parses to a ScreenNode.
                    loadedConfigState.value = configContent
                    // The new node is published before its data loads on IO, so screenNode
                    // observers may receive it before its data arrives.
                    withContext(Dispatchers.IO) {
                        screenNodeState.value?.loadData(this@CulViewModel, useCache)
                    }
                }.onFailure {
                    // Cancellation is not logged, but it still reports a failed load.
                    if (it !is CancellationException) {
                        CardEngineLogger.d("CulViewModel", it)
                    }
                    onFinishDataLoad(false)
                }
            }
        }
    }

    /**
     * 设置自定义时间范围
     */
    fun setCustomTimeRange(selectedTime: Long, isMonthSelect: Boolean) {
        // For example, picking the same start time with the same month or year mode twice triggers
        // only one reload.
        if (customTimeRangeState.value?.startTime == selectedTime &&
            customTimeRangeState.value?.isMonthSelect == isMonthSelect
        ) return
        customTimeRangeState.value = CustomTimeSelect(isMonthSelect, selectedTime)
        reloadData()
    }


    // 设置数据折叠状态等
    fun setFoldData(foldData: CardNoticeState) {
        launch {
            foldDataState.value = foldData
        }
    }

    // 返回当前页面
    fun backActivity() {
        launch {
            viewEvents.value = ViewEvent.ExitEvent
        }
    }

    /**
     * 根据选择的时间，创建时间范围
     */
    fun buildTimeRange(dateFormat: String?): TimeRange? {
        // The end is the month end or the year end of startTime. For example, in month mode with a
        // null dateFormat, both bounds become plain millisecond strings; with a format, both are
        // passed through DateUtil.formatDate.
        return customTimeRangeState.value?.run {
            val endTime = if (isMonthSelect) {
                DateUtil.getMonthEnd(startTime)
            } else DateUtil.getYearEnd(DateUtil.getYear(startTime))
            fun Long.convert(): String {
                return dateFormat?.let { format ->
                    DateUtil.formatDate(this, format)
                } ?: this.toString()
            }
            TimeRange(
                "",
                "Absolute",
                startTime.convert(),
                endTime.convert()
            )
        }
    }

    // 将数据导出
    suspend fun exportToExcel(
        context: Context,
        sheetName: String,
        fileName: String
    ): DataResult<File> = loadFinishAction {
        // Runs under the lock, so an export requested during setConfig waits and then uses the
        // node that setConfig leaves. With no node, it returns a failed DataResult whose message
        // says there is no data to export.
        screenNodeState.value?.let {
            withContext(Dispatchers.IO) {
                culRepository.exportToExcel(it, context, fileName, sheetName)
            }
        } ?: DataResult(false, errorMessage = "暂无数据可导出")
    }

    // 发出获取折叠数据的事件
    fun fetchFoldData() {
        CardEngineLogger.start("CulViewModel", "start fetchFoldData")
        launch {
            viewEvents.value = ViewEvent.EmptyEvent
        }
    }

    // 设置内容视图是否隐藏
    fun hideContentView(hide: Boolean) {
        launch {
            contentHiddenState.value = hide
        }
    }

    // 加载账本成员头像
    fun loadBookMemberAvatarUrls() {
        launchInContext(Dispatchers.IO) {
            // Fetched on IO, and the result replaces the previous list.
            bookMemberAvatarUrlsState.value = culRepository.getBookMemberAvatarUrls()
        }
    }

    // 加载理财广告
    fun loadFinancialAdData() {
        launchWithErrorHandler(runBlock = {
            val adList = withContext(Dispatchers.IO) {
                // Only the first returned ad is kept, and an empty list leaves the previous
                // financial ad in place.
                adViewLoader.loadAdList("SXYCWZS")
            }
            adList.firstOrNull()?.let { ad ->
                adUiState.update { it.copy(financialAd = ad) }
            }
        }, onError = {
            CardEngineLogger.d("CulViewModel", it)
        })
    }

    /**
     * 加锁执行操作
     */
    suspend fun <T> loadFinishAction(action: suspend () -> T): T {
        // The lock is held for the whole action, including any suspension inside it.
        lock.withLock {
            return action()
        }
    }

    // 加载模块是否允许编辑状态
    fun loadHasEditModulePermission() {
        launch {
            hasEditPermissionState.value = culRepository.checkAuthState()
        }
    }

    // 加载运营广告位
    fun loadOperationAd() {
        launchWithErrorHandler(runBlock = {
            val positionId = "ZBSYDBTZ"
            CardEngineLogger.start("CulViewModel", "Start loadOperationAd: $positionId")
            val params = mapOf(
                "isGestureInteraction" to 0
            )
            val adList = withContext(Dispatchers.IO) {
                // The gesture flag 0 is sent as a JSON config string together with the position
                // id. As with the financial ad, only the first result is kept.
                adViewLoader.loadAdListByConfig(positionId, JsonUtils.toJson(params))
            }
            adList.firstOrNull()?.let { ad ->
                adUiState.update { it.copy(operationAd = ad) }
            }
        }, onError = {
            CardEngineLogger.d("CulViewModel", it)
        })
    }

    // 导航数据编辑页
    fun navEditModule() {
        launch {
            viewEvents.value = ViewEvent.CustomizeHomeEvent
        }
    }

    /**
     * 时间范围切换到下一个月份或年份
     */
    fun shiftTimeRangeForward() {
        // With no range yet, a year-mode range starting at the current year start is selected
        // without moving it. Otherwise the start moves one month or one year forward and keeps its
        // mode; the local named endTime holds the new start.
        customTimeRangeState.value = if (customTimeRangeState.value != null) {
            val curTimeSelect = customTimeRangeState.value!!
            val endTime = if (curTimeSelect.isMonthSelect) {
                DateUtil.getNextMonth(Date(curTimeSelect.startTime)).time
            } else DateUtil.getNextYear(Date(curTimeSelect.startTime)).time
            CustomTimeSelect(curTimeSelect.isMonthSelect, endTime)
        } else {
            CustomTimeSelect(
                false,
                DateUtil.getCurrentYearStart(),
            )
        }
        // Reloads every time, unlike setCustomTimeRange, which skips unchanged input.
        reloadData()
    }

    // 打开广告指定的地址
    fun openAdUrl(context: Context, culAdData: CulAdData) {
        // A null or empty gotoUrl is ignored and nothing is routed.
        if (culAdData.gotoUrl.isNullOrEmpty()) return
        CulEngine.router.openPage(context, culAdData.gotoUrl)
    }

    // 重置金融广告数据
    fun resetFinancialAd() {
        adUiState.update {
            // Replaces the financial ad with a default-constructed CulAdData instead of clearing
            // the field.
            it.copy(financialAd = CulAdData())
        }
    }

    // 完成重新加载或加载数据
    fun onFinishDataLoad(success: Boolean) {
        CardEngineLogger.start("CulViewModel", "onFinishDataLoad, success: $success")
        // Cleared at once, before the completion event is posted from the coroutine.
        isDataLoading = false
        launch {
            // Carries the success flag together with version.
            viewEvents.value = ViewEvent.OnFinishDataLoad(success, version)
        }
    }

    /**
     * 时间范围切换到上一个月份或年份
     */
    fun shiftTimeRangeBackward() {
        // Mirrors shiftTimeRangeForward, moving one month or one year back; with no range yet, it
        // falls back to year mode at the current year start.
        customTimeRangeState.value = if (customTimeRangeState.value != null) {
            val curTimeSelect = customTimeRangeState.value!!
            val endTime = if (curTimeSelect.isMonthSelect) {
                DateUtil.getPreviousMonth(Date(curTimeSelect.startTime)).time
            } else DateUtil.getPreviousYear(Date(curTimeSelect.startTime)).time
            CustomTimeSelect(
                curTimeSelect.isMonthSelect,
                endTime
            )
        } else {
            CustomTimeSelect(
                false,
                DateUtil.getCurrentYearStart(),
            )
        }
        reloadData()
    }

    /**
     * 点击底栏时触发
     */
    fun onBottomBarClick() {
        launch {
            viewEvents.value = ViewEvent.SettingsEvent
        }
    }

    /**
     * UI 事件
     */
    sealed class ViewEvent {
        // 获取折叠数据事件
        object EmptyEvent : ViewEvent()

        // 完成数据加载或重新加载
        data class OnFinishDataLoad(val isSuccess: Boolean, val culVersion: String) : ViewEvent()

        // 退出事件
        object ExitEvent : ViewEvent()

        // 自定义模块事件
        object CustomizeHomeEvent : ViewEvent()

        // 点击底栏事件
        object SettingsEvent : ViewEvent()
    }

    // 自定义时间范围
    data class CustomTimeSelect(
        val isMonthSelect: Boolean = true,
        val startTime: Long = System.currentTimeMillis()
    ) {
        /**
         * Computed once at construction from startTime in the same way as in buildTimeRange;
         * copy() builds a new instance, so the end is recomputed whenever startTime or the mode
         * changes.
         */
        val endTime: Long = if (isMonthSelect) {
            DateUtil.getMonthEnd(startTime)
        } else DateUtil.getYearEnd(DateUtil.getYear(startTime))
    }
}
