/*
 * Shows a progress prompt built on AlertDialog, with an indeterminate bar, a message line and an
 * optional percent label. Settings made before onCreate are stored in fields and applied once the
 * layout is inflated; after that, setMessage and setShowPercentView write straight to the views.
 * setProgress clamps its input to the range 0 to 1 and formats it as a whole percent. The
 * companion factories configure an instance and show it, unless the context is an Activity that is
 * finishing.
 */
package com.ixterio.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StyleRes
import com.ixterio.ui.R
import java.text.NumberFormat
import kotlin.jvm.JvmStatic

/**
 *
 * 进度条提示框
 *
 *
 */
class SuiProgressDialog : AlertDialog {

    private var progressBar: ProgressBar? = null
    private var messageView: TextView? = null
    private var percentView: TextView? = null
    /**
     * Fraction from 0 to 1, kept between calls so the percent label can render it whenever the
     * view exists.
     */
    private var progress = 0f
    private var message: CharSequence? = null
    private var updateHandler: Handler? = null
    /**
     * Assigned in the themed constructor, which the other constructors delegate to, so it is ready
     * before any setProgress call.
     */
    private lateinit var progressPercentFormat: NumberFormat
    private var showPercentView = false

    /**
     * Both setTitle overloads discard their value, so titles passed by the factories are not
     * shown.
     */
    override fun setTitle(title: CharSequence?) {}

    override fun setTitle(titleId: Int) {}

    constructor(context: Context) : this(context, R.style.Sui_Dialog_ProgressDialog) {}

    /**
     * Called before onCreate, so only the stored flag changes; the views do not exist yet.
     */
    constructor(context: Context, isShowPercentView: Boolean) : this(context, R.style.Sui_Dialog_ProgressDialog) {
        setShowPercentView(isShowPercentView)
    }

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        initPercentFormat()
    }

    private fun initPercentFormat() {
        progressPercentFormat = NumberFormat.getPercentInstance()
        // With no fraction digits, 0.456 formats as "46%" in an English locale.
        progressPercentFormat.maximumFractionDigits = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val dialog = LayoutInflater.from(context).inflate(R.layout.sui_ui_progress_dialog, null)
        progressBar = dialog.findViewById(R.id.progress) as ProgressBar?
        messageView = dialog.findViewById(R.id.message_tv) as TextView?
        percentView = dialog.findViewById(R.id.percent_tv) as TextView?
        setView(dialog)
        // The bar is made indeterminate, so only the percent label reflects the progress value.
        if (progressBar != null) {
            progressBar!!.isIndeterminate = true
        }
        // Replays a message saved before creation, now that messageView exists.
        message?.let { this.setMessage(it) }
        if (showPercentView) {
            // The handler exists only if the percent view was requested before onCreate; otherwise
            // notifyHandler does nothing.
            updateHandler = ViewUpdateHandler(this)
        }
        notifyHandler()
        // setView runs before super.onCreate so that AlertDialog builds its content from this
        // layout.
        super.onCreate(savedInstanceState)
    }

    override fun setMessage(message: CharSequence?) {
        // A non-null progressBar is the sign that onCreate has run.
        if (progressBar != null) {
            if (messageView != null) {
                messageView!!.text = message
            }
            this.message = message
        } else {// 尚未 create，只保存下来
            this.message = message
        }
    }

    private fun notifyHandler() {
        if (updateHandler != null) {
            // The message code is ignored; the handler re-renders the stored progress.
            updateHandler!!.sendEmptyMessage(0)
        }
    }

    fun setShowPercentView(value: Boolean) {
        showPercentView = value
        if (percentView == null) {
            return
        }
        percentView!!.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * For example, -0.2 becomes 0, 1.5 becomes 1 and 0.3 stays 0.3; before onCreate the value is
     * only stored.
     */
    fun setProgress(percent: Float) {
        progress = when {
            percent < 0f -> 0f
            percent > 1f -> 1f
            else -> percent
        }
        updatePercentText()
    }

    private fun updatePercentText() {
        if (percentView == null) {
            return
        }
        percentView!!.text = progressPercentFormat.format(progress)
    }

    /**
     * show can trigger onCreate, so visibility is applied again once the views exist.
     */
    override fun show() {
        super.show()
        if (percentView == null) {
            return
        }
        percentView!!.visibility = if (showPercentView) View.VISIBLE else View.GONE
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * running onCreate.
     */
    class ViewUpdateHandler(val dialog: SuiProgressDialog?) : Handler() {

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            dialog?.updatePercentText()
        }

    }

    companion object {

        /**
         * 创建进度条的提示对话框
         */
        @JvmStatic
        fun createDialog(context: Context, message: CharSequence?): SuiProgressDialog {
            // The result is not cancelable and has no percent label.
            return createDialogFull(context, null, message, false, false, null)
        }

        /**
         * 创建带标题的进度条提示对话框
         */
        @JvmStatic
        fun createDialogWithTitle(context: Context, title: CharSequence?,
                                  message: CharSequence?, cancelable: Boolean = false,isShowPercentView: Boolean = false): SuiProgressDialog {
            return createDialogFull(context, title, message, cancelable,isShowPercentView, null)
        }

        @JvmStatic
        fun createDialogFull(context: Context, title: CharSequence?,
                             message: CharSequence?, cancelable: Boolean, isShowPercentView: Boolean, cancelListener: DialogInterface.OnCancelListener?): SuiProgressDialog {

            val dialog = SuiProgressDialog(context)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setCancelable(cancelable)
            dialog.setOnCancelListener(cancelListener)
            dialog.setShowPercentView(isShowPercentView)
            // On a finishing Activity the dialog is returned configured but not shown.
            if (context is Activity) {
                if (context.isFinishing) {
                    return dialog
                }
            }

            dialog.show()

            return dialog
        }

        /**
         * 创建不带标题的进度条提示对话框
         */
        @JvmStatic
        fun createDialogWithoutTitle(context: Context, message: CharSequence?,
                                     cancelable: Boolean = false,isShowPercentView: Boolean =false): SuiProgressDialog {
            return createDialogFull(context, null, message, cancelable,isShowPercentView, null)
        }
    }

}
