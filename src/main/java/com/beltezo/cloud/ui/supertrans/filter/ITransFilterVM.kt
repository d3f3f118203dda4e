/*
 * Holds the state behind a transaction filter screen, kept per account book: a stored filter, a
 * committed time period with its display label, and a summary of the chosen names for each filter
 * section. For one section at a time, loadTag fills items from one of three sources and marks the
 * checked ids from the stored filter; the sources are a fixed trade type list, a per-book cache,
 * or a background load from the cloud tag repository or the local book services. toggleItem and
 * toggleSelectAll edit checkedIds, and applySelection writes them back into filters and
 * selectedNames. A time choice passes from timeType through applyTimeRange into timeTypes and
 * customTimes. getFilterResult turns those, shifted by each book's day offset, into
 * epoch-millisecond bounds on copies of the stored filters, and most calls act on the book in
 * bookId, so set it before loading or applying.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.BasicDataIconHelper
import com.beltezo.biz.manager.AccountBookManager
import unnamed.ServiceRegistry
import com.beltezo.cloud.data.TradeType
import unnamed.CloudBookHelper
import com.beltezo.utils.atEndOfDay
import com.beltezo.utils.atStartOfDay
import com.beltezo.utils.days
import com.beltezo.utils.firstDayOfMonth
import com.beltezo.utils.firstDayOfYear
import com.beltezo.utils.lastDayOfMonth
import com.beltezo.utils.lastDayOfYear
import com.beltezo.utils.minusDuration
import com.beltezo.utils.months
import com.beltezo.utils.plusDuration
import com.beltezo.utils.toEpochMillis
import com.beltezo.utils.today
import com.beltezo.utils.years
import com.ixterio.android.extensions.collection.CollectionUtils
import com.ixterio.kmp.expense.common.entity.tag.KTCategory
import com.ixterio.kmp.expense.common.entity.tag.KTProject
import com.ixterio.kmp.expense.frameworks.repo.KTTagRepository
import com.ixterio.ui.toast.SuiToast
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate
import java.time.format.DateTimeFormatter

/**
 * Sealed, so concrete screens subclass it within this module; they only need to supply
 * loadFilterMap.
 */
sealed class ITransFilterVM : BaseViewModel() {

    /**
     * Book whose filter is being edited; it starts as the current book, and per-book reads and
     * writes here use its value at call time.
     */
    internal val bookId = mutableStateOf(CloudBookHelper.getCurrentBookId())

    internal val scene = mutableStateOf(SuperTransFilterScene.TRANS)

    /**
     * Entries of the section being edited, top-level with optional subItems; setItems replaces the
     * list as a whole.
     */
    internal val items = mutableStateOf<List<SuperTransFilterItem>>(emptyList())

    /**
     * Ids checked in items; a checked parent id stands for all its sub ids, and toggleItem keeps a
     * parent and its subs from being in the set together.
     */
    internal val checkedIds = mutableStateOf<Set<String>>(emptySet())

    /**
     * Per book and per section, the value derived by toSelectName from the chosen names;
     * updateFilters rebuilds it and applySelection updates one section.
     */
    internal val selectedNames = mutableStateMapOf<String, SnapshotStateMap<SuperTransFilterMainPageItem, String?>>()

    /**
     * Committed period per book, read by getFilterResult; a missing entry leaves the period
     * unbounded.
     */
    internal val timeTypes = mutableStateMapOf<String, SuperTransFilterTimeType>()

    /**
     * Display label of the committed period per book: two yyyy.MM.dd dates joined by " - ", or
     * null for ALL.
     */
    internal val customTimes = mutableStateMapOf<String, String?>()

    /**
     * Days by which each book's periods are shifted; a plain map, so changing it does not trigger
     * recomposition, and a missing entry counts as 0.
     */
    internal val dayOffsets = mutableMapOf<String, Int>()

    private val loading = mutableStateOf(false)

    /**
     * Loaded section entries keyed by book id and then by section; filled only on success, so
     * later loadTag calls for the same book and section reuse it instead of fetching again.
     */
    private val itemCache = hashMapOf<String, HashMap<SuperTransFilterMainPageItem, List<SuperTransFilterItem>>>()

    /**
     * Counts loadTag calls, so a load that finishes after a newer call leaves the shown items alone.
     */
    private var loadGeneration = 0

