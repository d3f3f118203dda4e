/*
 * Runs a cross-book transaction search and publishes the result as one MutableStateFlow whose
 * `type` field tells the view how to render it, plus a LiveData loading flag. `search` fetches
 * pages of book groups from the repository and appends them. `searchTrans` appends a further page
 * of transactions to one book group. The `show*` methods replace the state with the loading,
 * empty-result or recommendation screens. `searchJob` allows one search at a time and
 * `searchingBookIds` allows one transaction load per book; `reset` cancels the job, resets the
 * repository and clears that set. The tags on the empty screens come from
 * `loadRecommendSearchKey`, so it must run before they can show any.
 */
package com.beltezo.biz.home.search.across.model

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunAcrossBookSearchApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AcrossBookSearchParentGroup
import unnamed.AcrossBookSearchUiState
import unnamed.LogHelper
import unnamed.TreeNodeState

class AcrossBookSearchVM : BaseViewModel() {
    companion object

    /**
     * Holds only the latest `search` coroutine; jobs from `searchTrans`, `loadRecommendSearchKey`
     * and `uploadSearchKey` are not kept, so `cancelSearch` and `reset` do not stop them.
     */
    private var searchJob: Job? = null
    private val repository = AcrossBookSearchRepository()
    /**
     * Filled by `loadRecommendSearchKey` and read by both empty screens; the list object itself is
     * passed as their `tags`, not a snapshot of it.
     */
    private val searchTags = mutableListOf<YunAcrossBookSearchApi.SearchTagData>()

    val uiState = MutableStateFlow(AcrossBookSearchUiState())
    val loadingState = MutableLiveData<Boolean>()

    // 记录正在加载流水的账本
    private val searchingBookIds = mutableSetOf<String>()

    fun cancelSearch() {
        searchJob?.cancel()
    }

    fun showFirstScreen() {
        // Rebuilds the first screen only when `TreeNodeState` holds nodes; otherwise the current
        // state is left untouched.
        if (TreeNodeState.nodes.isNotEmpty()) {
            val isTabSelected = TreeNodeState.enabled
            val seniorState = TreeNodeState.index
            // The repository filter is restored before the state is built, so the `hasMore` read
            // below reflects the restored filter.
            updateSearchFilter(isTabSelected, seniorState)
            uiState.update { state ->
                state.copy(
                    type = AcrossBookSearchUiType.UI_TYPE_FIRST_SCREEN,
                    searchData = TreeNodeState.nodes.map {
                        if (it is AcrossBookSearchParentGroup) {
                            // This sets the flag on the node objects held by `TreeNodeState`
                            // itself, so those stored nodes stay expanded as well.
                            it.isExpanded = true
                        }
                        return@map it
                    }.toMutableList(),
                    hasMore = repository.hasMore
                )
            }
        }
    }

    fun loadRecommendSearchKey() {
        // A failure is only logged, and `searchTags` keeps whatever it held before.
        vmLaunchOnError(
            block = {
                val list = repository.loadSearchKey("recommend")
                searchTags.clear()
                searchTags.addAll(list)
            },
            onError = {
                LogHelper.error("", "MyMoney", "AcrossBookSearchVM", "loadRecommendSearchKey", it)
            }
        )
    }

    // 重置
    fun reset() {
        // The running search is cancelled before the repository resets, so that search does not go
        // on to fill in a cleared repository.
        searchJob?.cancel()
        repository.reset()
        searchingBookIds.clear()
    }

    fun search(searchKey: String) {
        // Drops the call while a previous search is still running and when the key is blank. A
        // null job counts as free, because `null == false` is false.
        if (searchJob?.isCompleted == false || searchKey.isBlank()) {
            return
        }
        searchJob = vmLaunchOnError(
            block = {
                val list = repository.cycleSearch(searchKey)
                loadingState.value = false
                if (list.isNotEmpty()) {
                    uiState.update { state ->
                        val type = if (state.searchData.isEmpty()) {
                            AcrossBookSearchUiType.UI_TYPE_FIRST_SCREEN
                        } else {
                            AcrossBookSearchUiType.UI_TYPE_UPDATE_BOOK
                        }
                        state.copy(
                            type = type,
                            searchData = state.searchData.toMutableList().apply {
                                addAll(list)
                            },
                            hasMore = repository.hasMore
                        )
                    }
                } else if (uiState.value.searchData.isEmpty() && list.isEmpty()) {
                    // Reached only when this page is empty and nothing has been shown yet, so the
                    // empty-result screen replaces the list.
                    showEmptyResult(searchKey)
                } else {
                    // An empty later page keeps the items already shown and only refreshes
                    // `hasMore`, so the view learns whether to keep paging.
                    uiState.update { state ->
                        state.copy(
                            type = if (state.searchData.isEmpty()) {
                                AcrossBookSearchUiType.UI_TYPE_FIRST_SCREEN
                            } else {
                                AcrossBookSearchUiType.UI_TYPE_UPDATE_BOOK
                            },
                            hasMore = repository.hasMore
                        )
                    }
                }
            },
            onError = { e ->
                loadingState.value = false
                uiState.update { state ->
                    state.copy(
                        type = AcrossBookSearchUiType.UI_TYPE_ERROR
                    )
                }
                LogHelper.error("", "MyMoney", "AcrossBookSearchVM", "search", e)
            }
        )
    }

