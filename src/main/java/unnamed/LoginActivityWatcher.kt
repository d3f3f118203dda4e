/*
 * Tracks, through activity lifecycle callbacks, whether a login page is showing, using a flag kept
 * in the companion object. register must be called on the lazily created instance before the flag
 * can change. The flag turns true when the auth activity is created, and false only when one of
 * the two account login activities is destroyed.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class LoginActivityWatcher : Application.ActivityLifecycleCallbacks {
    companion object {
        var instance: LoginActivityWatcher? = null
            /**
             * The synchronized getter builds the single instance on first read, so despite the
             * nullable type it never returns null.
             */
            @Synchronized get() {
                if (field == null) {
                    field = LoginActivityWatcher()
                }
                return field
            }
            private set
        private var loginPageVisible = false

        val isLoginPageVisible: Boolean
            get() = loginPageVisible
    }

    fun register() {
        (BaseApplication.application as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if ("com.cmic.gen.sdk.view.GenLoginAuthActivity" == activity.componentName?.className) {
            loginPageVisible = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity.componentName?.className == "com.beltezo.account.biz.login.activity.LoginActivity" ||
            activity.componentName?.className == "com.beltezo.account.biz.login.activity.LoginAndRegisterActivity"
        ) {
            loginPageVisible = false
        }
    }
}
