/*
 * Draws the span's drawable centred vertically between the line's top and bottom. The canvas is
 * saved and restored around the translate, so the shift applies only to this draw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class DrawableSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int,
        y: Int, bottom: Int, paint: Paint
    ) {
        val drawable: Drawable = drawable

        canvas.save()

        // Example: top 0, bottom 40 and bounds bottom 20 give transY 10.
        val transY = top + (bottom - top - drawable.bounds.bottom) / 2f

        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
