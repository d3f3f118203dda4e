/*
 * Error callback that logs the throwable in detail under the checkOneClickEnable label and shows
 * nothing to the user.
 */
package com.beltezo.account.biz.login.presenter

import unnamed.LogHelper

internal object OneClickEnableErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogHelper.logErrorDetailed("\u767b\u5f55", "release", "LoginPresenter", "checkOneClickEnable", error)
    }
}