    /**
     * Period being chosen on the time page and not yet tied to a book; applyTimeRange commits it
     * to timeTypes.
     */
    internal val timeType = mutableStateOf<SuperTransFilterTimeType>(SuperTransFilterTimeType.Enum.ALL)

    /**
     * Stored filter per book; getFilterResult returns changed copies and leaves these entries as
     * they are.
     */
    private val filters = mutableMapOf<String, SuperTransFilter>()

    /**
     * Each subclass supplies the filter map for its own screen.
     */
    abstract suspend fun loadFilterMap(): Map<String, SuperTransFilter>

    fun getBookId(): String = bookId.value

    fun setBookId(id: String) {
        bookId.value = id
    }

    /**
     * Returns the live state map itself, so changes a caller makes show up in this view model.
     */
    fun getSelectedNames(): SnapshotStateMap<String, SnapshotStateMap<SuperTransFilterMainPageItem, String?>> = selectedNames

    fun getCustomTimes(): SnapshotStateMap<String, String?> = customTimes

    fun getTimeTypes(): SnapshotStateMap<String, SuperTransFilterTimeType> = timeTypes

    /**
     * Builds the final filter for each book: a default filter for each id in books, replaced by
     * the stored one where present, plus stored filters for books not listed. Time bounds come
     * from timeTypes and labels from customTimes, not from the stored filter, so a period
     * committed with applyTimeRange shows up here.
     */
    fun getFilterResult(books: List<String> = emptyList()): Map<String, SuperTransFilter> {
        val filterMap = books.associateWith { SuperTransFilter() } + filters
        return filterMap.mapValues { (bookId, superTransFilter) ->
            val today = LocalDate.today()
            val date = today.minusDuration((dayOffsets[bookId] ?: 0).days)
            // No entry and ALL both give a null bound, meaning no time restriction.
            val periodBegin = when (timeTypes[bookId]) {
                null -> null
                SuperTransFilterTimeType.Enum.ALL -> null
                SuperTransFilterTimeType.Enum.THIS_MONTH -> date
                    .firstDayOfMonth()
                    .atStartOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.PREV_MONTH -> date
                    .minusDuration(1.months)
                    .firstDayOfMonth()
                    .atStartOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.THIS_YEAR -> date
                    .firstDayOfYear()
                    .atStartOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.PREV_YEAR -> date
                    .minusDuration(1.years)
                    .firstDayOfYear()
                    .atStartOfDay()
                    .toEpochMillis()

                is SuperTransFilterTimeType.Custom -> (timeTypes[bookId] as SuperTransFilterTimeType.Custom)
                    .begin
                    .atStartOfDay()
                    .toEpochMillis()
            }?.let { beginMillis ->
                // 非自定义周期需要加回账本的偏移天数
                if (timeTypes[bookId] is SuperTransFilterTimeType.Custom) {
                    // Custom dates are used as chosen, with no offset applied.
                    beginMillis
                } else {
                    // Example: offset 3 and today the 2nd of a month. The shifted date falls in
                    // the previous month, whose first day at start of day plus 3 × 86,400,000 ms
                    // gives that month's 4th at midnight. The end below becomes the 3rd of this
                    // month, so today lies inside the period.
                    beginMillis + (dayOffsets[bookId] ?: 0) * 24 * 60 * 60 * 1000L
                }
            }
            // Mirrors periodBegin, using the last day of the month or year and atEndOfDay.
            val periodEnd = when (timeTypes[bookId]) {
                null -> null
                SuperTransFilterTimeType.Enum.ALL -> null
                SuperTransFilterTimeType.Enum.THIS_MONTH -> date
                    .lastDayOfMonth()
                    .atEndOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.PREV_MONTH -> date
                    .minusDuration(1.months)
                    .lastDayOfMonth()
                    .atEndOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.THIS_YEAR -> date
                    .lastDayOfYear()
                    .atEndOfDay()
                    .toEpochMillis()

                SuperTransFilterTimeType.Enum.PREV_YEAR -> date
                    .minusDuration(1.years)
                    .lastDayOfYear()
                    .atEndOfDay()
                    .toEpochMillis()

                is SuperTransFilterTimeType.Custom -> (timeTypes[bookId] as SuperTransFilterTimeType.Custom)
                    .end
                    .atEndOfDay()
                    .toEpochMillis()
            }?.let { endMillis ->
                if (timeTypes[bookId] is SuperTransFilterTimeType.Custom) {
                    endMillis
                } else {
                    // Same offset shift as the begin bound, so the period keeps its full length.
                    endMillis + (dayOffsets[bookId] ?: 0) * 24 * 60 * 60 * 1000L
                }
            }

            // Only the period fields are replaced; the section selections are carried over from
            // the stored filter unchanged.
            superTransFilter.copy(
                periodBegin = periodBegin,
                periodEnd = periodEnd,
                periodName = timeTypes[bookId],
                periodFormatName = customTimes[bookId]
            )
        }
    }

