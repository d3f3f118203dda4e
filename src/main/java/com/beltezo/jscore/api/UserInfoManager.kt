/*
 * Supplies the web layer's user-info API with the current account's details. It either sends the
 * user to the login screen first or refreshes the OAuth token. startLogin launches login and parks
 * the GetUserInfo request in pendingApi, and onLoginResult must then be called with the activity
 * result to answer that request once, with user info or null. requestToken answers after a token
 * refresh and offers a logout on failure. buildUserInfo gathers account, preference and token
 * values into one JsUserInfoImpl.
 */
package com.beltezo.jscore.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.zenlanix.lib.base.R
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.dialog.alert.AlertDialog2
import com.ixterio.android.suihybrid.jssdk.api.info.GetUserInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo
import unnamed.AccountManager
import unnamed.AccountInfoPrefs
import unnamed.AccountPrefs
import unnamed.AppPreferences
import unnamed.JsUserInfoImpl
import unnamed.ResourceUtils
import unnamed.ToastUtils

object UserInfoManager {
    /**
     * Holds at most one waiting request; a second startLogin overwrites the first, which is then
     * never answered by onLoginResult.
     */
    private var pendingApi: GetUserInfo? = null

    fun startLogin(context: Context, api: GetUserInfo, skipBindPhone: Boolean) {
        // With a non-Activity context, nothing is launched or stored, so the request gets no
        // answer here.
        val activity = context as? Activity ?: return
        this.navigateToLogin(activity, skipBindPhone)
        this.pendingApi = api
    }

    fun navigateToLogin(activity: Activity, skipBindPhone: Boolean) {
        val postcard = MRouter.get().build("/user/login").postcard
        var intent: Intent? = MRouter.intent(activity, postcard)

        if (null == intent) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("money://main/login")
        }

        intent.putExtra("login_skip_sync", true)
        intent.putExtra("login_skip_bind_phone", skipBindPhone)
        // The result comes back to the activity's onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0)
    }

    fun onLoginResult(resultCode: Int, data: Intent?) {
        if (null == this.pendingApi) {
            return
        }

        val pendingApi = this.pendingApi
        // Cleared before submitting, so a repeated onLoginResult call returns early instead of
        // answering twice.
        this.pendingApi = null
        // An existing account counts as logged in whatever the resultCode or extras say.
        if (AccountManager.hasUserAccount()) {
            pendingApi?.submit(buildUserInfo())
        } else {
            // Example: RESULT_OK with loginSuccess false shows a toast and submits null;
            // RESULT_CANCELED or null data submits null without a toast.
            if (null != data && resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("loginSuccess", false)) {
                    pendingApi?.submit(buildUserInfo())
                } else {
                    ToastUtils.showToast("登录失败，请重试")
                    pendingApi?.submit(null)

                }
            } else {
                pendingApi?.submit(null)
            }
        }
    }

    fun requestToken(context: Context, api: GetUserInfo) {
        Oauth2Manager.getInstance().refreshTokenAsync(TokenCallback(api, context))
    }

    /**
     * Keeps the context to build the failure dialog and to start a logout from it.
     */
    class TokenCallback(private val api: GetUserInfo, private val context: Context) : Oauth2Manager.TokenCallback {
        override fun onSuccess(token: String) {
            api.submit(buildUserInfo())
        }

        override fun onFailure(errMsg: String) {
            // Failure shows a dialog whose positive button starts LogoffTask, while the negative
            // button only closes it.
            val dialog = AlertDialog2.Builder2(context)
            dialog.setTitle2(ResourceUtils.getString3(R.string.tips))
            dialog.setMessage(ResourceUtils.getString3(R.string.FinanceMarketFragment_res_id_8))
            dialog.setPositiveButton(ResourceUtils.getString3(R.string.FinanceMarketFragment_res_id_9)) { _, _ ->
                logoffConfirmed(context)
            }
            dialog.setNegativeButton(ResourceUtils.getString3(R.string.action_got_it), null)
            dialog.show()
            // The request is answered with null right away, before the user picks a button.
            api.submit(null)
        }

        companion object {
            fun logoffConfirmed(context: Context) {
                // A non-Activity context starts no logout.
                val activity = context as? Activity ?: return
                LogoffTask(activity).execute()
            }
        }
    }

    /**
     * Returns null when there is no account name; otherwise each value is copied unchanged from
     * its store.
     */
    fun buildUserInfo(): JsUserInfo? {
        val account = AccountManager.getAccountName()
        if (TextUtils.isEmpty(account)) {
            return null
        }

        val yu = JsUserInfoImpl()
        yu.account = account
        val userId = AccountManager.getZenlanixUserId()
        yu.userId = userId
        val phone = AccountManager.getUserPhone()
        yu.phone = phone
        val email = AccountManager.getEmail()
        yu.email = email
        val nickname = AccountManager.getNickName()
        yu.nickname = nickname
        val signPushToken = AppPreferences.getLastSyncSignPushToken()
        yu.signPushToken = signPushToken
        val accessToken = AppPreferences.getZenlanixAccessToken()
        yu.accessToken = accessToken
        val avatarImage = AccountInfoPrefs.getAccountAvatar(account)
        yu.avatarUrl = avatarImage
        val accountType = AccountManager.getAccountType()
        // vipStatus is filled from the account type.
        yu.vipStatus = accountType
        val registerFrom = AppPreferences.getRegisterFrom()
        yu.registerFrom = registerFrom
        val registerTime = AppPreferences.getRegisterTime()
        yu.registerTime = registerTime
        val registerType = AppPreferences.getRegisterType()
        yu.registerType = registerType
        val systemSetPasswordMode = AppPreferences.getSystemSetPasswordMode()
        yu.systemPwd = systemSetPasswordMode
        val currentBindThirdList = AccountPrefs.getCurrentBindThirdList()
        yu.thirdAccountList = currentBindThirdList

        return yu
    }
}
