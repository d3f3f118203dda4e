/*
 * Holds the grouped transaction rows of a batch-edit list and tracks which rows are selected.
 * Groups come in through addGroupSet, which also adds their children to allChildren. The toggle,
 * select and deselect methods keep three things in step: each child's isSelected, the
 * selectedChildren list, and each group's isSelected and checkState. buildNodes turns the groups
 * into tree nodes for a node-based adapter, with the children attached. ChildData also builds a
 * transaction's path, label and amount text according to its trade type.
 */
package com.beltezo.cloud.ui.trans.multiedit.provider

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.BaseApplication
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.biz.supertrans.v12.data.BaseSuperTransItem
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.currencycode.CloudCurrencyHelper
import com.beltezo.trans.R
import unnamed.MoneyFormatUtil
import java.util.LinkedList

class CloudTransMultiEditDataProvider {

    /**
     * The order of this list defines the group positions that the position-based methods index
     * into. A position out of range throws.
     */
    val groupSets = mutableListOf<GroupSet>()

    /**
     * Only addGroupSet fills this list. If a GroupSet's childDataList is replaced later, this list
     * is not updated, so selectAll and deselectAll act on the children present when each group was
     * added.
     */
    val allChildren = LinkedList<ChildData>()
    val selectedChildren = LinkedList<ChildData>()

    fun addGroupSet(
        groupSet: GroupSet
    ) {
        groupSets.add(groupSet)
        // Children are appended in group order, so allChildren follows the order of the groups.
        allChildren.addAll(groupSet.childDataList)
    }

    /**
     * The group flag is flipped first, and every child is then made to match it. The selection
     * event is logged only when the group becomes selected.
     */
    fun toggleGroup(groupPosition: Int) {
        val groupSet = groupSets[groupPosition]
        val groupData = groupSet.groupData
        groupData.isSelected = !groupData.isSelected
        if (groupData.isSelected) {
            groupData.checkState = GroupData.CHECK_STATE_SELECTED
            ZenlanixLogEvents.logClickEvent("超级流水_批量编辑_段小节_全选")
        } else {
            groupData.checkState = GroupData.CHECK_STATE_NORMAL
        }

        val selected = groupData.isSelected
        // Only children whose state actually changes are added or removed, so selectedChildren
        // gets no duplicates. For example, with child 0 of 3 already selected, selecting the group
        // adds just children 1 and 2.
        groupSet.childDataList.forEach {
            val itemSelected = it.isSelected
            if (selected && !itemSelected) {
                selectedChildren.add(it)
            } else if (!selected && itemSelected) {
                selectedChildren.remove(it)
            }
            it.isSelected = selected
        }
    }

    /**
     * Flips one child, then works out the group's state again from all of its children. For
     * example, 2 of 3 selected gives INDETERMINATE, and 3 of 3 gives SELECTED.
     */
    fun toggleChild(
        groupPosition: Int,
        childPosition: Int
    ) {
        val groupSet = groupSets[groupPosition]
        val childData = groupSet.childDataList[childPosition]
        val isSelected = childData.isSelected
        if (isSelected) {
            selectedChildren.remove(childData)
        } else {
            selectedChildren.add(childData)
        }
        childData.isSelected = !isSelected
        var allSelected = true
        var anySelected = false
        groupSet.childDataList.forEach {
            if (it.isSelected) {
                anySelected = true
            } else {
                allSelected = false
            }
        }
        if (!allSelected && anySelected) {
            groupSet.groupData.checkState = GroupData.CHECK_STATE_INDETERMINATE
        } else if (allSelected) {
            groupSet.groupData.checkState = GroupData.CHECK_STATE_SELECTED
        } else {
            groupSet.groupData.checkState = GroupData.CHECK_STATE_NORMAL
        }
        // isSelected is true only when every child is selected. A group left INDETERMINATE
        // therefore reads as not selected, and the next toggleGroup selects all of its children.
        groupSet.groupData.isSelected = allSelected
    }

    /**
     * Only the list is emptied. The isSelected flags on children and the group states are left as
     * they were.
     */
    fun clearSelection() {
        selectedChildren.clear()
    }

    /**
     * Throws on a bad position. The value returned is the group's non-null groupData.
     */
    fun getGroupData(
        groupPosition: Int
    ): GroupData? {
        val groupSet = groupSets[groupPosition]
        return groupSet.groupData
    }

    /**
     * A negative groupPos returns -1 without any lookup. A position that is too large throws. The
     * result is also -1 when the child is not in that group.
     */
    fun indexOfChild(
        groupPos: Int,
        childData: ChildData
    ): Int {
        if (groupPos >= 0) {
            val groupSet = groupSets[groupPos]
            return groupSet.childDataList.indexOf(childData)
        }
        return -1
    }

