/*
 * Router function service that joins a store from the invite code in a routed link. It checks the
 * link, the top activity and the login state, then shows a progress dialog. It calls joinStore, or
 * joinRetailStore when a numeric roleId is given. On success it posts a join event carrying the
 * book id.
 */
package com.beltezo.biz

import android.content.Context
import android.os.Bundle
import com.beltezo.api.BizStaffApi
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.provider.FunctionService
import unnamed.ActivityStack
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.ProgressDialog2
import com.alibaba.android.arouter.facade.Postcard
import unnamed.ToastHelper
import unnamed.AccountManager

/**
 * 通过路由链接中的邀请码加入店铺
 */
class JoinStoreService : FunctionService {
    override fun executeFunction(postcard: Postcard?): Boolean {
        if (postcard == null) {
            return false
        }

        val uri = postcard.uri
        val inviteCode = uri.getQueryParameter("code")
        // Rejects a missing or empty code: a null code gives null, and null != false is true.
        if (inviteCode?.isEmpty() != false) {
            return false
        }

        // A top activity is required because it hosts the progress dialog.
        val st = ActivityStack.getInstance().getTopActivity(false) ?: return false
        if (!AccountManager.hasUserAccount()) {
            // 未登录时跳转到登录页
            MRouter.get().build("/user/login_new").navigation()
            return false
        }

        val roleId = uri.getQueryParameter("roleId")
        // A roleId that is present but not a number stops the flow: "abc" returns false, while
        // "12" or an absent roleId goes on.
        if (roleId?.isEmpty() == false && roleId.toLongOrNull() == null) {
            return false
        }

        // Kept in a field so both callbacks can dismiss it; a second call replaces the stored
        // dialog.
        dialog = ProgressDialog2.createWithMessage(st, "正在加入店铺")

        (if (roleId?.isEmpty() != false) {
            BizStaffApi.create().joinStore(inviteCode)
        } else {
            BizStaffApi.create().joinRetailStore(inviteCode, roleId!!.toLong())
        })
            .ioToMainFlowable()
            .subscribe(
                {
                    val bookId = it.bookId
                    dialog?.dismiss()
                    ToastHelper.show("店铺加入成功")

                    val bundle = Bundle()
                    bundle.putLong("extra.bookId", bookId)
                    EventNotifier.post("beauty_book_join_success", bundle)
                },{
                    dialog?.dismiss()

                    val msg = ErrorMessage.extract(it)
                    ToastHelper.show(msg ?: "店铺加入失败")
                }
            )

        // true only means the request was sent; the join outcome is reported later by toast and
        // event.
        return true
    }

    private var dialog: ProgressDialog2? = null

    override fun init(context: Context?) {

    }
}
