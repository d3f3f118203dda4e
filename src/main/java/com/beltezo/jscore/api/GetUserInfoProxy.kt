/*
 * Builds a user info object for the JS bridge from the current account and stored preferences, and
 * hands it to a GetUserInfo request, starting login first when needed. loginForUserInfo opens the
 * login screen and parks the request in the shared pendingUserInfoApi field. onLoginResult, which
 * must receive the activity result, takes that request once and submits either the info or null.
 * refreshToken renews the access token and then submits fresh info; if renewal fails, it shows a
 * dialog that offers logoff and submits null. There is only one pending field, so a second login
 * request made before the result arrives replaces the first one, and the first is never answered.
 */
package com.beltezo.jscore.api

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.zenlanix.lib.base.R
import com.beltezo.biz.manager.MyMoneyAccountManager
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.data.preference.AccountInfoPreferences
import com.beltezo.data.preference.MymoneyAccountPreferences
import com.beltezo.data.preference.MymoneyPreferences
import com.beltezo.utils.ResUtil
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.dialog.alert.AlertDialog
import com.ixterio.android.suihybrid.jssdk.api.info.GetUserInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo
import com.ixterio.ui.toast.SuiToast

/**
 * 获取用户信息相关的代理类
 */
object GetUserInfoProxy {

    /**
     * Holds the request waiting for a login result. It is set only after the login activity
     * starts, and onLoginResult clears it before submitting.
     */
    private var pendingUserInfoApi: GetUserInfo? = null

    /**
     * Returns null when the current account is null or empty. Otherwise it returns a snapshot read
     * at call time, and the avatar is looked up by the account name.
     */
    fun getUserInfo(): JsUserInfo? {
        val account = MyMoneyAccountManager.getCurrentAccount()
        if (TextUtils.isEmpty(account)) {
            return null
        }
        val userInfo = JsUserInfoExt()
        userInfo.account = account
        userInfo.userId = MyMoneyAccountManager.getZenlanixUserId()
        userInfo.phone = MyMoneyAccountManager.getCurrentPhone()
        userInfo.email = MyMoneyAccountManager.getCurrentEmail()
        userInfo.nickname = MyMoneyAccountManager.getExternalNickName()
        userInfo.setPushToken(MymoneyPreferences.getLastSyncSignPushToken())
        userInfo.setAccessToken(MymoneyPreferences.getZenlanixAccessToken())
        userInfo.setAvatarUrl(AccountInfoPreferences.getAccountAvatar(account))
        userInfo.setVipStatus(MyMoneyAccountManager.getAccountType())
        userInfo.setRegisterFrom(MymoneyPreferences.getRegisterFrom())
        userInfo.setRegisterTime(MymoneyPreferences.getRegisterTime())
        userInfo.setRegisterType(MymoneyPreferences.getRegisterType())
        userInfo.setSystemPwd(MymoneyPreferences.getKeySystemSetPassword())
        userInfo.setThirdAccountList(MymoneyAccountPreferences.getCurrentBindThirdList())
        return userInfo
    }

    /**
     * Does nothing for a non-Activity context, so the request is neither stored nor answered.
     */
    fun loginForUserInfo(context: Context, userInfoApi: GetUserInfo, skipBindPhone: Boolean) {
        if (context !is Activity) {
            return
        }
        startLoginActivity(context, skipBindPhone)
        pendingUserInfoApi = userInfoApi
    }

    fun startLoginActivity(activity: Activity, skipBindPhone: Boolean) {
        var intent = MRouter.intent(activity, MRouter.get().build("/user/login").postcard)
        if (intent == null) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("money://main/login")
        }
        intent.putExtra("login_skip_sync", true)
        intent.putExtra("login_skip_bind_phone", skipBindPhone)
        activity.startActivityForResult(intent, 0)
    }

    fun onLoginResult(resultCode: Int, data: Intent?) {
        // Clearing the field before branching means a repeated result finds null and returns
        // without submitting again.
        val userInfoApi = pendingUserInfoApi
        if (userInfoApi == null) {
            return
        }
        pendingUserInfoApi = null
        // With an account present, info is submitted whatever the resultCode is. Without one, only
        // RESULT_OK with loginSuccess true submits info. A false flag shows a toast and submits
        // null, and a cancel or missing data submits null.
        if (MyMoneyAccountManager.hasAccount()) {
            userInfoApi.submit(getUserInfo())
            return
        }
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("loginSuccess", false)) {
                userInfoApi.submit(getUserInfo())
            } else {
                SuiToast.show("登录失败，请重试")
                userInfoApi.submit(null)
            }
        } else {
            userInfoApi.submit(null)
        }
    }

    fun refreshToken(context: Context, userInfoApi: GetUserInfo) {
        Oauth2Manager.getInstance().refreshAccessToken(object : Oauth2Manager.OAuthListener {
            override fun onSuccess(token: String) {
                userInfoApi.submit(getUserInfo())
            }

            override fun onFailure(errMsg: String) {
                //刷新失败，提示用户重新登录
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setMessage(ResUtil.getString(R.string.tips))
                builder.setTitle2(ResUtil.getString(R.string.FinanceMarketFragment_res_id_8))
                // The negative button starts logoff, and the positive button only closes the
                // dialog.
                builder.setNegativeButton(ResUtil.getString(R.string.FinanceMarketFragment_res_id_9)) { dialog, which -> logoffFromDialog(context, dialog, which) }
                builder.setPositiveButton(ResUtil.getString(R.string.action_got_it), null)
                builder.show()
                // Null is submitted as soon as the dialog shows, without waiting for the user's
                // choice.
                userInfoApi.submit(null)
            }
        })
    }

    /**
     * Starts LogoffTask with no arguments, and only when the context is an Activity.
     */
    private fun logoffFromDialog(context: Context, dialog: DialogInterface, which: Int) {
        if (context !is Activity) {
            return
        }
        val task: LogoffTask = LogoffTask(context)
        task.execute(*arrayOf<Void>())
    }
}
