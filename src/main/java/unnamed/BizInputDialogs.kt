/*
 * Builds confirmation and text-input dialogs on the TextContentDialog builder, and closes a
 * fragment's host activity. The delete dialog reuses the confirm dialog with the fixed tip and
 * delete strings. Each button handler runs the caller's callback first and then logs a click, but
 * only when its event id is non-empty. The input dialog inflates an edit field, fills and limits
 * it, and shows the dialog. It then focuses the field and asks for the keyboard shortly after.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.zenlanix.lib.base.R
import com.beltezo.bizbook.databinding.BizInputItemBinding

object BizInputDialogs {
    fun showConfirmDialog(
        context: Context,
        title: String,
        confirmText: String,
        positiveText: String,
        logCancelEventId: String? = null,
        logPositiveEventId: String? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)?,
    ) {
        TextContentDialog.TextContentDialogBuilder(context)
            .setTitle(title)
            .setContent(confirmText)
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                onCancel?.invoke()
                // A null or empty id skips the tracker but never the callback, which has already
                // run.
                if (!logCancelEventId.isNullOrEmpty()) {
                    EventTracker6.logClick(logCancelEventId)
                }
            }
            .setPositiveButton(positiveText) { _, _ ->
                onConfirm?.invoke()
                if (!logPositiveEventId.isNullOrEmpty()) {
                    EventTracker6.logClick(logPositiveEventId)
                }
            }
            .show()
    }

    /**
     * No cancel callback is passed, so cancelling only logs logCancelEventId when it is set.
     */
    fun showDeleteConfirmDialog(
        context: Context,
        confirmText: String,
        logCancelEventId: String? = null,
        logPositiveEventId: String? = null,
        onConfirm: (() -> Unit)?,
    ) {
        showConfirmDialog(
            context = context,
            title = context.getString(R.string.action_tip),
            confirmText = confirmText,
            positiveText = context.getString(R.string.action_delete),
            logCancelEventId = logCancelEventId,
            logPositiveEventId = logPositiveEventId,
            onConfirm = onConfirm,
        )
    }

    /** Closes the dialog screen that hosts the fragment (the fragment fills the whole dialog activity). */
    fun dismiss(fragment: Fragment) {
        fragment.activity?.finish()
    }

    fun showInputDialog(
        activity: Activity,
        title: String,
        hint: String,
        editText: String,
        param: Any?,
        confirm: (input: String, param: Any?) -> Unit,
        onCancel: ((param: Any?) -> Unit)? = null,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        maxLength: Int = 20,
    ) {
        // Inflated without a parent, because setCustomView gives the view its container.
        val root = BizInputItemBinding.inflate(LayoutInflater.from(activity), null, false)
        root.inputEt.hint = hint
        root.inputEt.setText(editText)
        // Puts the cursor after the prefilled text, e.g. at 5 for a 5-character value.
        root.inputEt.setSelection(root.inputEt.length())
        root.inputEt.inputType = inputType
        // Replaces any existing filters with a cap of maxLength characters (20 by default). The
        // cap is set after setText, so it limits later edits and not the value already filled in.
        root.inputEt.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle(title)
            .setCustomView(root.root)
            .setNegativeButton(BaseApplication.getString(R.string.action_cancel)) { _, _ ->
                onCancel?.invoke(param)
            }
            .setPositiveButton(BaseApplication.getString(R.string.action_ok)) { _, _ ->
                confirm(root.inputEt.text.toString(), param)
            }
            .show()
        // Focus is requested only after show(), once the view sits inside the dialog.
        root.inputEt.requestFocus()
        // The keyboard request is skipped when the activity is already finishing.
        if (!activity.isFinishing) {
            // The 50 ms delay on the main thread lets the shown dialog's window settle before the
            // keyboard is requested for the focused field.
            Handler(Looper.getMainLooper()).postDelayed({
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Because of as? and ?., a missing input service just skips the request.
                inputMethodManager?.showSoftInput(root.inputEt, InputMethodManager.SHOW_IMPLICIT)
            }, 50)
        }
    }
}
