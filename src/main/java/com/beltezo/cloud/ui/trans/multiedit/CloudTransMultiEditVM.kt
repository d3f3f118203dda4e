/*
 * Holds the state behind a screen that loads cloud transactions in groups, lets the user select
 * some of them, and copies, deletes or filters that selection. loadData fetches groups and their
 * first pages into groupList, and loadMoreTrans appends later pages. setSuperTransGroups turns a
 * group list into a TransactionGroupSelector that becomes multiEditData. Every selection method
 * changes that selector and then refreshes selectedCount and batchEditable, and the selectedIds,
 * selectedTransactions and selectedIdSet getters are rebuilt from its selected children on each
 * read. updateFilter and updateSourceFrom must be called before a load to shape its requests, and
 * loadData must run before loadMoreTrans because it sets currentGroupKey.
 */
package com.beltezo.cloud.ui.trans.multiedit

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.api.YunTransApi.TransGroup
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import unnamed.AccountBookUtils
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.IdGenerator
import unnamed.TransactionGroupSelector
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection

/**
 * Results are published through LiveData fields; progress text goes to messageLiveData and
 * failures go to errorLiveData, both inherited from BaseViewModel.
 */
class CloudTransMultiEditVM : BaseViewModel() {

    /**
     * Returns the same object as selectedCount under a second name.
     */
    val selectedCountLive: MutableLiveData<Int?>
        get() = selectedCount
    /**
     * Built fresh on every read from the selector's selected children, in their order; it is empty
     * when multiEditData is null.
     */
    val selectedIds: ArrayList<String>
        get() {
            val oriGroupSelector = multiEditData
            val childList = oriGroupSelector?.selectedChildren
            val selectedIds = arrayListOf<String>()
            childList?.forEach {
                selectedIds.add(it.transaction.id)
            }
            return selectedIds
        }

    val selectedTransactions: ArrayList<Transaction>
        get() {
            val oriGroupSelector = multiEditData
            val childList = oriGroupSelector?.selectedChildren
            val selectedTransactions = arrayListOf<Transaction>()
            childList?.forEach {
                selectedTransactions.add(it.transaction)
            }
            return selectedTransactions
        }

    /**
     * Holds the same ids as selectedIds but in a LinkedHashSet, so duplicates collapse and
     * first-seen order stays; deleteSelectedTrans and buildMultiEditData use this form.
     */
    val selectedIdSet: Set<String>
        get() {
            val selectedIds = LinkedHashSet<String>()
            val selectedItems = multiEditData?.selectedChildren
            selectedItems?.forEach {
                selectedIds.add(it.transaction.id)
            }
            return selectedIds
        }

  /**
   * Returns the transaction of the first selected child, or null when there is no selector or its
   * selected-children list is null.
   */
  val firstTransaction: Transaction?
        get(){
            val oriGroupSelector = multiEditData
            val childList = oriGroupSelector?.selectedChildren
            return childList?.get(0)?.transaction
        }

    private val api = YunTransApi.getApi()

    /**
     * Holds the groups as last loaded. loadMoreTrans changes the groups inside this list and posts
     * it again so observers refresh; removeSelectedLocally changes them and posts a pruned copy.
     */
    val groupList = MutableLiveData<List<TransGroup>>()
    /**
     * Written only by filterByKeyword; loads and deletes leave it as it was.
     */
    val filteredGroupList = MutableLiveData<List<TransGroup>>()

    /**
     * Grouping key of the last loadData call, reused by loadMoreTrans so that extra pages come
     * from the same grouping.
     */
    var currentGroupKey: String = ""
        private set

    /**
     * Set true after a delete request succeeds and false after it fails.
     */
    val deleting = MutableLiveData(false)

    val copying = MutableLiveData(false)

    // 选中的项目数量
    val selectedCount = MutableLiveData<Int?>()


    /**
     * One instance supplies the ids for every header and item that buildMultiEditData creates,
     * across all rebuilds.
     */
    private val idFactory = IdGenerator()

    /**
     * Only setSuperTransGroups replaces this selector, and every selection getter and method reads
     * it.
     */
    var multiEditData: TransactionGroupSelector? = null
        private set

    private var filter: CloudTransFilter = CloudTransFilter()

