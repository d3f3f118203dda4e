/*
 * Walks the ContextWrapper chain through baseContext and returns the first ComponentActivity, or
 * null once a non-wrapper context is reached.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper

import androidx.core.app.ComponentActivity

fun Context.getActivity(): ComponentActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
