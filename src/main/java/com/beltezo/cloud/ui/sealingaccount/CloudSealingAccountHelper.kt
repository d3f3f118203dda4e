/*
 * Shows a warning dialog when adding, editing or deleting a transaction is blocked by a
 * sealed-account rule. The message depends on the action type. "去解封" routes to the sealing records
 * screen and passes the rule ids along. Showing the dialog and pressing either button each log an
 * analytics event that carries the message text.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.content.Context
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.vendor.router.MRouter
import com.ixterio.ui.dialog.SuiAlertDialog
import kotlin.jvm.JvmStatic

object CloudSealingAccountHelper {
    /**
     * 新增、编辑、删除流水时的封账提醒
     * @param context 上下文
     * @param actionType 操作类型 [ActionType]
     * @param sealingIds 对应封账配置id列表
     * @param detail 只在 [ActionType.ADD] 时有效，新增流水的详情
     */
    @JvmStatic
    fun showSealingWarning(context: Context, actionType: ActionType, sealingIds: ArrayList<String>? = null, detail: String = "") {
        // detail changes the text only for ADD. An empty detail gives the generic add message.
        val content = when (actionType) {
            ActionType.ADD -> {
                if (detail.isEmpty()) {
                    "此条流水依赖已封账规则，若要新增，请先解封"
                } else {
                    "您刚新增的流水【$detail】依赖已有封账规则，若要新增，请先解封"
                }
            }

            ActionType.EDIT -> "此条流水依赖已封账规则，若要修改，请先解封"
            ActionType.DELETE -> "此条流水依赖已封账规则，若要删除，请先解封"
        }

        // The view event is logged right after show(), whatever the user then chooses.
        SuiAlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(content)
                .setPositiveButton("去解封") { dialog, which ->
                    val path = "/cloudbook/cloud_sealing_account_records"
                    val postcard = MRouter.get().build(path)
                    // The id list is attached only when it has entries, so a null or empty list
                    // sends no "sealingIds" extra.
                    if (!sealingIds.isNullOrEmpty()) {
                        postcard.withStringArrayList("sealingIds", sealingIds)
                    }
                    // "dfrom" tells the target screen that the user came from this dialog.
                    postcard.withString("dfrom", "封账规则约束弹窗_去解封").navigation()

                    //log
                    val event = String.format("封账规则约束弹窗_%s", "去解封")
                    // The payload is a JSON object whose single "content" field is the message
                    // that was shown.
                    ZenlanixLogEvents.i(event, "{\"content\":\"$content\"}")
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                    //log
                    val event = String.format("封账规则约束弹窗_%s", "取消")
                    ZenlanixLogEvents.i(event, "{\"content\":\"$content\"}")
                }
                .create()
                .show()
        //log
        ZenlanixLogEvents.logViewWithExtras("封账规则约束弹窗", "{\"content\":\"$content\"}")
    }

    /**
     * Picks the dialog message; only ADD also uses the detail text.
     */
    enum class ActionType {
        ADD, EDIT, DELETE
    }

}
