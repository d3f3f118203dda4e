/*
 * Tracks multi-selection over transactions grouped under header items and turns the groups into
 * adapter nodes. addGroup registers a group and appends its children to a flat childList that
 * selectAll and deselectAll walk. selectedChildren holds the chosen items. The toggle methods,
 * selectAll, deselectAll and selectByTransSourceKeys keep each item's selected flag and each
 * header's selected and selectionState in step with that list. buildNodeList then attaches every
 * group's children to its header node and returns the headers as the BaseNode list.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.entity.node.BaseNode
import com.zenlanix.lib.base.R.color
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.trans.R.string
import java.util.LinkedList

class TransactionGroupSelector {

    /**
     * Order follows the addGroup calls, and positions passed to the index-based methods refer to
     * this list.
     */
    private var groupList: MutableList<TransactionGroup> = ArrayList()
    /**
     * Written only by addGroup, so it holds every child of every added group in insertion order.
     */
    private var childList: MutableList<TransactionItem> = LinkedList<TransactionItem>()
    /**
     * Public and mutable. Items appear in the order they were selected, and addGroup never touches
     * it.
     */
    var selectedChildren: MutableList<TransactionItem> = LinkedList<TransactionItem>()

    /**
     * The header and its children travel together. childList is the list that toggles,
     * updateGroupState and buildNodeList read.
     */
    class TransactionGroup(val groupData: GroupHeaderItem, var childList: MutableList<TransactionItem>)

    /**
     * Children are copied into childList when the group is added. Items appended to
     * groupSet.childList later are not reached by selectAll or deselectAll.
     */
    fun addGroup(groupSet: TransactionGroup) {
        groupList.add(groupSet)
        childList.addAll(groupSet.childList)
    }

    /**
     * 切换组选择状态
     * 并同步该组所有子项的选择状态
     */
    fun toggleGroupSelection(index: Int) {
        // An index outside groupList throws IndexOutOfBoundsException.
        val group = groupList[index]
        // The state is set to ALL or NONE only, never PARTIAL, because every child is forced to
        // match. A partial group has selected == false, so toggling it selects all of its
        // children.
        group.groupData.selected = !group.groupData.selected
        if(group.groupData.selected){
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_ALL
            EventTracker6.logClickEvent("超级流水_批量编辑_段小节_全选")
        }else{
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_NONE
        }
        val isSelected = group.groupData.selected
        for(child in group.childList){
            // Only children whose flag actually changes are added or removed. For example, with
            // children A (selected) and B (not), selecting the group adds only B, so A is not
            // listed twice.
            if (isSelected && !child.selected) {
                selectedChildren.add(child)
            } else if (!isSelected && child.selected) {
                selectedChildren.remove(child)
            }
            child.selected = isSelected
        }
    }

    /**
     * 切换单个子项的选择状态
     * 1.更新已选子项集合
     * 2.改变自身选择状态
     * 3.更新组的选择状态
     */
    fun toggleChildSelection(groupPosition: Int, childIndex: Int) {
        val group = groupList[groupPosition]
        // Both indexes must be in range or the list lookup throws.
        val item: TransactionItem = group.childList[childIndex]
        val isChecked = item.selected
        // The list update reads the old flag before it is flipped on the next line. Swapping the
        // order would add an item being deselected and remove one being selected.
        if(isChecked){
            selectedChildren.remove(item)
        } else {
            selectedChildren.add(item)
        }
        item.selected = !isChecked
        // Rederives the header from all children. For example, with three children, selecting one
        // of them gives PARTIAL.
        updateGroupState(group)
    }

    /** Recomputes the header's selectionState and selected flag from its children's flags. */
    private fun updateGroupState(group: TransactionGroup) {
        // allSelected starts true and falls on any unselected child, while anySelected rises on
        // any selected one. For example, the flags [true, false] give PARTIAL, and [false, false]
        // give NONE.
        var allSelected = true
        var anySelected = false
        for(child in group.childList){
            if(child.selected) anySelected = true else allSelected = false
        }
        if (!allSelected && anySelected) {
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_PARTIAL
        } else if (allSelected) {
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_ALL
        } else {
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_NONE
        }
        // The header's selected flag is true only in the ALL case. PARTIAL and NONE both leave it
        // false.
        group.groupData.selected = allSelected
    }

    fun clearSelection() {
        // Only the list is emptied. Item flags and header states stay as they are, so callers that
        // need consistent flags must also reset those, as selectAll, deselectAll and
        // selectByTransSourceKeys do.
        selectedChildren.clear()
    }

    fun getGroupNode(groupPosition: Int): GroupHeaderItem {
        // An out-of-range position throws instead of returning null.
        return groupList[groupPosition].groupData
    }

    fun indexOfChild(groupPos: Int, childData: TransactionItem): Int {
        // A negative position yields -1, and a child missing from the group also yields -1. A
        // position past the end throws.
        val groupNode = if (groupPos >= 0) groupList[groupPos] else null
        return groupNode?.childList?.indexOf(childData) ?: -1
    }

    fun findGroupPosition(groupData: GroupHeaderItem): Int {
        // Matches on groupId alone, not groupKey or identity, and returns the first match in
        // groupList order.
        for (i in groupList.indices) if (groupList[i].groupData.groupId == groupData.groupId) return i
        return -1
    }

    fun getSelectedItems(): List<TransactionItem> {
        // Returns the selectedChildren list itself, so later selection changes are visible through
        // the returned reference.
        return selectedChildren
    }

    fun selectByTransSourceKeys(transSourceKey: MutableList<String>) {
        // Starts from an empty list, so earlier selections not named in the keys end up cleared.
        // The else branch resets their flags.
        clearSelection()
        for(group in groupList) {
            for (child in group.childList) {
                val transactionId: String = child.transaction.id
                if (transSourceKey.contains(transactionId)) {
                    // The caller's list is changed: each matched id is removed once. If two
                    // children share an id listed once, only the first one in group order is
                    // selected. Ids left in the list afterwards matched nothing.
                    transSourceKey.remove(transactionId)
                    child.selected = true
                    selectedChildren.add(child)
                }
                else{
                    child.selected = false
                }
            }
        }
        // Both the selected flag and selectionState are recomputed here. A group with no children
        // counts as fully selected.
        for (group in groupList) {
            updateGroupState(group)
        }
    }

    fun selectAll() {
        for(group in groupList){
            // Headers are set directly to ALL, so a header with no children is also marked
            // selected.
            group.groupData.selected = true
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_ALL
        }
        // Clearing first and then adding all of childList leaves each registered child in the list
        // exactly once.
        clearSelection()
        for (child in childList) child.selected = true
        selectedChildren.addAll(childList)
    }

    fun deselectAll() {
        for(group in groupList){
            group.groupData.selected = false
            group.groupData.selectionState = GroupHeaderItem.SELECTION_STATE_NONE
        }
        clearSelection()
        // Only children registered through addGroup are reset.
        for (child in childList) child.selected = false
    }

    fun buildNodeList(): ArrayList<BaseNode> {
        val nodeList = ArrayList<BaseNode>()
        for(group in groupList){
            val groupNode = group.groupData
            // Drops children attached by an earlier build before they are added again.
            groupNode.childList = null
            val itemCount = group.childList.size
            if(itemCount > 0){
                for (i in 0 until itemCount) {
                    val child = group.childList[i]
                    // Only the final child of each group gets lastChild = true.
                    if (i == itemCount - 1) {
                        child.lastChild = true
                    }
                    groupNode.addChild(child)
                }
                // Only groups with children are expanded, but every header is marked expandable.
                groupNode.isExpanded = true
            }
            groupNode.expandable = true
            nodeList.add(groupNode)
        }
        return nodeList
    }

    /**
     * itemType 1 marks header nodes, and TransactionItem uses 2. groupId is the key that
     * findGroupPosition matches on.
     */
    class GroupHeaderItem(var groupKey: String, var groupId: Long): BaseListItem() {
        var selected = false
        var selectionState = SELECTION_STATE_NONE // 默认未选择
        var label = ""
        var checkedCount = 0

        companion object {
            /**
             * These are the values held in selectionState, which starts as NONE.
             */
            const val SELECTION_STATE_NONE = 2
            const val SELECTION_STATE_ALL = 1
            const val SELECTION_STATE_PARTIAL = 3
        }
        override val itemType: Int
            get() = 1

        override fun getIconTint(): Int = 0

        override fun getIconUrl(): String = ""

        override fun getIconRes(): Int = 0
    }

    class TransactionItem(var transaction: Transaction, var itemId: Long): BaseListItem() {
        var lastChild = false
        var highlighted = false
        var selected = false

        override val itemType: Int
            get() = 2

        override fun getIconTint(): Int = 0

        override fun getIconUrl(): String = ""

        override fun getIconRes(): Int = 0

        /**
         * Returns an empty Spannable when currencyCode equals CurrencyRateCache.currencyCode.
         * Otherwise it builds the label text, the cached currency code and a signed amount,
         * separated by spaces. TRANSFER uses fromExchangeAmount and other types use
         * exchangeAmount, with null read as 0.00.
         */
        fun buildAmountText(context: Context, tradeType: String, currencyCode: String): Spannable {
            var extAmountText = ""
            if (currencyCode != CurrencyRateCache.currencyCode) {
                val amount: String
                if (tradeType == TradeType.TRANSFER.value) {
                    amount = MoneyFormatUtil.formatMoneySigned(transaction.fromExchangeAmount ?: 0.00)
                } else {
                    amount = MoneyFormatUtil.formatMoneySigned(transaction.exchangeAmount ?: 0.00)
                }
                extAmountText = BaseApplication.application.getString(string.trans_common_res_id_412) + " " + CurrencyRateCache.currencyCode +
                        " " + amount
            }
            val spannable: Spannable = Spannable.Factory.getInstance().newSpannable(extAmountText)
            // The colour span is applied only to non-empty text and covers the whole string.
            if (!TextUtils.isEmpty(spannable)) {
                val color = context.getResources().getColor(color.new_color_text_c6)
                spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        fun getAccountName(): String? {
            return transaction.category.iconUrl
        }

        fun getDisplayTag(): CharSequence? {
            val tradeType = transaction.tradeType
            // These seven trade types show the account name, which may be null. TRANSFER shows a
            // fixed "[转账]" tag, and every other type shows the memo.
            return if (tradeType == TradeType.BALANCE_CHANGED.value ||
                tradeType == TradeType.CREDITOR_CHANGED.value ||
                tradeType == TradeType.LIABILITY_CHANGED.value ||
                tradeType == TradeType.LOAN.value ||
                tradeType == TradeType.BORROW.value ||
                tradeType == TradeType.DEBT_COLLECTION.value ||
                tradeType == TradeType.DEBT_REPAYMENT.value) {
                transaction.account?.name
            } else if (tradeType == TradeType.TRANSFER.value) {
                "[转账]"
            } else {
                transaction.memo
            }
        }

        fun getDisplayCategory(): CharSequence? {
            val tradeType = transaction.tradeType
            // These eight trade types show the category name. Every other type shows "from->to"
            // account names.
            return if (tradeType == TradeType.BALANCE_CHANGED.value ||
                tradeType == TradeType.REFUND.value ||
                tradeType == TradeType.LIABILITY_CHANGED.value ||
                tradeType == TradeType.CREDITOR_CHANGED.value ||
                tradeType == TradeType.BAD_LOAN.value ||
                tradeType == TradeType.DEBT_RELIEF.value ||
                tradeType == TradeType.PAYOUT.value ||
                tradeType == TradeType.INCOME.value) {
                transaction.category.name
            } else {
                // A missing account is written as "null" in the text, because concatenating a null
                // String? in Kotlin produces "null".
                transaction.fromAccount?.name + "->" + transaction.toAccount?.name
            }
        }

        fun formatAmount(tradeType: String): String? {
            // Uses the tradeType argument, not transaction.tradeType. The listed eight types
            // format fromAmount, and all others format transAmount.
            val amtStr: String = if (tradeType == TradeType.TRANSFER.value||
                tradeType == TradeType.BORROW.value ||
                tradeType == TradeType.LOAN.value ||
                tradeType == TradeType.PAYMENT.value ||
                tradeType == TradeType.DEBT_COLLECTION.value ||
                tradeType == TradeType.DEBT_REPAYMENT.value ||
                tradeType == TradeType.REIMBURSEMENT.value ||
                tradeType == TradeType.BAD_LOAN.value) {
                MoneyFormatUtil.formatMoneySigned(transaction.fromAmount)
            } else {
                MoneyFormatUtil.formatMoneySigned(transaction.transAmount)
            }
            return amtStr
        }
    }
}
