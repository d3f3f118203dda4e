package com.beltezo.account.biz.login.presenter

internal class VerifyCodeSuccessAction(private val presenter: LoginPresenter, private val phoneNum: String) : (String?) -> Unit {
    override fun invoke(token: String?) {
        val view = presenter.mView
        view.showEmpty()
        // A null token throws NullPointerException after showEmpty has already run.
        view.updateStatus(phoneNum, token!!)
    }
}
