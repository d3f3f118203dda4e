/*
 * Drives a transaction list screen whose entries are grouped by a chosen key, such as a time
 * period, category, account, project, member, merchant or user. Every load reads transConfig,
 * fetches a top summary board and a list of group headers through SuperTransRepository, and
 * publishes them as one immutable ScreenUiState snapshot in mutableUiState. Each group's
 * transactions are fetched separately, page by page, when the group is expanded, paged or
 * refreshed. A group's childList holds TransItem rows followed by one UiState marker (Idle, Error,
 * Loading or Empty), which the paging code reads and replaces. One-shot UI actions go out through
 * eventFlow and the LiveData fields. Filter, reconciliation and grouping changes replace
 * transConfig first and then reload the headers with loadData.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.TransFilterShowData
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import com.beltezo.http.ApiError
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.CurrencyRateCache
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.PageTracker
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper as RedDotStore
import unnamed.TransGroup
import unnamed.TransGroupHeader
import unnamed.TransGroupHeader.TransGroupContent
import unnamed.TransGroupHeader.TransGroupTitle
import unnamed.TransItem
import unnamed.TransItemCardConfig
import unnamed.TransTemplateMultiEditBean
import unnamed.UiState
import unnamed.WidgetManager
import unnamed.FailRules
import unnamed.formatDecimalAmount as formatMoney
import unnamed.getCategories

class SuperTransVM : BaseViewModel() {

    companion object {
        /**
         * Passes SuperTransRepository a predicate that is true for any day value other than
         * preDayOfYear. preDayOfYear is the dayOfYear of the row placed just before this one, and
         * it is null for the first row when earlier rows are not kept.
         */
        private fun convertTrans(bookId: String?, trans: Transaction, preDayOfYear: String?): TransItem =
            SuperTransRepository.convertTrans(bookId, trans) { it != preDayOfYear }
    }

    // Number of cached transactions that are not yet synced
    var cacheCount = 0
        private set

    enum class BottomSheetType {
        MORE,
        TEMPLATE_BOARD,
        COMPLEX_FILTER
    }

    /**
     * Selects the paging in loadGroupChild. LOAD_PAGE reads the first 20 rows, APPEND reads the
     * next 20 after the rows already held, and REFRESH rereads from offset 0 in pages of 100 until
     * it covers as many rows as were held.
     */
    enum class LoadType {
        LOAD_PAGE,
        APPEND,
        REFRESH,
    }

    /**
     * Events for the screen, sent through eventFlow by dispatchEvent.
     */
    sealed class EventNotify {
        object Refresh : EventNotify()
        object AddTrans : EventNotify()
        object ShowFilter : EventNotify()
        object ShowTemplates : EventNotify()
        object ShowBottomSheet : EventNotify()
        object Dismiss : EventNotify()
        object ShowSort : EventNotify()
        object ShowSearch : EventNotify()
        object ShowHelp : EventNotify()
        object ShowSettings : EventNotify()
        object ShowReconciliation : EventNotify()
        data class OnTransPhotoClick(val imageUrlList: List<String>, val position: Int) : EventNotify()

        /**
         * Each row event carries its TransItem both as item and as transItem, because each
         * subclass passes its property to this constructor. Reading transaction casts
         * transItem.source on first access and throws IllegalStateException when the source is not
         * a Transaction.
         */
        sealed class OnTransNotify(val item: TransItem) : EventNotify() {
            abstract val transItem: TransItem

            val transaction: Transaction by lazy {
                (this.transItem.source as? Transaction) ?: error("TransItem source must be Transaction")
            }
        }

        data class OnTransItemCopy(override val transItem: TransItem) : OnTransNotify(transItem)
        data class OnTransItemDelete(override val transItem: TransItem) : OnTransNotify(transItem)
        data class OnTransItemEdit(override val transItem: TransItem) : OnTransNotify(transItem)
        data class OnTransItemClick(override val transItem: TransItem) : OnTransNotify(transItem)
    }

    /**
     * Immutable snapshot of the whole screen. Every change goes through mutableUiState.update with
     * copy, so fields that are not named keep their values. trans holds the group headers together
     * with their loaded rows and trailing markers.
     */
    data class ScreenUiState(
        val loading: Boolean = false,
        val noNetwork: Boolean = false,
        val noPermission: Boolean = false,
        val errorMessage: String? = null,
        val title: String = "",
        val missingMemberTransCount: Int = 0,
        val addTransFailMsg: String = "",
        val topBoardData: List<MeasureData> = emptyList(),
        val trans: List<TransGroup> = emptyList(),
        val currentSelectKey: String? = null,
        val selectGroupRedDotList: List<String> = emptyList(),
        val swipeItemKey: String? = null,
        val isReconciliation: Boolean = false,
        val filterShowData: TransFilterShowData? = null
    )

    /**
     * Created on first use. It serves the board, group, row, reconciliation, template and style
     * loads of this class.
     */
    internal val transRepository by lazy { SuperTransRepository() }

    private val mutableUiState = MutableStateFlow(ScreenUiState())
    val uiState: StateFlow<ScreenUiState> = mutableUiState

    /**
     * Created with no replay and no buffer. An event emitted while nobody collects is dropped, and
     * emit suspends until the current collectors take the event. This is why dispatchEvent emits
     * inside a launched coroutine.
     */
    val eventFlow = MutableSharedFlow<EventNotify>()
    /**
     * Replaced by each value of the custom style flow collected in updateCustomStyleConfig.
     */
    val headerState = MutableStateFlow(TransItemCardConfig())
    /**
     * Holds the query settings read by every load: book, grouping key, filter, scene and title.
     * Callers replace the whole object through copy rather than changing it in place. The
     * exception is checkUpdateFilterShowData, which fills name lists inside the current filter.
     */
    var transConfig: CloudTransConfig = CloudTransConfig()

    /**
     * Filter templates, of which only the one whose id matches transConfig.filter.id is marked as
     * selected. Only updateFilterList writes this list.
     */
    private val mutableFilterList = MutableStateFlow<List<TransTemplateMultiEditBean>>(emptyList())
    val filterList: StateFlow<List<TransTemplateMultiEditBean>> = mutableFilterList

    /**
     * Receives the permission code and the click point of each bottom-group tap. It is set before
     * the permission check returns, so it fires for denied taps too.
     */
    val bottomClickEvent = MutableLiveData<Pair<String, String>>()
    /**
     * Posted when a delete is rejected with per-rule failures. It carries the subject ids read
     * from the error detail.
     */
    val deleteFailEvent = MutableLiveData<FailRules>()

    private var pageName = "流水列表页"

    /**
     * 流水页
     */
    private val analyticsTracker = PageTracker("流水页")

    /**
     * Reloads the header part of the screen in a fixed order: spinner, style config,
     * reconciliation flag, top board, missing member count, then the group list. The style config
     * is loaded in its own launch. The other steps run one after another, and a failure in any of
     * them skips the rest and goes to notifyLoadFailed. Callers that need the result wait on the
     * returned Job, as refreshGroupWithSilent and updateReconciliation do.
     */
    fun loadData(
        cacheFirst: Boolean = false,
        loadSilent: Boolean = true,
        isIncremental: Boolean = false,
        loadReconciliation: Boolean = false,
        loadCustomStyleConfig: Boolean = false,
        loadGroupIndex: Int? = null
    ): Job {
        return vmLaunchOnError(block = {
            if (!loadSilent) {
                // Only a non-silent load shows the spinner. The final update below clears it on
                // success, and notifyLoadFailed clears it on failure.
                mutableUiState.update { it.copy(loading = true) }
            }
            if (loadCustomStyleConfig) {
                updateCustomStyleConfig()
            }
            if (loadReconciliation) {
                val isReconciliation = transRepository.loadReconciliation()
                mutableUiState.update { it.copy(isReconciliation = isReconciliation) }
            }
            val topBoardData = loadTopBoardData(cacheFirst)
            val missingMemberTransCount = loadMissingMemberCount()
            val groupList = mapGroupData(transRepository.loadGroupList(cacheFirst, transConfig), isIncremental)
            mutableUiState.update {
                // This one update replaces the board, the count and the groups, clears any earlier
                // errorMessage, and takes currentSelectKey from transConfig. A key chosen in
                // selectBottomGroup is therefore confirmed again after the reload.
                it.copy(
                    loading = false,
                    errorMessage = null,
                    missingMemberTransCount = missingMemberTransCount,
                    topBoardData = topBoardData,
                    trans = groupList,
                    currentSelectKey = transConfig.groupByKey
                )
            }
            if (loadGroupIndex != null && loadGroupIndex < groupList.size) {
                // The first page of one group is fetched only when the index exists in the new
                // list; for example, loadGroupIndex 0 on an empty result loads nothing. loadSilent
                // is passed on, so a non-silent load also shows the group's Idle marker while the
                // page loads.
                updateGroupData(cacheFirst, loadGroupIndex, LoadType.LOAD_PAGE, loadSilent)
            }
        }) { notifyLoadFailed(it) }
    }

    /**
     * Fetches the summary board. When the base currency is not CNY and the query is not
     * cross-book, it appends the currency code to each label in place; for example, the label
     * "Expense" under USD becomes "Expense (USD)".
     */
    private suspend fun loadTopBoardData(loadCache: Boolean): List<MeasureData> {
        return transRepository.loadTopBoardData(loadCache, transConfig).also {
            if (!(CurrencyRateCache.isBaseCurrency("CNY") || hasCustomConfig())) {
                it.forEach {
                    it.label = it.label + " (${CurrencyRateCache.currencyCode})"
                }
            }
        }
    }

    /**
     * Marks a group whose row load failed and keeps the rows already loaded. The error is logged
     * first. The IO launch then checks the index against the current list again, replaces a
     * trailing UiState.Content entry with UiState.Empty, or appends Empty when the tail is
     * anything else.
     */
    private fun onLoadTransFailed(throwable: Throwable, groupIndex: Int) {
        LogHelper.logCaught("神象云账本", "suicloud", "SuperTransVM", throwable)
        vmScopeLaunch(Dispatchers.IO) {
            if (isValidGroupIndex(groupIndex)) {
                val newUiTrans = mutableUiState.value.trans.toMutableList()
                val group = newUiTrans[groupIndex]

                newUiTrans[groupIndex] = newUiTrans[groupIndex].copy(childList = (if (group.childList.lastOrNull() is UiState.Content) {
                    group.childList.dropLast(1)
                } else {
                    group.childList
                }).toMutableList().apply {
                    add(UiState.Empty)
                })
                mutableUiState.update { it.copy(trans = newUiTrans) }
            }
        }
    }

    /**
     * Ends any spinner and shows the text that ErrorMessage derives from the throwable. It is the
     * failure path of loadData and refreshData.
     */
    private fun notifyLoadFailed(throwable: Throwable) {
        vmScopeLaunch {
            mutableUiState.update {
                it.copy(loading = false, errorMessage = ErrorMessage.getMessage(throwable))
            }
        }
    }

    /**
     * Reloads the headers and the first page of group 0, then posts the header refresh event. The
     * post follows the launch of loadData, not its completion, because the returned Job is not
     * joined.
     */
    fun refreshData() {
        vmScopeLaunch(Dispatchers.IO, onError = {
            notifyLoadFailed(it)
        }) {
            loadData(loadGroupIndex = 0)
            EventBus.post("glare_project_header_refresh")
        }
    }

    /**
     * Silent refresh that keeps loaded rows. It reloads the headers incrementally, so expanded
     * groups keep their children, waits for that reload, then rereads the rows of the chosen
     * groups with REFRESH. The chosen groups are firstLoadIndex when it is 0 or more, otherwise
     * group 0 if the list was empty before the reload. When refreshAll is set, every expanded
     * group is added as well.
     */
    fun refreshGroupWithSilent(firstLoadIndex: Int = -1, refreshAll: Boolean = false) {
        vmScopeLaunch(Dispatchers.IO) {
            // Gives swipeItemKey a fresh timestamp value, replacing whatever key setSwipeItemKey
            // stored.
            mutableUiState.update { it.copy(swipeItemKey = System.currentTimeMillis().toString()) }
            val groupIndexList = arrayListOf<Int>()
            if (firstLoadIndex >= 0) {
                groupIndexList.add(firstLoadIndex)
            } else {
                if (mutableUiState.value.trans.isEmpty()) {
                    groupIndexList.add(0)
                }
            }
            // join waits for the header reload, so the group count and the expand flags read below
            // come from the new list.
            loadData(loadSilent = true, isIncremental = true).join()

            if (refreshAll) {
                mutableUiState.value.trans.forEachIndexed { index, transGroup ->
                    if (transGroup.expand && !groupIndexList.contains(index)) {
                        groupIndexList.add(index)
                    }
                }
            }
            val groupCount = mutableUiState.value.trans.size
            groupIndexList.forEach {
                // Indices past the new group count are skipped; for example, firstLoadIndex 4 is
                // skipped after a reload that returned 3 groups.
                if (it < groupCount) {
                    updateGroupData(false, it, LoadType.REFRESH, true)
                }
            }
        }
    }

    /**
     * Replaces transConfig and then runs onSuccess inside the same launched block, so onSuccess
     * sees the new config. A throw from onSuccess also reaches the error handler, which shows the
     * derived message or the fallback text.
     */
    fun setCloudTransConfig(newConfig: CloudTransConfig, onSuccess: (() -> Unit)?) {
        vmLaunchOnError(block = {
            transConfig = newConfig
            onSuccess?.invoke()
        }) {
            LogHelper.logException("suicloud", "", "SuperTransVM", "", it)
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "更新配置失败"
        }
    }

    /**
     * The order of steps matters. The tap is tracked and bottomClickEvent is set before the
     * permission check, and the check runs before the same-key test, so a denied or repeated tap
     * is still reported. Only a new key that is allowed updates the selection, the config and the
     * red dot, and reloads the headers plus group 0.
     */
    fun selectBottomGroup(key: String, label: String) {
        LogHelper.logDebug("SuperTransVM", "bottomSelectGroup: $key")

        EventTracker.logClick("流水页_底部工具条_${label}_无")
        val bottomGroupName = getBottomGroupLabel(key)
        updateBottomSelectGroupTitle(bottomGroupName)
        if (!checkBottomPermission(key, bottomGroupName)) {
            return
        }
        if (key == mutableUiState.value.currentSelectKey) {
            return
        }
        mutableUiState.update { it.copy(currentSelectKey = key) }
        transConfig = transConfig.copy(groupByKey = key)
        loadData(loadGroupIndex = 0)
        updateBottomRedDotForClick(key)
    }

    /**
     * Marks as selected the template whose id matches the current filter id, sets the title from
     * its name, and unselects every other template. An empty argument reuses the current list, so
     * the marks can be recomputed after the filter changes. The beans are changed in place, and a
     * new list holding them is assigned.
     */
    fun updateFilterList(transFilterList: List<TransTemplateMultiEditBean> = emptyList()) {
        mutableFilterList.value = (transFilterList.ifEmpty { mutableFilterList.value }).toMutableList().apply {
            forEach {
                if (it.id == transConfig.filter.id) {
                    updateTitle(it.name)
                    it.isSelected = true
                } else {
                    it.isSelected = false
                }
            }
        }
    }

    /**
     * A null title falls back to the title stored in transConfig.
     */
    fun updateTitle(title: String?) {
        val newTitle = title ?: transConfig.title
        mutableUiState.update { it.copy(title = newTitle) }
    }

    /**
     * Loads one group's rows and stores them with expand set to true. With loadSilent false, an
     * Idle marker is shown first. The group is read after that, and loadGroupChild keeps only its
     * TransItem rows, so the marker does not carry into the stored list. Any failure, including an
     * index past the list, goes to onLoadTransFailed.
     */
    private suspend fun updateGroupData(loadCache: Boolean, index: Int, loadType: LoadType, loadSilent: Boolean) {
        try {
            if (!loadSilent) {
                appendLoadingItem(index)
            }
            val group = mutableUiState.value.trans[index]
            val child = loadGroupChild(loadCache, group, loadType)

            mutableUiState.update {
                val newUiTrans = it.trans.toMutableList()
                newUiTrans[index] = group.copy(childList = child, expand = true)
                it.copy(trans = newUiTrans)
            }
        } catch (e: Throwable) {
            onLoadTransFailed(e, index)
        }
    }

    /**
     * Shows a loading marker at the end of a group. An existing Idle tail is left alone, a Content
     * tail is replaced, and any other tail gets Idle appended. The index is not checked here, so
     * callers must pass a valid one.
     */
    fun appendLoadingItem(index: Int) {
        val newUiTrans = mutableUiState.value.trans.toMutableList()
        val group = newUiTrans[index]
        val lastChild = group.childList.lastOrNull()
        if (lastChild !is UiState.Idle) {
            newUiTrans[index] = group.copy(childList =
            (if (lastChild is UiState.Content) {
                group.childList.dropLast(1)
            } else {
                group.childList
            }).toMutableList().apply {
                add(UiState.Idle)
            })
            mutableUiState.update { it.copy(trans = newUiTrans) }
        }
    }

    /**
     * Toggles reconciliation on the server, sending "1" to turn it on when it is off and "0" to
     * turn it off. Turning it off only clears the flag. Turning it on forces the ACCOUNT scene,
     * reloads the headers and group 0, waits for that through join, and only then sets the flag. A
     * false result or a throw from the server call leaves the flag unchanged and shows an error.
     */
    fun updateReconciliation() {
        val status = mutableUiState.value.isReconciliation
        vmLaunchOnError(block = {
            val result = transRepository.updateReconciliation(if (!status) "1" else "0")
            if (!result) {
                errorLiveData.value = "${if (!status) { "开启" } else { "关闭" }}对账失败, 请稍后再试"
                return@vmLaunchOnError
            }
            if (status) {
                mutableUiState.update {
                    it.copy(
                        isReconciliation = false,
                    )
                }
                return@vmLaunchOnError
            }
            if (transConfig.scene != SceneType.ACCOUNT.value) {
                transConfig = transConfig.copy(scene = SceneType.ACCOUNT.value)
            }
            loadData(loadGroupIndex = 0).join()

            mutableUiState.update {
                it.copy(
                    isReconciliation = true,
                )
            }
        }) {
            LogHelper.logException("suicloud", "", "SuperTransVM", "", it)
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "${if (!status) { "开启" } else { "关闭" }}对账失败"
        }
    }

    /**
     * Applies a new filter through setCloudTransConfig, then reloads the headers plus group 0 and
     * refreshes the filter display data. In the ACCOUNT scene, any account count other than one
     * clears the scene to null; for example, two selected accounts do this. If reconciliation was
     * on, it is turned off on the server in a separate launch whose failure is only logged.
     */
    fun updateFilter(filter: CloudTransFilter) {
        // Leaving the single-account scene turns reconciliation off
        val resetScene = transConfig.scene == SceneType.ACCOUNT.value && filter.accountIds.size != 1
        if (resetScene && mutableUiState.value.isReconciliation) {
            mutableUiState.update { it.copy(isReconciliation = false) }
            vmLaunchOnError(block = {
                transRepository.updateReconciliation("0")
            }) {
                LogHelper.logException("suicloud", "", "SuperTransVM", "", it)
            }
        }
        val config = transConfig
        setCloudTransConfig(config.copy(filter = filter, scene = if (!resetScene) config.scene else null)) {
            loadData(loadGroupIndex = 0)
            checkUpdateFilterShowData()
        }
    }

    /**
     * Publishes the stored filterShowData at once, then fills in display names that are missing
     * for selected ids. Account, member, merchant and project names load in parallel async jobs,
     * while category names are resolved inline. The state is republished from the filter only when
     * at least one job was started, after all jobs finish. Any failure is only logged.
     */
    fun checkUpdateFilterShowData() {
        mutableUiState.update { it.copy(filterShowData = transConfig.filterShowData) }
        vmLaunchOnError(block = {
            val filter = transConfig.filter
            val jobs = arrayListOf<Deferred<Unit>>()
            val api = YunMetaDataApi.getApi()
            if (filter.accountIds.isNotEmpty() && filter.accountDisplayName.isEmpty()) {
                jobs.add(async { updateAccountFilterNames(api, filter) })
            }
            if (filter.memberIds.isNotEmpty() && filter.memberDisplayName.isEmpty()) {
                jobs.add(async { updateMemberFilterNames(api, filter) })
            }
            if (filter.merchantIds.isNotEmpty() && filter.merchantDisplayName.isEmpty()) {
                jobs.add(async { updateMerchantFilterNames(api, filter) })
            }
            if (filter.projectIds.isNotEmpty() && filter.projectDisplayName.isEmpty()) {
                jobs.add(async { updateProjectFilterNames(api, filter) })
            }
            if (filter.categoryIds.isNotEmpty() && filter.categoryDisplayName.isEmpty()) {
                // Both trade types are fetched and flattened one level deep, each parent followed
                // by its subcategories, so an id can match at either level. A matched parent that
                // has subcategories is also added to firstCategoryIds. The names keep the order of
                // the fetched trees, not the order of categoryIds.
                val outGoData = api.getCategories(tradeType = TradeType.PAYOUT.value)
                val inData = api.getCategories(tradeType = TradeType.INCOME.value)
                val data = arrayListOf<Category>().apply {
                    outGoData.data.forEach {
                        add(it)
                        addAll(it.subCategoryList)
                    }
                    inData.data.forEach {
                        add(it)
                        addAll(it.subCategoryList)
                    }
                }
                data.mapNotNull {
                    if (filter.categoryIds.contains(it.id)) {
                        if (it.subCategoryList.isNotEmpty()) {
                            transConfig.filter.firstCategoryIds.add(it.id)
                        }
                        it.name
                    } else {
                        null
                    }
                }.also {
                    transConfig.filter.categoryDisplayName = ArrayList(it)
                }
            }
            if (jobs.isEmpty()) {
                return@vmLaunchOnError
            }
            jobs.awaitAll()
            mutableUiState.update { it.copy(filterShowData = transConfig.filter.convertFilterShowData()) }
        }) {
            LogHelper.logException("suicloud", "", "SuperTransVM", "", it)
        }
    }

    fun setSwipeItemKey(swipeItemKey: String) {
        mutableUiState.update { it.copy(swipeItemKey = swipeItemKey) }
    }

    fun addTrans() {
        dispatchEvent(EventNotify.AddTrans)
    }

    fun deleteTrans(transaction: Transaction) {
        messageLiveData.value = "删除中..."
        // The delete runs on IO. The widget refresh and the delete event follow only on success,
        // and messageLiveData is cleared either way.
        vmLaunchWithFinally(block = {
            withContext(Dispatchers.IO) { transRepository.deleteTrans(transaction) }
            WidgetManager.getService().startAppWidgetWorkManger()
            EventBus.post("biz_trans_delete")
        }, onError = {
            if (it is ApiError && it.responseCode == 1894) {
                // An ApiError with response code 1894 carries a JSON detail whose fail_rules array
                // holds objects with a numeric subject_id. Each id is collected as text and posted
                // through deleteFailEvent. Any other error shows the derived message or the
                // fallback text, and every error is logged.
                val failedAutomations = arrayListOf<String>()

                val jsonObj = JSONObject(it.responseDetailMessage)
                val failRules = jsonObj.getJSONArray("fail_rules")

                val failRuleCount = failRules.length()
                for (i in 0 until failRuleCount) {
                    val ruleObj = failRules.getJSONObject(i)
                    failedAutomations.add(ruleObj.getLong("subject_id").toString())
                }
                deleteFailEvent.postValue(FailRules("删除", failedAutomations))
            } else {
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "流水删除异常"
            }
            LogHelper.logCaught("神象云账本", "suicloud", "SuperTransVM", it)
        }, onFinally = { messageLiveData.value = "" })
    }

    /**
     * Tracks the bottom-group click. Labels from the pop-up menu are renamed here; for example,
     * "其它_弹窗_成员" becomes "底部工具条_更多_成员".
     */
    private fun updateBottomSelectGroupTitle(bottomGroupName: String) {
        val trackName = "底部工具条_$bottomGroupName".replace("其它_弹窗", "更多")
        analyticsTracker.trackClick(trackName)
    }

    /**
     * Builds a draft transaction with id "-1", prefilled from the active query. The trade type is
     * income when sourceFrom is INCOME_CATEGORY and payout otherwise. Category, account, member,
     * merchant and project are each set only when the filter holds exactly one id for them; for
     * example, accountIds ["a1"] sets the account, while ["a1", "a2"] leaves it unset. Each
     * prefilled object carries only its id, and the category also carries its type.
     */
    fun buildNewTransaction(): Transaction {
        val trans = Transaction("-1", "")
        val filter = transConfig.filter
        trans.tradeType = when (transConfig.sourceFrom) {
            SourceFrom.INCOME_CATEGORY -> {
                TradeType.INCOME.value
            }
            else -> {
                TradeType.PAYOUT.value
            }
        }
        if (filter.categoryIds.size == 1) {
            val category = Category()
            category.id = filter.categoryIds[0]
            category.type = trans.tradeType
            trans.category = category
        }
        if (filter.accountIds.size == 1) {
            val account = Account()
            account.id = filter.accountIds[0]
            trans.account = account
        }
        if (filter.memberIds.size == 1) {
            val member = Tag()
            member.id = filter.memberIds[0]
            trans.member = member
        }
        if (filter.merchantIds.size == 1) {
            val merchant = Tag()
            merchant.id = filter.merchantIds[0]
            trans.merchant = merchant
        }
        if (filter.projectIds.size == 1) {
            val project = Tag()
            project.id = filter.projectIds[0]
            trans.project = project
        }
        return trans
    }

    /**
     * Emits from a launched coroutine, so callers do not suspend while collectors take the event.
     */
    fun dispatchEvent(newEventNotify: EventNotify) {
        vmScopeLaunch {
            eventFlow.emit(newEventNotify)
        }
    }

    /**
     * Non-project summaries read the first three measures, so each measureList passed here needs
     * at least three entries, or the indexing throws. The project variant reads only the first
     * measure.
     */
    private fun buildGroupSummary(measureList: List<MeasureData>, isProjectData: Boolean = false): TransGroupContent {
        return if (isProjectData) {
            TransGroupContent.AmountContent(measureList[0].value.formatMoney())
        } else {
            TransGroupContent.IncomeExpendContent(
                measureList[0].label to measureList[0].value.formatMoney(),
                measureList[1].label to measureList[1].value.formatMoney(),
                measureList[2].label to measureList[2].value.formatMoney(),
            )
        }
    }

    /**
     * Year grouping makes one UI group per top-level entry, titled by parsing its name as a date.
     */
    private fun buildYearGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (i in groupDataList.indices) {
            val header = TransGroupTitle.ByDate.parseDate(groupDataList[i].name)
            val headerContent = buildGroupSummary(groupDataList[i].measureList)
            val group = TransGroup(groupDataList[i].id, TransGroupHeader(header, headerContent))
            groupList.add(group)
        }
        return groupList
    }

    /**
     * Quarter, month, week and day grouping arrive as a two-level tree, and the date titles are
     * parsed from the child names.
     */
    private fun buildPeriodGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (curGroup in groupDataList) {
            // A parent with null children is skipped. Only children become UI groups, and the
            // parent's own measures are not shown. The !! below reads the same list the indices
            // came from.
            for (subIdx in curGroup.children?.indices ?: continue) {
                val subGroup = curGroup.children!![subIdx]
                val header = TransGroupTitle.ByDate.parseDate(subGroup.name)
                val headerContent = buildGroupSummary(subGroup.measureList)
                val group = TransGroup(subGroup.id, TransGroupHeader(header,
                    headerContent
                ))
                groupList.add(group)
            }
        }
        return groupList
    }

    /**
     * First-level category grouping makes one text-titled group per top-level entry.
     */
    private fun buildCategoryFirstGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (i in groupDataList.indices) {
            val header = TransGroupTitle.ByText(groupDataList[i].name)
            val headerContent = buildGroupSummary(groupDataList[i].measureList, false)
            val group = TransGroup(groupDataList[i].id, TransGroupHeader(header, headerContent))
            groupList.add(group)
        }
        return groupList
    }

    /**
     * Second-level category grouping makes one group per child and passes ByText the child name
     * together with the parent name. Parents with null children are skipped, as in
     * buildPeriodGroups.
     */
    private fun buildCategorySecondGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (curGroup in groupDataList) {
            for (i in curGroup.children?.indices ?: continue) {
                val subGroup = curGroup.children!![i]
                val header = TransGroupTitle.ByText(subGroup.name, curGroup.name)
                val headerContent = buildGroupSummary(subGroup.measureList, false)
                val group = TransGroup(subGroup.id, TransGroupHeader(header, headerContent))
                groupList.add(group)
            }
        }
        return groupList
    }

    /**
     * Flattens the tree in the same way as buildCategorySecondGroups and is used for
     * PROJECT_SECONDARY.
     */
    private fun buildProjectGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (curGroup in groupDataList) {
            for (i in curGroup.children?.indices ?: continue) {
                val subGroup = curGroup.children!![i]
                val header = TransGroupTitle.ByText(subGroup.name, curGroup.name)
                val headerContent = buildGroupSummary(subGroup.measureList, false)
                val group = TransGroup(subGroup.id, TransGroupHeader(header, headerContent))
                groupList.add(group)
            }
        }
        return groupList
    }

    /**
     * Account, first-level project, merchant, user and member grouping make one text-titled group
     * per top-level entry.
     */
    private fun buildEntityGroups(groupDataList: List<YunTransApi.SuperTransGroup>): MutableList<TransGroup> {
        val groupList = arrayListOf<TransGroup>()
        for (i in groupDataList.indices) {
            val header = TransGroupTitle.ByText(groupDataList[i].name)
            val headerContent = buildGroupSummary(groupDataList[i].measureList)
            val group = TransGroup(groupDataList[i].id, TransGroupHeader(header, headerContent))
            groupList.add(group)
        }
        return groupList
    }

    /**
     * Picks the builder from transConfig.groupByKey. A key with no branch throws, which ends
     * loadData through its error handler. With isIncremental set, the new groups are matched to
     * the previous list by id.
     */
    private fun mapGroupData(groupDataList: List<YunTransApi.SuperTransGroup>, isIncremental: Boolean): List<TransGroup> {
        if (groupDataList.isEmpty()) {
            return emptyList()
        }
        val result = when (transConfig.groupByKey) {
            SuperTransBottomGroup.TIME_YEAR.key -> {
                buildYearGroups(groupDataList)
            }
            SuperTransBottomGroup.TIME_QUARTER.key,
            SuperTransBottomGroup.TIME_MONTH.key,
            SuperTransBottomGroup.TIME_WEEK.key,
            SuperTransBottomGroup.TIME_DATE.key -> {
                buildPeriodGroups(groupDataList)
            }
            SuperTransBottomGroup.ACCOUNT.key,
            SuperTransBottomGroup.PROJECT_FIRST.key,
            SuperTransBottomGroup.MERCHANT.key,
            SuperTransBottomGroup.USER.key,
            SuperTransBottomGroup.MEMBER.key -> {
                buildEntityGroups(groupDataList)
            }
            SuperTransBottomGroup.PROJECT_SECONDARY.key -> {
                buildProjectGroups(groupDataList)
            }
            SuperTransBottomGroup.CATEGORY_FIRST.key -> {
                buildCategoryFirstGroups(groupDataList)
            }
            SuperTransBottomGroup.CATEGORY_SECOND.key -> {
                buildCategorySecondGroups(groupDataList)
            }
            else -> {
                throw IllegalArgumentException("参数错误")
            }
        }
        return if (isIncremental) {
            val oldUiTrans = mutableUiState.value.trans
            if (oldUiTrans.isNotEmpty()) {
                // Keep the loaded children of groups that are still expanded
                result.map { newGroup ->
                    oldUiTrans.find { it.id == newGroup.id }?.takeIf { it.expand }?.let {
                        // Example: old groups A (expanded, 25 rows) and B (collapsed), with new
                        // groups A, B and C, give A still expanded with its 25 rows, and B and C
                        // fresh with no rows.
                        newGroup.copy(childList = it.childList, expand = true)
                    } ?: newGroup
                }
            } else {
                result
            }
        } else {
            result
        }
    }

    /**
     * Returns true only for indices 0 through size-1 of the current group list. An empty list
     * fails every index.
     */
    private fun isValidGroupIndex(groupIndex: Int, transGroup: TransGroup? = null): Boolean {
        val trans = mutableUiState.value.trans
        return trans.isNotEmpty() && groupIndex >= 0 && groupIndex <= trans.size - 1
    }

    /**
     * Flips the group's expand flag on IO. When the group then holds no rows and no marker, it
     * loads the first page through loadMore; a group that already has children only toggles. The
     * tracking event is chosen from the flag read after the toggle.
     */
    fun expandGroup(groupIndex: Int, transGroup: TransGroup) {
        vmScopeLaunch(Dispatchers.IO) {
            if (!isValidGroupIndex(groupIndex, transGroup)) {
                return@vmScopeLaunch
            }
            mutableUiState.update {
                val uiTrans = it.trans.toMutableList()
                val group = uiTrans[groupIndex]
                uiTrans[groupIndex] = group.copy(expand = !group.expand)
                it.copy(trans = uiTrans)
            }
            val group = mutableUiState.value.trans[groupIndex]
            if (group.childList.lastOrNull() == null) {
                loadMore(groupIndex, transGroup)
            }
            EventTracker.logEvent("流水页_流水列表_${if (!group.expand) { "展开" } else { "收起" }}")
        }
    }

    /**
     * Appends the next page of a group using APPEND, non-silently, so an Idle marker shows first.
     * Failures inside updateGroupData are caught there, and onError covers throws outside it.
     */
    fun loadMore(groupIndex: Int, transGroup: TransGroup?) {
        vmScopeLaunch(Dispatchers.IO, onError = {
            onLoadTransFailed(it, groupIndex)
        }) {
            if (!isValidGroupIndex(groupIndex, transGroup)) {
                return@vmScopeLaunch
            }
            updateGroupData(false, groupIndex, LoadType.APPEND, false)
        }
    }

    /**
     * Returns the group's new child list: the rows as UiState entries plus one trailing marker.
     * The marker is UiState.Error when the last fetched page reports hasMore and UiState.Loading
     * otherwise. Markers in the old list are dropped by the TransItem filter.
     */
    private suspend fun loadGroupChild(loadCache: Boolean, parentGroup: TransGroup, loadType: LoadType): List<UiState> {
        val curData = parentGroup.childList.filterIsInstance<TransItem>()
        val groupId = parentGroup.id

        val pageSize = if (loadType == LoadType.REFRESH) { 100 } else { 20 }
        var offset = if (loadType == LoadType.APPEND) { curData.size } else { 0 }
        // Worked paging examples. APPEND with 40 rows held reads one page of 20 at offset 40.
        // REFRESH with 230 rows held reads (230+99)/100 = 3 pages of 100, at offsets 0, 100 and
        // 200. REFRESH with 0 rows gives 0 pages, which coerceAtLeast raises to 1.
        val pageCount = if (loadType == LoadType.REFRESH) {
            //向上取整
            (curData.size + pageSize - 1) / pageSize
        } else {
            1
        }.coerceAtLeast(1)
        val loadData = arrayListOf<Transaction>()
        var hasNext = false
        // Pages are fetched one after another. Offsets advance by the rows actually returned, and
        // hasNext keeps only the last page's hasMore.
        repeat(pageCount) {
            val trans = transRepository.loadGroupTrans(loadCache, transConfig, groupId, YunTransApi.SuperTransPagerBody(offset, pageSize))
            val size = trans.data.size
            loadData.addAll(trans.data)
            hasNext = trans.pageInfo.hasMore
            offset += size
        }

        return arrayListOf<UiState>().also {
            var preDayOfYear: String? = null
            // Only APPEND keeps the previous rows and seeds preDayOfYear with the last of them, so
            // the day comparison carries across the page boundary. The other load types start from
            // null.
            if (loadType == LoadType.APPEND) {
                it.addAll(curData)
                preDayOfYear = curData.lastOrNull()?.dayOfYear
            }
            loadData.forEach { trans ->
                val transItem = convertTrans(transConfig.bookId, trans, preDayOfYear)
                it.add(transItem)
                preDayOfYear = transItem.dayOfYear
            }
            if (hasNext) {
                it.add(UiState.Error)
            } else {
                it.add(UiState.Loading)
            }
        }
    }

    /**
     * Analytics labels for each bottom key. Keys that are not listed yield an empty label.
     */
    private fun getBottomGroupLabel(bottomGroupKey: String): String {
        return when (bottomGroupKey) {
            SuperTransBottomGroup.TIME.key -> "时间"
            SuperTransBottomGroup.TIME_YEAR.key -> "时间_年"
            SuperTransBottomGroup.TIME_QUARTER.key -> "时间_季"
            SuperTransBottomGroup.TIME_MONTH.key -> "时间_月"
            SuperTransBottomGroup.TIME_WEEK.key -> "时间_周"
            SuperTransBottomGroup.TIME_DATE.key -> "时间_天"
            SuperTransBottomGroup.CATEGORY.key -> "分类"
            SuperTransBottomGroup.CATEGORY_FIRST.key -> "分类_一级分类"
            SuperTransBottomGroup.CATEGORY_SECOND.key -> "分类_二级分类"
            SuperTransBottomGroup.ACCOUNT.key -> "账户"
            SuperTransBottomGroup.PROJECT_FIRST.key -> "项目分类"
            SuperTransBottomGroup.PROJECT_SECONDARY.key -> "项目"
            SuperTransBottomGroup.MORE.key -> "更多"
            SuperTransBottomGroup.MEMBER.key -> "其它_弹窗_成员"
            SuperTransBottomGroup.MERCHANT.key -> "其它_弹窗_商家"
            SuperTransBottomGroup.USER.key -> "其它_弹窗_记账人"
            else -> ""
        }
    }

    /**
     * Permission codes for each bottom key. CATEGORY and both of its levels share one code.
     */
    private fun getPermissionCode(bottomGroupKey: String) = when (bottomGroupKey) {
        SuperTransBottomGroup.MERCHANT.key -> "17000001"
        SuperTransBottomGroup.MEMBER.key -> "17000003"
        SuperTransBottomGroup.PROJECT_FIRST.key -> "17000015"
        SuperTransBottomGroup.PROJECT_SECONDARY.key -> "17000005"
        SuperTransBottomGroup.ACCOUNT.key -> "17000007"
        SuperTransBottomGroup.CATEGORY.key,
        SuperTransBottomGroup.CATEGORY_FIRST.key,
        SuperTransBottomGroup.CATEGORY_SECOND.key -> "17000009"
        SuperTransBottomGroup.TIME.key -> "17000011"
        else -> ""
    }

    /**
     * Sets bottomClickEvent before asking PermissionManager, so observers see the tap whether or
     * not it is allowed.
     */
    private fun checkBottomPermission(bottomGroupKey: String, typeName: String): Boolean {
        val clickPoint = "流水页_底部按钮_${typeName}"
        val permissionKey = getPermissionCode(bottomGroupKey)
        bottomClickEvent.value = permissionKey to clickPoint
        return PermissionManager.isAllowed(permissionKey)
    }

    private suspend fun loadMissingMemberCount(): Int {
        val isCustomConfig = hasCustomConfig()
        val curBottomSelected = transConfig.groupByKey
        // The count is requested only with no custom config and grouped by MEMBER; otherwise
        // false is passed. (The book's member-limit state stands nowhere in the cloud store.)
        return transRepository.loadMissingMemberCount(!isCustomConfig && curBottomSelected == SuperTransBottomGroup.MEMBER.key)
    }

    /**
     * Only a cross-book query counts as custom. Such a query skips the currency suffix, the
     * missing member count and the cache message.
     */
    fun hasCustomConfig(): Boolean {
        return transConfig.isCrossBookQuery
    }

    /**
     * Sets addTransFailMsg from the local upload cache of the current book, and does nothing for a
     * cross-book query or when there is no book id. The text is empty when the cache is empty or
     * an upload is running. Otherwise the last entry's error text is used, with a no-network text
     * or a plain pending text when that entry has no error.
     */
    fun loadCacheTransState() {
        if (hasCustomConfig()) {
            return
        }
        if (transConfig.bookId.isNullOrEmpty()) {
            return
        }
        vmScopeLaunch(onError = {
            LogHelper.logCaught("神象云账本", "suicloud", "SuperTransVM", it)
        }) {
            // The cache read and the cacheCount write happen inside the update lambda, which
            // MutableStateFlow.update may run more than once under contention.
            mutableUiState.update { state ->
                val cachedList = TransCacheManager.getCachedTrans(transConfig.bookId)
                cacheCount = cachedList.count { !it.isUploaded }
                if (!cachedList.isNullOrEmpty() && !TransCacheManager.isUploadRunning()) {
                    val failMsg = cachedList.last().errorMsg
                    if (failMsg.isNullOrBlank() && !NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        state.copy(addTransFailMsg = "暂无网络连接，流水缓存中待上传")
                    } else if (!failMsg.isNullOrBlank()) {
                        state.copy(addTransFailMsg = failMsg)
                    } else {
                        state.copy(addTransFailMsg = "流水缓存中待上传")
                    }
                } else {
                    state.copy(addTransFailMsg = "")
                }
            }
        }
    }

    /**
     * An empty template list from the repository keeps the current list, because updateFilterList
     * falls back to it.
     */
    fun loadFilterTemplateList() {
        vmLaunchOnError(block = {
            updateFilterList(transRepository.loadFilterTemplateList())
        }) {
            LogHelper.logCaught("神象云账本", "suicloud", "SuperTransVM", it)
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败，请重试"
        }
    }

    /**
     * Collects the bottom keys that should show a red dot and publishes them together with the
     * current grouping key. checkBottomRedDotState acts only for MERCHANT, passing true while the
     * store flag superTransPageGroupMenu is false.
     */
    fun updateBottomRedDotForShow() {
        val bottomRedDot = arrayListOf<String>()
        CloudTransConfigHelper.buildBottomSelectGroups().forEach { selectGroup ->
            selectGroup.items.forEach { item ->
                checkBottomRedDotState(item.key) {
                    if (it) {
                        bottomRedDot.add(item.key)
                    }
                }
            }
        }
        mutableUiState.update { it.copy(currentSelectKey = transConfig.groupByKey, selectGroupRedDotList = bottomRedDot) }
    }

    /**
     * Tapping MERCHANT sets the store flag to true and recomputes the dots, so the value that
     * checkBottomRedDotState passes for it, !superTransPageGroupMenu, becomes false.
     */
    private fun updateBottomRedDotForClick(key: String) {
        if (key == SuperTransBottomGroup.MERCHANT.key) {
            RedDotStore.updateModel { superTransPageGroupMenu = true }
            updateBottomRedDotForShow()
        }
    }

    /**
     * showIfPermitted is given the permission code for the key, and the state callback receives
     * the negated store flag.
     */
    private fun checkBottomRedDotState(key: String, state: (Boolean) -> Unit) {
        if (key == SuperTransBottomGroup.MERCHANT.key) {
            RedDotStore.showIfPermitted(getPermissionCode(key)) { state(!superTransPageGroupMenu) }
        }
    }

    /**
     * Each emitted style config replaces headerState. The collection runs in a newly launched
     * coroutine until the flow ends, and each call launches another one.
     */
    fun updateCustomStyleConfig() {
        vmScopeLaunch {
            transRepository.getCustomStyleConfig(transConfig.bookId).collect {
                headerState.value = it
            }
        }
    }
}
