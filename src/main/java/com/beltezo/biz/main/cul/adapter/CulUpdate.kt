/*
 * Shows update prompts through a single dialog field shared by two entry points, with dialogState
 * recording which kind was last built. showUpdateDialog is used for a forced update, and
 * showUpdateDialogIfNeeded decides from a server response. Each entry point returns early if its
 * own kind is still showing; otherwise it dismisses the old dialog and builds a new one. The
 * companion helpers compare the current account book's cul version with fixed thresholds, and they
 * return false when a value is missing or the comparison throws.
 */
package com.beltezo.biz.main.cul.adapter

import android.app.Activity
import com.zenlanix.lib.base.R
import com.beltezo.cloud.cul.CULNetworker
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.utils.AppCommentUtil
import com.beltezo.utils.ResUtil
import com.ixterio.cometengine.util.ext.compareVersion
import com.ixterio.ui.dialog.SuiAlertDialog

/**
 * cul更新Dialog相关
 */
class CulUpdate {

    /**
     * Holds the last dialog built by either method, and it is replaced on each new display.
     */
    var dialog: SuiAlertDialog? = null
    /**
     * It starts at -1; 1 means the forced dialog and 2 the response-driven one. It is never reset
     * on dismiss, which is why isShowing is also checked.
     */
    var dialogState = -1

    //显示强制更新dialog
    fun showUpdateDialog(activity: Activity) {
        // Called before the duplicate check, so it runs even when the method returns early.
        CULNetworker.onUpdateRequired()
        dialog?.let {
            when {
                it.isShowing && dialogState == 1 -> {
                    //同一个dialog在展示中时不叠加展示
                    return
                }

                else -> {
                    it.dismiss()
                }
            }
        }
        //显示立即更新dialog
        dialog =
            SuiAlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(ResUtil.getString(R.string.message_app_update))
                .setPositiveButton("立即更新") { _, _ ->
                    AppCommentUtil.openAppMarket(activity)
                    // Calls show again after opening the market, so the forced prompt is displayed
                    // when the user comes back.
                    dialog?.show()
                }
                .setNegativeButton("我知道了") { dialog, whichButton ->
                    activity.finish()
                }
                .create()
        dialog?.show()
        dialogState = 1
    }

    //根据cul更新接口的返回，尝试弹出dialog
    fun showUpdateDialogIfNeeded(
        activity: Activity,
        updateResp: CheckUpdateApi.CheckUpdateResp
    ): Boolean {
        // The server's message text; if it is null or empty, no dialog is shown whatever the flags
        // say.
        val show = updateResp.updateMessage
        dialog?.let {
            when {
                it.isShowing && dialogState == 2 -> {
                    //同一个dialog在展示中时不叠加展示
                    return true
                }

                else -> {
                    it.dismiss()
                }
            }
        }
        // 是否弹出更新
        val needUpdate = if (updateResp.mustUpdate) {
            true
        } else if (!updateResp.shouldUpdate) {
            false
        } else {
            updateResp.latestVersion != AppKv.getUpdateDialogVersion()
        }
        if (!show.isNullOrEmpty() && needUpdate) {
            val builder =
                SuiAlertDialog.Builder(activity)
                    .setTitle("版本更新")
                    .setMessage(show)
                    .setPositiveButton("立即更新") { _, _ ->
                        AppCommentUtil.openAppMarket(activity)
                        if (updateResp.mustUpdate) {
                            dialog?.show()
                        }
                    }
            // A forced prompt cannot be cancelled and has no dismiss button, while an optional one
            // gets a plain close button.
            if (updateResp.mustUpdate) {
                builder.setCancelable(false)
            } else {
                builder.setNegativeButton("我知道了", null)
            }

            dialog = builder.create()
            dialog?.let {
                // The version is recorded as soon as the prompt is shown, so an optional update
                // for that same version is not offered again.
                AppKv.setUpdateDialogVersion(updateResp.latestVersion ?: "")
                it.show()
            }
            dialogState = 2
            // Returns true both when a dialog is shown now and when one of this kind is already
            // showing.
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * 当前是否2.5以上
         */
        fun isCurrentBookCulAbove25(): Boolean {
            return try {
                // A null at any step of the chain, or any exception, yields false.
                StoreManager.currentAccBook()?.toAccountBookVo()?.culVersion?.let {
                    isCulVersionAbove25(it)
                } ?: false
            } catch (e: Throwable) {
                false
            }
        }

        /**
         * Version比较比较
         */
        fun isCulVersionAbove25(culVersion: String): Boolean {
            return try {
                // Only a positive compareVersion result counts, so a result of 0 gives false.
                compareVersion(culVersion, "2.5") > 0
            } catch (e: Throwable) {
                false
            }
        }

        /**
         * 当前是否1.0以下
         */
        fun isCurrentBookCulBelow10(): Boolean {
            return try {
                StoreManager.currentAccBook()?.toAccountBookVo()?.culVersion?.let {
                    isCulVersionBelow10(it)
                } ?: false
            } catch (e: Throwable) {
                false
            }
        }

        /**
         * Version比较比较
         */
        fun isCulVersionBelow10(culVersion: String): Boolean {
            return try {
                // Only a negative compareVersion result counts, and anything that throws gives
                // false.
                compareVersion(culVersion, "1.0") < 0
            } catch (e: Throwable) {
                false
            }
        }
    }
}
