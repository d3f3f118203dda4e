/*
 * Builds styled text by appending segments and attaching spans to the segment appended last. Each
 * appendText records where the new segment starts, and every style method spans from that start to
 * the current end, so a style call must come after the appendText it applies to; most calls return
 * the builder for chaining.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.beltezo.widget.functionaltextview.CustomTypefaceSpan

class StyledTextBuilder(val context: Context) : SpannableStringBuilder() {

    var spanStart = 0
        private set
    /**
     * Tracks only text added by appendText, and its length is the span end, so content added
     * through the inherited append or insert methods is not counted.
     */
    private val text = StringBuilder()

    fun applyLinkClick(textView: TextView?, onClickListener: View.OnClickListener?): StyledTextBuilder {
        attachSpan(LinkClickSpan(onClickListener))
        textView?.apply {
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
        return this
    }

    fun attachSpan(span: Any?) {
        // Inclusive-exclusive: text later inserted at the span start takes the style, but text
        // inserted at its end does not.
        setSpan(span, spanStart, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun appendText(str: String): StyledTextBuilder {
        // Example: appendText("ab") then appendText("cd") leaves spanStart at 2, so a following
        // appendColor covers "cd" at indices 2 to 4.
        spanStart = text.length
        text.append(str)
        append(str)
        return this
    }

    fun appendImage(drawable: Drawable?): StyledTextBuilder {
        if (null != drawable) {
            appendText("[image]")
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            attachSpan(DrawableSpan(drawable))
        }

        return this
    }

    class LinkClickSpan(private val listener: View.OnClickListener?) : ClickableSpan() {

        // Left empty so the clickable text keeps its own style instead of the default link look
        override fun updateDrawState(ds: TextPaint) {

        }

        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }

    fun appendColor(@ColorInt color: Int): StyledTextBuilder {
        attachSpan(ForegroundColorSpan(color))
        return this
    }

    fun appendTypeface(face: Typeface?, offsetY: Int): StyledTextBuilder {
        attachSpan(CustomTypefaceSpan(face, offsetY))
        return this
    }

    fun appendSize(fontSizeSp: Int): StyledTextBuilder {
        attachSpan(AbsoluteSizeSpan(context.spToPx(fontSizeSp)))
        return this
    }

    fun appendSizeAndColor(fontSizeSp: Int, @ColorInt color: Int): StyledTextBuilder {
        attachSpan(TextSizeColorSpan(context.spToPx(fontSizeSp.toFloat()), color))
        return this
    }
}
