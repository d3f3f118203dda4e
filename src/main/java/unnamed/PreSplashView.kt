package unnamed

import android.content.Context

/**
 * The first-launch splash screen as its presenter sees it.
 */
interface PreSplashView {
    val context: Context

    fun showMessage(msg: String)

    fun isFirstLaunchView(): Boolean

    fun setLoadingText(msg: String) = showMessage(msg)

    fun isFirstLaunch(): Boolean = isFirstLaunchView()
}
