package unnamed

import android.app.Activity

/**
 * Stand-in (absent in the tree; TagManagerActivity calls it before it opens the next page after a
 * 200 ms delay): puts the page in shape for leaving it, i.e. closes the soft keyboard the search
 * box may hold open, so the next page does not open under it.
 */
object PageTransitionHelper {
    fun prepare(activity: Activity) {
        KeyboardUtils.hideKeyboard(activity)
    }
}
