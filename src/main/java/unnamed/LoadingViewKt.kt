/*
 * Shows and hides an activity's loading overlay.
 */
package unnamed

import android.view.View
import android.view.ViewStub
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity

val BaseToolBarActivity.loadingView
    get() = findViewById<View>(R.id.loading_fl)

val BaseToolBarActivity.loadingViewVS
    get() = findViewById<ViewStub>(R.id.loading_vs)

fun BaseToolBarActivity.hideLoading() {
    loadingView?.visibility = View.GONE
}

fun BaseToolBarActivity.showLoading() {
    // The stub inflates only once, because after that it is gone from the layout, findViewById
    // returns null and the safe call skips it.
    loadingViewVS?.inflate()
    loadingView?.visibility = View.VISIBLE
}