    /**
     * Returns the backing map itself, so later applySelection or updateFilters calls show through
     * it.
     */
    fun getFilters(): Map<String, SuperTransFilter> = filters

    fun getTimeType(): SuperTransFilterTimeType = timeType.value

    fun getCheckedIds(): Set<String> = checkedIds.value

    fun getScene(): SuperTransFilterScene = scene.value

    /**
     * Returns the backing map, so offsets added later are visible to holders of this result.
     */
    fun getDayOffsets(): Map<String, Int> = dayOffsets

    fun getItems(): List<SuperTransFilterItem> = items.value

    fun isLoading(): Boolean = loading.value

    /**
     * Replaces all stored filters and rebuilds per-book UI state from them; books absent from
     * filter keep whatever timeTypes, customTimes and selectedNames entries they had.
     */
    open fun updateFilters(filter: Map<String, SuperTransFilter>) {
        filters.clear()
        filters.putAll(filter)
        filter.forEach { (bookId, filter) ->
            timeTypes[bookId] = filter.periodName ?: SuperTransFilterTimeType.Enum.ALL
            // The label is kept only for a bounded period, so ALL never shows a leftover range.
            customTimes[bookId] = filter.periodFormatName.takeIf { timeTypes[bookId] != SuperTransFilterTimeType.Enum.ALL }
            // A fresh state map per book replaces any earlier one, so all six sections reflect the
            // new filter.
            selectedNames[bookId] = mutableStateMapOf(
                SuperTransFilterMainPageItem.TRADE_TYPE to filter.tradeTypeNames.toSelectName(),
                SuperTransFilterMainPageItem.CATEGORY to filter.categoryNames.toSelectName(),
                SuperTransFilterMainPageItem.ACCOUNT to filter.accountNames.toSelectName(),
                SuperTransFilterMainPageItem.MEMBER to filter.memberNames.toSelectName(),
                SuperTransFilterMainPageItem.MERCHANT to filter.merchantNames.toSelectName(),
                SuperTransFilterMainPageItem.PROJECT to filter.projectNames.toSelectName()
            )
        }
    }

