/*
 * Handles a failed verification-code request: it dismisses the view's dialog, shows a toast and
 * logs the error. For an ApiError the toast shows the server's response message when it is
 * non-empty, otherwise a fixed fallback string; any other throwable always gets the fallback.
 * Response code 4899 also records a tracking view event before the toast.
 */
package com.beltezo.account.biz.login.presenter

import com.beltezo.account.R
import com.beltezo.http.ApiError
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.ToastUtils

internal class VerifyCodeErrorAction(private val presenter: LoginPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val view = presenter.mView
        // The dialog is dismissed before any message, whatever the error type.
        view.dismissDialog()
        val msg = BaseApplication.context.getString(R.string.mymoney_common_res_id_289)
        if (error is ApiError) {
            if (error.responseCode == 4899) {
                EventTracker6.logViewWithExtra(
                        "\u9a8c\u8bc1\u624b\u673a\u53f7_\u9a8c\u8bc1\u9891\u7e41\u5f39\u7a97",
                        "\u9a8c\u8bc1\u767b\u5f55\u9875")
            }

            val errorMessage = error.responseMessage
            ToastUtils.show(if (errorMessage.isNullOrEmpty()) msg else errorMessage)
        } else {
            ToastUtils.show(msg)
        }

        LogHelper.logException("\u767b\u5f55", "account", "LoginPresenter", "getVerifyCode", error)
    }
}
