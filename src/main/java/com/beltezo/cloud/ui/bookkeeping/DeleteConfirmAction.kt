/*
 * Asks the user to confirm deleting a transaction from the bookkeeping page. For an existing
 * transaction it first checks the network and stops with a toast when offline. Otherwise it shows
 * a confirm dialog whose delete button calls the view model's deleteTrans, and then logs the
 * click.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.Context
import android.content.DialogInterface
import com.beltezo.cloud.R
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.TextContentDialog
import unnamed.ToastUtils

internal class DeleteConfirmAction(
    private val fragment: BookKeepingFragment,
    private val ctx: Context
) : Function0<Unit> {
    override fun invoke() {
        // The offline check applies only when effectiveId is true and visibleTransId is not "-1";
        // in any other case the dialog opens even without a network.
        if (fragment.globalVM.effectiveId) {
            if (fragment.globalVM.visibleTransId != "-1") {
                if (!NetworkUtils2.isNetworkAvailable(ctx)) {
                    ToastUtils.showRes(R.string.net_error_tip3)
                    return
                }
            }
        }
        TextContentDialog.TextContentDialogBuilder(ctx)
            .setTitle(R.string.delete_tips)
            .setContent("确定要删除此流水吗？")
            .setPositiveButton(
                R.string.action_delete,
                DialogInterface.OnClickListener { dialog, which ->
                    // On success the view model's "biz_trans_delete" event closes the page (the
                    // fragment's receiver); a failure shows its message.
                    fragment.globalVM.deleteTrans { isSuccess, errorMsg ->
                        if (!isSuccess) ToastUtils.show(errorMsg)
                    }
                }
            )
            .setNegativeButton(R.string.action_cancel, null as? DialogInterface.OnClickListener)
            .show()
        // Runs right after show() returns, so it logs whether the user deletes or cancels; the
        // offline early return skips it.
        EventTracker6.logClickEvent("收钱账本_流水详情_编辑流水_删除")
    }
}
