/*
 * Clears input focus, hides the keyboard and opens the sync progress dialog. The dialog gets a
 * callback that posts a guest-book record event and passes the phone number and verification code
 * to the verify presenter.
 */
package com.beltezo.account.biz.login.fragment

import androidx.fragment.app.FragmentActivity
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity
import com.beltezo.base.provider.SyncProvider
import unnamed.WidgetManager
import unnamed.EventBus

//展示同步进度对话框
internal class ShowSyncProgressAction(
    private val fragment: LoginFragment,
    private val phone: String,
    private val verifyCode: String
) : () -> Unit {
    override fun invoke() {
        fragment.inputActionLayout?.resetFocus()
        // The keyboard is hidden only when the host is a LoginAndRegisterActivity; for any other
        // host the cast yields null and this step is skipped.
        val activity = fragment.activity as? LoginAndRegisterActivity
        activity?.getLoginLayoutHelper()?.hideKeyboard()
        val provider: SyncProvider = WidgetManager.getSyncProvider()
        val contextActivity: FragmentActivity? = fragment.mContext
        provider.showSyncProgressDialog(
            contextActivity,
            false,
            fragment.hasSessionToken(),
            true,
            fragment.startTime
        ) {
            EventBus.post("recordGuestBook")
            fragment.verifyPresenter?.onTextPairReceived(phone, verifyCode)
        }
    }
}