    /**
     * 加载更多交易流水
     */
    fun searchTrans(searchKey: String, bookId: String, pageOffset: Int) {
        // Drops a second request for a book that is already loading; the id is removed again in
        // both the success path and the error path.
        if (searchKey.isEmpty() || bookId.isEmpty() || searchingBookIds.contains(bookId)) {
            return
        }
        searchingBookIds.add(bookId)
        vmLaunchOnError(
            block = {
                val data = repository.searchTrans(
                    searchKey,
                    bookId,
                    pageOffset
                )
                uiState.update { state ->
                    val type = AcrossBookSearchUiType.UI_TYPE_UPDATE_TRANS
                    val searchData = state.searchData.toMutableList()
                    for (position in searchData.indices) {
                        val item = searchData[position]
                        // Book groups are matched by comparing `accBookTitle` with the given
                        // `bookId`.
                        if (item is AcrossBookSearchParentGroup && item.accBookTitle == bookId) {
                            val hasMore = data.pageInfo.hasMore
                            // `copy` builds a new group around a copied and extended `transList`,
                            // so the group object held by the previous state is not changed.
                            searchData[position] = item.copy(
                                transHasMore = hasMore,
                                transList = item.transList.toMutableList().apply {
                                    addAll(
                                        repository.buildTransItems(
                                            trans = data.data,
                                            bookVo = item.accBook
                                        )
                                    )
                                },
                                status = if (hasMore) {
                                    // More pages keep the loading footer; otherwise the group is
                                    // marked as ended.
                                    AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING
                                } else {
                                    AcrossBookSearchUiType.UI_TYPE_TRANS_END
                                }
                            )
                            // Only the first matching group is updated.
                            break
                        }
                    }
                    state.copy(
                        type = type,
                        searchData = searchData
                    )
                }
                searchingBookIds.remove(bookId)
            },
            onError = {
                uiState.update { state ->
                    val searchData = state.searchData.toMutableList()
                    for (position in searchData.indices) {
                        val item = searchData[position]
                        if (item is AcrossBookSearchParentGroup && item.accBookTitle == bookId) {
                            // On failure the group keeps its transactions loaded so far and only
                            // its status becomes LOADING_FAIL.
                            searchData[position] = item.copy(
                                status = AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING_FAIL
                            )
                            break
                        }
                    }
                    state.copy(
                        type = AcrossBookSearchUiType.UI_TYPE_UPDATE_TRANS,
                        searchData = searchData
                    )
                }
                searchingBookIds.remove(bookId)
                LogHelper.error("", "MyMoney", "AcrossBookSearchVM", "searchTrans", it)
            }
        )
    }

    /**
     * Passed straight to the repository. `showFirstScreen` also calls it to restore the filter
     * saved in `TreeNodeState`.
     */
    fun updateSearchFilter(isTabSelected: Boolean, seniorState: Int) {
        repository.restoreState(isTabSelected, seniorState)
    }

    /**
     * 展示空结果的view
     */
    private fun showEmptyResult(searchKey: String) {
        uiState.update { state ->
            val type = AcrossBookSearchUiType.UI_TYPE_EMPTY_RESULT
            // Also clears the result list and sets `hasMore` to false. The "or try searching"
            // suffix is added to the title only when there are tags to show.
            return@update state.copy(
                type = type,
                emptyData = state.emptyData.copy(
                    type = type,
                    title = "没有找到“".plus(
                        if (searchKey.length > 5) {
                            // Keys longer than five characters are cut, e.g. "abcdefg" becomes
                            // "abcde...". The cut counts UTF-16 units, not visible characters.
                            searchKey.substring(0, 5) + "..."
                        } else {
                            searchKey
                        }
                    ).plus("”相关流水").plus(if (searchTags.isEmpty()) "" else "，或者试试搜索：").toString(),
                    tags = searchTags
                ),
                searchData = mutableListOf(),
                hasMore = false
            )
        }
    }

    /**
     * 展示推荐搜索
     */
    fun showRecommendSearchKey() {
        // Without loaded tags there is nothing to recommend, so the state is left unchanged.
        if (searchTags.isEmpty()) {
            return
        }
        uiState.update { state ->
            val type = AcrossBookSearchUiType.UI_TYPE_EMPTY_SEARCH_KEY
            return@update state.copy(
                type = type,
                emptyData = state.emptyData.copy(
                    type = type,
                    title = "推荐搜索",
                    tags = searchTags
                ),
                searchData = mutableListOf(),
                hasMore = false
            )
        }
    }

    /**
     * 展示加载中
     */
    fun showLoading() {
        // Clearing the list makes the next non-empty page in `search` use FIRST_SCREEN instead of
        // UPDATE_BOOK.
        uiState.update { state ->
            return@update state.copy(
                type = AcrossBookSearchUiType.UI_TYPE_LOADING,
                searchData = mutableListOf()
            )
        }
    }

    /**
     * Sets the status of one book group. If no group matches, the list is unchanged, but the state
     * type still becomes UPDATE_TRANS.
     */
    fun updateBookState(bookId: String, type: AcrossBookSearchUiType) {
        uiState.update { state ->
            val searchData = state.searchData.toMutableList()
            for (position in searchData.indices) {
                val item = searchData[position]
                if (item is AcrossBookSearchParentGroup && item.accBookTitle == bookId) {
                    searchData[position] = item.copy(status = type)
                    break
                }
            }
            return@update state.copy(
                type = AcrossBookSearchUiType.UI_TYPE_UPDATE_TRANS,
                searchData = searchData
            )
        }
    }

    fun uploadSearchKey(searchKey: String) {
        // The upload's outcome is not reflected in the UI state; a failure is only logged.
        vmLaunchOnError(
            block = {
                repository.uploadSearchKey(searchKey)
            },
            onError = {
                LogHelper.error("", "MyMoney", "AcrossBookSearchVM", "uploadSearchKey", it)
            }
        )
    }
}
