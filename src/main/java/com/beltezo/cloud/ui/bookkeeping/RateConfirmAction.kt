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
        val isBalance = BookKeepingFragment.getTradeTypeKey(fragment) == TradeType.BALANCE.value
        // A balance entry equal to the current balance changes nothing, so it reports success and
        // returns before checkout and before any analytics.
        if (isBalance && BookKeepingFragment.getCurrentAmount(fragment) == BookKeepingFragment.getGlobalVM(fragment).getBalanceAmount().toDouble()) {
            ToastUtils.show("保存成功")
            return
        }
        if (BookKeepingFragment.getTradeTypeKey(fragment) == TradeType.TRANSFER.value) {
            // An empty tag name skips the rate prompt and checks out directly.
            if (BookKeepingFragment.getSelectedTagName(fragment).length > 0) {
                // A hand-edited transfer-in amount changes the rate, so ask before saving
                if (BookKeepingFragment.getOriginalAmount(fragment) != BookKeepingFragment.getSelectedTagName(fragment).toDouble()) {
                    // Checkout waits for the positive button; the negative button only closes the
                    // dialog and leaves the entry unsaved.
                    TextContentDialog.TextContentDialogBuilder(BookKeepingFragment.getActivityContext(fragment))
                        .setTitle("汇率调整确认")
                        .setContent("已手动修改转入金额，折算汇率已调整，请确认是否以该汇率和金额入账")
                        .setPositiveButton(
                            "确定",
                            DialogInterface.OnClickListener { dialog, which ->
                                BookKeepingFragment.toggleCheckoutFlag(fragment, true)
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
                    BookKeepingFragment.toggleCheckoutFlag(fragment, true)
                }
            } else {
                BookKeepingFragment.toggleCheckoutFlag(fragment, true)
            }
        } else {
            BookKeepingFragment.toggleCheckoutFlag(fragment, true)
        }
        // Reached on every path past the balance shortcut, so the event is reported even while the
        // rate dialog is still open or if it is later declined.
        OperationAnalytics.reportOperation(1, "首页_记一笔_再记一笔按钮", null, TransPageType.Companion.getPageTitleByTradeType(BookKeepingFragment.getTradeTypeKey(fragment)), null)
        val eventJson = OperationAnalytics.buildEventJson(null, TransPageType.Companion.getPageTitleByTradeType(BookKeepingFragment.getTradeTypeKey(fragment)), null, CloudPageButtonType.Companion.current().value, BookKeepingFragment.getPickerPanelMode(fragment).value, null, null, null, null, null, null, null)
        EventTracker6.logClickWithExtra("首页_记一笔_再记一笔按钮", eventJson)
    }
}
