/*
 * Decides at launch whether a security lock screen must appear. navigateIfNeeded first turns off
 * password protection when it is flagged on but no password is stored. It then checks three lock
 * settings and routes to the login screen if any of them is enabled. It returns whether it
 * navigated.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.zenlanix.lib.base.R
import com.beltezo.vendor.router.MRouter

object SplashNavigator {
    fun navigateToSecurityLogin(
        activity: Activity,
        needAnim: Boolean,
        nextIntent: Intent?,
    ) {
        // CLEAR_TOP and the is_from_splash flag are set on every route to the login screen.
        val proxy =
            MRouter
                .get()
                .build("/main/Security_Login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withBoolean("is_from_splash", true)
        // next_intent is attached only when one is given.
        if (nextIntent != null) {
            proxy.withParcelable("next_intent", nextIntent)
        }
        proxy.navigation(activity)
        // The transition override follows the navigation call so that it applies to the screen
        // just started.
        if (needAnim) {
            activity.overridePendingTransition(
                R.anim.splash_fade_in,
                R.anim.splash_fade_out
            )
        }
    }

    fun navigateIfNeeded(
        context: Activity,
        needAnim: Boolean,
        nextIntent: Intent?,
    ): Boolean {
        // This runs before the check below, so an enabled flag with an empty password no longer
        // triggers navigation.
        if (TextUtils.isEmpty(AppPreferences.getSecurityPassword()) && AppPreferences.isSecurityPasswordEnabled()) {
            AppPreferences.setSecurityPasswordEnabled(false)
        }

        if (AppPreferences.isSecurityPasswordEnabled() ||
            AppPreferences.isSecurityLockPatternEnabled() ||
            AppPreferences.isSecurityFigurePasswordEnabled()
        ) {
            navigateToSecurityLogin(context, needAnim, nextIntent)
            // True tells the caller that the lock screen was started.
            return true
        }
        return false
    }
}
