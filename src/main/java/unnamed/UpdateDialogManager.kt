/*
 * Shows app-update dialogs on an activity, keeping one dialog reference and recording which of two
 * flows created it. showUpdateDialog shows a fixed update hint whose negative button finishes the
 * activity. showUpdateDialogIfNeeded builds a dialog from an update-check response and stores the
 * reminded version, so an optional update is not offered twice. The companion compares the current
 * book's CUL version with fixed thresholds and returns false on any missing value or error.
 */
package unnamed

import android.app.Activity

import com.zenlanix.lib.base.R

import com.beltezo.cloud.cul.CULNetworker
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.utils.AppCommentUtil
import com.ixterio.cometengine.util.ext.compareVersion

class UpdateDialogManager {

    private var dialog: TextContentDialog? = null

    /**
     * Holds -1 before any dialog, then DIALOG_UPDATE_HINT or DIALOG_CREATE_FROM_RESP, so a repeat
     * call from the same flow can keep a visible dialog.
     */
    private var dialogState = -1

    fun showUpdateDialog(activity: Activity) {
        CULNetworker.isCulCached()
        // Returns early if the hint dialog is already showing; any other existing dialog, showing
        // or not, is dismissed before being replaced.
        dialog?.run { if (isShowing && dialogState == DIALOG_UPDATE_HINT) return else dismiss() }

        dialog = TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle("版本更新")
            .setContent(ResourceUtils.getString3(R.string.message_app_update))
            .setPositiveButton(
                "立即更新"
            ) { _, _ -> onUpdateNowClicked(activity, this) }
            .setNegativeButton(
                "我知道了"
            ) { _, _ -> onExitClicked(activity) }
            .createDialog()?.apply { show() }
        dialogState = DIALOG_UPDATE_HINT
    }

    fun showUpdateDialogIfNeeded(
        activity: Activity,
        updateResp: CheckUpdateApi.CheckUpdateResp
    ): Boolean {
        val message = updateResp.updateMessage
        // Returns true without rebuilding when a response dialog is already visible, even if this
        // response carries a different message.
        dialog?.run { if (isShowing && dialogState == DIALOG_CREATE_FROM_RESP) return true else dismiss() }

        // A mandatory update always qualifies; an optional one qualifies only when latestVersion
        // differs from the last reminded version, so stored "3.1" and latest "3.1" give false.
        val needShow = updateResp.mustUpdate ||
                (updateResp.shouldUpdate && updateResp.latestVersion != AppKv.lastCulRemindUpgradeVersion)
        // An empty or null message suppresses the dialog even for a mandatory update, and the
        // method then returns false.
        if (!message.isNullOrEmpty() && needShow) {
            val builder = TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle("版本更新")
                .setContent(message)
                .setPositiveButton(
                    "立即更新"
                ) { _, _ -> onMandatoryUpdateClicked(activity, updateResp, this) }
            if (updateResp.mustUpdate) {
                // With no negative button either, the update button is the only action offered.
                builder.setCancelable3(false)//强制升级不允许取消
            } else {
                builder.setNegativeButton(
                    "我知道了",
                    null
                )
            }
            // The reminded version is stored only when a dialog is actually created, and a null
            // latestVersion is stored as an empty string.
            dialog = builder.createDialog()?.apply {
                AppKv.instance.lastCulRemindUpgradeVersion = updateResp.latestVersion ?: ""
                show()
            }
            dialogState = DIALOG_CREATE_FROM_RESP
            return true
        }
        return false
    }

    /**
     * Calls show() on the manager's dialog after opening the market page, so the hint is brought
     * back up.
     */
    private fun onUpdateNowClicked(activity: Activity, updateDialogManager: UpdateDialogManager) {
        AppCommentUtil.openMarketDetails(activity)
        updateDialogManager.dialog?.show()
    }

    private fun onMandatoryUpdateClicked(
        activity: Activity,
        updateResp: CheckUpdateApi.CheckUpdateResp,
        updateDialogManager: UpdateDialogManager
    ) {
        AppCommentUtil.openMarketDetails(activity)
        // Only mandatory updates call show() again after the market page opens.
        if (updateResp.mustUpdate) {
            updateDialogManager.dialog?.show()
        }
    }

    private fun onExitClicked(activity: Activity) {
        activity.finish()
    }

    companion object {

        /**
         * No current book, no version or any thrown error all give false.
         */
        fun isStoredCulAbove2_5(): Boolean {
            return try {
                val culVersion = StoreManager.getCurrentBook()?.toAccountBookVo()?.getCulVersion() ?: return false
                isCulAbove2_5(culVersion)
            } catch (e: Throwable) {
                false
            }
        }

        fun isCulAbove2_5(culVersion: String) : Boolean {
            return try {
                // Only a positive comparison counts, so a version comparing equal to "2.5" gives
                // false.
                culVersion.compareVersion("2.5") > 0
            } catch ( e: Throwable) {
                false
            }
        }

        fun isStoredCulBelow1_0(): Boolean {
            return try {
                val culVersion = StoreManager.getCurrentBook()?.toAccountBookVo()?.getCulVersion() ?: return false
                isCulBelow1_0(culVersion)
            } catch (e: Throwable) {
                false
            }
        }

        fun isCulBelow1_0(culVersion: String) : Boolean {
            return try {
                // Only a negative comparison counts, and a failing comparison gives false.
                culVersion.compareVersion("1.0") < 0
            } catch ( e: Throwable) {
                false
            }
        }

        private const val DIALOG_UPDATE_HINT = 1
        private const val DIALOG_CREATE_FROM_RESP = 2

    }
}
