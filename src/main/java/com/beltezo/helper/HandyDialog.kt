/*
 * Builds alert dialogs for confirmation, deletion and single-line text input on top of
 * SuiAlertDialog. The private click handlers run the caller's callback. For confirm and delete
 * dialogs they also log an analytics event named by the caller when that name is non-empty.
 * showDeleteDialog is showConfirmDialog with a tip title, a delete button and no cancel callback.
 * showInputDialog inflates an input layout, hands back the typed text with the caller's
 * originData, and raises the keyboard after a short delay.
 */
package com.beltezo.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import com.zenlanix.lib.base.R
import com.beltezo.BaseApplication
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.bizbook.databinding.BizInputItemBinding
import com.ixterio.ui.dialog.SuiAlertDialog

object HandyDialog {
    private fun onNegativeClick(
        cancel: (() -> Unit)?,
        recordNegative: String?,
        di: DialogInterface,
        i: Int
    ) {
        // The callback runs before the event is logged; a null or empty name logs nothing.
        cancel?.invoke()
        if (!recordNegative.isNullOrEmpty()) ZenlanixLogEvents.logEvent(recordNegative)
    }

    private fun onPositiveClick(
        action: (() -> Unit)?,
        recordPositive: String?,
        p0: DialogInterface,
        p1: Int
    ) {
        action?.invoke()
        if (!recordPositive.isNullOrEmpty()) ZenlanixLogEvents.logEvent(recordPositive)
    }

    private fun onCancelClick(
        cancel: ((Any?) -> Unit)?,
        originData: Any?,
        p0: DialogInterface,
        p1: Int
    ) {
        // originData is handed back unchanged, the same object onConfirmClick passes to confirm.
        cancel?.invoke(originData)
    }

    private fun onConfirmClick(
        binding: BizInputItemBinding,
        confirm: (String, Any?) -> Unit,
        originData: Any?,
        p0: DialogInterface,
        p1: Int
    ) {
        // Text is read when the button is pressed, so it holds the user's edits rather than the
        // initial editText.
        confirm.invoke(binding.inputEt.text.toString(), originData)
    }

    private fun showKeyboard(activity: Activity, binding: BizInputItemBinding) {
        // The as? cast yields null when no InputMethodManager is returned, and then no keyboard is
        // shown.
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.inputEt, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        confirmText: String,
        positiveText: String,
        recordNegative: String? = null,
        recordPositive: String? = null,
        cancel: (() -> Unit)? = null,
        action: (() -> Unit)?
    ) {
        SuiAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(confirmText)
            .setNegativeButton(R.string.action_cancel) { di, i -> onNegativeClick(cancel, recordNegative, di, i) }
            .setPositiveButton(positiveText) { di, i -> onPositiveClick(action, recordPositive, di, i) }
            .show()

    }

    fun showDeleteDialog(
        context: Context,
        confirmText: String,
        recordNegative: String? = null,
        recordPositive: String? = null,
        action: (() -> Unit)?
    ) = showConfirmDialog(
        context = context,
        title = context.getString(R.string.action_tip),
        confirmText = confirmText,
        positiveText = context.getString(R.string.action_delete),
        recordNegative = recordNegative,
        recordPositive = recordPositive,
        action = action
    )

    fun showInputDialog(
        activity: Activity,
        title: String,
        hint: String,
        editText: String,
        originData: Any?,
        confirm: (String, Any?) -> Unit,
        cancel: ((Any?) -> Unit)? = null,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        maxLen: Int = 20
    ) {
        val binding = BizInputItemBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.inputEt.hint = hint
        binding.inputEt.setText(editText)
        binding.inputEt.setSelection(binding.inputEt.length())
        binding.inputEt.inputType = inputType
        // Filters are set after setText, so a prefilled value longer than maxLen (default 20) is
        // kept; the limit applies to later typing.
        binding.inputEt.filters = arrayOf(InputFilter.LengthFilter(maxLen))
        SuiAlertDialog.Builder(activity)
            .setTitle(title)
            .setView(binding.root)
            .setNegativeButton(BaseApplication.getString(R.string.action_cancel)) { di, i ->
                onCancelClick(cancel, originData, di, i)
            }
            .setPositiveButton(BaseApplication.getString(R.string.action_ok)) { di, i ->
                onConfirmClick(binding, confirm, originData, di, i)
            }
            .show()
        // Focus is requested after show so the field in the displayed dialog takes input. The
        // keyboard call is posted 50 ms later on the main thread and is skipped when the activity
        // is already finishing at posting time.
        binding.inputEt.requestFocus()
        // 延迟弹出软键盘
        if (!activity.isFinishing) Handler(Looper.getMainLooper()).postDelayed({
            showKeyboard(activity, binding)
        }, 50)
    }
}
