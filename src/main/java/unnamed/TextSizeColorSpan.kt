/*
 * Replacement span that draws its text range with its own font size and color. It measures the
 * width with the same adjusted paint, so layout and drawing agree.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

class TextSizeColorSpan(@JvmField var fontSizePx: Float, @ColorInt @JvmField var color: Int) : ReplacementSpan() {

    fun createPaint(srcPaint: Paint): TextPaint {
        // Copying the source paint keeps its other settings, such as typeface, and leaves the
        // caller's paint unchanged.
        val paint = TextPaint(srcPaint)
        paint.textSize = fontSizePx
        paint.color = color
        return paint
    }

    override fun draw(
        canvas: Canvas,
        sequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val textPaint: Paint = createPaint(paint)
        // Example: top 0, bottom 40, y 30, ascent -20 and descent 6 put the text middle at 23
        // against a line middle of 20, so the baseline moves to 27.
        val fontMetricsInt = textPaint.fontMetricsInt
        // Centers the text vertically between top and bottom
        canvas.drawText(
            sequence?.subSequence(start, end).toString(),
            x,
            y - ((fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2.0f - (bottom + top) / 2.0f),
            textPaint
        )
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return createPaint(paint).measureText(text?.subSequence(start, end).toString()).toInt()
    }
}
