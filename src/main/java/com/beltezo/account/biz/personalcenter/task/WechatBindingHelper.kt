/*
 * Binds a WeChat account as an IOAsyncTask: onPreExecute shows a progress dialog and calls
 * onStartAction, doInBackground fetches user info and binds it, leaving nickname, openId and
 * unionId in fields, and onPostExecute passes the Boolean to onBindFinished. That method dismisses
 * the dialog, then on success stores unionId as head image path and calls onSuccessAction,
 * otherwise toasts an error and calls onErrorAction.
 */
package com.beltezo.account.biz.personalcenter.task

import android.app.Activity
import android.text.TextUtils
import com.beltezo.account.R
import com.beltezo.account.data.api.ThirdPartLoginManager
import com.ixterio.worker.IOAsyncTask
import unnamed.LogHelper
import unnamed.OperationCallback2
import unnamed.ProgressDialog2
import unnamed.ToastUtils

/**
 * 微信绑定操作
 */
class WechatBindingHelper(private val activity: Activity,
                          private val onStartAction: () -> Unit = {},
                          private val onErrorAction: () -> Unit = {},
                          private val onCancelAction: () -> Unit = {},
                          private val onSuccessAction: (openId: String, nickname: String) -> Unit = { _, _ -> }) : IOAsyncTask<String, Void, Boolean>() {
    companion object

    private var loadingDialog: ProgressDialog2? = null
    private var openId: String? = null
    private var unionId: String? = null
    private var errorMessage: String? = ""
    private var nickname = ""

    // Adapts an OperationCallback2 by binding its onStart, onError, onCancel and onResult methods
    // to the matching lambdas.
    constructor(
            activity: Activity,
            listener: OperationCallback2
    ) : this(
            activity,
            listener::onStart,
            listener::onError,
            listener::onCancel,
            listener::onResult
    )

    // Needs two params: params[0] goes to fetchWeixinUserInfo and params[1] becomes openId; with
    // fewer, the index error is caught below and the result is false.
    public override fun doInBackground(vararg params: String): Boolean {
        try {
            val userInfo = ThirdPartLoginManager.getInstance().fetchWeixinUserInfo(params[0], false)
            if (userInfo != null) {
                nickname = userInfo.nickName
                openId = params[1]
                unionId = userInfo.avatarUrl
                return ThirdPartLoginManager.getInstance().bindThirdAccount(
                        userInfo.uuid,
                        userInfo.openId,
                        userInfo.accessToken,
                        userInfo.nickName,
                        openId
                )
            }
        } catch (e: Exception) {
            errorMessage = e.message
            LogHelper.warn("账户", "account", "WechatBindingTask", errorMessage)
        }
        // Reached on null user info or any exception, so onBindFinished takes the error branch.
        return false
    }

    public override fun onPreExecute() {
        loadingDialog = ProgressDialog2.FACTORY.createWithMessage(activity, activity.getString(R.string.AccountListActivity_res_id_24))
        onStartAction()
    }

    public override fun onPostExecute(result: Boolean) {
        onBindFinished(result)
    }

    fun onBindFinished(success: Boolean) {
        loadingDialog?.let {
            // Dismissal is skipped while the activity is finishing; the reference is cleared
            // either way.
            if (it.isShowing && !activity.isFinishing) {
                it.dismiss()
            }
        }
        loadingDialog = null

        if (success) {
            if (!TextUtils.isEmpty(unionId)) {
                ThirdPartLoginManager.getInstance().setHeadImagePath(unionId)
            }
            ToastUtils.show(activity.getString(R.string.AccountListActivity_res_id_25))
            // openId is still null if onBindFinished(true) is called without a successful
            // doInBackground, and then onSuccessAction is skipped.
            openId?.let {
                onSuccessAction(it, nickname)
            }
        } else {
            showErrorMessage()
            onErrorAction()
        }
    }

    private fun showErrorMessage() {
        // A null or empty errorMessage falls back to the string resource.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        } else {
            ToastUtils.show(activity.getString(R.string.AccountListActivity_res_id_26))
        }
    }
}
