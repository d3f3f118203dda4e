/*
 * Backs the bookkeeping screen's category, account and lender pickers and its currency-rate
 * fields. Each load method runs through loadPanelData, which tracks the task and handles errors.
 * Its loader callback refills the matching cache list (categories, accountGroups or lenderItems),
 * resolves a selection into pickerGroup and posts the panel wrapper. The select and apply methods
 * later read those cached lists, so they find nothing until a load has filled them. The view model
 * registers with EventBus when created and unregisters in onCleared. Add, delete and update events
 * reload the matching panel using currentTradeType.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import unnamed.AccountListLoader
import unnamed.AccountSelection
import unnamed.CategoryPairPicker
import unnamed.CategoryPickerLoader
import unnamed.WidgetManager
import unnamed.CurrencyRateCache
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.JsonUtils3 as JsonParser2
import unnamed.LenderPairPicker
import unnamed.LenderPickerSource
import unnamed.MoneyFormatUtil
import com.beltezo.cloud.ui.bookkeeping.data.BookKeepingData as PickerLiveDataGroup
import unnamed.RecordCodes
import unnamed.TaskTracker
import unnamed.accountGroupToItem

class CloudBookKeepingVM : BaseViewModel(), GroupedEventReceiver {

    /**
     * Holds the currently chosen category, group category, account, transfer from/to accounts and
     * lender as LiveData, and every load and select method writes its result here.
     */
    var pickerGroup = PickerLiveDataGroup()

    /**
     * Replaced in full on each successful category load and searched by selectCategory and the
     * category resolution.
     */
    val categories = ArrayList<Category>()

    /**
     * Holds the unfiltered groups from the last account load, even when the panel shows a
     * loan-filtered copy; selectAccount searches these.
     */
    val accountGroups = ArrayList<AccountGroup>()

    /**
     * Top-level lender items whose subItems wrap Lender objects; applySelectedLender,
     * selectLenderById and updateLenderAmounts look lenders up here.
     */
    val lenderItems = ArrayList<ItemData>()

    var categoryPanel = MutableLiveData<ItemDataWrapper>()

    var accountPanel = MutableLiveData<ItemDataWrapper>()

    val lenderPanel = MutableLiveData<ItemDataWrapper>()

    /**
     * Read by onReceive2 so that event-driven reloads use the trade type the screen last set.
     */
    var currentTradeType = ""

    /**
     * 是否需要选中默认的账户，默认值为true
     */
    var needSelectDefault = true

    var permissionDenied = MutableLiveData<Boolean>()

    /**
     * Filled by onConvertCurrency, either from the cache or from the network.
     */
    var convertRate = MutableLiveData<String>()

    var exchangeText = MutableLiveData<String>()

    /**
     * Filled only by onSetOnLineRate, which never reads the cache.
     */
    var rateText = MutableLiveData<String>()

    /**
     * Passed unchanged to every loader as the list of ids to leave out.
     */
    var excludedIds: List<String> = mutableListOf()

    /**
     * 当前选择器类型，转账时用于区分转出与转入
     */
    val pickerType = MutableLiveData<TagTypeForPicker>()

    // The keypad amount is the shared one (CloudTransShareVM) except for balance entries and while
    // a transfer's to-amount is edited; the fragment sets both flags.
    private var isNotBalance = true
    private var isToAmountEditing = false

    /** Set when the rate in use came with the edited record (not freshly loaded). */
    var isRateEdited = false
        private set

    fun setIsNotBalance(notBalance: Boolean) {
        isNotBalance = notBalance
    }

    fun setToAmountEditing(editing: Boolean) {
        isToAmountEditing = editing
    }

    /**
     * True only when both flags allow it: a non-balance entry with the to-amount not being edited
     * gives true, while a balance entry or to-amount editing gives false.
     */
    fun isShareMode(): Boolean = isNotBalance && !isToAmountEditing

    /**
     * Outside callers can change isRateEdited only here, because its setter is private.
     */
    fun setRateEdited(edited: Boolean) {
        isRateEdited = edited
    }

    init {
        // Registration happens once per instance and is undone in onCleared, so events reach this
        // view model for its whole lifetime.
        EventBus.register(this)
    }

    fun onConvertCurrency(originCurrencyCode: String, targetCurrencyCode: String, tradeTime: Long) {
        // Either code empty means no conversion is attempted and convertRate keeps its old value.
        if (originCurrencyCode.isEmpty() || targetCurrencyCode.isEmpty()) return

        val hitCache = CurrencyRateCache.getRate(originCurrencyCode, targetCurrencyCode, tradeTime)
        // A non-empty cached rate is set synchronously and the network call is skipped.
        if (hitCache.isNotEmpty()) {
            convertRate.value = hitCache
            return
        }

        vmLaunchOnError({
            val json = YunMetaDataApi.getApi().getConvertCurrency(originCurrencyCode, targetCurrencyCode, tradeTime)
            // The cache write uses the response's targetCurrency and rate along with the requested
            // trade time.
            CurrencyRateCache.putRate(json.targetCurrency, json.rate, tradeTime)
            convertRate.value = json.rate
        }, { throwable ->
            errorLiveData.value = ErrorMessage.message(throwable) ?: "获取汇率失败"
        })
    }

    /**
     * Lists exactly the event names handled in onReceive2; a name missing here would not trigger a
     * reload.
     */
    override fun getSupportedKeys(): Array<String> = arrayOf(
        "payout_category_add",
        "payout_category_delete",
        "payout_category_update",

        "income_category_add",
        "income_category_delete",
        "income_category_update",

        "account_add",
        "account_delete",
        "account_update",

        "lender_add",
        "lender_delete",
        "lender_update",
    )

    override fun getGroup(): String = ""

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // The id may be null; each loader then falls back to the id of its current selection.
        val extraKey = eventArgs.getString("extra_key_selectionId")
        when (event) {
            "payout_category_add",
            "payout_category_delete",
            "payout_category_update",

            "income_category_add",
            "income_category_delete",
            "income_category_update",
            -> loadCategories(tradeTypeStr = currentTradeType, transOption = TagTypeForPicker.Category, selectedId = extraKey)

            "account_add",
            "account_delete",
            "account_update",
            -> loadAccounts(tradeTypeStr = currentTradeType, transOption = TagTypeForPicker.Account, selectedId = extraKey)

            "lender_add",
            "lender_delete",
            "lender_update",
            -> loadLenders(taskTracker = TaskTracker(), forceLoad = true, tradeTypeStr = currentTradeType, transOption = TagTypeForPicker.Lender, selectedId = extraKey)
            else -> {}
        }
    }

    /**
     * 获取在线汇率
     */
    fun onSetOnLineRate(originCurrencyCode: String, targetCurrencyCode: String, tradeTime: Long) {
        // Unlike onConvertCurrency, this always fetches and only writes to the cache, and the
        // result goes to rateText.
        if (originCurrencyCode.isEmpty() || targetCurrencyCode.isEmpty()) return

        vmLaunchOnError({
            val json = YunMetaDataApi.getApi().getConvertCurrency(originCurrencyCode, targetCurrencyCode, tradeTime)
            CurrencyRateCache.putRate(json.targetCurrency, json.rate, tradeTime)
            rateText.value = json.rate
        }, { throwable ->
            errorLiveData.value = ErrorMessage.message(throwable) ?: "获取汇率失败"
        })
    }

    /**
     * 转账时恢复转出/转入账户的选择
     * @param ps           账户面板数据
     * @param pw           需要同步的 LiveData 容器
     * @param picker       当前选择器类型（转出/转入）
     * @param extraKey     新选中的账户id
     */
    private fun restoreSelection(
        ps: ItemDataWrapper,
        pw: PickerLiveDataGroup,
        picker: TagTypeForPicker?,
        isNeedSelectDataByDefault: Boolean,
        extraKey: String?,
        accountGroups: List<AccountGroup>,
    ) {
        // Flattening lets one account be found by id across all groups.
        val accountList: List<Account> = accountGroups.flatMap { group -> group.accountList }

        var fromAccount: Account? = null
        var toAccount: Account? = null
        // With default selection, the stored from/to accounts are re-found in the fresh list so
        // that deleted ones become null. Without it, the stored values are kept as they are and no
        // fallback is applied.
        if (isNeedSelectDataByDefault) {
            fromAccount = accountList.firstOrNull { it.id == pw.getFromAccount().value?.id }
            toAccount = accountList.firstOrNull { it.id == pw.getToAccount().value?.id }

            // 有extraKey时按选择器类型更新转出或转入账户
            if (!extraKey.isNullOrEmpty() && picker != null) {
                // Any picker other than the transfer-from type updates the to-account.
                if (picker == TagTypeForPicker.AccountTransferFrom) {
                    fromAccount = accountList.firstOrNull { it.id == extraKey }
                } else {
                    toAccount = accountList.firstOrNull { it.id == extraKey }
                }
            }
        } else {
            fromAccount = pw.getFromAccount().value
            toAccount = pw.getToAccount().value
        }
        if (isNeedSelectDataByDefault) {
            if (fromAccount == null) {
                // For example, take accounts A, B and C, with from = A stored and to = null, and
                // extraKey C arriving for the from picker. Then fromAccount becomes C, and
                // toAccount becomes the first account that is neither the old from (A) nor C,
                // which is B.
                fromAccount = if (toAccount != null) {
                    accountGroups.first().accountList.firstOrNull { it.id != pw.getToAccount().value?.id }
                        ?: accountList.firstOrNull { it.id != toAccount!!.id }
                } else {
                    accountGroups.first().accountList.first()
                }
            }

            if (toAccount == null && accountList.size > 1) {
                // This reads pw.getFromAccount().value, which still holds the value before this
                // call, because the postValue calls below have not been applied yet.
                toAccount = accountList.firstOrNull { it.id != pw.getFromAccount().value?.id && it.id != fromAccount?.id }
                    ?: accountList.firstOrNull { it.id != fromAccount?.id }
            }
        }

        // The panel always shows every group with its balances removed, whatever accounts were
        // picked.
        ps.mainData = accountGroups.map { it.accountGroupToItem().apply { balance = null } }
        pw.getFromAccount().postValue(fromAccount)
        pw.getToAccount().postValue(toAccount)
    }

    /** 根据选择恢复到指定的元素，只有账户需要区分是转账还是其他 */
    fun loadAccounts(
        taskTracker: TaskTracker? = null,
        tradeTypeStr: String,
        transOption: TagTypeForPicker = TagTypeForPicker.Account,
        isNeedSelectDataByDefault: Boolean = true,
        selectedId: String? = null,
    ) {
        // When no id is given, the single account's current id is used, for transfers as well.
        // restoreSelection then gets that id as its extraKey.
        val actualSelectedId = if (selectedId.isNullOrEmpty()) {
            pickerGroup.getAccount().value?.id
        } else {
            selectedId
        }
        loadPanelData(taskTracker, transOption, {
            // The loader is asked to refresh only when there is no selection to restore.
            val refresh = actualSelectedId.isNullOrEmpty()
            AccountListLoader.loadAccounts(tradeTypeStr, refresh, excludedIds, transOption) { dataWrapper ->
                accountGroups.clear()
                // The cast assumes every item's raw value is an AccountGroup, and the list is
                // replaced rather than appended to.
                accountGroups.addAll(dataWrapper.mainData.map { it.raw as AccountGroup })

                if (accountGroups.isNotEmpty()) {
                    if (tradeTypeStr == TradeType.TRANSFER.value) {
                        restoreSelection(dataWrapper, pickerGroup, pickerType.value, isNeedSelectDataByDefault, actualSelectedId, accountGroups)
                    } else {
                        val groupData = filterAccountGroups(tradeTypeStr, accountGroups)
                        // If loan filtering removes every group, the panel keeps the loader's data
                        // and no account is posted.
                        if (groupData.isNotEmpty()) {
                            dataWrapper.mainData = groupData.map { it.accountGroupToItem() }

                            // The pair gives the group and the account inside it; a null result
                            // leaves both panel ids and the account LiveData unchanged.
                            AccountSelection(actualSelectedId, groupData).resolveSelection(isNeedSelectDataByDefault)?.let { p ->
                                dataWrapper.firstSelectId = p.first.id
                                dataWrapper.secondSelectId = p.second.id
                                pickerGroup.getAccount().postValue(p.second)
                            }
                        }
                    }
                } else {
                    // With no groups at all, the selections for the current mode are cleared so
                    // that stale accounts are not shown.
                    if (tradeTypeStr == TradeType.TRANSFER.value) {
                        pickerGroup.getFromAccount().postValue(null)
                        pickerGroup.getToAccount().postValue(null)
                    } else {
                        pickerGroup.getAccount().postValue(null)
                    }
                }
                // Posted on every successful load, whichever branch ran.
                accountPanel.postValue(dataWrapper)
            }
        }, { accountPanel.postValue(AccountListLoader.createPickerState(transOption)) })
    }

    fun loadCategories(
        taskTracker: TaskTracker? = null,
        tradeTypeStr: String,
        transOption: TagTypeForPicker = TagTypeForPicker.Category,
        isNeedSelectDataByDefault: Boolean = true,
        selectedId: String? = null,
    ) {
        if (!TradeType.isBalanceAdjusting(tradeTypeStr)) return
        val actualSelectedId = if (selectedId.isNullOrEmpty()) {
            pickerGroup.getCategory().value?.id
        } else {
            selectedId
        }
        loadPanelData(taskTracker, transOption, {

            // Category loads always pass true as the loader's second argument, whereas account and
            // lender loads pass it only when needed.
            CategoryPickerLoader.loadCategories(tradeTypeStr, true, excludedIds, transOption) { dataWrapper ->
                categories.clear()
                categories.addAll(dataWrapper.mainData.map { it.raw as Category })

                if (categories.isNotEmpty()) {
                    val p = CategoryPairPicker(tradeTypeStr, actualSelectedId, categories).resolveSelection(isNeedSelectDataByDefault)
                    // A null pair gives empty panel ids and posts null for the category, so the
                    // selection is cleared.
                    dataWrapper.firstSelectId = if (p == null) "" else p.first.id
                    dataWrapper.secondSelectId = p?.second?.id ?: ""
                    // When the resolved group has id -100000, the posted group category is instead
                    // the real group, other than -100000, whose subcategories contain the chosen
                    // subcategory. The panel's firstSelectId still keeps -100000.
                    if (p?.first?.id == (-100000L).toString()) {
                        pickerGroup.getGroupCategory().postValue(categories.filter { it.id != (-100000L).toString() }
                            .find { item -> item.subCategoryList.any { sub -> sub.id == p?.second?.id } })
                    } else {
                        pickerGroup.getGroupCategory().postValue(p?.first)
                    }

                    pickerGroup.getCategory().postValue(p?.second)
                    categoryPanel.postValue(dataWrapper)
                } else {
                    pickerGroup.getGroupCategory().postValue(null)
                    pickerGroup.getCategory().postValue(null)
                    // An empty list shows the loader's empty picker state instead of the returned
                    // wrapper.
                    categoryPanel.postValue(CategoryPickerLoader.createPickerState(transOption))
                }
            }
        }, { categoryPanel.postValue(CategoryPickerLoader.createPickerState(transOption)) })
    }

    fun loadLenders(
        taskTracker: TaskTracker? = null,
        forceLoad: Boolean = false,
        tradeTypeStr: String,
        transOption: TagTypeForPicker = TagTypeForPicker.Lender,
        isNeedSelectDataByDefault: Boolean = true,
        selectedId: String? = null,
    ) {
        val actualSelectedId = if (selectedId.isNullOrEmpty()) {
            pickerGroup.getLender().value?.id
        } else {
            selectedId
        }
        loadPanelData(taskTracker, transOption, {

            // The loader refreshes when forced, as for lender events, or when there is no
            // selection to restore.
            LenderPickerSource.loadLenders(tradeTypeStr, forceLoad || actualSelectedId.isNullOrEmpty(), excludedIds, transOption) { dataWrapper ->
                lenderItems.clear()
                lenderItems.addAll(dataWrapper.mainData)
                // Only the nested lenders count, so top-level items without children are treated
                // as empty.
                if (lenderItems.flatMap { it.subItems }.isNotEmpty()) {
                    LenderPairPicker(actualSelectedId, lenderItems.flatMap { it.subItems }.map { it.raw as Lender }).resolveSelection(isNeedSelectDataByDefault)?.let { p ->
                        dataWrapper.firstSelectId = dataWrapper.findFirstSelectId(p.second.id)
                        dataWrapper.secondSelectId = p.second.id
                        pickerGroup.getLender().postValue(p.second)
                    }
                } else {
                    pickerGroup.getLender().postValue(null)
                }
                lenderPanel.postValue(dataWrapper)
            }
        }, { lenderPanel.postValue(LenderPickerSource.createPickerState(transOption)) })
    }

    fun loadPanelData(
        tracker: TaskTracker?,
        transOption: TagTypeForPicker,
        loadDataRepoHandle: suspend () -> Unit,
        errorHandle: () -> Unit,
    ) {
        // The task key is the option's value itself (BookKeepingFragment.TASK_KEY is the identity,
        // and the fragment matches its tracker's pending keys against the raw picker values). A
        // null tracker means the load is not tracked.
        val taskKey = transOption.value
        // The task is registered before launch, so the tracker sees it as pending until one of the
        // marks below runs.
        tracker?.addTask(taskKey)
        vmLaunchOnError({
            loadDataRepoHandle()
            tracker?.markSuccess(taskKey)
            // Success clears any earlier permission-denied state.
            permissionDenied.value = false
        }, { throwable ->
            if (ErrorMessage.isPermissionError(throwable)) {
                // A permission error sets only the flag: errorHandle is skipped and no message is
                // shown.
                permissionDenied.value = true
            } else if (WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.viewCode)
                && WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.addCode)
            ) {
                // Other errors reset the panel and show a message only when both the view and add
                // permissions are granted; otherwise the failure is silent apart from the tracker.
                errorHandle()
                errorLiveData.value = ErrorMessage.message(throwable) ?: "获取${transOption.title}失败"
            }
            // Every failure marks the task as errored, whichever branch ran above.
            tracker?.markError(taskKey)
        })
    }

    fun reloadAccountPanel() {
        // Hands the current account panel wrapper, which may be null, to pickerGroup.swapAccounts.
        pickerGroup.swapAccounts(accountPanel.value)
    }

    fun selectAccount(item: Account) {
        // Searches the unfiltered groups; an account in none of them is ignored.
        val accountGroup = accountGroups.find { group -> group.accountList.any { account -> account.id == item.id } }
        if (accountGroup != null) {
            selectAccountInGroup(accountGroup.id, item)
        }
    }

    fun selectAccountInGroup(parentId: String, item: Account) {
        pickerGroup.getAccount().postValue(item)
        // The ids are changed in place on the current wrapper, and accountPanel is not re-posted.
        accountPanel.value?.apply {
            firstSelectId = parentId
            secondSelectId = item.id
        }
    }

    fun selectCategory(item: Category) {
        val category = categories.find { it.id == item.id }
        if (category != null) {
            selectCategoryGroup(category, item)
        }
    }

    fun selectCategoryGroup(groupCategory: Category, subCategory: Category) {
        // Uses the same -100000 rule as loadCategories. firstSelectId below still records the id
        // that was passed in.
        if (groupCategory.id == (-100000L).toString()) {
            pickerGroup.getGroupCategory().postValue(categories.filter { it.id != (-100000L).toString() }
                .find { item -> item.subCategoryList.any { sub -> sub.id == subCategory.id } })
        } else {
            pickerGroup.getGroupCategory().postValue(groupCategory)
        }
        pickerGroup.getCategory().postValue(subCategory)
        categoryPanel.value?.apply {
            firstSelectId = groupCategory.id
            secondSelectId = subCategory.id
        }
    }

    fun applySelectedLender(tradeTypeStr: String, selectedLender: Lender, content: Boolean = false) {
        val newLender = if (content) {
            (lenderItems.flatMap { it.subItems }.find { it.id == selectedLender.id }?.raw as Lender?) ?: selectedLender
        } else {
            selectedLender
        }
        pickerGroup.updateForTradeType(tradeTypeStr, selectedLender = newLender)
        lenderPanel.value?.apply {
            // Only the second-level id is updated here, and firstSelectId keeps its previous
            // value.
            secondSelectId = selectedLender.id
        }
    }

    fun selectLenderById(id: String, tradeTypeStr: String) {
        (lenderItems.flatMap { it.subItems }.find { it.id == id }?.raw as Lender?)?.let { applySelectedLender(tradeTypeStr, it) }
    }

    fun setAccountSelection(tradeTypeStr: String, account: Account?) {
        pickerGroup.updateForTradeType(tradeTypeStr, account)
    }

    fun setTemplate(template: Template) {
        pickerGroup.applyTemplate(template)
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    fun setFromAccount(fromAccount: Account?) {
        // Uses setValue, so the change is immediate and must happen on the main thread, unlike the
        // postValue writes elsewhere.
        pickerGroup.getFromAccount().value = fromAccount
    }

    fun setToAccount(toAccount: Account?) {
        pickerGroup.getToAccount().value = toAccount
    }

    fun updateLenderAmounts(tradeTypeStr: String) {
        // Re-applies the current lender first so that pickerGroup reflects the new trade type.
        pickerGroup.getLender().value?.let { applySelectedLender(tradeTypeStr, it) }
        lenderPanel.value?.apply {
            // Collection or payment types show the debt amount; all other types show the liability
            // amount.
            balanceTips = if (TradeType.isCollectionOrPayment(tradeTypeStr)) "应收 " else "应还 "
            mainData.forEach { group ->
                group.subItems.forEach { subItem ->
                    val lender = subItem.raw as? Lender ?: return@forEach
                    if (lender.debtAmountMask) {
                        // A masked lender shows asterisks and never its real amount.
                        subItem.balance = "****"
                    } else {
                        subItem.balance = MoneyFormatUtil.formatMoneySigned(
                            if (TradeType.isCollectionOrPayment(tradeTypeStr))
                                lender.debtAmount
                            else
                                lender.liabilityAmount,
                        )
                    }
                }
            }
        }
    }

    fun setTransaction(tradeTypeStr: String, trans: Transaction) {
        pickerGroup.applyTransaction(tradeTypeStr, trans)
    }

    /**
     * 交易类型需要时，过滤掉债务和负债账户
     * @param tradeTypeStr   交易类型
     * @param original       原始分组
     */
    private fun filterAccountGroups(tradeTypeStr: String, original: List<AccountGroup>): List<AccountGroup> {
        // Non-loan trade types get the same list back, with no copy made.
        if (!TradeType.isLoanRelated(tradeTypeStr)) return original

        val result = mutableListOf<AccountGroup>()
        for (group in original) {
            val filteredItems = mutableListOf<Account>()
            for (item in group.accountList) {
                // DEBT and LIABILITY accounts are dropped. For example, a group of cash and debt
                // keeps only cash, and a group holding one liability account disappears.
                if (item.type == AccountType.DEBT.value) continue
                if (item.type == AccountType.LIABILITY.value) continue
                filteredItems.add(item)
            }
            // A JSON round trip makes a copy, so setting accountList below does not change the
            // cached groups.
            val g: AccountGroup = JsonParser2.fromJsonClass(AccountGroup::class.java, JsonParser2.toJsonString(group))
            // Groups left with no accounts are left out of the result.
            if (filteredItems.isNotEmpty()) {
                g.accountList = filteredItems
                result.add(g)
            }
        }

        return result
    }
}
