/*
 * Shows an AlertDialog with an indeterminate progress bar, a message and an optional percent
 * label, taken from a layout inflated in onCreate. The view fields stay null until onCreate runs.
 * Before then, setMessage keeps its text in pendingMessage and setShowPercent only records the
 * flag; onCreate replays the message, and show() reapplies the percent visibility. The companion
 * factories configure the dialog and show it, unless the context is a finishing Activity.
 */
package unnamed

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

class ProgressDialog2 : AlertDialog {

    var progressBar: ProgressBar? = null
    var messageView: TextView? = null
    var percentView: TextView? = null
    var pendingMessage: CharSequence? = null
    /**
     * Set up in the themed constructor, which every other constructor delegates to, so it is ready
     * before any setProgress call.
     */
    lateinit var progressPercentFormat: NumberFormat
    /**
     * Starts at 0 and stays within 0..1 after setProgress.
     */
    private var progress = 0F
    private var isShowPercent: Boolean = false
    /**
     * Stays null unless onCreate ran with percent display on; while it is null, requestUpdate does
     * nothing.
     */
    var handler: Handler? = null

    constructor(context: Context) : this(context, R.style.Sui_Dialog_ProgressDialog)

    constructor(context: Context, isShowPercentView: Boolean) : this(
        context,
        R.style.Sui_Dialog_ProgressDialog
    ) {
        setShowPercent(isShowPercentView)
    }

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        initPercentFormat()
    }

    private fun initPercentFormat() {
        progressPercentFormat = NumberFormat.getPercentInstance()
        progressPercentFormat.maximumFractionDigits = 0
    }

    /**
     * Posts message 0 to the handler, whose handleMessage refreshes the percent text on the
     * handler's thread.
     */
    fun requestUpdate() {
        handler?.sendEmptyMessage(0)
    }

    fun setShowPercent(isShow: Boolean) {
        this.isShowPercent = isShow
        percentView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Set the progress counter of the dialog.
     */
    fun setProgress(p: Float) {
        // Clamps out-of-range input: 1.7 becomes 1 and shows 100%, and -0.2 becomes 0 and shows
        // 0%.
        progress = when {
            p < 0F -> 0F
            p > 1F -> 1F
            else -> p
        }
        updatePercentText()
    }

    private fun updatePercentText() {
        // Uses a percent format with no fraction digits, so 0.456 shows as 46% in an English
        // locale. Before onCreate percentView is null, so nothing is shown.
        percentView?.text = progressPercentFormat.format(progress)
    }

    companion object FACTORY {
        @JvmStatic
        fun createWithMessage(context: Context, message: CharSequence?): ProgressDialog2 {
            return create(context, null, message, false, false, null)
        }

        /**
         * @param context 显示弹窗锁绑定Activity的上下文context
         * @param title 弹窗的标题文本
         * @param message 弹窗的加载文本
         * @param cancelable 是否可通过点击返回键或点击蒙板去取消弹窗
         */
        @JvmStatic
        fun createWithTitle(
            context: Context,
            title: CharSequence?,
            message: CharSequence?,
            cancelable: Boolean = false,
            isShowPercent: Boolean = false
        ): ProgressDialog2 {
            return create(context, title, message, cancelable, isShowPercent, null)
        }

        fun create(
            context: Context,
            title: CharSequence?,
            message: CharSequence?,
            cancelable: Boolean,
            isShowPercent: Boolean,
            cancelListener: DialogInterface.OnCancelListener?
        ): ProgressDialog2 {
            val dialog = ProgressDialog2(context)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setCancelable(cancelable)
            dialog.setOnCancelListener(cancelListener)
            dialog.setShowPercent(isShowPercent)
            // A dialog for a finishing Activity is returned without being shown; any other
            // context, including a non-Activity one, shows it right away.
            if (context !is Activity || !context.isFinishing) {
                dialog.show()
            }
            return dialog
        }

        fun createCancelable(
            context: Context,
            message: CharSequence?,
            cancelable: Boolean = false,
            isShowPercent: Boolean = false
        ): ProgressDialog2 {
            return create(context, null, message, cancelable, isShowPercent, null)
        }
    }

    /**
     * Before onCreate, progressBar is null, so only pendingMessage is set; afterwards the text
     * view is updated as well. pendingMessage is always overwritten, so onCreate replays the
     * latest message.
     */
    override fun setMessage(message: CharSequence?) {
        if (progressBar != null) {
            messageView?.text = message
        }
        pendingMessage = message
    }

    /**
     * The title passed to create is applied through setTitle; setTitle(titleId) ignores its argument.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
    }

    override fun setTitle(titleId: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = LayoutInflater.from(context).inflate(R.layout.sui_ui_progress_dialog, null)
        progressBar = view.findViewById(R.id.progress)
        messageView = view.findViewById(R.id.message_tv)
        percentView = view.findViewById(R.id.percent_tv)
        // The custom view is set before super.onCreate, where AlertDialog sets up its content.
        setView(view)
        progressBar?.isIndeterminate = true
        if (pendingMessage != null) {
            setMessage(pendingMessage!!)
        }
        if (isShowPercent) {
            // The handler is created only here, so turning the percent display on later through
            // setShowPercent does not add one.
            handler = ProgressUpdateHandler(this)
        }
        requestUpdate()
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        super.show()
        // The first super.show() runs onCreate, so percentView exists only from here on and the
        // earlier flag can now be applied.
        percentView?.visibility = if (isShowPercent) View.VISIBLE else View.GONE
    }

    /**
     * Handler() binds to the looper of the thread that builds it, which is the thread running
     * onCreate.
     */
    class ProgressUpdateHandler(private val dialog: ProgressDialog2) : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            dialog.updatePercentText()
        }
    }
}