    /**
     * Groups are matched by groupId rather than by instance, so when ids repeat, the first group
     * in list order is returned.
     */
    fun indexOfGroup(
        groupData: GroupData
    ): Int {
        groupSets.forEachIndexed { index, groupSet ->
            if (groupSets[index].groupData.groupId == groupData.groupId) {
                return index
            }
        }

        return -1
    }

    /**
     * Changes the caller's list. Each matched key is removed from it, so afterwards the list holds
     * only the keys that matched no child. A key given once selects only the first child with that
     * sourceKey, in group order. A key given twice can select two children.
     */
    fun selectBySourceKeys(
        transSourceKey: MutableList<String>
    ) {
        selectedChildren.clear()
        
        groupSets.forEach { groupSet ->
            groupSet.childDataList.forEach { child ->
                val id = child.transaction.sourceKey
                if (transSourceKey.contains(id)) {
                    transSourceKey.remove(id)
                    child.isSelected = true
                    selectedChildren.add(child)
                } else {
                    child.isSelected = false
                }
            }
        }

        // isSelected and checkState are recomputed for each group here. A group with no children
        // counts as selected.
        groupSets.forEach {
            var groupSelected = true
            var anySelected = false
            it.childDataList.forEach { child ->
                if (!child.isSelected) {
                    groupSelected = false
                    // return@forEach only ends the current child's step; the loop keeps going. For
                    // example, children [unselected, selected] give groupSelected false and
                    // anySelected true, so the group becomes INDETERMINATE.
                    return@forEach
                }
                anySelected = true
            }
            it.groupData.isSelected = groupSelected
            it.groupData.checkState = when {
                groupSelected -> GroupData.CHECK_STATE_SELECTED
                anySelected -> GroupData.CHECK_STATE_INDETERMINATE
                else -> GroupData.CHECK_STATE_NORMAL
            }
        }
    }

    /**
     * The list is cleared before addAll so that children already selected are not added twice.
     */
    fun selectAll() {
        groupSets.forEach {
            it.groupData.isSelected = true
            it.groupData.checkState = GroupData.CHECK_STATE_SELECTED
        }

        selectedChildren.clear()
        allChildren.forEach {
            it.isSelected = true
        }
        selectedChildren.addAll(allChildren)
    }

    fun deselectAll() {
        groupSets.forEach {
            it.groupData.isSelected = false
            it.groupData.checkState = GroupData.CHECK_STATE_NORMAL
        }

        selectedChildren.clear()
        allChildren.forEach {
            it.isSelected = false
        }
    }

