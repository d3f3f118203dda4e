/*
 * Runs a logout off the main thread while a progress dialog is shown, then dismisses the dialog
 * and, if logout succeeded, opens the login screen. onPreExecute creates the dialog.
 * doInBackground calls AccountManager.logout with this task as the listener, so onLogout can log
 * the account out of push, and onPostExecute finishes on the UI side. The activity is held weakly,
 * so each UI step is skipped once it has been collected.
 */
package com.beltezo.jscore.api

import android.app.Activity
import com.zenlanix.lib.base.R
import com.beltezo.vendor.push.PushException
import com.ixterio.worker.IOAsyncTask
import java.lang.ref.WeakReference
import unnamed.AccountManager
import unnamed.ProgressDialog2
import unnamed.PushLogoffHelper
import unnamed.ResourceUtils

/**
 * Description: 注销登录；成功后跳转到登录页
 *
 */
internal class LogoffTask(activity: Activity) : IOAsyncTask<Void, Void, Boolean>(), AccountManager.LogoutListener {
    private var progressDialog: ProgressDialog2? = null
    private val activityRef  = WeakReference(activity)

    override fun doInBackground(vararg params: Void?): Boolean? {
        return AccountManager.getInstance().logout(this)
    }

    override fun onPreExecute() {
        val activity = activityRef.get() ?: return
        progressDialog = ProgressDialog2.FACTORY.createWithMessage(activity, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_31))
    }

    override fun onPostExecute(result: Boolean?) {
        // A null result counts as a failed logout, so the login screen is not opened.
        dismissDialogAndLogoff(result == true)
    }

    /**
     * 注销完成，关闭对话框
     * 注销成功，跳转到登录页面
     */
    private fun dismissDialogAndLogoff(logoff: Boolean) {
        // If the activity is gone, neither the dialog dismissal nor the navigation happens.
        val activity = activityRef.get() ?: return
        if (progressDialog != null) {
            progressDialog?.let {
                if (it.isShowing && !activity.isFinishing) {
                    it.dismiss()
                }
            }
        }

        if (logoff) {
            // true is passed as skipBindPhone, so the login screen skips phone binding.
            UserInfoManager.navigateToLogin(activity, true)
        }
    }

    @Throws(PushException::class)
    override fun onLogout(account: String) {
        // Any PushException thrown here propagates to the logout call that invoked this listener.
        PushLogoffHelper.logoff(account)
    }
}
