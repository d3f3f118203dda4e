package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.beltezo.vendor.router.MRouter

/**
 * Opens the customer service and operation links of the app: web addresses in the in-app web
 * page (/finance/web), any other link (an app scheme) through the router.
 */
object CustomerServiceHelper {

    @JvmStatic
    val instance: CustomerServiceHelper get() = this

    private fun isWeb(uri: Uri): Boolean = uri.scheme == "http" || uri.scheme == "https"

    /** Does nothing for an empty link. */
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        if (isWeb(uri)) {
            MRouter.get().build("/finance/web").withString("url", url).navigation(context)
        } else if (url.startsWith("/")) {
            // An app route path ("/group/page"): the router's Uri form loses the leading slash in the
            // path transformer and fails, so the path goes as a String.
            MRouter.get().build(url).navigation(context)
        } else {
            MRouter.get().build(uri).navigation(context)
        }
    }

    @JvmStatic
    fun open(context: Context?, url: String?) = openUrl(context, url)

    @JvmStatic
    fun openLink(context: Context?, url: String?) = openUrl(context, url)

    /** Opens the web page for a result that comes back to [activity] with [requestCode]. */
    @JvmStatic
    fun openUrlForResult(activity: Activity, url: String?, requestCode: Int) {
        if (url.isNullOrEmpty()) return
        MRouter.get().build("/finance/web").withString("url", url).navigation(activity, requestCode)
    }

    /** Opens [url] (web address or app route) for a result that comes back to [activity] with [requestCode]. */
    @JvmStatic
    fun navigate(activity: Activity, url: String?, requestCode: Int) {
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        if (isWeb(uri)) {
            MRouter.get().build("/finance/web").withString("url", url).navigation(activity, requestCode)
        } else if (url.startsWith("/")) {
            MRouter.get().build(url).navigation(activity, requestCode)
        } else {
            MRouter.get().build(uri).navigation(activity, requestCode)
        }
    }
}
