/*
 * Keeps a tree of tag rows (parents with child sub-lists) for one picker type, loads it through
 * YunMetaDataApi and derives what the screen shows. The raw tree lives in itemsState. initObserver
 * starts a collector that, on every emission, either collapses rows by their expand flags (normal
 * and multi-operate modes) or filters and highlights them by keyword (search modes), then writes
 * the result into pageState. Selection, move and search edits deep-copy the tree, change the copy
 * and publish it, while selectedIds tracks chosen ids with their hidden flags. Delete, hide and
 * sort call the API and post EventBus events; incoming events reload the data or set
 * allDeletedState.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.ColorTheme
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ScreenUiState
import unnamed.TagManagerItemData as TagManagerItem
import unnamed.ToastUtil
import unnamed.countSelected
import unnamed.deepCopy
import unnamed.errorMessage
import unnamed.findById
import unnamed.flatten
import unnamed.getAccountById
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getProjectTags
import unnamed.restoreExpandState
import unnamed.toListItem
import unnamed.toggleExpand

class TagManagerVM : BaseViewModel(), GroupedEventReceiver {

    companion object {}

    override fun getGroup(): String = ""

    /**
     * Unfiltered source tree; the UI sees changes only after ItemsCollector turns them into
     * pageState.items.
     */
    private val itemsState = MutableStateFlow(emptyList<TagManagerItem>())

    val currentItems: List<TagManagerItem>
        get() = itemsState.value

    /**
     * Set to true only after sortItems gets a successful API response.
     */
    var sorted = false

    var allSelected = false

    /**
     * Recomputed from the raw tree on every emission, so it counts selected rows that the display
     * list does not show.
     */
    var selectedCount = 0
        private set

    /**
     * items holds the displayed list, not the raw tree; move and sortItems read positions and
     * order from it. hasSelected starts as true, and clearSelection resets it to true.
     */
    val pageState = MutableStateFlow(
        ScreenUiState(
            pageState = PageState.NORMAL,
            showList = false,
            empty = true,
            items = emptyList(),
            hasSelected = true,
            updating = false
        )
    )

    /**
     * Insertion order matters: the code derives hasSelected from the first remaining entry. Each
     * value is that row's isHidden flag at the time it was selected.
     */
    private val selectedIds = LinkedHashMap<String, Boolean>()

    var pickerType: TagTypeForPicker = TagTypeForPicker.None

    var parentId: String? = null

    /**
     * Compose state holding the id carried by an add event, read by the screen to pick the new
     * entry.
     */
    var selectionState: String? by mutableStateOf(null)

    val api: YunMetaDataApi by lazy { YunMetaDataApi.getApi() }

    val allDeletedState = MutableStateFlow(false)

    private val idStateMap = mutableMapOf<String, Boolean>()

    init {
        // Registering here makes onReceive2 get every key listed in getSupportedKeys for as long
        // as this view model lives.
        EventBus.register(this)
    }

    fun clearSelection() {
        // Flags change only on a copy, so the published list stays untouched until the update
        // below replaces it.
        val list = itemsState.value.deepCopy()
        list.forEach { item ->
            when (item.viewType) {
                ListItemViewType.VIEW_PARENT -> {
                    item.isSelect = false
                    // Inside a parent, only entries of child view type are cleared.
                    item.subDataList.filter { it.viewType == ListItemViewType.VIEW_CHILD }.forEach { child ->
                        child.isSelect = false
                    }
                }
                ListItemViewType.VIEW_CHILD -> {
                    item.isSelect = false
                }
                else -> {}
            }
        }
        // hasSelected and selectedIds go back to their initial state together with the row flags.
        pageState.update { it.copy(hasSelected = true) }
        selectedIds.clear()
        itemsState.update { list }
    }

    /**
     * Folds indices from last to first and passes each result into the next call. The expand flag
     * is read from the accumulated list at the same index. An empty input gives an empty list.
     */
    private fun collapseItems(value: List<TagManagerItem>): List<TagManagerItem> {
        if (value.isEmpty()) return emptyList()
        return value.foldRightIndexed(value) { index, _, acc ->
            acc.toggleExpand(index, acc[index].isExpand)
        }
    }

    /**
     * Returns parents that match or have matching children, plus the children kept beneath them,
     * with the keyword highlighted. Example with keyword "Food": parent "Food" keeps all its
     * children; parent "Home" with child "Food court" stays, but its subDataList is cut down to
     * that child; parent "Car" with no match is dropped. Empty input or a blank keyword gives an
     * empty list.
     */
    private fun convertToSearchUiDisplayList(
        list: List<TagManagerItem>,
        keyword: String,
    ): List<TagManagerItem> {
        if (list.isEmpty() || keyword.isBlank()) return emptyList()
        // Side effect: the stored keyword is later used by the collector, selectItem and
        // expandMatches.
        this.keyword = keyword
        val searchedDataList = mutableListOf<TagManagerItem>()
        // Drops the last added parent when neither it nor any of its children matches the keyword
        val removeInvalidData: () -> Unit = {
            if (searchedDataList.isNotEmpty() &&
                searchedDataList.last().viewType == ListItemViewType.VIEW_PARENT &&
                !searchedDataList.last().name.contains(keyword) &&
                searchedDataList.last().subDataList.none { it.name.contains(keyword) }
            ) {
                searchedDataList.removeLast()
            }
        }
        // Unlike collapseItems, each expand flag here comes from the original list at that index,
        // not from the accumulator. The deep copy lets names be rewritten without touching
        // itemsState.
        val drop = list.foldRightIndexed<TagManagerItem, List<TagManagerItem>>(list.deepCopy()) { index, _, acc ->
            acc.toggleExpand(index, list[index].isExpand)
        }
        // Highlights the first occurrence of the keyword
        val buildSearchText = { content: AnnotatedString, highlight: String ->
            val i = content.indexOf(highlight)
            content.subSequence(startIndex = 0, endIndex = i) + AnnotatedString(
                highlight,
                spanStyle = SpanStyle(color = ColorTheme.colorSlot48)
            ) + content.subSequence(startIndex = i + highlight.length, endIndex = content.length)
        }
        // Remembers whether the most recent parent matched, so that all of its children are kept.
        var b = false
        drop.forEach { v ->
            when (v.viewType) {
                ListItemViewType.VIEW_PARENT -> {
                    // Runs before each new parent is added, which prunes the previous parent if
                    // nothing under it matched.
                    removeInvalidData()
                    b = v.name.contains(keyword)
                    // A name that does not match becomes a plain AnnotatedString of its text,
                    // which drops any span styles it had.
                    v.name = when {
                        v.name.contains(keyword) -> buildSearchText(v.name, keyword)
                        else -> AnnotatedString(v.name.text)
                    }
                    searchedDataList.add(v)
                }
                ListItemViewType.VIEW_CHILD -> {
                    // A child is kept if its parent matched or its own name contains the keyword.
                    if (b || v.name.contains(keyword)) {
                        v.name = when {
                            v.name.contains(keyword) -> buildSearchText(v.name, keyword)
                            else -> AnnotatedString(v.name.text)
                        }
                        searchedDataList.add(v)
                    }
                }
                else -> {}
            }
        }
        // No later parent exists to prune the final one, so the check runs once more here.
        removeInvalidData()
        // A parent kept only because of its children has its subDataList narrowed to the matching
        // children.
        searchedDataList.forEach {
            if (it.name.contains(keyword).not()) {
                it.subDataList = it.subDataList.filter { child -> child.name.contains(keyword) }.toMutableList()
            }
        }
        return searchedDataList
    }

    private var keyword = ""

    /**
     * Deletes the selected rows for the current picker type and then posts a delete event.
     * Exceptions, including the UnsupportedOperationException for other types, go to the error
     * callback.
     */
    fun deleteItem(onSuccess: (() -> Unit)?) {
        vmLaunchOnError(
            {
                // Default event name, used as-is for the Account and SubAccount pickers.
                var eventName = "account_delete"
                // Becomes true when any selected row is a parent. It is forwarded only for
                // SubAccount, as the all-delete flag.
                var i = false
                val set = when (pickerType) {
                    TagTypeForPicker.Account -> {
                        // Account picker: only selected child rows backed by Account count, and
                        // each one adds its own id and all its sub-account ids. Example: account A
                        // with subs B and C selected gives {A, B, C}.
                        itemsState.value.flatten()
                            .filter { it.viewType == ListItemViewType.VIEW_CHILD && it.isSelect }
                            .mapNotNull { it.raw as? Account }
                            .fold(mutableSetOf<String>()) { acc, v ->
                                acc.addAll(v.subAccountList?.map { it.id } ?: emptyList())
                                acc.add(v.id)
                                acc
                            }
                    }
                    else -> {
                        // Other pickers: every selected row in the flattened tree, parent or
                        // child, by id.
                        itemsState.value.flatten()
                            .filter { it.isSelect }
                            .also { items ->
                                if (items.any { it.viewType == ListItemViewType.VIEW_PARENT }) {
                                    i = true
                                }
                            }
                            .map { it.id }.toSet()
                    }
                }
                // The request body has a single key, "ids".
                val map = hashMapOf<String, Set<String>>("ids" to set)
                val bundle = Bundle()
                when (pickerType) {
                    TagTypeForPicker.Account -> {
                        api.deleteAccountTags(map)
                    }
                    TagTypeForPicker.Project -> {
                        api.deleteProjectTags(map)
                        eventName = "project_delete"
                    }
                    TagTypeForPicker.SubAccount -> {
                        api.deleteAccountTags(map)
                        bundle.putBoolean("extra_account_group_all_delete", i)
                    }
                    TagTypeForPicker.IncomeCategory -> {
                        api.deleteCategoryTags(map)
                        eventName = "income_category_delete"
                    }
                    TagTypeForPicker.PayoutCategory -> {
                        api.deleteCategoryTags(map)
                        eventName = "payout_category_delete"
                    }
                    else -> throw UnsupportedOperationException()
                }
                // Posted only after the API call returns. This view model receives it too, through
                // onReceive2.
                EventBus.post(eventName, bundle)
                onSuccess?.invoke()
            },
            {
                // Uses the throwable's own message when there is one, otherwise a fixed literal.
                errorLiveData.value = it.errorMessage() ?: "\u5220\u9664\u5931\u8d25"
            }
        )
    }

    /**
     * Copies only the top-level rows; nested children and selectedIds are left unchanged.
     */
    fun selectAll(select: Boolean) {
        itemsState.update { value ->
            value.map { it.copy(isSelect = select) }
        }
    }

    /**
     * Matches only top-level rows by id; children inside subDataList are not searched by this map.
     */
    fun updateItemSelect(id: String, select: Boolean) {
        itemsState.update { value ->
            value.map { if (it.id == id) it.copy(isSelect = select) else it }
        }
    }

    /**
     * Selects or deselects a row on a deep copy, keeps selectedIds in step, recomputes
     * hasSelected, then publishes the copy.
     */
    fun selectItem(id: String, select: Boolean) {
        val deepCopy = itemsState.value.deepCopy()
        // An unknown id returns without any change.
        val target = deepCopy.findById(id) ?: return
        when (target.viewType) {
            ListItemViewType.VIEW_PARENT -> {
                target.isSelect = select
                when {
                    // For the Account picker, parent ids are never recorded; only child ids are.
                    select && pickerType != TagTypeForPicker.Account -> selectedIds[target.id] =
                        target.isHidden
                    else -> selectedIds.remove(target.id)
                }
                // The change reaches a child only in multi-operate mode, or when the child's name
                // or the parent's name contains the keyword. In search mode this leaves children
                // that the search hid untouched.
                target.subDataList.filter {
                    pageState.value.pageState == PageState.MULTI_OPERATE ||
                        it.name.text.contains(keyword) ||
                        target.name.text.contains(keyword)
                }.forEach { item ->
                    if (item.viewType == ListItemViewType.VIEW_CHILD) {
                        item.isSelect = select
                        when {
                            select -> selectedIds[item.id] = item.isHidden
                            else -> selectedIds.remove(item.id)
                        }
                    }
                }
            }
            ListItemViewType.VIEW_CHILD -> {
                target.isSelect = select
                when {
                    select -> selectedIds[target.id] = target.isHidden
                    else -> selectedIds.remove(target.id)
                }
                // Deselecting a child also clears its parent's flag, so the parent never stays
                // marked while one of its children is not.
                if (!select) {
                    // If the parent is missing, the method returns before publishing the copy.
                    val parent = deepCopy.findById(target.parentId) ?: return
                    if (parent.isSelect) {
                        parent.isSelect = false
                        selectedIds.remove(parent.id)
                    }
                }
            }
            else -> return
        }
        // Retries until the compare-and-set wins against concurrent updates. hasSelected is the
        // negation of the earliest remaining entry's hidden flag, and false when nothing is left.
        // Example: first entry hidden=true gives hasSelected=false.
        do {
            val old = pageState.value
            val id2 = selectedIds.values.firstOrNull() ?: false
            val new = old.copy(hasSelected = !id2)
            val compareAndSet = pageState.compareAndSet(old, new)
        } while (!compareAndSet)
        // Publishing the copy lets ItemsCollector rebuild the displayed list.
        itemsState.update { deepCopy }
    }

    /**
     * Handles EventBus events registered in init.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when {
            // Matches only on the SubAccount picker, for a delete whose bundle set the all-delete
            // flag. deleteItem sets that flag when a parent row was selected. In this case no
            // reload happens.
            event == "account_delete" && pickerType == TagTypeForPicker.SubAccount && eventArgs.getBoolean(
                "extra_account_group_all_delete",
                false
            ) -> {
                // Compare-and-set loop that forces the flag to true.
                do {
                    val old = allDeletedState.value
                    val new = true
                    val compareAndSet = allDeletedState.compareAndSet(old, new)
                } while (!compareAndSet)
            }
            else -> {
                // Every other supported event reloads the tree.
                loadData()
                when (event) {
                    "project_add", "income_category_add", "account_add", "payout_category_add" -> {
                        // Add events may carry the new entry's id, which is exposed through
                        // selectionState.
                        selectionState = eventArgs.get("extra_key_selectionId") as? String
                    }
                }
            }
        }
    }

    /**
     * Sets the hidden flag of the selected rows on the server and then posts an update event.
     * updating is true from just before the API call until the finally block.
     */
    fun hideItem(isHidden: Boolean, onSuccess: (() -> Unit)?) {
        vmLaunchWithFinally(
            {
                val set = when (pickerType) {
                    TagTypeForPicker.Account -> {
                        // Account picker: only selected child rows whose hidden flag differs from
                        // the requested one, each expanded with its sub-account ids. Rows already
                        // in the requested state are skipped.
                        itemsState.value.flatten()
                            .filter { it.viewType == ListItemViewType.VIEW_CHILD }
                            .filter { it.isSelect }
                            .filter { it.isHidden != isHidden }
                            .mapNotNull { it.raw as? Account }
                            .fold(mutableSetOf<String>()) { acc, v ->
                                acc.addAll(v.subAccountList?.map { it.id } ?: emptyList())
                                acc.add(v.id)
                                acc
                            }
                    }
                    else -> {
                        // Other pickers: any selected row whose hidden flag differs from the
                        // requested one.
                        itemsState.value.flatten().filter { it.isSelect }.filter { it.isHidden != isHidden }.map { it.id }.toSet()
                    }
                }
                pageState.update { it.copy(updating = true) }
                // The body sends the id set together with the requested hidden flag.
                val map = hashMapOf<String, Any>("ids" to set, "hidden" to isHidden)
                val str = when (pickerType) {
                    TagTypeForPicker.Account -> {
                        api.hideAccountTags(map)
                        "account_update"
                    }
                    TagTypeForPicker.SubAccount -> {
                        api.hideAccountTags(map)
                        "account_update"
                    }
                    TagTypeForPicker.Project -> {
                        when {
                            // Projects use separate hide and show calls. The other types send the
                            // flag in the body to one call.
                            isHidden -> api.hideProjectTags(map)
                            else -> api.showProjectTags(map)
                        }
                        "project_update"
                    }
                    TagTypeForPicker.IncomeCategory -> {
                        api.hideCategoryTags(map)
                        "income_category_update"
                    }
                    TagTypeForPicker.PayoutCategory -> {
                        api.hideCategoryTags(map)
                        "payout_category_update"
                    }
                    else -> throw UnsupportedOperationException()
                }
                // Update keys are in getSupportedKeys, so this also makes onReceive2 reload the
                // data.
                EventBus.post(str)
                onSuccess?.invoke()
            },
            {
                errorLiveData.value = it.errorMessage() ?: "\u9690\u85cf\u5931\u8d25"
            },
            {
                // Runs on success and on failure, so the updating flag never stays set.
                pageState.update { it.copy(updating = false) }
            }
        )
    }

    /**
     * Turns each raw-tree emission into the displayed list and selection count.
     */
    private inner class ItemsCollector : FlowCollector<List<TagManagerItem>> {
        override suspend fun emit(value: List<TagManagerItem>) {
            val uiDisplayList = when {
                // Normal and multi-operate modes show the collapsed tree. Both search modes show
                // the search result for the stored keyword.
                pageState.value.pageState == PageState.NORMAL || pageState.value.pageState == PageState.MULTI_OPERATE -> {
                    collapseItems(value)
                }
                else -> {
                    convertToSearchUiDisplayList(value, keyword)
                }
            }
            pageState.update {
                it.copy(
                    showList = true,
                    empty = uiDisplayList.isEmpty(),
                    items = uiDisplayList
                )
            }
            // Counted from the raw tree using the picker-specific rule in countSelected.
            selectedCount = value.countSelected(pickerType)
        }
    }

    /**
     * Each call starts another collector on the Default dispatcher, tied to viewModelScope.
     */
    fun initObserver() {
        viewModelScope.launch(Dispatchers.Default) {
            itemsState.collect(ItemsCollector())
        }
    }

    fun allSelectedEnabled(): Boolean = allSelected

    fun hasSelectedItems(): Boolean = selectedCount > 0

    /**
     * Reloads the tree for the current picker type and parentId, keeping expand states, and shows
     * the list again whether the load succeeds or fails.
     */
    fun loadData() {
        // showList drops to false only when nothing is displayed yet, so an existing list stays
        // visible while it refreshes.
        pageState.update { it.copy(showList = it.items.isNotEmpty()) }
        vmLaunchWithFinally(
            {
                // With a parentId, only the SubAccount picker loads anything: the single parent
                // account as one row. Other types get an empty list.
                val list = if (parentId != null) {
                    when (pickerType) {
                        TagTypeForPicker.SubAccount -> {
                            listOf(api.getAccountById(accountId = parentId!!).toListItem())
                        }
                        else -> emptyList()
                    }
                } else {
                    val response = when (pickerType) {
                        TagTypeForPicker.Project -> {
                            api.getProjectTags()
                        }
                        TagTypeForPicker.Account -> {
                            // Accounts are requested with the COMMON scene type and operation code
                            // "R".
                            api.getAccounts(sceneType = SceneType.COMMON.value, operationCodes = listOf("R"))
                        }
                        TagTypeForPicker.PayoutCategory -> {
                            api.getCategories(tradeType = TradeType.PAYOUT.value)
                        }
                        TagTypeForPicker.IncomeCategory -> {
                            api.getCategories(tradeType = TradeType.INCOME.value)
                        }
                        else -> YunMetaDataApi.ListResponse<Tag>()
                    }
                    response.data.map { it.toListItem() }
                }
                // restoreExpandState receives the previous tree, so expand flags carry over across
                // reloads.
                itemsState.update { list.restoreExpandState(it) }
            },
            {
                errorLiveData.value = it.errorMessage() ?: "\u52a0\u8f7d\u5931\u8d25"
                // On failure the list is still shown with whatever items it had before.
                pageState.update { state -> state.copy(showList = true) }
            },
            {
                pageState.update { it.copy(showList = true) }
            }
        )
    }

    /**
     * i and j are positions in the displayed list. Parent rows are moved in itemsState to the
     * position matching the parents shown above the drop point.
     */
    fun move(i: Int, j: Int) {
        // Works on a copy of the displayed list, because i and j index into it, not into
        // itemsState.
        val list = pageState.value.items.deepCopy()
        val moveItem = list.removeAt(i)
        when (moveItem.viewType) {
            ListItemViewType.VIEW_PARENT -> {
                // to is the number of parents among the first j rows left after removal. Example:
                // display [P1, c1, P2, P3], move(3, 1) leaves [P1, c1, P2]; take(1) holds one
                // parent, so P3 moves to index 1 of the tree, between P1 and P2.
                val to = list.take(j).count { it.viewType == ListItemViewType.VIEW_PARENT }
                itemsState.update { value ->
                    value.deepCopy().also { list ->
                        val from = list.indexOfFirst { it.id == moveItem.id }
                        // update may run the lambda more than once; each run works on a fresh
                        // copy.
                        list.add(to, list.removeAt(from))
                    }
                }
                return
            }
            else -> {}
        }
        // Moving a child needs a row above the drop point, so j = 0 or j past the end leaves the
        // tree unchanged.
        if (j in 1..list.size) {
            do {
                val old = itemsState.value
                val new = old.deepCopy().apply {
                    // v is the row directly above the drop point in the display list after
                    // removal.
                    val v = list[j - 1]
                    // The target parent is v itself or v's parent, looked up only among top-level
                    // rows of the copy. The returns inside these inline lambdas leave move without
                    // publishing anything.
                    val parent2 = when (v.viewType) {
                        ListItemViewType.VIEW_PARENT -> firstOrNull { it.id == v.id }
                        ListItemViewType.VIEW_CHILD -> firstOrNull { it.id == v.parentId }
                        else -> return
                    } ?: return
                    // The old parent is found through the moved row's parentId before that field
                    // is changed.
                    val oldParent = firstOrNull { it.id == moveItem.parentId } ?: return
                    oldParent.subDataList.removeIf { item -> item.id == moveItem.id }
                    // The row taken from the display copy is re-parented and inserted into the new
                    // tree.
                    moveItem.parentId = parent2.id
                    parent2.apply {
                        when (v.viewType) {
                            ListItemViewType.VIEW_PARENT -> {
                                // A drop under a parent row makes the item that parent's first
                                // child.
                                subDataList.add(0, moveItem)
                            }
                            ListItemViewType.VIEW_CHILD -> {
                                // A drop under a child inserts right after that child, but only if
                                // that child is found in the target's list.
                                val indexOfFirst = subDataList.indexOfFirst { it.id == v.id }
                                if (indexOfFirst >= 0) {
                                    subDataList.add(indexOfFirst + 1, moveItem)
                                }
                            }
                            else -> return
                        }
                    }
                }
                // On a lost race the loop rebuilds from the latest tree.
                val success = itemsState.compareAndSet(old, new)
            } while (!success)
        }
    }

    /**
     * Selection is cleared before the mode switches to multi-operate.
     */
    fun enterMultiOperate() {
        clearSelection()
        pageState.update { it.copy(pageState = PageState.MULTI_OPERATE) }
    }

    /**
     * Returns to normal mode. When setVisit is true, every top-level row of the currently
     * published list is marked expanded in place. The collapsed list is written straight into
     * pageState instead of waiting for the collector. After that the selection and keyword are
     * cleared.
     */
    fun finishOperate(setVisit: Boolean = false) {
        val value = itemsState.value
        value.forEach {
            if (setVisit) {
                it.isExpand = true
            }
        }
        val list = collapseItems(value)
        pageState.update {
            it.copy(
                pageState = PageState.NORMAL,
                showList = true,
                empty = list.isEmpty(),
                items = list
            )
        }
        clearSelection()
        keyword = ""
    }

    /**
     * Selection is cleared before the mode switches to search multi-operate.
     */
    fun enterSearchMultiOperate() {
        clearSelection()
        pageState.update { it.copy(pageState = PageState.SEARCH_MULTI_OPERATE) }
    }

    /**
     * Switches to search mode. allVisit first marks every top-level row expanded on a copy. The
     * display is then emptied and the stored keyword applied again.
     */
    fun enterSearch(allVisit: Boolean = false) {
        if (allVisit) {
            itemsState.update { value ->
                value.deepCopy().onEach {
                    it.isExpand = true
                }
            }
        }
        pageState.update {
            // The display stays empty with no items until a search produces a result.
            it.copy(pageState = PageState.SEARCH, empty = true, items = emptyList())
        }
        applySearch(keyword)
    }

    /**
     * Searches the raw tree directly; convertToSearchUiDisplayList also stores the keyword as a
     * side effect.
     */
    fun applySearch(keyword: String) {
        val searchResult = convertToSearchUiDisplayList(itemsState.value, keyword)
        pageState.update { it.copy(empty = searchResult.isEmpty(), items = searchResult) }
    }

    /**
     * Marks matching parents and their qualifying children as selected on a copy, records them in
     * selectedIds, recomputes hasSelected, then publishes the copy.
     */
    fun expandMatches() {
        val deepCopy = itemsState.value.deepCopy()
        // Multi-operate mode takes every top-level row. Otherwise a row is taken when its name or
        // any child's name contains the keyword.
        val expandMatches = deepCopy.filter { item ->
            pageState.value.pageState == PageState.MULTI_OPERATE ||
                item.name.text.contains(keyword) ||
                item.subDataList.any { it.name.text.contains(keyword) }
        }
        expandMatches.forEach { item ->
            when (item.viewType) {
                ListItemViewType.VIEW_PARENT -> {
                    item.isSelect = true
                    // As in selectItem, parent ids are not recorded for the Account picker.
                    when (pickerType) {
                        TagTypeForPicker.Account -> {
                        }
                        else -> selectedIds[item.id] = item.isHidden
                    }
                    item.subDataList.filter { v ->
                        pageState.value.pageState == PageState.MULTI_OPERATE ||
                            v.name.text.contains(keyword) ||
                            item.name.text.contains(keyword)
                    }.forEach { v ->
                        when (v.viewType) {
                            ListItemViewType.VIEW_CHILD -> {
                                v.isSelect = true
                                selectedIds[v.id] = v.isHidden
                            }
                            else -> {
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Same hasSelected rule as in selectItem: the negation of the earliest entry's hidden
        // flag.
        do {
            val old = pageState.value
            val id = selectedIds.values.firstOrNull() ?: false
            val new = old.copy(hasSelected = !id)
            val compareAndSet = pageState.compareAndSet(old, new)
        } while (!compareAndSet)
        // The new value is the same fixed copy on every try, so a retry replaces whatever was
        // published in between.
        do {
            val oldItems = itemsState.value
            val newItems = deepCopy
            val compareAndSet = itemsState.compareAndSet(oldItems, newItems)
        } while (!compareAndSet)
    }

    /**
     * Every key here reaches onReceive2. Apart from the SubAccount all-delete case, each of them
     * triggers loadData.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "account_add",
            "account_update",
            "account_delete",
            "payout_category_add",
            "payout_category_update",
            "payout_category_delete",
            "income_category_add",
            "income_category_update",
            "income_category_delete",
            "project_add",
            "project_update",
            "project_delete",
            "member_add",
            "member_update",
            "member_delete",
            "crop_add",
            "crop_update",
            "crop_delete",
            "lender_add",
            "lender_update",
            "lender_delete",
            "cloud_merge_member_success",
            "book_keeper_delete",
            "book_keeper_update",
            "book_keeper_add",
            "role_create"
        )
    }

    /**
     * Sends the displayed order to the server on a GlobalScope coroutine, so the work is not tied
     * to viewModelScope. A failure shows a toast and reloads the list.
     */
    fun sortItems() {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                when (pickerType) {
                    TagTypeForPicker.Project -> {
                        // One entry per displayed parent, in display order, each carrying its
                        // children's ids in order.
                        val body = YunMetaDataApi.ProjectSortBody()
                        pageState.value.items
                            .filter { it.viewType == ListItemViewType.VIEW_PARENT }
                            .forEach { parent ->
                                val sortItem = YunMetaDataApi.ProjectSortItem()
                                sortItem.id = parent.id
                                (body.data as MutableList<YunMetaDataApi.ProjectSortItem>).add(sortItem)
                                // last() is the entry added on the line above, which is where this
                                // parent's child ids go.
                                body.data.last().subIds.addAll(parent.subDataList.map { it.id })
                            }
                        api.sortProjectTags(body)
                    }
                    TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                        val body = YunMetaDataApi.CategorySortBody()
                        // The trade type is chosen by which category picker is active.
                        body.tradeType = (if (pickerType == TagTypeForPicker.IncomeCategory) {
                            TradeType.INCOME
                        } else {
                            TradeType.PAYOUT
                        }).value
                        body.data = pageState.value.items
                            .filter { it.viewType == ListItemViewType.VIEW_PARENT }
                            .map { parent ->
                                val sortItem = YunMetaDataApi.CategorySortItem()
                                sortItem.id = parent.id
                                sortItem.subCategoryIds.addAll(parent.subDataList.map { it.id })
                                sortItem
                            }
                        api.sortCategoryTags(body)
                    }
                    TagTypeForPicker.Account, TagTypeForPicker.SubAccount -> {
                        // For accounts, only child rows are sent. LinkedHashSet keeps the display
                        // order and drops repeated ids.
                        val ids = pageState.value.items
                            .filter { it.viewType == ListItemViewType.VIEW_CHILD }
                            .map { it.id }
                        api.sortAccountTags(mapOf("ids" to LinkedHashSet(ids)))
                    }
                    else -> throw UnsupportedOperationException()
                }
                sorted = true
            } catch (e: Throwable) {
                // A failure shows the error as a toast and reloads, so the display goes back to
                // the server's order.
                ToastUtil.show(e.errorMessage() ?: "\u6392\u5e8f\u5931\u8d25")
                loadData()
            }
        }
    }
}
