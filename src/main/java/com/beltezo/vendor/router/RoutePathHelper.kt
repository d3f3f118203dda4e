/*
 * Picks the cloud-book add-transaction route and guards lender-related edits, based on the
 * book-user "addtrans.mode" config read from cache. The route lookup and the easy-mode check each
 * reload that config. The check and the tip dialog are separate calls, so a caller runs
 * isTradeTypeFromLendAndEasyMode first and calls showTipsByTradeTypeFromLendAndEasyMode only when
 * it returns true.
 */
package com.beltezo.vendor.router

import android.content.DialogInterface
import android.net.Uri
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.entity.BookUserEntity.AddTransMode
import unnamed.ActivityStack
import unnamed.TextContentDialog
import unnamed.WidgetManager

/**
 * Router path utils
 */
object RoutePathHelper {

    /**
     * 获取云账本添加交易的路由地址
     */
    fun getCloudAddTransRoutePath(): String {
        val conf = WidgetManager.getConfigService()
            .loadConfigFromCache("addtrans.mode", CloudConfigKeyLevel.BOOK_USER)
        // Any mode value other than the easy one selects the standard add-transaction route.
        val path = if (conf.optString("mode") == AddTransMode.EASY.mode) {
            "/cloudbook/addTransShark"
        } else {
            "/cloudbook/addTrans"
        }
        return path
    }

    /**
     * 是否从借贷记录详情进入的简单模式的编辑页
     *
     * @return 返回true, 表示需要弹窗提示用户
     */
    fun isTradeTypeFromLendAndEasyMode(uri: Uri?): Boolean {
        // A null URI never needs the tip.
        if (uri == null) {
            return false
        }
        val conf = WidgetManager.getConfigService()
            .loadConfigFromCache("addtrans.mode", CloudConfigKeyLevel.BOOK_USER)
        // true表示是记一笔简单模式
        val isEasyMode = AddTransMode.EASY.mode == conf.optString("mode")
        val lenderId = uri.getQueryParameter("lenderId")
        // 是否携带债务债权的 lenderId
        val fromLenderDetail = !lenderId.isNullOrEmpty()
        // 是否进入债务债权的编辑页面
        val toLenderEdit = uri.toString().contains("/cloudbook/add_or_edit_lender", true)
        // extra_mode 为 2 的债务债权编辑页不需要提示
        val extraMode2 = uri.getQueryParameter("extra_mode") == "2" && toLenderEdit
        if (isEasyMode && (fromLenderDetail || toLenderEdit) && !extraMode2) {
            return true
        }
        return false
    }

    /**
     * 展示简单模式无法编辑提示给用户
     */
    fun showTipsByTradeTypeFromLendAndEasyMode() {
        // With no top activity nothing is shown; runOnUiThread lets callers that are off the main
        // thread, such as a route interceptor, still build the dialog.
        val activity = ActivityStack.getInstance().getTopActivity(false)
        activity?.runOnUiThread {
            TextContentDialog.TextContentDialogBuilder(activity!!)
                .setTitle("编辑提示")
                .setContent("简单模式记账不支持编辑此类型的流水，请先切换为记一笔标准模式")
                .setNegativeButton("我知道了", null)
                .setPositiveButton("切换模式", DialogInterface.OnClickListener { dialog, which ->
                    MRouter.get().build("/cloudbook/add_trans_setting").navigation()
                })
                .show()
        }
    }
}