    val batchEditable = MutableLiveData(true)

    private var sourceFrom: SourceFrom = SourceFrom.DEFAULT

    /**
     * Toggles the selection of the whole group at position, then refreshes the count and batch
     * editability from the result.
     */
    fun selectItem(position: Int) {
        multiEditData?.toggleGroupSelection(position)
        selectedCount.value = multiEditData?.selectedChildren?.size
        updateBatchEditable()
    }

    /**
     * 选择单个交易项
     */
    fun selectRange(groupPosition: Int, childPosition: Int) {
        multiEditData?.toggleChildSelection(groupPosition, childPosition)
        selectedCount.value = multiEditData?.selectedChildren?.size
        updateBatchEditable()
    }

    /**
     * Allows batch editing only when every selected transaction is a payout, refund, income or
     * transfer and the kinds don't mix; payout and refund count as one kind. Any other trade type
     * stops the loop at once with false. Example: payout plus refund gives true, while payout plus
     * transfer sets hasPayout and hasTransfer and gives false. An empty selection skips the loop
     * and gives true.
     */
    fun updateBatchEditable() {
        var hasPayout = false
        var hasIncome = false
        var hasTransfer = false
        for (item in selectedTransactions) {
            when {
                item.tradeType != TradeType.PAYOUT.value && item.tradeType != TradeType.INCOME.value && item.tradeType != TradeType.REFUND.value && item.tradeType != TradeType.TRANSFER.value -> {
                    batchEditable.value = false
                    return
                }

                item.tradeType == TradeType.PAYOUT.value || item.tradeType == TradeType.REFUND.value -> hasPayout = true
                item.tradeType == TradeType.INCOME.value -> hasIncome = true
                item.tradeType == TradeType.TRANSFER.value -> hasTransfer = true
            }
            // Checked after each item, so the first mixed pair ends the scan early.
            if ((hasPayout && hasIncome) || (hasPayout && hasTransfer) || (hasIncome && hasTransfer)) {
                batchEditable.value = false
                return
            }
        }
        batchEditable.value = true
    }

