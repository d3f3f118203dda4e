/*
 * Extension functions on ViewRootForInspector delegate to findRootView and findComposeView. As
 * written, both finders return null for any input, so both extensions yield null.
 */
package unnamed

import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForInspector

internal fun findRootView(rootForInspector: ViewRootForInspector): View? {
    return null
}

internal fun findComposeView(view: ViewRootForInspector): AbstractComposeView? {
    return null
}

internal fun ViewRootForInspector.resolveRootView(): View? = findRootView(this)

internal fun ViewRootForInspector.resolveComposeView(): AbstractComposeView? {
    return findComposeView(this)
}
