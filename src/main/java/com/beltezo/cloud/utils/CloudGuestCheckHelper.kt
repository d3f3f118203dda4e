/*
 * Gates an activity on the user being logged in with a bound phone, opening the guest check route
 * when needed and reporting the outcome as true or false through the action callback.
 * checkLoginAndBindPhone chooses the path. checkLogin opens the check screen and, on success,
 * waits for a migration result delivered through setMigrateResult before it checks the phone
 * binding. The shared migrateResult LiveData links those two steps, so the result only counts if
 * it is set after the subscription is made.
 */
package com.beltezo.cloud.utils

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.beltezo.vendor.router.MRouter

import unnamed.AccountManager
import unnamed.ActivityResultHelper
import unnamed.BaseApplication
import unnamed.GuestIdManager
import unnamed.NetworkUtils2

object CloudGuestCheckHelper {

    var cachedDfrom: String? = null

    /**
     * Keeps its last value after delivery, which is why subscribeMigrateResult skips a value that
     * is already held.
     */
    private val migrateResult = MutableLiveData<Boolean>()

    /**
     * Without a network it returns without calling action, so the default, which finishes the
     * activity on false, does not run.
     */
    fun checkLoginAndBindPhone(
        activity: FragmentActivity,
        dfrom: String = "",
        action: (Boolean) -> Unit = { if (!it) activity.finish() }
    ) {

        val context = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return
        }
        val isLogin = AccountManager.hasUserAccount()
        // A logged-in account with an empty user id is treated as not yet bound to a phone.
        if (isLogin) { //登录态，校验绑定手机态
            if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                checkBindPhone(activity, dfrom, false, action)
            } else {
                action(true)
            }
        } else if (GuestIdManager.hasLocalGuestId()) { // 有游客id，就直接校验登录态
            // Without an account, the flow goes through checkLogin whether or not a local guest id
            // exists.
            checkLogin(activity, dfrom, action)
        } else if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) { //未登录 --> 校验登录态
            checkLogin(activity, dfrom, action)
        } else {
            action(false)
        }
    }

    /**
     * skip is forwarded to the check screen as an extra. A success result maps to action(true) and
     * a cancel to action(false). With a non-empty user id, it returns true at once without opening
     * anything.
     */
    fun checkBindPhone(activity: FragmentActivity, dfrom: String = "", skip: Boolean = false, action: (Boolean) -> Unit) {
        if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
            ActivityResultHelper.startForSuccessOrCancel(activity, MRouter.intent(activity, MRouter.get().build("/cloudbook/guest_check").getPostcard()).also {
                it.putExtra("dfrom", dfrom)
                it.putExtra("skip", skip)
            }, {
                action(true)
            }, {
                action(false)
            })
        } else {
            action(true)
        }

    }

    /**
     * 打开游客校验页，成功后等待迁移结果，再校验绑定手机态。
     */
    fun checkLogin(activity: FragmentActivity, dfrom: String, action: (Boolean) -> Unit) {
        ActivityResultHelper.startForSuccessOrCancel(activity, MRouter.intent(activity, MRouter.get().build("/cloudbook/guest_check").getPostcard()).also {
            it.putExtra("dfrom", dfrom)
            it.putExtra("skip", false)
        }, {
            // A success result from the screen is not enough on its own; the flow waits for the
            // next migration result before checking the phone binding.
            activity.subscribeMigrateResult {
                if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                    checkBindPhone(activity, dfrom, false, action)
                } else {
                    action(true)
                }
            }
        }, {
            action(false)
        })

    }

    fun setMigrateResult(success: Boolean) {
        // On the main thread the value is set synchronously so observers see it at once. From
        // other threads, postValue hands it to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            migrateResult.value = success
        } else {
            migrateResult.postValue(success)
        }
    }

    private fun Context.subscribeMigrateResult(onSuccess: () -> Unit) {
        // The observer removes itself on the first new value, so it fires once. A value already
        // held from an earlier migration is skipped.
        var skipHeld = migrateResult.value != null
        migrateResult.observeForever(object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                if (skipHeld) {
                    skipHeld = false
                    return
                }
                migrateResult.removeObserver(this)
                if (success) {
                    onSuccess()
                } else {
                    // A failed migration never calls action; instead it navigates to the home
                    // route with CLEAR_TOP, using this Context.
                    MRouter.get().build("/main/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this@subscribeMigrateResult)
                }
            }
        })
    }
}
