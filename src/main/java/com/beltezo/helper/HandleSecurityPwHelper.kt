/*
 * Decides whether to show the security login screen and opens it through the router.
 * launchSecurityLoginIfNeeded first clears an enabled password flag that has no stored password.
 * It then calls launchSecurityLogin when any of the three lock kinds is enabled.
 */
package com.beltezo.helper

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.zenlanix.lib.base.R
import unnamed.AppPreferences
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.PostcardProxy

object HandleSecurityPwHelper {

    /**
     * 启动安全登录
     *
     * @param context 启动来源Activity
     * @param needAnim 是否需要过渡动画
     * @param nextIntent 下一个要启动的Intent
     */
    fun launchSecurityLogin(context: Activity, needAnim: Boolean, nextIntent: Intent?) {
        // CLEAR_TOP and is_from_splash are always set; next_intent is added only when it is
        // non-null.
        val postcard: PostcardProxy = MRouter.get().build("/main/Security_Login")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withBoolean("is_from_splash", true)

        if (nextIntent != null) {
            postcard.withParcelable("next_intent", nextIntent)
        }
        postcard.navigation(context)

        // The transition override comes right after navigation because it applies to the activity
        // start just made.
        if (needAnim) {
            context.overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out)
        }
    }

    /**
     * 启动安全登录（如果需要）
     * 检查是否启用安全密码，如果启用则启动安全登录Activity
     *
     * @param context 启动来源Activity
     * @param needAnim 是否需要过渡动画
     * @param nextIntent 下一个要启动的Intent
     *
     * @return true表示启动了登录界面，false表示无需启动
     */
    fun launchSecurityLoginIfNeeded(context: Activity, needAnim: Boolean, nextIntent: Intent?): Boolean {
        // With an empty password the flag is turned off first, so the check below launches login
        // only if a lock pattern or figure password is on.
        if (TextUtils.isEmpty(AppPreferences.getSecurityPassword()) && AppPreferences.isSecurityPasswordEnabled()) {
            //密码为空时关闭使能登录
            AppPreferences.setSecurityPasswordEnabled(false)
        }

        if (AppPreferences.isSecurityPasswordEnabled()
            || AppPreferences.isSecurityLockPatternEnabled()
            || AppPreferences.isSecurityFigurePasswordEnabled()
        ) {
            launchSecurityLogin(context, needAnim, nextIntent)
            return true
        }
        return false
    }
}