    /**
     * Fills items for one section of the current book, then checks ids from the stored filter. The
     * book id is read once here, so a background load finishes for the book it started with even
     * if bookId changes meanwhile.
     */
    fun loadTag(type: SuperTransFilterMainPageItem, isCloudBook: Boolean = true) {
        val bookId = getBookId()
        // Bumped before any branch, so even the synchronous trade type and cache paths make a
        // pending background load skip updating items.
        val generation = ++loadGeneration
        if (type == SuperTransFilterMainPageItem.TRADE_TYPE) {
            // Trade types are a fixed list that is neither loaded nor cached; each entry's id is
            // the type's value, which applySelection maps back with findByValue.
            val itemList = listOf(
                TradeType.PAYOUT,
                TradeType.INCOME,
                TradeType.TRANSFER,
                TradeType.BALANCE_CHANGED,
                TradeType.BORROW,
                TradeType.LOAN,
                TradeType.DEBT_COLLECTION,
                TradeType.DEBT_REPAYMENT,
                TradeType.PAYMENT,
                TradeType.REIMBURSEMENT,
                TradeType.REFUND,
                TradeType.CREDITOR_CHANGED,
                TradeType.LIABILITY_CHANGED,
                TradeType.BAD_LOAN,
                TradeType.DEBT_RELIEF,
            ).map {
                SuperTransFilterItem(
                    id = it.value,
                    name = it.title,
                    raw = it,
                )
            }
            setItems(itemList)
            syncTypeSelection(type)
            return
        }
        // A cached list is shown at once, without touching loading.
        val fromCache = itemCache[bookId]?.containsKey(type) == true
        if (fromCache) {
            val cached = itemCache[bookId]!![type]!!
            setItems(cached)
            syncTypeSelection(type)
            return
        }
        viewModelScope.launch {
            setLoading(true)
            // Any exception from either data source, including the book lookup below, ends in
            // onFailure instead of escaping the coroutine.
            runCatching {
                val listItems = if (isCloudBook) {
                    val repository = KTTagRepository(bookId)
                    when (type) {
                        // Expense and income top categories together, keeping only those that have
                        // subcategories.
                        SuperTransFilterMainPageItem.CATEGORY -> {
                            (repository.getAllCategories(TradeType.PAYOUT.value) +
                                    repository.getAllCategories(TradeType.INCOME.value))
                                .filter { CollectionUtils.isNotEmpty(it.subCategories) }
                        }

                        SuperTransFilterMainPageItem.MERCHANT -> repository.getAllMerchants()
                        // Only projects that have subprojects are kept.
                        SuperTransFilterMainPageItem.PROJECT -> repository.getAllProjects().filter {
                            CollectionUtils.isNotEmpty(it.subProjects)
                        }

                        // Flattened across groups: each account contributes its subaccounts, or
                        // itself when it has none. For example, a group with A (subs A1, A2) and B
                        // (no subs) gives A1, A2, B.
                        SuperTransFilterMainPageItem.ACCOUNT -> repository.getAllAccounts().flatMap { group ->
                            group.accounts.flatMap { account ->
                                account.subAccounts.ifEmpty { listOf(account) }
                            }
                        }

                        SuperTransFilterMainPageItem.MEMBER -> repository.getAllMembers()
                        else -> emptyList()
                    }
                        .map {
                            val remoteIconUrl = it.image?.url
                            SuperTransFilterItem(
                                id = it.id,
                                name = it.name,
                                remoteIconUrl = remoteIconUrl,
                                subItems = when {
                                    // Categories and projects carry their children as subItems
                                    // with parentId set, which toggleItem and applySelection work
                                    // through; other kinds get no subItems.
                                    it is KTCategory -> it.subCategories.map { subCategory ->
                                        SuperTransFilterItem(
                                            id = subCategory.id,
                                            name = subCategory.name,
                                            remoteIconUrl = subCategory.image?.url,
                                            parentId = it.id,
                                            raw = subCategory,
                                        )
                                    }

                                    it is KTProject -> it.subProjects.map { subCategory ->
                                        SuperTransFilterItem(
                                            id = subCategory.id,
                                            name = subCategory.name,
                                            remoteIconUrl = subCategory.image?.url,
                                            parentId = it.id,
                                            raw = subCategory,
                                        )
                                    }

                                    else -> emptyList()
                                },
                                raw = it
                            )
                        }
                } else {
                    // first throws when no local book has this id, and runCatching turns that into
                    // the failure toast.
                    val book = AccountBookManager.getAllAccountBooks().first {
                        it.getId().toString() == bookId
                    }
                    val service = ServiceRegistry.getInstance(book)
                    when (type) {
                        // Both category lists are joined; each entry's subcategories come from its
                        // own list, taken as empty when null.
                        SuperTransFilterMainPageItem.CATEGORY -> {
                            (
                                service.getCategoryService().listCategories(false) +
                                    service.getCategoryService().listTopCategories(false)
                                )
                                .map {
                                    // When the icon helper yields nothing, the default category
                                    // drawable id is used, so remoteIconUrl carries either a url
                                    // string or a resource id.
                                    SuperTransFilterItem(
                                        id = it.getId().toString(),
                                        name = it.getName(),
                                        remoteIconUrl = BasicDataIconHelper
                                            .getIconUrl(it.getIcon())
                                            .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                        subItems = (it.getSubCategoryList() ?: emptyList()).map { subCategory ->
                                            SuperTransFilterItem(
                                                id = subCategory.getId().toString(),
                                                name = subCategory.getName(),
                                                remoteIconUrl = BasicDataIconHelper
                                                    .getIconUrl(subCategory.getIcon())
                                                    .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                                parentId = it.getId().toString(),
                                                raw = subCategory,
                                            )
                                        },
                                        raw = it
                                    )
                                }
                        }

                        SuperTransFilterMainPageItem.MERCHANT -> {
                            service
                                .getCorporationService()
                                .getDebtRecords(
                                    2,
                                    true
                                )
                                .map {
                                    // Id, name and icon come from the wrapped corporation, while
                                    // raw keeps the whole record.
                                    SuperTransFilterItem(
                                        id = it.getCorporation().getId().toString(),
                                        name = it.getCorporation().getName(),
                                        remoteIconUrl = BasicDataIconHelper
                                            .getIconUrl(it.getCorporation().getIcon())
                                            .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                        raw = it
                                    )
                                }
                        }

                        SuperTransFilterMainPageItem.PROJECT -> {
                            service
                                .getTagService()
                                .getChildList(
                                    1,
                                    true
                                )
                                .map {
                                    SuperTransFilterItem(
                                        id = it.getProject().getId().toString(),
                                        name = it.getProject().getName(),
                                        remoteIconUrl = BasicDataIconHelper
                                            .getIconUrl(it.getProject().getIcon())
                                            .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                        raw = it
                                    )
                                }
                        }

                        SuperTransFilterMainPageItem.ACCOUNT -> {
                            service
                                .getAccountService()
                                .listAccountsByFlags(
                                    false,
                                    true
                                )
                                .map {
                                    SuperTransFilterItem(
                                        id = it.getId().toString(),
                                        name = it.getName(),
                                        remoteIconUrl = BasicDataIconHelper
                                            .getIconUrl(it.getIconName())
                                            .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                        raw = it
                                    )
                                }
                        }

                        SuperTransFilterMainPageItem.MEMBER -> {
                            service
                                .getTagService()
                                .getChildList(
                                    2,
                                    true
                                )
                                .map {
                                    SuperTransFilterItem(
                                        id = it.getProject().getId().toString(),
                                        name = it.getProject().getName(),
                                        remoteIconUrl = BasicDataIconHelper
                                            .getIconUrl(it.getProject().getIcon())
                                            .ifEmpty { com.ixterio.compose.R.drawable.ic_trans_category_default },
                                        raw = it
                                    )
                                }
                        }

                        else -> emptyList()
                    }
                }
                // 加入“无XXX”选项
                if (type == SuperTransFilterMainPageItem.MERCHANT ||
                    type == SuperTransFilterMainPageItem.MEMBER ||
                    type == SuperTransFilterMainPageItem.PROJECT
                ) {
                    // Merchant, member and project lists get an extra first entry with id "0",
                    // named 无 plus the section title and with no subItems; it is cached together
                    // with the loaded entries.
                    listOf(
                        SuperTransFilterItem(
                            id = "0",
                            name = "无${type.title}",
                            remoteIconUrl = com.beltezo.cloud.R.drawable.default_icon_category,
                        )
                    ) + listItems
                } else {
                    listItems
                }
            }.onSuccess {
                // The result is cached even when a newer load has started, so the next visit to
                // this section for this book needs no fetch.
                itemCache
                    .getOrPut(bookId) { hashMapOf() }
                    .put(type, it)
                // A stale load stops here, leaving items and checkedIds to the newer call.
                if (generation != loadGeneration) return@onSuccess
                setItems(it)
                syncTypeSelection(type)
            }.onFailure {
                // Failures are not cached, so the next loadTag for this section retries; the toast
                // and log happen even for stale loads.
                if (generation == loadGeneration) setItems(emptyList())
                SuiToast.show("${type.title}加载失败")
                TLog.error(
                    "神象云账本",
                    "suicloud",
                    "SUPER_TRANS_FILTER_" + type.name,
                    it
                )
            }
            // Reached after both outcomes, since runCatching keeps exceptions from skipping it.
            setLoading(false)
        }
    }

