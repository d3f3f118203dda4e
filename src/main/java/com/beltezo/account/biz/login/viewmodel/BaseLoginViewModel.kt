package com.beltezo.account.biz.login.viewmodel

import androidx.lifecycle.ViewModel
import com.beltezo.account.biz.login.helper.LoginHelper

/**
 * Base of the login screens' view models: LoginHelper reports a completed login through
 * onLoginComplete (-> onLoginSuccess); after it the screen either closes or shows the sync progress
 * (showSyncOrFinish, which the one-click screen names onLoginResult).
 */
abstract class BaseLoginViewModel : ViewModel(), LoginHelper.LoginCallback {

    override fun onLoginComplete() = onLoginSuccess()

    open fun onLoginSuccess() {
    }

    open suspend fun showSyncOrFinish() = onLoginResult()

    open suspend fun onLoginResult() {
    }
}
