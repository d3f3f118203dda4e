/*
 * Runs diagnostic collection, then shows a toast if no customer-service link is loaded, or a
 * dialog that offers to open that link. Any failure becomes a toast, and the collecting flag is
 * always cleared.
 */
package com.beltezo.biz.setting

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

import com.ixterio.android.extensions.framework.DimenUtils
import com.ixterio.ui.dialog.SuiAlertDialog
import com.ixterio.ui.toast.SuiToast

internal suspend fun DiagnosticReportActivity.showDiagnosticDialog(
    customerServiceLink: MutableState<String>,
    collecting: MutableState<Boolean>,
) {
    try {
        val diagnosticInfo = performDiagnosticCollection()
        // An empty link, including one that has not loaded yet, skips the dialog.
        if (customerServiceLink.value.isEmpty()) {
            SuiToast.show("诊断信息已复制到剪贴板")
            return
        }

        SuiAlertDialog.Builder(mContext)
            .setMessage("诊断信息已复制到剪贴板，您可以跳转客服直接发送")
            .setMessagePadding(DimenUtils.dp2px(this, 16f))
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("跳转客服") { dialog, _ ->
                dialog.dismiss()
                openLinkSafely(customerServiceLink.value)
            }
            .show()
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being reported as a
        // collection failure.
        throw error
    } catch (error: Throwable) {
        SuiToast.show("收集失败：${error.message ?: error.javaClass.simpleName}")
    } finally {
        collecting.value = false
    }
}