    /**
     * Sets checkedIds from the current book's stored filter for this section. A null or empty
     * stored list means no restriction, so all top-level ids of items are checked. applySelection
     * stores null for a full selection, which keeps the two in step.
     */
    private fun syncTypeSelection(type: SuperTransFilterMainPageItem) {
        val filter = filters[getBookId()] ?: SuperTransFilter()
        val ids = when (type) {
            // Trade types are stored as TradeType objects, so they are mapped to their value ids
            // to match items.
            SuperTransFilterMainPageItem.TRADE_TYPE -> filter.tradeTypes?.map { it.value } ?: emptyList()
            SuperTransFilterMainPageItem.CATEGORY -> filter.categories
            SuperTransFilterMainPageItem.ACCOUNT -> filter.accounts
            SuperTransFilterMainPageItem.MEMBER -> filter.members
            SuperTransFilterMainPageItem.MERCHANT -> filter.merchants
            SuperTransFilterMainPageItem.PROJECT -> filter.projects
            else -> emptyList()
        }.orEmpty().ifEmpty {
            getItems().map { it.id }
        }.toSet()
        setCheckedIds(ids)
    }

    /**
     * Checks or unchecks an id that may be a top-level item or one of its subitems, keeping a
     * parent id and its sub ids apart. Example with parent P and subs a, b, c: from {P},
     * unchecking b gives {a, c}, and checking b again gives {a, b, c}, which collapses back to
     * {P}. An id found in no item is ignored.
     */
    fun toggleItem(id: String, checked: Boolean) {
        val item = getItems().find {
            // The first top-level item matching the id itself or one of its subs is used, so a
            // duplicate id resolves to the earliest item.
            it.id == id || it.subItems.any { sub -> sub.id == id }
        } ?: return
        if (item.id == id) {
            setCheckedIds(if (checked) getCheckedIds() + id else getCheckedIds() - id)
            // 一级的选中状态代表全部二级，清除二级的单独选中
            setCheckedIds(getCheckedIds() - item.subItems.map { it.id })
        } else {
            if (checked) {
                setCheckedIds(getCheckedIds() + id)
                // The subs collapse into the parent id only when every sibling is now checked.
                if (item.subItems.any { it.id !in getCheckedIds() }) return
                setCheckedIds(getCheckedIds() - item.subItems.map { it.id })
                setCheckedIds(getCheckedIds() + item.id)
            } else {
                // Unchecking a sub of a checked parent first expands the parent into all its subs,
                // so the other siblings stay checked.
                if (item.id in getCheckedIds()) {
                    setCheckedIds(getCheckedIds() - item.id)
                    setCheckedIds(getCheckedIds() + item.subItems.map { it.id })
                }
                setCheckedIds(getCheckedIds() - id)
            }
        }
    }

