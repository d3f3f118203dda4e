/*
 * Backs a screen where the user picks transactions from grouped lists in order to delete them. The
 * group list is loaded from the repository for the current book, grouping and filter. Each group's
 * transactions load lazily when the group is expanded, and a semaphore shared by all instances
 * lets at most three of those requests run at once. Picks live in one set that mixes group ids (a
 * whole group picked) with item ids, and derived flows turn it into picked ids, transactions,
 * pick-all state, count and a delete hint. Loading begins only after setGroupByAndFilter runs;
 * later, listened events and keyword changes restart it and cancel work in flight.
 */
package com.beltezo.cloud.ui.supertrans.picker

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.WidgetManager as Provider
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.manager.StatisticsCycleManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransDBManager
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import com.beltezo.ext.ThrowableUtils
import unnamed.CloudBookHelper
import com.beltezo.utils.launchWithHandler
import com.beltezo.utils.onCancellation
import com.beltezo.utils.onCompletion
import com.beltezo.utils.onFailure
import com.beltezo.utils.onSuccess
import com.ixterio.android.extensions.framework.ContextUtils
import com.ixterio.event.EventObserver
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransGroup
import com.ixterio.ui.toast.SuiToast
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

@OptIn(FlowPreview::class)
class SuperTransPickerVM : BaseViewModel(), EventObserver {
    private val repository = SuperTransRepository()

    /**
     * Read by every group and transaction fetch; only setGroupByAndFilter changes it, so call that
     * before loading.
     */
    private var groupBy: SuperTransBottomGroup = SuperTransBottomGroup.TIME_MONTH
    val filterState = MutableStateFlow(SuperTransFilter())

    private val keywordState = MutableStateFlow<String?>(null)
    val keyword: StateFlow<String?> = keywordState

    private val groupItemsState =
        MutableStateFlow(emptyList<SuperTransPickerGroupItem>())

    val groupItems: StateFlow<List<SuperTransPickerGroupItem>> = groupItemsState

    /**
     * Holds group ids for fully picked groups and item ids for partly picked ones; toggleGroup and
     * toggleItem keep a group's id and its item ids from appearing together.
     */
    private val pickedGroupIdsState = MutableStateFlow<Set<String>>(emptySet())
    val pickedGroupIds: StateFlow<Set<String>> = pickedGroupIdsState

