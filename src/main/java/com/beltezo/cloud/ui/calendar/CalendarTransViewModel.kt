/*
 * Backs a calendar view of bookkeeping entries: for each month it queries daily expense and income
 * totals and turns them into colored day cells, and for each day it pages through the individual
 * transactions. Results live in two Compose state maps, monthFetchStates keyed by (year, month)
 * and dateFetchStates keyed by date. The fetch methods read these maps first to skip duplicate
 * loads and to choose between a fresh load, an appended page or a full reload. Credit card
 * accounts with reminders are loaded into two collections that mark bill days in the month cells.
 * The view model registers with NotificationCenter on creation and unregisters in onCleared.
 * Transaction events flag every loaded state for refresh, while account events reload the credit
 * card data first.
 */
package com.beltezo.cloud.ui.calendar
import unnamed.TransItemCardConfig

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.google.gson.Gson
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.WidgetManager as Provider
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.StatisticsCycleManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransDBManager
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.cloud.ui.bookkeeping.data.ext.toAccount
import com.beltezo.cloud.ui.calendar.widget.monthIndex
import com.beltezo.cloud.ui.dataexport.SealingIds
import unnamed.TransItemCardConfig
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.ext.errorMessage
import com.beltezo.ext.formatDouble
import com.beltezo.ext.toApiError
import unnamed.CloudBookHelper
import com.beltezo.http.ApiError
import com.beltezo.utils.atStartOfDay
import com.beltezo.utils.days
import com.beltezo.utils.lastDayOfMonth
import com.beltezo.utils.launchWithHandler
import com.beltezo.utils.localDateTime
import com.beltezo.utils.minusDuration
import com.beltezo.utils.months
import com.beltezo.utils.plusDuration
import com.beltezo.utils.toEpochMillis
import com.ixterio.event.EventObserver
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.expense.common.entity.frameworks.KTOrderType
import com.ixterio.kmp.expense.common.entity.frameworks.KTSortType
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTMeasuresDataLabel
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransGroup
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransGroupBy
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransGroupSortType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransSortType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTTransFilterBody
import com.ixterio.kmp.expense.common.entity.tag.KTAccountScene
import com.ixterio.kmp.expense.common.entity.tag.KTAccountType
import com.ixterio.kmp.expense.frameworks.repo.KTStatisticsRepository
import com.ixterio.kmp.expense.frameworks.repo.KTTagRepository
import com.ixterio.kmp.expense.frameworks.repo.KTTransactionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.todayIn
import org.json.JSONObject
import kotlin.math.floor
import kotlin.time.Clock

class CalendarTransViewModel : BaseViewModel(), EventObserver {

    /**
     * Read once at construction. Each lazily built repository below captures whatever value this
     * holds when that repository is first used.
     */
    private var bookId: String = CloudBookHelper.getCurrentBookId()

    /**
     * Evaluated on first read only, so it reports whether the current book differed from bookId at
     * that moment and never updates afterwards.
     */
    val bookChanged: Boolean by lazy {
        bookId != CloudBookHelper.getCurrentBookId()
    }

