/*
 * Dialog whose builder fills the alert frame from BaseAlertDialogBuilder with one block of text,
 * shown either alone or beside an icon. The setters only store options on the builder.
 * fillDialogContent inflates a layout that holds both variants, shows one of them, and applies the
 * stored text options through bindText. Color, size and gravity each have an unset value, and
 * while unset the layout's own styling stays in place.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt

import com.ixterio.ui.R

class TextContentDialog(context: Context, themeResId: Int = R.style.Sui_Dialog_AlertDialog) : Dialog(context, themeResId) {

    /** The same builder, under the name most screens call. */
    class Builder(context: Context) : TextContentDialogBuilder(context)

    open class TextContentDialogBuilder(context: Context) : BaseAlertDialogBuilder<TextContentDialogBuilder>(context) {

        private var content: String? = null
        /**
         * Sentinel for "not set"; bindText applies the color only when it differs from this value.
         */
        private var textColor = -0x1
        /**
         * Sentinel for "not set"; any other value is applied in pixels.
         */
        private var textSize = -1f
        private var icon: Drawable? = null
        private var iconWidth = 0
        private var iconHeight = 0
        /**
         * Null keeps the gravity declared in the layout.
         */
        private var gravity: Int? = null

        /**
         * 设置文本展示方向
         */
        fun setGravity(gravity: Int): TextContentDialogBuilder {
            this.gravity = gravity
            return this
        }

        /**
         * Null is allowed; in the layout without an icon it hides the whole text block.
         */
        fun setContent(content: String?): TextContentDialogBuilder {
            this.content = content
            return this
        }

        /** The same setter, under the names other screens call. */
        fun setMessage(message: CharSequence?): TextContentDialogBuilder = setContent(message?.toString())

        /**
         * toString drops any span styling, so only plain text reaches the view.
         */
        fun setMessageText(message: CharSequence?): TextContentDialogBuilder = setContent(message?.toString())

        fun setTextColor(@ColorInt textColor: Int): TextContentDialogBuilder {
            this.textColor = textColor
            return this
        }

        /**
         * Taken as pixels, not sp. For example, 42f on a 3x-density screen at font scale 1 looks
         * like 14sp.
         */
        fun setTextSize(size: Float): TextContentDialogBuilder {
            textSize = size
            return this
        }

        private fun bindText(view: TextView) {
            // Null content is shown as empty text.
            view.text = content ?: ""
            if (textColor != -0x1) {
                view.setTextColor(textColor)
            }
            if (textSize != -1f) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            gravity?.let {
                view.gravity=it
            }
        }

        override fun fillDialogContent(
            dialog: TextContentDialog,
            contentViewGroup: ViewGroup,
            context: Context
        ) {
            // Inflating with a null parent ignores the layout's root params, so addView below
            // supplies MATCH_PARENT for both dimensions.
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.sui_ui_alert_dialog_text_content_layout, null)
            // !! throws if the layout lacks these ids, so the layout and this code must keep their
            // ids in step.
            val noIconLayout = contentView.findViewById<View>(R.id.content_no_icon)!!
            val hasIconLayout = contentView.findViewById<View>(R.id.content_with_icon)!!
            if (icon != null) {
                noIconLayout.visibility = View.GONE
                hasIconLayout.visibility = View.VISIBLE
                val iconImageView = contentView.findViewById<ImageView>(R.id.content_icon_iv)!!
                val textView = contentView.findViewById<TextView>(R.id.content_text_tv)!!
                // A custom size is applied only when both dimensions are nonzero; otherwise the
                // layout's size stays.
                if (iconWidth != 0 && iconHeight != 0) {
                    iconImageView.layoutParams.width = iconWidth
                    iconImageView.layoutParams.height = iconHeight
                }
                bindText(textView)
                iconImageView.setImageDrawable(icon)
            } else {
                noIconLayout.visibility = View.VISIBLE
                hasIconLayout.visibility = View.GONE
                val textView = contentView.findViewById<TextView>(R.id.text_content_tv)!!
                // With no content, the text block is hidden but still bound, with empty text.
                if (content == null) {
                    noIconLayout.visibility = View.GONE
                }
                bindText(textView)
            }
            contentViewGroup.addView(
                contentView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

    }
}
