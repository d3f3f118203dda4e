/*
 * Handles the "record another" button on the transaction page. A balance entry whose amount equals
 * the memo just toasts a saved message and returns. A transfer whose typed transfer-in amount
 * differs from originalAmount asks the user to confirm the adjusted rate first. Every other case
 * calls submitTransaction(true) directly. Except after the balance early return, it then reports
 * the click to OperationAnalytics and EventTracker6, using the page title for the trade type.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.DialogInterface
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.data.kv.AppKvUtils.CloudPageButtonType
import unnamed.EventTracker6
import unnamed.OperationAnalytics
import unnamed.TextContentDialog
import unnamed.ToastUtils

internal class RateConfirmAction(
    private val fragment: BookKeepingFragment
) : Function0<Unit> {
    override fun invoke() {
        val isBalance = fragment.tradeType == TradeType.BALANCE.value
        if (isBalance && fragment.currentAmount == fragment.globalVM.memo.toDouble()) {
            ToastUtils.show("保存成功")
            return
        }
        if (fragment.tradeType == TradeType.TRANSFER.value) {
            // An empty transfer-in field skips the rate comparison and submits directly.
            if (fragment.selectedTagName.length > 0) {
                // A hand-edited transfer-in amount changes the rate, so ask before saving
                if (fragment.originalAmount != fragment.selectedTagName.toDouble()) {
                    // Cancelling ("我再看看") does nothing. The analytics below still run, because
                    // show() returns before the user answers.
                    TextContentDialog.TextContentDialogBuilder(fragment.requireActivity())
                        .setTitle("汇率调整确认")
                        .setContent("已手动修改转入金额，折算汇率已调整，请确认是否以该汇率和金额入账")
                        .setPositiveButton(
                            "确定",
                            DialogInterface.OnClickListener { dialog, which ->
                                fragment.submitTransaction(true)
                            }
                        )
                        .setNegativeButton(
                            "我再看看",
                            DialogInterface.OnClickListener { dialog, which ->
                            }
                        )
                        .createDialog()
                        .show()
                } else {
                    fragment.submitTransaction(true)
                }
            } else {
                fragment.submitTransaction(true)
            }
        } else {
            fragment.submitTransaction(true)
        }
        // Reached on every path except the balance early return.
        OperationAnalytics.reportOperation(1, "首页_记一笔_再记一笔按钮", null, TransPageType.Companion.getPageTitleByTradeType(fragment.tradeType), null)
        val eventJson = OperationAnalytics.buildEventJson(null, TransPageType.Companion.getPageTitleByTradeType(fragment.tradeType), null, CloudPageButtonType.getCurrentType().value, fragment.pickerPanelMode.value, null, null, null, null, null, null, null)
        EventTracker6.logClickWithExtra("首页_记一笔_再记一笔按钮", eventJson)
    }
}