    /**
     * Sends the selected ids in one request. The widget refresh starts and copying turns true only
     * after that request returns without error, and onFinally clears the progress text in both
     * outcomes.
     */
    fun copyTransactionToCurrentBook() {
        messageLiveData.value = "正在复制"
        vmLaunchWithFinally(block = {
            val selectedIds = selectedIds
            val copyBody = YunTransApi.CopyToBody(selectedIds)
            api.copyTransToCurrentBook(copyBody)
            WidgetManager.getInstance().startAppWidgetWorkManger()
            copying.value = true
        }, onError = {
            val message = ErrorMessage.getMessage(it)
            errorLiveData.value = message ?: "复制失败"
            copying.value = false
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Takes the id set before the request starts. After a successful delete it prunes the groups
     * locally instead of reloading, resets the count to zero, and posts a delete event that asks
     * for a full refresh.
     */
    fun deleteSelectedTrans() {
        val selectedIds = selectedIdSet

        messageLiveData.value = "删除流水..."
        vmLaunchWithFinally(block = {
            api.delete(hashMapOf("ids" to selectedIds))
            removeSelectedLocally()

            selectedCount.value = 0
            WidgetManager.getInstance().startAppWidgetWorkManger()
            EventBus.post(
                "biz_trans_delete", bundleOf(
                    "extra_edit_trans_all_refresh" to true
                )
            );
            deleting.value = true
        }, onError = {
            deleting.value = false
            if (ErrorMessage.isNetworkError(it)) {
                // Network failures get a fixed message; other errors use the library message, with
                // a default as fallback.
                errorLiveData.value = "当前网络不稳定，请稍后再试"
            } else {
                val message = ErrorMessage.getMessage(it)
                errorLiveData.value = message ?: "流水删除异常"
            }
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Builds a selector from the given groups, keeping any earlier selection by transaction id,
     * and makes it the current multiEditData.
     */
    fun setSuperTransGroups(
        superTransGroupVoList: List<TransGroup>
    ): TransactionGroupSelector {
        val groupSelector = buildMultiEditData(7, superTransGroupVoList)
        multiEditData = groupSelector
        return groupSelector
    }

    /**
     * Replaces groupList with a fresh load: one request fetches the group list sorted by GROUP_ID
     * descending, then transaction requests run one after another inside the same block. A
     * top-level group with children is replaced by those children, and only the first child gets
     * its first 20 transactions. A group without children gets its own first page of 20, sorted by
     * account time descending.
     */
    fun loadData(groupKey: String) {
        messageLiveData.value = "正在加载流水"
        // 更新当前分组变量
        currentGroupKey = groupKey

        vmLaunchWithFinally({
            // The account scene extension is sent only when sourceFrom is ACCOUNT; otherwise
            // extendBody is null.
            val sGroupBody = YunTransApi.SuperTransGroupBody(
                transFilterBody = buildRequest(filter),
                group = YunTransApi.SuperTransGroupByBody(groupKey),
                sortBody = YunTransApi.SuperTransSortBody(
                    sort = "GROUP_ID", order = "DESC"
                ),
                extendBody = if (sourceFrom == SourceFrom.ACCOUNT) YunTransApi.SuperTransExtendBody(SceneType.ACCOUNT.value) else null
            )
            val rG = api.querySuperTransGroup(AccountBookUtils.getCurrentBookName(), sGroupBody)
            val groupReLoadList: ArrayList<TransGroup> = arrayListOf()
            // When the server returns no groups, groupList is set to the empty list.
            if (rG.data.isNotEmpty()) {
                rG.data.forEach {
                    if (it.children.isNotEmptyCollection()) {
                        // 子分组只预加载第一个的流水
                        var maxBodyLoadCount = 1
                        it.children?.forEach { child ->
                            val groupForUi = TransGroup(groupId = child.id, groupName = child.name)
                            // maxBodyLoadCount starts at 1, so only the first child passes this
                            // check, and later children are added with no transaction request.
                            if (maxBodyLoadCount > 0) {
                                val sBody = YunTransApi.SuperTransBody(
                                    transFilterBody = buildRequest(filter),
                                    pagerBody = YunTransApi.SuperTransPagerBody(0, 20),
                                    group = YunTransApi.SuperTransGroupFilterBody(groupKey, child.id),
                                    sortBody = YunTransApi.SuperTransSortBody(
                                        sort = "ACCOUNT_TIME", order = "DESC"
                                    )
                                )
                                val tR = api.querySuperTransaction(AccountBookUtils.getCurrentBookName(), true, sBody)
                                groupForUi.transList = tR.data
                                groupForUi.hasMore = tR.pageInfo.hasMore
                                maxBodyLoadCount--
                            }
                            groupReLoadList.add(groupForUi)
                        }
                    } else {
                        val groupForUi = TransGroup(groupId = it.id, groupName = it.name)
                        val sBody = YunTransApi.SuperTransBody(
                            transFilterBody = buildRequest(filter),
                            pagerBody = YunTransApi.SuperTransPagerBody(0, 20),
                            group = YunTransApi.SuperTransGroupFilterBody(groupKey, it.id),
                            sortBody = YunTransApi.SuperTransSortBody(
                                sort = "ACCOUNT_TIME", order = "DESC"
                            )
                        )
                        val tR = api.querySuperTransaction(AccountBookUtils.getCurrentBookName(), true, sBody)
                        groupForUi.transList = tR.data
                        groupForUi.hasMore = tR.pageInfo.hasMore
                        groupReLoadList.add(groupForUi)
                    }
                }
            }
            groupList.value = groupReLoadList
        }, onError = {
            if (groupList.value == null) {
                groupList.value = emptyList()
            }
            val message = ErrorMessage.getMessage(it)
            errorLiveData.value = message ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Fetches up to 50 more transactions for one group, starting at offset currentListSize, and
     * appends them to that group's list. Example: a group showing 20 items requests offset 20, and
     * if 50 come back it ends with 70 items and the new hasMore. The request uses currentGroupKey,
     * so this must follow loadData.
     */
    fun loadMoreTrans(groupId: String, currentListSize: Int) {
        messageLiveData.value = "正在加载流水"
        vmLaunchWithFinally({
            val transactions: MutableList<Transaction> = arrayListOf()
            val sBody = YunTransApi.SuperTransBody(
                transFilterBody = buildRequest(filter),
                pagerBody = YunTransApi.SuperTransPagerBody(currentListSize, 50),
                group = YunTransApi.SuperTransGroupFilterBody(currentGroupKey, groupId),
                sortBody = YunTransApi.SuperTransSortBody(
                    sort = "ACCOUNT_TIME", order = "DESC"
                )
            )
            val tR = api.querySuperTransaction(AccountBookUtils.getCurrentBookName(), true, sBody)
            val reloadTransList = groupList.value
            reloadTransList?.forEach {
                if (it.groupId == groupId) {
                    transactions.clear()
                    transactions.addAll(it.transList)
                    transactions.addAll(tR.data)
                    it.transList = transactions
                    it.hasMore = tR.pageInfo.hasMore
                }
            }
            // The same list, with its groups changed in place, is posted again to notify
            // observers.
            groupList.value = reloadTransList
        }, onError = {
            val message = ErrorMessage.getMessage(it)
            errorLiveData.value = message ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Prunes deleted transactions from a shallow copy of groupList and posts it. The groups are
     * the same objects and receive new transLists. Nothing happens when there are no groups or
     * nothing is selected. It reads selectedIds from the selector at call time, then clears the
     * selection before posting.
     */
    private fun removeSelectedLocally() {
        val selectedIds = selectedIds

        val transactions: MutableList<TransGroup> = arrayListOf()
        transactions.addAll(groupList.value ?: ArrayList())
        if (transactions.isNotEmpty()) {
            if (selectedIds.isNotEmpty()) {
                val each = transactions.iterator()
                while (each.hasNext()) {
                    val it = each.next()
                    // A group is removed once every loaded transaction in it is deleted; a group
                    // whose transactions were never loaded stays.
                    val temp = it.transList.toMutableList()
                    val ci = temp.iterator()
                    while (ci.hasNext()) {
                        val tmp = ci.next()
                        if (selectedIds.contains(tmp.id)) {
                            ci.remove()
                        }
                    }
                    if (temp.isEmpty() && it.transList.isNotEmpty()) {
                        each.remove()
                        continue
                    }
                    it.transList = temp
                }
                multiEditData?.clearSelection()
                groupList.value = transactions
            }
        }
    }


    /**
     * Wraps each group in a header labelled with its groupId and each loaded transaction in an
     * item, both with fresh ids, and returns a new selector without assigning multiEditData. Ids
     * selected in the current multiEditData are selected again in the new selector. Example: if a
     * and c were selected and the new data holds a and b, only a is selected and selectedCount
     * becomes 1.
     */
    @SuppressLint("SimpleDateFormat")
    fun buildMultiEditData(
        mTransFilterType: Int,
        superTransGroupVoList: List<TransGroup>?
    ): TransactionGroupSelector {
        // 交易数据
        val multiEditData = TransactionGroupSelector()

        // Empty input returns an empty selector and sets selectedCount to zero.
        if (superTransGroupVoList.isNullOrEmpty()) {
            // 数据为空
            selectedCount.value = 0
            return multiEditData
        }

        // Read before the new selector is filled; the getter reads the property, not the local of
        // the same name.
        val selectedIds = selectedIdSet
        val checkedItemAccountTimes = arrayListOf<String>()
        superTransGroupVoList.forEach {

            // 分组item
            val transGroup =
                TransactionGroupSelector.GroupHeaderItem(
                    it.groupName, idFactory.next()
                )
            // 子项item
            val transChildren: MutableList<TransactionGroupSelector.TransactionItem> = ArrayList()
            transGroup.label = it.groupId
            // 检查当前分组是否有数据
            if (it.transList.isNotEmptyCollection()) {
                it.transList.forEach { tran ->
                    val monthlyItem =
                        TransactionGroupSelector.TransactionItem(tran, idFactory.next())
                    // An item is highlighted when its group has more pages on the server.
                    monthlyItem.highlighted = it.hasMore
                    transChildren.add(monthlyItem)
                    if (selectedIds.contains(tran.id)) {
                        checkedItemAccountTimes.add(tran.id)
                    }
                }
            }

            // checkedCount holds the number of loaded items in the group, not the number selected.
            transGroup.checkedCount = transChildren.size

            // 加入至 多选器中
            multiEditData.addGroup(TransactionGroupSelector.TransactionGroup(transGroup, transChildren))
        }

        multiEditData.selectByTransSourceKeys(checkedItemAccountTimes)
        selectedCount.value = multiEditData.selectedChildren?.size ?: 0
        return multiEditData
    }

    /**
     * Builds filteredGroupList from groupList without touching the selector. An empty key passes
     * the full list through unchanged; otherwise each group keeps only its matching transactions,
     * and groups with no match are left out.
     */
    fun filterByKeyword(key: String) {
        val transactions = groupList.value
        if (key.isEmpty()) {
            filteredGroupList.value = transactions
            return
        }
        val oldTransactionGroups = arrayListOf<TransGroup>()
        // Fields are compared with the keyword ignoring case; the creator nickname is matched
        // against the key as typed.
        val keyword = key.uppercase()

        transactions?.forEach {
            val filteredTrans = arrayListOf<Transaction>()
            it.transList.forEach { s ->
                val accountName = s.account?.name ?: ""
                val categoryName = s.category.name
                // The amount is matched as its text, so the key 12 matches an amount whose text is
                // 120.5.
                val amount = s.transAmount.toString()
                val remark = s.memo ?: ""
                val tagName = s.creator?.nickName ?: ""
                if (accountName.contains(keyword, ignoreCase = true) || categoryName.contains(keyword, ignoreCase = true)
                    || amount.contains(
                        keyword
                    )
                    || remark.contains(keyword, ignoreCase = true) || tagName.contains(key)
                ) {
                    filteredTrans.add(s)
                }
            }
            if (filteredTrans.isNotEmpty()) {
                // A new TransGroup is built so the groups in groupList keep their full lists.
                val tg = TransGroup()
                tg.incomeAmount = it.incomeAmount
                tg.hasMore = it.hasMore
                tg.expendAmount = it.expendAmount
                tg.groupId = it.groupId
                tg.groupName = it.groupName
                tg.transList = filteredTrans
                oldTransactionGroups.add(tg)
            }
        }
        filteredGroupList.value = oldTransactionGroups
    }

    private fun buildRequest(cloudTransFilter: CloudTransFilter): YunTransApi.TransFilterBody {
        return YunTransApi.TransFilterBody().also {
            it.startTime = cloudTransFilter.startTime
            it.endTime = cloudTransFilter.endTime
            it.remark = cloudTransFilter.remark
            cloudTransFilter.minAmount?.let { min ->
                if (min.isNotBlank()) {
                    it.minAmount = min.toDouble()
                }
            }
            cloudTransFilter.maxAmount?.let { max ->
                if (max.isNotBlank()) {
                    it.maxAmount = max.toDouble()
                }
            }
            it.businessTypes = cloudTransFilter.businessTypes
            it.accountIds = cloudTransFilter.accountIds
            it.firstCategoryIds = cloudTransFilter.firstCategoryIds
            it.categoryIds = cloudTransFilter.categoryIds
            it.projectIds = cloudTransFilter.projectIds
            it.memberIds = cloudTransFilter.memberIds
            it.merchantIds = cloudTransFilter.merchantIds
        }
    }

    /**
     * Selects every child in the selector, then refreshes the count and batch editability.
     */
    fun selectAll() {
        multiEditData?.selectAll()
        selectedCount.value = multiEditData?.selectedChildren?.size
        updateBatchEditable()
    }

    /**
     * Takes effect on the next loadData or loadMoreTrans; nothing reloads here.
     */
    fun updateFilter(cloudTransFilter: CloudTransFilter) {
        filter = cloudTransFilter
    }

    /**
     * Read by loadData to decide whether the account scene extension is sent.
     */
    fun updateSourceFrom(sourceFrom: SourceFrom) {
        this.sourceFrom = sourceFrom
    }

    /**
     * Deselects everything and sets batchEditable to false directly, without calling
     * updateBatchEditable.
     */
    fun clearSelection() {
        multiEditData?.deselectAll()
        selectedCount.value = multiEditData?.selectedChildren?.size
        batchEditable.value = false
    }

    companion object {}

}