    /**
     * Works on top-level ids only. If any is unchecked, the set becomes exactly the top-level ids
     * and single sub ids are dropped; otherwise the set is cleared.
     */
    fun toggleSelectAll() {
        val items= getItems()
        if (items.any { it.id !in getCheckedIds() }) {
            setCheckedIds(items.map { it.id }.toSet())
        } else {
            setCheckedIds(emptySet())
        }
    }

    /**
     * Writes the checked ids of this section into the current book's stored filter and name
     * summary. Returns false, with a toast and no change, when nothing is checked.
     */
    fun applySelection(type: SuperTransFilterMainPageItem): Boolean {
        if (getCheckedIds().isEmpty()) {
            SuiToast.show("请选择至少一个${type.title}")
            return false
        }
        // 上抛 checkedIds 到父视图 filter，这里需要判断是否全选
        val checkedIds = getCheckedIds()
        // A full selection means every top-level id is checked; checked subs on their own do not
        // count.
        val isAllSelected = getItems().all { it.id in checkedIds }
        // On a full selection the names are empty. Otherwise a checked parent contributes its own
        // name and an unchecked parent the names of its checked subs; for example, P checked and Q
        // with only q2 checked gives [P, q2].
        val name = if (isAllSelected) {
            listOf()
        } else {
            getItems().flatMap {
                if (checkedIds.contains(it.id)) {
                    listOf(it.name)
                } else {
                    it.subItems.filter { sub ->
                        checkedIds.contains(sub.id)
                    }.map { it.name }
                }
            }.ifEmpty { listOf("") }
        }
        // Null ids mean no restriction, matching how syncTypeSelection reads them back; otherwise
        // the checked ids are stored, parent and sub ids mixed.
        val nocheck = if (isAllSelected) {
            null
        } else {
            checkedIds.toList()
        }
        // TradeType objects are stored only for the trade type section; other sections leave this
        // null.
        val tradeTypeCheck = if (isAllSelected || type != SuperTransFilterMainPageItem.TRADE_TYPE) {
            null
        } else {
            checkedIds.map { TradeType.findByValue(it) }
        }
        val filter = filters[getBookId()] ?: SuperTransFilter()
        val bookId = getBookId()
        // Each branch replaces only that section's ids and names and keeps the rest of the book's
        // filter.
        val newFilter = when (type) {
            SuperTransFilterMainPageItem.TRADE_TYPE -> filter.copy(tradeTypes = tradeTypeCheck, tradeTypeNames = name)
            SuperTransFilterMainPageItem.CATEGORY -> filter.copy(categories = nocheck, categoryNames = name)
            SuperTransFilterMainPageItem.ACCOUNT -> filter.copy(accounts = nocheck, accountNames = name)
            SuperTransFilterMainPageItem.MEMBER -> filter.copy(members = nocheck, memberNames = name)
            SuperTransFilterMainPageItem.MERCHANT -> filter.copy(merchants = nocheck, merchantNames = name)
            SuperTransFilterMainPageItem.PROJECT -> filter.copy(projects = nocheck, projectNames = name)
            else -> filter
        }
        filters[bookId] = newFilter
        // Created on demand for a book that updateFilters has not set up.
        selectedNames.getOrPut(getBookId()) {
            mutableStateMapOf()
        }[type] = name.toSelectName()
        return true
    }