    /**
     * Fixed when the view model is created and not advanced past midnight. It decides which empty
     * days count as past days when cells are colored.
     */
    val today: LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())

    var visibleDate: LocalDate by mutableStateOf(today)

    /**
     * Each entry holds the built day cells for the month window that starts on firstDayOfWeek of
     * that month.
     */
    val monthFetchStates = mutableStateMapOf<Pair<Int, Int>, CalendarFetchState>()
    /**
     * Per-day transaction lists together with their paging flags (hasMore, isLoading,
     * needRefresh), which fetchTransData reads to choose between paging, reloading and skipping.
     */
    val dateFetchStates = mutableStateMapOf<LocalDate, CalendarTransFetchState>()
    private val statisticsRepository by lazy { KTStatisticsRepository(bookId) }
    private val transactionRepository by lazy { KTTransactionRepository(bookId) }
    private val tagRepository by lazy { KTTagRepository(bookId) }
    /**
     * Holds accounts whose repaymentType is 1, grouped by repaymentDay; the key 99 marks the last
     * day of a month.
     */
    private var creditDayAccounts = mapOf<Int, List<Account>>()
    /**
     * Holds accounts whose repaymentType is 2, matched against each date through
     * matchesCreditCard.
     */
    private var creditAccounts = listOf<Account>()

    var isLoading: Boolean by mutableStateOf(false)
    /**
     * A rendezvous channel with no buffer: deleteTrans suspends on send until a collector takes
     * the sealing ids.
     */
    val sealingChannel = Channel<SealingIds>()

    var currentDate: LocalDate = today
    /**
     * Used as the day of month on which every month window starts, both in monthIndex and when
     * building LocalDate(year, month, ...).
     */
    val firstDayOfWeek = StatisticsCycleManager().getMonthStartDay()
    /**
     * Stays null until queryTransCustomConfig parses a config successfully. While it is null, rows
     * are built with a default TransItemCardConfig.
     */
    var cardConfig: TransItemCardConfig? = null
        private set


    init {
        // Pairs with the unregister call in onCleared; from here on, onChange receives the events
        // named in listEvents.
        NotificationCenter.register(this@CalendarTransViewModel)
    }

    private val group = ""

    /**
     * Checks the fixed-day map by day of month, then the month-end key, and only then scans the
     * relative-day accounts.
     */
    private fun LocalDate.isDateMarked(): Boolean {
        if (creditDayAccounts.containsKey(day)) {
            return true
        }
        // 99 stands for the last day of the month
        if (this == lastDayOfMonth && creditDayAccounts.containsKey(99)) {
            return true
        }
        if (creditAccounts.isEmpty()) {
            return false
        }
        return creditAccounts.any { matchesCreditCard(it) }
    }

    /**
     * Flags every loaded month and day as stale, so fetchTransData reloads from offset zero
     * instead of appending. It then reloads the month containing currentDate, its two neighbours,
     * and that date's transactions.
     */
    private fun refreshCalendarState() {
        monthFetchStates.forEach { (_, fetchState) ->
            if (fetchState is CalendarFetchState.Success) {
                fetchState.needRefresh = true
            }
        }
        dateFetchStates.forEach { (_, fetchState) ->
            if (fetchState is CalendarTransFetchState.Success) {
                fetchState.needRefresh = true
            }
        }
        // The index is read as a count of months since January 1970: for 665, 665 / 12 + 1970 =
        // 2025 and 665 % 12 + 1 = 6.
        val index = currentDate.monthIndex(firstDayOfWeek)
        loadCalendar(index / 12 + 1970, index % 12 + 1, true)
        fetchTransData(currentDate)
    }

    /**
     * Moves this date forward by repaymentDay days and compares the day reached with billDay,
     * where 99 means the month's last day. A repaymentDay outside 1 to 28, or any missing field,
     * returns false. Example: March 10 with repaymentDay 5 reaches March 15, which matches a
     * billDay of 15.
     */
    private fun LocalDate.matchesCreditCard(account: Account): Boolean {
        val creditCardInfo = account.creditCardInfo ?: return false
        val billDate = creditCardInfo.billDay ?: return false
        val billDays = creditCardInfo
            .repaymentDay
            ?.takeIf { it in 1..28 } ?: return false
        val target = plusDuration(billDays.days)
        return target.dayOfMonth == billDate || (target == target.lastDayOfMonth && billDate == 99)
    }

    /**
     * Restricts the statistics cells to one month window and adds marked cells for credit card
     * days that have no data. Days that are neither marked nor present in the statistics are left
     * out of the result.
     */
    private fun Map<LocalDate, CalendarDateItem>.buildDateItems(
        year: Int,
        month: Int
    ): Map<LocalDate, CalendarDateItem> {
        val start = LocalDate(year, month, firstDayOfWeek)
        // An inclusive range. With a firstDayOfWeek of 5 and a start of 2025-03-05, it runs
        // through 2025-04-04.
        val range = start..start.plusDuration(1.months).minusDuration(1.days)
        val map = range.mapNotNull {
            val item = when {
                it.isDateMarked() -> {
                    this[it]?.copy(isMarked = true)
                        ?: CalendarDateItem(it, isMarked = true)
                }

                else -> this[it]
            }
            // A null item yields null here, so mapNotNull drops that date.
            item?.let(it::to)
        }
        return map.toMap()
    }

    /**
     * Only replaces the stored id; any repository already created keeps the id it was built with.
     */
    fun setBookId(id: String) {
        bookId = (id)
    }

    /**
     * Loads the credit card group, keeps the cards that have reminders enabled, and splits them by
     * repaymentType into the two credit collections. Only after a successful load does it refresh
     * the calendar, so the marks are rebuilt.
     */
    fun fetchCreditAccountData() {
        viewModelScope.launch {
            runCatching {
                // A card with a non-empty sub-account list is replaced by its sub-accounts;
                // otherwise the card itself is kept.
                val accountGroup = tagRepository.getAccounts2(
                    listOf(
                        "R"
                    ), scene = KTAccountScene.COMMON
                ).find { it.type == KTAccountType.CREDIT_CARD }
                    ?.accounts?.map { it.toAccount() }.orEmpty().flatMap { account ->
                        account.subAccounts?.takeIf { it.isNotEmpty() } ?: listOf(account)
                    }

                val creditCards = accountGroup.filter {
                    it.creditCardInfo?.isRemindEnabled == true
                }.groupBy {
                    it.creditCardInfo?.repaymentType
                }
                // Any other repaymentType, including null, is ignored. Type 1 accounts without a
                // repaymentDay are filed under day 1.
                creditCards.forEach { (type, account) ->
                    if (type == 1) {
                        setCreditDayAccounts(
                            account.groupBy { it.creditCardInfo?.repaymentDay ?: 1 }
                        )
                    } else if (type == 2) {
                        setCreditAccounts(account)
                    }
                }
            }.onSuccess {
                refreshCalendarState()
            }.onFailure {
                TLog.error("神象云账本", "suicloud", "CalendarTransViewModel", it)
            }
        }
    }

    /**
     * Loads one month's daily totals. A month that is already loading is skipped. A month with
     * earlier results keeps them visible with isLoading set while the query runs; only an unseen
     * or failed month shows the plain Loading state.
     */
    private suspend fun fetchAndStateCalendar(date: LocalDate) {
        val yearMonth = date.year to date.month.number
        val fetchState = monthFetchStates[yearMonth]
        if (fetchState?.isLoading == true) {
            return
        }
        if (fetchState is CalendarFetchState.Success) {
            monthFetchStates[yearMonth] = fetchState.copy(isLoading = true)
        } else {
            monthFetchStates[yearMonth] = CalendarFetchState.Loading
        }
        runCatching {
            // The grouped result is nested, and flattening subGroups yields the per-day entries
            // whose groupId buildCalendarDateItems parses.
            withContext(Dispatchers.IO) {
                // The upper bound is one millisecond before the start of
                // date.plusDuration(1.months), so that day's start is excluded from this month's
                // window.
                statisticsRepository.queryGroupStatistics(
                    KTSuperTransGroupBy.TIME_DATE,
                    listOf(
                        KTMeasuresDataLabel.EXPENSE,
                        KTMeasuresDataLabel.INCOME,
                        KTMeasuresDataLabel.EXPENSE_COUNT,
                        KTMeasuresDataLabel.INCOME_COUNT
                    ),
                    KTSortType(
                        KTSuperTransGroupSortType.GROUP_ID,
                        KTOrderType.ASC
                    ),
                    KTTransFilterBody(
                        beginTime = atStartOfDay(date).toEpochMillis(),
                        endTime = atStartOfDay(date.plusDuration(1.months)).toEpochMillis() - 1,
                        tradeTypes = listOf(
                            KTTradeType.EXPENSE,
                            KTTradeType.INCOME,
                            KTTradeType.REFUND,
                            KTTradeType.BAD_LOAN,
                            KTTradeType.DEBT_RELIEF
                        )
                    )
                ).data.flatMap {
                    it.subGroups
                }
            }
        }.onSuccess {
            val calendarDateItems = buildCalendarDateItems(it)
            val dateItems = calendarDateItems.buildDateItems(
                date.year,
                date.monthNumber
            )
            // needRefresh is reset because the cells were just rebuilt.
            monthFetchStates[yearMonth] = CalendarFetchState.Success(dateItems, false)
        }.onFailure {
            // Earlier cells are dropped on failure, unlike fetchTransData, which keeps its list.
            monthFetchStates[yearMonth] = CalendarFetchState.Error
        }
    }

    /**
     * Runs the queries one after another in a single coroutine: the requested month first, then
     * the previous and next months. Each call skips a month that is already loading.
     */
    fun loadCalendar(
        year: Int,
        month: Int,
        loadNear: Boolean = true
    ) {
        val date = LocalDate(year, month, firstDayOfWeek)
        viewModelScope.launchWithHandler {
            fetchAndStateCalendar(date)
            if (loadNear) {
                fetchAndStateCalendar(date.minusDuration(1.months))
                fetchAndStateCalendar(date.plusDuration(1.months))
            }
        }
    }

    /**
     * Turns per-day measures into cells. Amounts become short and full texts, and each day's fill
     * is picked from a palette by where its income or expense sits between the month's minimum and
     * maximum.
     */
    private fun buildCalendarDateItems(entries: List<KTSuperTransGroup>): Map<LocalDate, CalendarDateItem> {
        if (entries.isEmpty()) return emptyMap()
        // 构建 summaries: date -> subject -> value
        val summaries = mutableMapOf<String, Map<String, Double>>()
        entries.forEach { entry ->
            summaries[entry.groupId] = buildMap {
                entry.measures.forEach {
                    this[it.label] = it.value.doubleValue(false)
                }
            }
        }

        // These month-wide extremes scale every day's color index below.
        val maxExpense = summaries.values.maxOf { it["EXPENSE"] ?: Double.MIN_VALUE }
        val minExpense = summaries.values.minOf { it["EXPENSE"] ?: Double.MAX_VALUE }
        val maxIncome = summaries.values.maxOf { it["INCOME"] ?: Double.MIN_VALUE }
        val minIncome = summaries.values.minOf { it["INCOME"] ?: Double.MAX_VALUE }

        val expenseRange = maxExpense - minExpense
        val incomeRange = maxIncome - minIncome

        // group ids are dates written as yyyyMMdd
        return summaries.mapKeys {
            LocalDate(
                it.key.substring(0, 4).toInt(),
                it.key.substring(4, 6).toInt(),
                it.key.substring(6).toInt()
            )
        }.mapValues { (date, subjects) ->
            val expense = subjects["EXPENSE"] ?: 0.0
            val income = subjects["INCOME"] ?: 0.0
            // A positive balance means more income than expense that day.
            val balance = income - expense
            // A text is left null when the matching count is exactly 0.0; a missing count still
            // lets the amount through. The short text abbreviates large sums, while the full text
            // keeps the plain formatDouble output.
            CalendarDateItem(
                date = date,
                expenseText = subjects["EXPENSE"]
                    ?.takeIf { subjects["EXPENSE_COUNT"] != 0.0 }
                    ?.formatAmount(),
                incomeText = subjects["INCOME"]
                    ?.takeIf { subjects["INCOME_COUNT"] != 0.0 }
                    ?.formatAmount(),
                expenseFullText = subjects["EXPENSE"]
                    ?.takeIf { subjects["EXPENSE_COUNT"] != 0.0 }
                    ?.let(::formatDouble),
                incomeFullText = subjects["INCOME"]
                    ?.takeIf { subjects["INCOME_COUNT"] != 0.0 }
                    ?.let(::formatDouble),

                containerColor = if (balance >= 0 && (balance != 0.0 || expense == 0.0)) {
                    // The outer branch covers days where income is higher, or where nothing was
                    // booked (balance 0 and expense 0). A tie with nonzero expense falls to the
                    // expense palette.
                    if (balance > 0) {
                        val colors = CalendarDateItem.incomeColors()
                        // Take a five-color palette, incomes from 100 to 500, and a day at 300: 5
                        // × 0.5 = 2.5, truncated to 2, plus 1 gives 3. The top income gives 6,
                        // which is clamped to 4, and the lowest gives 1. When all incomes are
                        // equal, 0/0 is NaN, which converts to 0, so the index is 1.
                        val idx = (colors.size * ((income - minIncome) / incomeRange)).toInt() + 1
                        colors[idx.coerceAtMost(colors.size - 1)]
                    } else if (date < today) {
                        // Empty days before today get this fixed fill, while today and later days
                        // stay transparent.
                        Color(0xFFF8F8F8)
                    } else Color.Transparent
                } else {
                    val colors = CalendarDateItem.expenseColors()
                    // Uses the same scaling as the income palette, applied to the day's expense
                    // against the month's expense range.
                    val idx = (colors.size * ((expense - minExpense) / expenseRange)).toInt() + 1
                    colors[idx.coerceAtMost(colors.size - 1)]
                },
                labelColor = if (balance >= 0 && (balance != 0.0 || expense == 0.0)) {
                    // Days with a net gain take incomeColor, and days with nothing booked take
                    // expenseColor. Days where expense is nonzero and reaches or exceeds income
                    // take neutralColor.
                    if (balance > 0) CalendarDateItem.incomeColor()
                    else CalendarDateItem.expenseColor()
                } else CalendarDateItem.neutralColor()
            )
        }
    }

    /**
     * Amounts above 10000 are shown in units of 万 (ten thousand), truncated to two decimals:
     * 123456 becomes floor(1234.56) / 100 = 12.34万. Amounts of exactly 10000 or less are formatted
     * as they are.
     */
    private fun Double.formatAmount(): String {
        return if (this > 10000.0) "${formatDouble(floor(this / 100) / 100.0)}万" else formatDouble(
            this
        )
    }

    override fun getGroup(): String {
        return group
    }

    /**
     * These are the events NotificationCenter delivers to onChange; each one is handled there.
     */
    override fun listEvents(): Array<String> {
        return arrayOf(
            "sui_cloud_trans_changes",
            "biz_trans_add",
            "biz_trans_edit",
            "biz_trans_delete",
            "account_add",
            "account_update",
            "account_delete",
        )
    }

    /**
     * Account changes reload the credit card data, which refreshes the calendar itself on success.
     * Transaction changes refresh the calendar directly.
     */
    override fun onChange(event: String, eventArgs: Bundle) {
        when (event) {
            "account_delete",
            "account_add",
            "account_update" -> {
                fetchCreditAccountData()
            }

            "sui_cloud_trans_changes",
            "biz_trans_edit",
            "biz_trans_add",
            "biz_trans_delete" -> {
                refreshCalendarState()
            }
        }
    }

    fun getCreditDayAccounts(): Map<Int, List<Account>> {
        return creditDayAccounts
    }

    /**
     * Replaces the map wholesale. Marks change only when month cells are next rebuilt, which
     * fetchCreditAccountData triggers on success.
     */
    fun setCreditDayAccounts(creditDayAccounts: Map<Int, List<Account>>) {
        this.creditDayAccounts = creditDayAccounts
    }

    fun getCreditAccounts(): List<Account> {
        return creditAccounts
    }

    /**
     * Collects one day's accounts: fixed-day accounts for days up to 28, and month-end accounts
     * (key 99) on the last day of the month. It then adds the relative-day accounts that
     * matchesCreditCard accepts.
     */
    fun getCreditAccountsForDate(date: LocalDate): List<Account> {
        val daily = buildList {
            if (date.dayOfMonth <= 28) {
                creditDayAccounts[date.dayOfMonth]?.let { addAll(it) }
            }
            if (date == date.lastDayOfMonth) {
                creditDayAccounts[99]?.let { addAll(it) }
            }
        }
        val monthly = creditAccounts.filter { date.matchesCreditCard(it) }
        return daily + monthly
    }

    fun setCreditAccounts(creditAccounts: List<Account>) {
        this.creditAccounts = creditAccounts
    }

    override fun onCleared() {
        NotificationCenter.unregister(this)
        super.onCleared()
    }

    /**
     * Loads or pages one day's transactions. A day that is Loading, or a loaded day that is busy
     * or has no more pages, is left alone. A loaded day not flagged for refresh appends a page
     * after its current items; every other case loads from offset zero.
     */
    fun fetchTransData(date: LocalDate) {
        viewModelScope.launchWithHandler {
            val fetchState = dateFetchStates[date]
            if (fetchState is CalendarTransFetchState.Loading) return@launchWithHandler
            val offset = if (fetchState is CalendarTransFetchState.Success && !fetchState.needRefresh) {
                if (fetchState.isLoading) return@launchWithHandler
                if (!fetchState.hasMore) return@launchWithHandler
                fetchState.trans.size
            } else {
                0
            }
            // An existing list stays on screen during a refresh or page load; only days without
            // results switch to Loading.
            if (fetchState !is CalendarTransFetchState.Success) {
                dateFetchStates[date] = CalendarTransFetchState.Loading
            }
            runCatching {
                // The card layout config is fetched before the first query, so rows are built with
                // it. If parsing fails, cardConfig stays null and this runs again on the next
                // call.
                if (cardConfig == null) {
                    queryTransCustomConfig()
                }
                statisticsRepository.querySuperTrans(
                    sortType = KTSortType(
                        KTSuperTransSortType.ACCOUNT_TIME,
                        KTOrderType.DESC
                    ),
                    body = KTTransFilterBody(
                        beginTime = atStartOfDay(date).toEpochMillis(),
                        endTime = atStartOfDay(date.plusDuration(1.days)).toEpochMillis() - 1
                    ),
                    offset = offset,
                    // a refresh reloads as many items as are already shown
                    limit = if (fetchState is CalendarTransFetchState.Success && fetchState.needRefresh) {
                        // Clamped to 20..100: refreshing 35 shown items asks for 35, 150 items
                        // asks for 100, and 5 items asks for 20. A normal page is 100 once 100 or
                        // more items are shown, otherwise 20.
                        fetchState.trans.size.coerceIn(DEFAULT_PAGE_SIZE, MAX_PAGE_SIZE)
                    } else if (offset >= MAX_PAGE_SIZE) MAX_PAGE_SIZE else DEFAULT_PAGE_SIZE
                )
            }.onSuccess { response ->
                val accBook = StoreManager.getAccBook(bookId)
                // Member display in rows is on only for books with more than one member; a book
                // that is not found counts as zero members.
                val mTransactionDisplayEnabled = (accBook?.memberCount ?: 0) > 1
                val items = response.data.map { transaction ->
                    SuperTransRepository.run {
                        transaction.toSuperTransItem(
                            mTransactionDisplayEnabled,
                            cardConfig ?: TransItemCardConfig()
                        )
                    }
                }
                // Appending keeps the first occurrence of each id, so an item returned again in a
                // later page is not listed twice.
                val state = if (fetchState is CalendarTransFetchState.Success && !fetchState.needRefresh) {
                    CalendarTransFetchState.Success(
                        trans = (fetchState.trans + items).distinctBy { it.id },
                        hasMore = response.pageInfo.hasMore,
                        isLoading = false
                    )
                } else {
                    CalendarTransFetchState.Success(
                        trans = items,
                        hasMore = response.pageInfo.hasMore,
                        isLoading = false
                    )
                }
                dateFetchStates[date] = state
            }.onFailure {
                // A failed page or refresh keeps the existing list; a failed first load becomes
                // Error.
                dateFetchStates[date] = if (fetchState is CalendarTransFetchState.Success) {
                    fetchState.copy(isLoading = false)
                } else {
                    CalendarTransFetchState.Error
                }
                TLog.error("神象云账本", "suicloud", "CalendarTransViewModel", it)
            }
        }
    }

    /**
     * Deletes on the IO dispatcher, then refreshes the transaction store, restarts widget work and
     * posts biz_trans_delete. That event reaches this view model's own onChange and triggers
     * refreshCalendarState. An exception in any of these steps counts as a failure.
     */
    fun deleteTrans(transaction: Transaction) {
        viewModelScope.launch {
            loadingMsgData.value = "删除中..."
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    transactionRepository.deleteTransaction(transaction.id)
                }
                TransDBManager.refreshTrans()
                Provider.main().startAppWidgetWorkManger()
                NotificationCenter.post("biz_trans_delete")
            }
            // Both ApiError types are mapped to one value; any other exception only gets the
            // generic toast.
            result.onFailure { e ->
                val apiError = when (e) {
                    is ApiError -> e
                    is com.ixterio.kmp.config.network.ApiError -> e.toApiError()
                    else -> null
                }
                // 1894: the deletion is blocked by sealing rules on the listed subjects
                if (apiError != null && apiError.responseCode == 1894) {
                    val subjects = mutableListOf<String>()
                    // responseDetailMessage is parsed as JSON, and its fail_rules array lists the
                    // blocking subject_id values, which are passed on as strings.
                    val detailJson = JSONObject(apiError.responseDetailMessage)
                    val failRules = detailJson.getJSONArray("fail_rules")
                    for (j in 0 until failRules.length()) {
                        val item = failRules.getJSONObject(j)
                        subjects.add(item.getLong("subject_id").toString())
                    }
                    // Suspends until the sealingChannel is collected, so the loading message below
                    // is cleared only after that.
                    sealingChannel.send(SealingIds("删除", subjects))
                } else if (apiError != null) {
                    toastMsgData.value = e.errorMessage() ?: "流水删除异常"
                } else {
                    toastMsgData.value = "流水删除异常"
                }
                TLog.error("神象云账本", "suicloud", "CalendarTransViewModel", e)
            }
            // The deleted row is removed at once from the cached list for the day it was booked
            // on; days that were never loaded are untouched.
            if (result.isSuccess) {
                val date = transaction.tradeTime.localDateTime().date
                val fetchState = dateFetchStates[date]
                if (fetchState is CalendarTransFetchState.Success) {
                    dateFetchStates[date] = fetchState.copy(
                        trans = fetchState.trans.filter {
                            it.id != transaction.id
                        }
                    )
                }
            }

            // Runs after both success and failure, so the loading message is always hidden.
            loadingMsgData.value = ""
        }
    }

    /**
     * Takes the first value of the book-user config flow, reading the cache first, and parses it
     * with Gson. A parse failure yields null and leaves cardConfig unchanged.
     */
    private suspend fun queryTransCustomConfig() {
        val transCustomConfig = ConfigManager.getConfigFlow(
            bookId,
            "SuperTransaction.setting.cellPresentation",
            CloudConfigKeyLevel.BOOK_USER,
            LoadMode.CACHE_FIRST
        ).map { json ->
            runCatching { Gson().fromJson(json, TransItemCardConfig::class.java) }.getOrNull()
        }.first()
        if (transCustomConfig != null) {
            cardConfig = (transCustomConfig)
        }
    }

    fun getBookId() = bookId

    companion object {

        /**
         * The first-page size, and the cap on any single query's limit in fetchTransData.
         */
        private const val DEFAULT_PAGE_SIZE = 20
        private const val MAX_PAGE_SIZE = 100
    }

}
