/*
 * Dismisses the presenter's view dialog when invoked with true; false does nothing, and null
 * throws.
 */
package com.beltezo.account.biz.login.presenter

internal class OneClickEnableAction(private val presenter: LoginPresenter) : (Boolean?) -> Unit {
    override fun invoke(enable: Boolean?) {
        if (enable!!) {
            presenter.mView.dismissDialog()
        }
    }
}