    /**
     * Each call rebuilds the tree from groupSets. Clearing the child list first stops repeated
     * calls from attaching the same children twice.
     */
    fun buildNodes(): ArrayList<BaseNode> {
        val list = arrayListOf<BaseNode>()
        groupSets.forEach {
            val groupNode = it.groupData
            groupNode.setChildList(null)
            val childCount = it.childDataList.size
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childNode = it.childDataList[i]
                    // Only the last child gets lastChild set to true. Here the flag is never set
                    // back to false on the other children, and firstChild is not set at all.
                    if (i == childCount - 1) {
                        childNode.lastChild = true
                    }
                    groupNode.addChildNode(childNode)
                }
                // Only groups that have children are marked expanded. Empty groups still appear as
                // group nodes.
                groupNode.setExpanded(true)
            }
            groupNode.setGroupNode(true)
            list.add(groupNode)
        }
        return list
    }

    /**
     * Pairs a header row with its rows. childDataList is a var, but allChildren keeps the list as
     * it was when the group was added.
     */
    class GroupSet(
        val groupData: GroupData,
        var childDataList: List<ChildData>
    )

    /**
     * The header row of a group. groupId is the identity that indexOfGroup matches on. The item
     * type 1, as against 2 for ChildData, tells the two kinds of node apart.
     */
    class GroupData(
        val key: String,
        val groupId: Long
    ) : BaseSuperTransItem() {

        var childCount = 0 
        var remark: String = ""

        var isSelected: Boolean = false
        var checkState: Int = CHECK_STATE_NORMAL

        /**
         * Values stored in checkState: 1 means all children are selected, 2 means none are, and 3
         * means some are.
         */
        companion object {
            const val CHECK_STATE_INDETERMINATE = 3 // 中间状态
            const val CHECK_STATE_SELECTED = 1 // 选中状态
            const val CHECK_STATE_NORMAL = 2 // 正常状态
        }

        override fun getItemType(): Int {
            return 1
        }

        override fun getIconResId(): Int {
            return 0
        }

        override fun getTitle(): String {
            return ""
        }

        override fun getTitleColor(): Int {
            return 0
        }
    }

    class ChildData(
        val transaction: Transaction,
        val transactionId: Long
    ) : BaseSuperTransItem() {

        var isSelected: Boolean = false
        var firstChild = false
        var lastChild = false

        override fun getItemType(): Int {
            return 2
        }

        override fun getIconResId(): Int {
            return 0
        }

        override fun getTitle(): String {
            return ""
        }

        override fun getTitleColor(): Int {
            return 0
        }

        fun getCategoryIconUrl(): String {
            return transaction.category.iconUrl
        }

        /**
         * For category-style trade types, returns the category name. For all other trade types,
         * returns the source and target account names joined by an arrow.
         */
        fun getTagPath(): CharSequence? {
            val tradeType = transaction.tradeType
            if (tradeType == TradeType.BALANCE_CHANGED.value ||
                tradeType == TradeType.REFUND.value ||
                tradeType == TradeType.LIABILITY_CHANGED.value ||
                tradeType == TradeType.CREDITOR_CHANGED.value ||
                tradeType == TradeType.BAD_LOAN.value ||
                tradeType == TradeType.DEBT_RELIEF.value ||
                tradeType == TradeType.PAYOUT.value ||
                tradeType == TradeType.INCOME.value
            ) {
                return transaction.category.name
            } else {
                return transaction.fromAccount?.name + "->" + transaction.toAccount?.name
            }
        }

        /**
         * The checks run in order. The account and debt trade types return the single account's
         * name, TRANSFER returns a fixed bracketed label, and every other type falls back to the
         * transaction title.
         */
        fun getTagLabel(): CharSequence? {
            val tradeType = transaction.tradeType
            if (tradeType == TradeType.BALANCE_CHANGED.value ||
                tradeType == TradeType.CREDITOR_CHANGED.value ||
                tradeType == TradeType.LIABILITY_CHANGED.value ||
                tradeType == TradeType.LOAN.value ||
                tradeType == TradeType.BORROW.value ||
                tradeType == TradeType.DEBT_COLLECTION.value ||
                tradeType == TradeType.DEBT_REPAYMENT.value
            ) {
                return transaction.account?.name
            }

            if (tradeType == TradeType.TRANSFER.value) {
                return "[转账]"
            }

            return transaction.title
        }

        /**
         * The trade type is passed in rather than read from the transaction. Transfer-like and
         * debt-like types format transferAmount; every other type formats amount.
         */
        fun formatAmount(
            tradeType: String
        ): String? {
            return when (tradeType) {
                TradeType.TRANSFER.value,
                TradeType.BORROW.value,
                TradeType.LOAN.value,
                TradeType.PAYMENT.value,
                TradeType.DEBT_COLLECTION.value,
                TradeType.DEBT_REPAYMENT.value,
                TradeType.REIMBURSEMENT.value,
                TradeType.BAD_LOAN.value -> {
                    MoneyFormatUtil.formatMoney(transaction.transferAmount)
                }

                else -> {
                    MoneyFormatUtil.formatMoney(transaction.amount)
                }
            }
        }

        /**
         * Text is built only when the account currency differs from CloudCurrencyHelper's code. It
         * reads as label, that code, then the converted amount, taken from transferConvertedAmount
         * for TRANSFER and from convertedAmount otherwise. A null converted amount is shown as
         * 0.0.
         */
        fun buildAmountText(
            context: Context,
            tradeType: String,
            accountCurrencyCode: String
        ): Spannable? {
            var amountTxt: String? = ""
            if (accountCurrencyCode != CloudCurrencyHelper.getCurrencyCode()) {
                amountTxt = when (tradeType) {
                    TradeType.TRANSFER.value -> {
                        "${BaseApplication.context.getString(R.string.trans_common_res_id_412)} ${CloudCurrencyHelper.getCurrencyCode()} ${MoneyFormatUtil.formatMoney(transaction.transferConvertedAmount?.toDouble() ?: 0.0)}"
                    }

                    else -> {
                        "${BaseApplication.context.getString(R.string.trans_common_res_id_412)} ${CloudCurrencyHelper.getCurrencyCode()} ${MoneyFormatUtil.formatMoney(transaction.convertedAmount?.toDouble() ?: 0.0)}"
                    }
                }
            }
            // When the currencies match, amountTxt stays empty and an empty, unstyled Spannable is
            // returned.
            val spannableString = Spannable.Factory.getInstance().newSpannable(amountTxt)
            if (TextUtils.isEmpty(spannableString)) {
                return spannableString
            }
            // The colour comes from the context that was passed in, while the label string above
            // comes from BaseApplication.context. The span covers the whole text.
            val color = context.resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6)
            spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }
    }
}
