/*
 * Searches transactions across all available cloud books and local account books for the current
 * search label, and collects the results into a single page item. Changing the label or the filter
 * map rebuilds the per-book filter map so that each entry carries the label. recommendWordResult
 * then clears the items and runs a first fetch, and loadMore appends further pages. fetchTrans
 * reads and writes the shared page item through currentItems, and its state stops queries while a
 * load is running or after the list is exhausted. The observer is registered on creation and
 * removed in onCleared.
 */
package com.beltezo.cloud.ui.supertrans.cross.search

import android.os.Bundle

import com.beltezo.biz.manager.AccountBookManager
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.supertrans.cross.XTransGroup
import com.beltezo.cloud.ui.supertrans.cross.XTransRepository
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.search.ISuperTransSearchVM
import com.beltezo.cloud.ui.supertrans.search.SuperTransSearchPageItem
import com.ixterio.event.EventObserver
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.common.utils.orZero

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 功能说明：
 * - 按关键词搜索流水
 * - 不传入条件则表示搜索所有流水
 */
internal class XTransSearchVM : ISuperTransSearchVM(), EventObserver {

    companion object {}

    override val group: String = ""
    private val repository = XTransRepository()
    var filters: Map<String, SuperTransFilter> = mapOf()
        private set

    init {
        // This registration is paired with removeObserver in onCleared; with an empty interest
        // array, handleNotification does nothing.
        NotificationCenter.addObserver(this)
    }

    // region protected property or method
    override val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override fun onSearchLabelChange(label: String) {
        // An unchanged label returns early, skipping both the filter rebuild and the base
        // handling.
        if (label == this.label) return
        rebuildFilters(label)
        super.onSearchLabelChange(label)
    }

    override suspend fun recommendWordResult() {
        // Clearing the items first makes the fetch start at offset zero, because the getter falls
        // back to a new TRANS item with no child items.
        updateItems(listOf())
        if (label.isEmpty()) return
        updateLoading(true)
        fetchTrans(isLoadMore = false)
        updateLoading(false)
    }

    override fun notificationTagInterests(): Array<out String> {
        return arrayOf()
    }

    override fun handleNotification(event: String, eventArgs: Bundle) {
    }
    // endregion

    // region public property or method
    private var firstPageItem: SuperTransSearchPageItem
        get() = currentItems.firstOrNull() ?: SuperTransSearchPageItem(
            type = SuperTransSearchPageItem.Type.TRANS
        )
        set(value) {
            // 没有流水时不展示该分组
            updateItems(listOf(value).filter { it.childItems.isNotEmpty() })
        }

    /**
     * 获取更多
     */
    fun loadMore() {
        // Repeated calls can overlap; the LOADING check at the top of fetchTrans makes later calls
        // return while a load-more is in progress.
        viewModelScope.launch {
            fetchTrans(isLoadMore = true)
        }
    }
    // endregion

    // region private property or method
    override fun onCleared() {
        NotificationCenter.removeObserver(this)
        super.onCleared()
    }

    private suspend fun fetchTrans(isLoadMore: Boolean) {
        // A load already running or an exhausted list ends the call without querying.
        if (firstPageItem.state == SuperTransGroupItem.DataState.LOADING) {
            return
        }
        if (firstPageItem.state == SuperTransGroupItem.DataState.NO_MORE) {
            return
        }
        // Only load-more marks the item as LOADING; the first fetch shows progress through
        // updateLoading in recommendWordResult instead.
        if (isLoadMore) {
            updateItems(listOf(firstPageItem.copy(state = SuperTransGroupItem.DataState.LOADING)))
        }
        // The offset is the number of transactions already shown, so each page continues where the
        // last one ended.
        val offset = firstPageItem.childItems.size.orZero()
        // 分页逻辑，已加载条数大于等于40条后，每页加载20条，否则每页加载100条
        coroutineScope {
            val statisticsJob = async {
                // Statistics are carried over from the existing item on load-more and cleared on a
                // first fetch; nothing here recomputes them.
                if (isLoadMore) firstPageItem.statisticsItems else emptyList()
            }
            val transJob = async {

                // Books whose filter is marked excluded are dropped, and each remaining id is
                // paired with a prefixed key.
                val booksFilters: List<Pair<String, String>> =
                    StoreManager.books()?.filter { t -> t.isAvailable }
                        ?.filter { t -> filters[t.id]?.isExcluded != true }
                        ?.map { t -> "C/${t.id}" to t.id } ?: emptyList()
                val accountBookFilters =
                    AccountBookManager.getAllAccountBooks()
                        .filter { t -> filters[t.bookKey]?.isExcluded != true }
                        .map { t -> "L/${t.bookKey}" to t.bookKey }
                // This local value shadows the filters property, so the query below passes the
                // property through this@XTransSearchVM.
                val filters = (booksFilters + accountBookFilters)
                val group = XTransGroup(
                    key = "",
                    name = "",
                    filters = filters
                )
                // For example, offset 0 requests 100 rows, while offset 40 or 100 requests 20.
                val value = if (offset >= 40) {
                    20
                } else {
                    4 * 25
                }
                val items = repository.queryTrans(
                    group = group,
                    bottom = SuperTransBottomGroup.BOOK,
                    filterStates = this@XTransSearchVM.filters,
                    offset = offset,
                    count = value,
                    sortByDate = true,
                )
                items.map { t ->
                    SuperTransSearchPageItem.ChildItem.Trans(id = t.id, item = t)
                }
            }
            awaitAll(
                statisticsJob, transJob
            )
            val oldChildItems = firstPageItem.childItems
            // distinctBy keeps the first occurrence of each id, so rows repeated across pages are
            // not shown twice.
            val childItems = (oldChildItems + transJob.await()).distinctBy { it.id }
            // The setter drops the item when it has no child items, so a search with no results
            // leaves the list empty.
            firstPageItem = firstPageItem.copy(
                type = SuperTransSearchPageItem.Type.TRANS,
                statisticsItems = statisticsJob.await(),
                childItems = childItems,
                state = if (childItems.size > oldChildItems.size) {
                    SuperTransGroupItem.DataState.HAS_MORE
                } else {
                    SuperTransGroupItem.DataState.NO_MORE
                }
            )
        }
    }

    fun setFilter(filter: Map<String, SuperTransFilter>) {
        // This only replaces the map, with no rebuild and no reload.
        this.filters = filter
    }

    /**
     * 按tag设置筛选器，然后重新查询
     */
    fun setFilterAndReload(filter: Map<String, SuperTransFilter>) {
        this.filters = filter
        // The rebuild keeps each book's entry from the new map but overwrites its label, and it
        // drops entries for books that are no longer listed.
        rebuildFilters()
        viewModelScope.launch {
            recommendWordResult()
        }
    }

    private fun rebuildFilters(label: String = this.label) {
        val booksFilters =
            (StoreManager.books()?.filter { it.isAvailable }?.map { it.id } ?: emptyList())
        val accountBookFilters =
            AccountBookManager.getAllAccountBooks().map { it.bookKey }
        // For example, an available book with no entry gets a new SuperTransFilter holding only
        // the label.
        this.filters = (booksFilters + accountBookFilters).associateWith {
            this.filters[it]?.copy(
                label = label
            ) ?: SuperTransFilter(
                label = label,
            )
        }
    }
    // endregion
}
