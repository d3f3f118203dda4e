package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.data.TradeType
import com.ixterio.ui.tablayout.SuiTabLayout

import kotlin.jvm.internal.Lambda

import unnamed.EventTracker
import unnamed.OperationAnalytics
import unnamed.TradeTypeLabels

/**
 * Tab selection callback of the net loan account picker: records the click and, when switching
 * between loan principal types, updates the trade type and the related item labels.
 */
internal class NetLoanTypeTabSelectListener(
    private val loanTypeList: List<Pair<String, String>>,
    private val fragment: BookKeepingFragment
) : Lambda<Unit>(1), (SuiTabLayout.Tab?) -> Unit {
    override fun invoke(tab: SuiTabLayout.Tab?) {
        val t = tab ?: return
        // Positions past the end of the list are ignored.
        if (t.position >= loanTypeList.size) return
        EventTracker.trackEvent(
            "\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875_icon",
            OperationAnalytics.buildEventJson(
                waterType = TradeType.getTitleByValue(fragment.tradeType),
                billOption = t.text.toString()
            )
        )
        val selectedTradeType = loanTypeList[t.position].first
        // Only a switch from one loan principal type to another changes the trade type; any other
        // tab click is just tracked.
        if (!TradeType.isLoanPrincipal(fragment.tradeType) || !TradeType.isLoanPrincipal(selectedTradeType)) return
        // The key is set first because the view model calls below read it back from the fragment.
        fragment.tradeType = selectedTradeType
        fragment.bookKeepingViewModel.currentTradeType = fragment.tradeType
        fragment.bookKeepingViewModel.loadAccounts(tradeTypeStr = fragment.tradeType)
        if (!TradeType.isLoanRelated(fragment.tradeType) && !TradeType.isLoanRelated(fragment.tradeType)) return
        val (accountName, lenderName, repaymentObjLabel) = TradeTypeLabels.getLabels(fragment.tradeType)
        accountName?.let { fragment.binding.accountItemLy?.setLabel(it) }
        lenderName?.let { fragment.binding.lenderItemLy?.setSubLabel(it) }
        repaymentObjLabel?.let { label ->
            fragment.shareViewModel.noteLiveData.value =
                label.replace("%s", fragment.bookKeepingViewModel.pickerGroup.getLender().value?.name ?: "")
        }
    }
}
