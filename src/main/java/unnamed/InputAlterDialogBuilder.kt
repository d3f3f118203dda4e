/*
 * Builds an alert dialog whose content area holds a message line and a text input with an eye icon
 * that shows or hides the typed text. The setters store the message and hint and return the
 * builder for chaining. fillDialogContent inflates the layout, wires the toggle, applies the
 * stored text and adds the view to the dialog. It reads the stored text once, so setters called
 * after it has run do not change the shown dialog.
 */
package unnamed

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.zenlanix.lib.base.R

/**
 * 带输入框的dialog builder
 */
class InputAlterDialogBuilder(context: Context) : BaseAlertDialogBuilder<InputAlterDialogBuilder>(context) {
    private var contentText: CharSequence = ""
    private var hintText: String = ""
    /**
     * Toggle state: true selects the hide icon and the password transformation. fillDialogContent
     * sets only the icon from this value, not the transformation method.
     */
    private var passwordHidden: Boolean = true
    /**
     * Assigned only in fillDialogContent, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editView: EditText

    /**
     * info提示内容
     *
     * @param resId 内容
     */
    fun setContentTextRes(@StringRes resId: Int): InputAlterDialogBuilder {
        contentText = context.getString(resId)
        return this
    }

    fun setContentText(text: CharSequence): InputAlterDialogBuilder {
        contentText = text
        return this
    }

    /**
     * 输入框提示文字
     *
     * @param resId 提示文字
     */
    fun setHintTextRes(@StringRes resId: Int): InputAlterDialogBuilder {
        this.hintText = context.getString(resId)
        return this
    }


    override fun fillDialogContent(dialog: TextContentDialog, contentViewGroup: ViewGroup, context: Context) {
        // Inflated without a parent, so addView at the end uses contentViewGroup's default layout
        // params.
        val contentRoot = LayoutInflater.from(context).inflate(R.layout.input_alter_dialog_content, null)
        val tvContent = contentRoot.findViewById<TextView>(R.id.tv_content)
        val ivEye = contentRoot.findViewById<ImageView>(R.id.iv_eye)
        editView = contentRoot.findViewById<EditText>(R.id.et_input)
        // Each tap flips passwordHidden and swaps the icon and the transformation method; a null
        // method shows plain text.
        ivEye.setOnClickListener {
            passwordHidden = !passwordHidden
            if (passwordHidden) {
                ivEye.setImageResource(R.drawable.icon_input_alert_dialog_hide)
                editView.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                ivEye.setImageResource(R.drawable.icon_input_alter_dialog_show)
                editView.transformationMethod = null
            }
            // Moves the cursor after the last character once the display mode changes.
            editView.setSelection(editView.length())
        }

        // Focus and the soft keyboard are requested 100 ms later through the view's message queue.
        // showSoftInput is called only when requestFocus succeeds.
        editView.postDelayed({
            if (editView.requestFocus()) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100)
        tvContent.text = contentText
        editView.hint = hintText
        ivEye.setImageResource(if (passwordHidden) R.drawable.icon_input_alert_dialog_hide else R.drawable.icon_input_alter_dialog_show)
        contentViewGroup.addView(contentRoot)
    }


}