    /**
     * A child of the view model's job with its own SupervisorJob, so one failed fetch does not
     * cancel sibling fetches; restartLoading cancels and replaces it to drop all in-flight loads
     * together.
     */
    private var jobScope = CoroutineScope(viewModelScope.coroutineContext + SupervisorJob(
        viewModelScope.coroutineContext.job))
    /**
     * Expands each picked group id into its loaded item ids. Example: set {g1, t5} with g1 holding
     * t1 and t2 gives {t1, t2, t5}; ids of groups not in the list stay as they are.
     */
    val pickedTransIds = combine(groupItems, pickedGroupIds, ::Pair).map { (groupItems, _) ->
        mutableSetOf<String>().apply {
            addAll(pickedGroupIds.value)
            groupItems.forEach {
                if (contains(it.id)) {
                    addAll(it.items.map { item -> item.id })
                    remove(it.id)
                }
            }
        }
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * Walks groups in list order, taking every item of a picked group or only the picked items of
     * other groups; items whose transaction is null are skipped.
     */
    val pickedTrans = combine(groupItems, pickedGroupIds, ::Pair).map { (groupItems, _) ->
        buildList {
            groupItems.forEach {
                if (pickedGroupIds.value.contains(it.id)) {
                    addAll(it.items.mapNotNull { item -> item.transaction })
                } else {
                    addAll(it.items.filter { item -> pickedGroupIds.value.contains(item.id) }.mapNotNull { item -> item.transaction })
                }
            }
        }
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * False on an empty list, so an empty screen never shows everything as picked.
     */
    val isPickAll =
        combine(groupItems, pickedGroupIds, ::Pair).map { (groupItems, _) ->
            groupItems.isNotEmpty() && groupItems.all { pickedGroupIds.value.contains(it.id) }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val selectedCount =
        pickedTransIds.map { it.size }.stateIn(viewModelScope, SharingStarted.Eagerly,
            0)

    val title = selectedCount.map {
        "请选择流水"
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "请选择流水")

    /**
     * 货币符号
     */
    private val currencySymbol by lazy {
        StoreManager.getCurrentBook()?.currencyInfo?.symbol ?: ""
    }

    /**
     * Null when nothing is picked. Otherwise it sums the picked amounts, with income counted
     * negative, and formats to two decimals after the currency symbol. Example: expenses 10 and 5
     * plus income 3 give symbol + "12.00".
     */
    val deleteHint = pickedTrans.map { trans ->
        if (trans.isEmpty()) return@map null
        val total = trans.sumOf {
            // Uses the converted amount unless it is exactly zero, then falls back to the raw
            // amount.
            val targetAmount = it.convertedAmount.takeIf { m -> m != 0.0 } ?: it.amount
            if (it.tradeType.isIncome()) -targetAmount else targetAmount
        }.let { amount -> currencySymbol + String.format("%.2f", amount) }
        // The first dimension, in member, category, account, project order, on which all picked
        // transactions share one value picks the wording; with none shared the generic text is
        // used.
        if (trans.groupBy { it.memberName }.size == 1) {
            return@map "成员下支出${total}"
        }
        if (trans.groupBy { it.categoryName }.size == 1) {
            return@map "分类下支出${total}"
        }
        if (trans.groupBy { it.accountName }.size == 1) {
            return@map "账户下净流量${total}"
        }
        if (trans.groupBy { it.projectName }.size == 1) {
            return@map "项目下支出${total}"
        }
        return@map "流水支出${total}"
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * 是否已选择交易
     */
    val hasPicked = pickedTrans.map {
        it.isNotEmpty()
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun setGroupByAndFilter(
        groupBy: SuperTransBottomGroup,
        filter: SuperTransFilter?
    ) {
        this.groupBy = groupBy
        if (filter != null) {
            filterState.value = filter
        }
        // Every call launches another collector on viewModelScope. Because keyword is a StateFlow,
        // its current value is emitted at once, which gives the first load.
        viewModelScope.launch {
            // A blank or null keyword reloads at once; a typed keyword reloads only after one
            // second without further changes.
            keyword.debounce {
                if (it.isNullOrBlank()) 0 else 1000L
            }.collect {
                restartLoading()
            }
        }
    }

    var loading by mutableStateOf(true)
    val statusText by mutableStateOf("")

    init {
        NotificationCenter.register(this)
    }

    /**
     * Cancelling the old scope also fires the cancellation handler of any running group fetch, so
     * those groups end as LOAD_FAIL, not stuck in LOADING.
     */
    fun restartLoading() {
        jobScope.cancel()
        jobScope = CoroutineScope(viewModelScope.coroutineContext + SupervisorJob(
            viewModelScope.coroutineContext.job))
        loadGroupData()
    }

    fun loadGroupData() {
        // The full-screen loading flag is raised only when nothing is shown yet, so refreshes keep
        // the current list visible.
        if (groupItems.value.isEmpty()) {
            loading = true
        }
        // The saved index counts only among expanded groups (the first expanded group gets 0), and
        // updateGroupItem falls back to an id search when it does not match.
        jobScope.launchWithHandler {
            // 保存展开的分组ID及其索引位置
            val keepSelectedGroupIndex =
                groupItems.value.filter { it.isExpanded }.mapIndexed { index, item -> index to item }
                    .associateBy { it.second.id }
            // 保存需要恢复缓存的分组信息 (分组ID, 原始索引)
            val needRestoreCacheDataGroups = hashSetOf<Pair<String, Int>>()
            // 获取服务器数据
            val serverData = repository.fetchGroups(
                bookId = CloudBookHelper.getCurrentBookId(),
                groupBy = groupBy,
                filter = getFilterWithKeyword()
            )
            // 构建分组列表
            val groupData = buildGroupItems(serverData, groupBy)
            // Groups that were expanded before keep their cached copy, with old items and state,
            // so the list does not collapse or blank while their data is refetched.
            groupItemsState.value = groupData.map { mGroup ->
                var newGroup = mGroup
                if (keepSelectedGroupIndex.containsKey(mGroup.id)) {
                    val (groupIndex, cachedGroup) = keepSelectedGroupIndex[mGroup.id]!!
                    newGroup = cachedGroup
                    needRestoreCacheDataGroups.add(newGroup.id to groupIndex)
                }
                newGroup
            }
            // 恢复缓存数据
            if (needRestoreCacheDataGroups.isNotEmpty()) {
                // Each restored group is refetched from offset 0, with a size based on its cached
                // item count.
                needRestoreCacheDataGroups.forEach { (groupId, groupIndex) ->
                    fetchGroupTransData(groupId, groupIndex)
                }
            } else if (keepSelectedGroupIndex.isEmpty()) {
                // 如果没有缓存数据，则选择第一个分组
                if (groupItems.value.isNotEmpty()) {
                    // This runs only on a load with no expanded groups; if groups were expanded
                    // but none came back, nothing is auto-expanded.
                    selectGroupItem(groupItems.value[0].id, 0)
                }
            }
        }.onFailure {
            // Network errors get a fixed message; other errors show the server message, or a
            // fallback when that is null.
            if (ThrowableUtils.isNetworkError(it)) {
                SuiToast.show("当前网络不稳定，请稍后再试")
            } else {
                SuiToast.show(ThrowableUtils.getErrorMessage(it) ?: "流水加载异常")
            }
            TLog.error("suicloud", "", "SuperTransPickerVM", "", it)
        }.onCompletion {
            loading = false
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun listEvents(): Array<String> = arrayOf(
        "biz_trans_add",
        "biz_trans_edit",
        "biz_trans_delete",
        "sui_cloud_trans_changes",
        "account_update",
        "payout_category_update",
        "income_category_update",
        "member_update",
        "project_update",
        "cloud_merge_member_success",
        "book_keeper_add",
        "book_keeper_delete",
        "book_keeper_update",
        "role_create",
        "un_sealing_account",
        "trans_upload_finish",
        "trans_filter_update"
    )

    override fun onEvent(event: String, eventArgs: Bundle) {
        restartLoading()
    }

    override fun onCleared() {
        NotificationCenter.unregister(this)
        super.onCleared()
    }

    /**
     * 获取分组数据
     */
    private fun buildGroupItems(
        groupData: Collection<KTSuperTransGroup>,
        groupBy: SuperTransBottomGroup,
        accountMonthStartDay: Int? = StatisticsCycleManager().getMonthStartDay(),
        parentGroupName: String? = null
    ): List<SuperTransPickerGroupItem> {
        // Start days outside 2..28 give null, so time groups then get no date-range description.
        val realAccountMonthStartDay =
            if (accountMonthStartDay != null
                && accountMonthStartDay in 2..28
            ) accountMonthStartDay else null
        return buildList {
            groupData.forEach {
                // Flattens the tree so only leaf groups become rows, passing a non-empty parent
                // name down as the description.
                if (it.children.isNotEmpty()) {
                    addAll(
                        buildGroupItems(
                            it.children, groupBy, accountMonthStartDay,
                            it.name.takeIf { name -> name.isNotEmpty() }
                        )
                    )
                } else {
                    add(
                        SuperTransPickerGroupItem(
                            id = it.id,
                            name = it.name,
                            desc = when (groupBy) {
                                // Ids are read as a year. Example: id "2024" with day 5 gives
                                // "2024.1.5-2025.1.4".
                                SuperTransBottomGroup.TIME_YEAR -> {
                                    realAccountMonthStartDay?.let { day ->
                                        "${it.id}.1.${day}-${it.id.toInt() + 1}.1.${day - 1}"
                                    }
                                }

                                // Characters after the first four are the quarter number. Example:
                                // "20242" with day 5 gives "4.5-7.4"; quarter 4 crosses the year,
                                // so "20244" gives "2024.10.5-2025.1.4".
                                SuperTransBottomGroup.TIME_QUARTER -> {
                                    realAccountMonthStartDay?.let { day ->
                                        val month = it.id.substring(4).toInt()
                                        if (month == 4) {
                                            val year = it.id.substring(0, 4).toInt()
                                            "$year.10.${day}-${year + 1}.1.${day - 1}"
                                        } else {
                                            "${month * 3 - 2}.${day}-${month * 3 + 1}.${day - 1}"
                                        }
                                    }
                                }

                                // Characters after the first four are the month. Example: "202403"
                                // with day 5 gives "3.5-4.4", and "202412" gives
                                // "2024.12.5-2025.1.4".
                                SuperTransBottomGroup.TIME_MONTH -> {
                                    realAccountMonthStartDay?.let { day ->
                                        val month = it.id.substring(4).toInt()
                                        if (month == 12) {
                                            val year = it.id.substring(0, 4).toInt()
                                            "$year.12.${day}-${year + 1}.1.${day - 1}"
                                        } else {
                                            "${month}.${day}-${month + 1}.${day - 1}"
                                        }
                                    }
                                }

                                // For second-level groupings, the parent's name becomes the
                                // description.
                                SuperTransBottomGroup.CATEGORY_SECOND -> parentGroupName
                                SuperTransBottomGroup.PROJECT_SECONDARY -> parentGroupName
                                else -> null
                            },

                        )
                    )
                }
            }
        }
    }

    /**
     * 更新指定分组条目
     *
     * @param groupId 分组ID
     * @param groupIndex 分组索引，与分组ID不匹配时按分组ID查找
     * @param block 更新操作lambda
     */
    private fun updateGroupItem(
        groupId: String,
        groupIndex: Int?,
        block: (SuperTransPickerGroupItem) -> SuperTransPickerGroupItem
    ) {
        // The update may run block more than once under contention, so callers write their outputs
        // from inside block and the last run wins.
        groupItemsState.update { list ->
            val realIndex = groupIndex?.let { index ->
                list.getOrNull(index)?.takeIf { it.id == groupId }?.let { index }
            } ?: list.indexOfFirst { it.id == groupId }
            // An unknown id leaves the list unchanged and block never runs.
            if (realIndex < 0) return@update list
            list.toMutableList().apply {
                this[realIndex] =
                    block(this[realIndex])
            }
        }
    }

    fun togglePickAll() {
        if (isPickAll.value) {
            pickedGroupIdsState.update { emptySet() }
        } else {
            pickedGroupIdsState.update {
                // Replaces any item-level picks with every group id, which also makes isPickAll
                // true.
                groupItems.value.map { it.id }.toSet()
            }
        }
    }

    fun toggleGroup(
        groupId: String,
        target: Boolean
    ) {
        val group = groupItems.value.find { it.id == groupId } ?: return
        val currentGroupItemsMap = pickedGroupIds.value.toMutableSet()
        if (target) {
            currentGroupItemsMap.add(groupId)
        } else {
            currentGroupItemsMap.remove(groupId)
        }
        // Removes the group's item ids so that picking or unpicking a group leaves none of its
        // items individually picked.
        currentGroupItemsMap.removeAll(group.items.map { it.id })
        pickedGroupIdsState.update { currentGroupItemsMap }
        // Picking a collapsed group whose data was never loaded expands it and starts a fetch, so
        // its transactions show up in the picked results.
        if (target && !group.isExpanded && group.dataState == SuperTransGroupItem.DataState.NONE) {
            selectGroupItem(groupId)
        }
    }

    fun toggleItem(
        itemId: String,
        groupId: String,
        target: Boolean
    ) {
        val group = groupItems.value.find { it.id == groupId } ?: return
        val currentGroupItemsMap = pickedGroupIds.value.toMutableSet()
        if (target) {
            currentGroupItemsMap.add(itemId)
            // Once every loaded item is picked, the item ids collapse into the group id. An empty
            // item list counts as all picked.
            if (group.items.all { currentGroupItemsMap.contains(it.id) }) {
                currentGroupItemsMap.removeAll(group.items.map { it.id })
                currentGroupItemsMap.add(groupId)
            }
        } else {
            // Unpicking one item of a fully picked group first expands the group into item ids.
            // Example: g with a, b, c, unpick b, gives {a, c}.
            if (currentGroupItemsMap.contains(groupId)) {
                currentGroupItemsMap.remove(groupId)
                currentGroupItemsMap.addAll(group.items.map { it.id })
            }
            currentGroupItemsMap.remove(itemId)
        }
        pickedGroupIdsState.update { currentGroupItemsMap }
    }

    fun selectGroupItem(
        id: String,
        index: Int? = null
    ) {
        var needLoadRemote = false
        updateGroupItem(
            id,
            index
        ) {
            // A fetch is needed only when the group is being expanded and has no data state yet.
            needLoadRemote =
                !it.isExpanded && it.dataState == SuperTransGroupItem.DataState.NONE
            it.copy(
                isExpanded = !it.isExpanded
            )
        }
        if (needLoadRemote) {
            fetchGroupTransData(id, index)
        }
    }

    fun fetchGroupTransData(
        groupId: String,
        groupIndex: Int? = null,
        loadMore: Boolean = false
    ) {
        // Both stay at -1 when the group is missing or the load-more is skipped, and the check
        // below then returns before any request.
        var offset = -1
        var size = -1
        updateGroupItem(
            groupId,
            groupIndex
        ) { group ->
            if (loadMore && (group.dataState == SuperTransGroupItem.DataState.LOADING || group.dataState == SuperTransGroupItem.DataState.NO_MORE)) {
                return@updateGroupItem group
            }
            // A refresh reloads from the start, at least what is shown plus three. Example: 50
            // items request 53. A load-more asks for 20 while under 41 items are shown, 100 beyond
            // that, and never fewer than 20.
            offset = if (loadMore) group.items.size else 0
            size = if (!loadMore) group.items.size + 3 else if (offset > 40) 100 else 20
            size = max(20, size)
            group.copy(
                dataState = SuperTransGroupItem.DataState.LOADING
            )
        }
        // A skipped load-more leaves the state unchanged, and it is not set to LOADING.
        if (offset < 0 || size <= 0) {
            return
        }

        // A refresh proceeds even while a load is running, so two responses can land and the later
        // one wins.
        val job = jobScope.launchWithHandler {
            // 限制同时请求的分组数量
            val response = concurrencyLimiter.withPermit {
                repository.fetchGroupTrans(
                    bookId = CloudBookHelper.getCurrentBookId(),
                    groupBy = groupBy,
                    groupId = groupId,
                    offset = offset,
                    size = size,
                    filter = getFilterWithKeyword()
                )
            }
            // A total no greater than the items held marks the group NO_MORE; otherwise it returns
            // to NONE so more can be loaded.
            withContext(Dispatchers.Default) {
                updateGroupItem(groupId, groupIndex) { group ->
                    val newItems = response.groups.map { SuperTransItem(it) }
                    val items = if (loadMore) group.items + newItems else newItems
                    group.copy(
                        items = items,
                        dataState = if (response.total <= items.size) SuperTransGroupItem.DataState.NO_MORE else SuperTransGroupItem.DataState.NONE
                    )
                }
            }
        }.onFailure {
            updateGroupItem(groupId, groupIndex) { group ->
                group.copy(dataState = SuperTransGroupItem.DataState.LOAD_FAIL)
            }
            TLog.error("suicloud", "", "SuperTransPickerVM", "", it)
        }

        // 任务被取消时标记为加载失败，避免停留在加载中状态
        job.onCancellation {
            // Also covers restartLoading cancelling this job; without it the group would stay in
            // LOADING and block further load-more calls.
            updateGroupItem(groupId, groupIndex) { group ->
                group.copy(dataState = SuperTransGroupItem.DataState.LOAD_FAIL)
            }
        }
    }

    /**
     * Returns a copy, so the keyword never ends up in filterState.
     */
    fun getFilterWithKeyword(): SuperTransFilter {
        val f = filterState.value.copy(keyword = keyword.value)
        return f
    }

    /**
     * 删除流水
     * @param ids 流水ID列表
     */
    fun deleteTransactions(ids: Set<String>) {
        // The message is set while the delete runs and cleared in onCompletion, whatever the
        // result.
        viewModelScope.launchWithHandler {
            messageLiveData.value = "删除中"
            repository.delete(ids)
        }.onSuccess {
            SuiToast.show("删除成功")
            clearPickedIds()
            Provider.mainService().startAppWidgetWorkManger()
            TransDBManager.startSync()
            // This view model also listens for this event, so the post reloads the list.
            NotificationCenter.post(
                "biz_trans_delete",
                ContextUtils.bundleOf("extra_edit_trans_all_refresh" to true)
            )
        }.onFailure {
            if (ThrowableUtils.isNetworkError(it)) {
                SuiToast.show("当前网络不稳定，请稍后再试")
            } else {
                SuiToast.show(ThrowableUtils.getErrorMessage(it) ?: "流水删除异常")
            }
            TLog.error("suicloud", "", "SuperTransPickerVM", "", it)
        }.onCompletion {
            messageLiveData.value = ""
        }
    }

    fun clearPickedIds() {
        pickedGroupIdsState.update { emptySet() }
    }

    fun setKeyword(key: String) {
        // Blank input becomes null, which the debounce in setGroupByAndFilter turns into an
        // immediate reload.
        keywordState.value = key.ifBlank { null }
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share these three permits.
         */
        private val concurrencyLimiter = Semaphore(3)
    }
}