    fun setCheckedIds(ids: Set<String>) {
        checkedIds.value = ids
    }

    fun setScene(scene: SuperTransFilterScene) {
        this.scene.value = scene
    }

    fun setItems(items: List<SuperTransFilterItem>) {
        this.items.value = items
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    /**
     * Only records the choice; nothing per book changes until applyTimeRange runs.
     */
    fun setTimeType(t: SuperTransFilterTimeType) {
        timeType.value = t
    }

    /**
     * Commits timeType to the current book, with a label built the same way getFilterResult builds
     * the bounds. Today moved back by the book's offset picks the month or year, and both ends are
     * moved forward by the offset again. Example with offset 3 and THIS_YEAR: the label runs from
     * the 4th of the first month to the 3rd of the first month of the next year.
     */
    fun applyTimeRange(): Boolean {
        val type = getTimeType()
        val formatDate: (LocalDate) -> String = {
            it.toJavaLocalDate().format(
                DateTimeFormatter.ofPattern("yyyy.MM.dd")
            )
        }
        // A book with no offset uses 0.
        val duration = dayOffsets[getBookId()].let {
            if (it == null) {
                0
            } else {
                it
            }
        }
        val date = LocalDate.today().minusDuration(duration.days)
        val name = when (type) {
            // ALL stores a null label, clearing any earlier range.
            SuperTransFilterTimeType.Enum.ALL -> null
            SuperTransFilterTimeType.Enum.THIS_MONTH -> formatDate(
                date
                    .firstDayOfMonth()
                    .plusDuration(duration.days)
            ) + " - " + formatDate(
                date
                    .lastDayOfMonth()
                    .plusDuration(duration.days)
            )

            SuperTransFilterTimeType.Enum.PREV_MONTH -> {
                val prevMonth = date.minusDuration(1.months)
                formatDate(
                    prevMonth
                        .firstDayOfMonth()
                        .plusDuration(duration.days)
                ) + " - " + formatDate(
                    prevMonth
                        .lastDayOfMonth()
                        .plusDuration(duration.days)
                )
            }

            SuperTransFilterTimeType.Enum.THIS_YEAR -> formatDate(
                date
                    .firstDayOfYear()
                    .plusDuration(duration.days)
            ) + " - " + formatDate(
                date
                    .lastDayOfYear()
                    .plusDuration(duration.days)
            )

            SuperTransFilterTimeType.Enum.PREV_YEAR -> {
                val prevYear = date.minusDuration(1.years)
                formatDate(
                    prevYear
                        .firstDayOfYear()
                        .plusDuration(duration.days)
                ) + " - " + formatDate(
                    prevYear
                        .lastDayOfYear()
                        .plusDuration(duration.days)
                )
            }

            is SuperTransFilterTimeType.Custom -> {
                // A reversed custom range is rejected with a toast before anything is stored, so
                // the book keeps its earlier period; equal dates are accepted.
                if (type.begin > type.end) {
                    SuiToast.show(
                        "开始时间不能晚于结束时间"
                    )
                    return false
                } else {
                    // Custom dates are shown as chosen, with no offset, matching getFilterResult.
                    formatDate(type.begin) + " - " + formatDate(type.end)
                }
            }
        }
        // Label and type are written together for the same book, and getFilterResult reads them as
        // a pair.
        customTimes[getBookId()] = name
        timeTypes[getBookId()] = type
        return true
    }
}
