/*
 * Navigation helpers over MRouter. Links whose host is t.router.example are built straight from
 * the parsed Uri. Any other non-empty URL opens /forum/detail with the URL as the "url" string
 * extra, and a null or empty URL does nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.beltezo.vendor.router.MRouter

import java.util.Locale

fun Context.openForumDetail(url: String) {
    MRouter.get().build("/forum/detail").withString("url", url).navigation(this)
}

fun Activity.openUrlWithParams(url: String?, requestCode: Int = 0, vararg params: Pair<String, String>) {
    if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        val host = uri.host ?: ""
        val tLink = "t.router.example"
        // The host is lowercased with the default locale, and a missing host becomes "", so
        // host-less URLs take the forum branch.
        if (tLink == host.lowercase(Locale.getDefault())) {
            val postcard = MRouter.get().build(uri)
            params.forEach { (key, value) ->
                postcard.withString(key, value)
            }
            // A positive requestCode navigates for a result; the default 0 or a negative value
            // navigates plainly.
            if (requestCode > 0) {
                postcard.navigation(this, requestCode)
            } else {
                postcard.navigation(this)
            }
        } else {
            val postcard = MRouter.get().build("/forum/detail").withString("url", url)

            for ((first, second) in params) {
                postcard.withString(first, second)
            }
            if (requestCode > 0) {
                postcard.navigation(this, requestCode)
            } else {
                postcard.navigation(this)
            }
        }
    }
}

fun Context.openLink(url: String?) {
    if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        // Unlike openUrlWithParams, the host here is compared without lowercasing.
        if ("t.router.example" == uri.host) {
            MRouter.get().build(uri).navigation(this)
        } else {
            openForumDetail(url)
        }
    }
}
