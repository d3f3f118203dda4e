package com.beltezo.account.biz.login.presenter

internal class VerifyCodeSuccessAction(private val presenter: LoginPresenter, private val phoneNum: String) : (String?) -> Unit {
    override fun invoke(token: String?) {
        val view = presenter.mView
        view.dismissDialog()
        // A null token throws NullPointerException after the dialog has been dismissed.
        view.updateStatus(phoneNum, token!!)
    }
}
