/*
 * Creates a ProgressDialog2, applies an optional message, title and caller setup, then shows it
 * and returns it.
 */
package unnamed

import android.content.Context

inline fun Context.showDialog(
    message: CharSequence?,
    title: CharSequence?,
    noinline block: ((ProgressDialog2) -> Unit)?
): ProgressDialog2 {
    val dialog = ProgressDialog2(this)
    message?.let { dialog.setMessage(it) }
    title?.let { dialog.setTitle(it) }
    block?.invoke(dialog)
    dialog.show()
    return dialog
}
