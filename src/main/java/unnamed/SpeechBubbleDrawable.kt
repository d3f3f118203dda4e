/*
 * Draws a white, anti-aliased rounded rectangle with a triangular arrow centred below it and a
 * drop shadow. onBoundsChange derives the shadow inset, arrow height and corner radius from the
 * bounds. draw, getBubbleRect and getOutline read those fields, so all three are zero until bounds
 * are first set. The view outline covers only the rounded rectangle, not the arrow.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.pow
import kotlin.math.sqrt

class SpeechBubbleDrawable : Drawable() {

    private val paint = Paint()

    private var shadowInset: Float = 0f
    private var arrowHeight: Float = 0f
    private var cornerRadius: Float = 0f


    init {
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
    }

    @Suppress("DEPRECATION")
    override fun draw(canvas: Canvas) {
        val bubble = getBubbleRect()
        canvas.drawRoundRect(bubble, cornerRadius, cornerRadius, paint)
        val trianglePath = Path()
        // The base width is arrowHeight times the square root of 2; for example, a height of 10
        // gives a base of about 14.14.
        val arrowWidth = sqrt(2f * arrowHeight.pow(2))
        // The triangle is keep center so just show in the center
        val centerX = bounds.width() / 2f + bounds.left
        //fixed the start point
        val startX = centerX - arrowWidth / 2
        val endX = centerX + arrowWidth / 2
        // The arrow's base sits on the bubble's bottom edge, and its tip points down by
        // arrowHeight into the space getBubbleRect reserves.
        val startY = bubble.bottom
        trianglePath.moveTo(startX, startY)
        val bottomY = bubble.bottom + arrowHeight
        trianglePath.lineTo(centerX, bottomY)
        trianglePath.lineTo(endX, startY)
        trianglePath.close()
        canvas.drawPath(trianglePath, paint)
    }

    fun getBubbleRect(): RectF {
        // Insets every side by shadowInset and the top and bottom also by arrowHeight. For
        // example, bounds (0,0,200,150) give an inset of 10 and a height of 10, so the rect is
        // (10,20,190,130), and the arrow spans x 92.93 to 107.07 with its tip at y 140.
        val compactBottom = bounds.bottom - arrowHeight - shadowInset
        val compactTop = bounds.top + shadowInset + arrowHeight
        val compactRight = bounds.right - shadowInset
        val compactLeft = bounds.left + shadowInset
        return RectF(compactLeft, compactTop, compactRight, compactBottom)
    }

    /**
     * Alpha and colour filter are ignored, so the paint always stays opaque white.
     */
    override fun setAlpha(alpha: Int) {
        //no need to handle
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        //no need to handle
    }

    /**
     * Always reports TRANSLUCENT, independent of paint or bounds.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getOutline(outline: Outline) {
        // super sets an outline from the bounds first; setRoundRect below then replaces it with
        // the bubble rectangle.
        super.getOutline(outline)
        val bubble = getBubbleRect()
        //the bubble need draw arrow manually so just use rect
        outline.setRoundRect(
            Rect(
                bubble.left.toInt(),
                bubble.top.toInt(),
                bubble.right.toInt(),
                bubble.bottom.toInt(),
            ),
            cornerRadius
        )
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The shadow blur radius is width / 20, and it is offset downward by height / 15; these
        // same values are stored as the inset and arrow height.
        val currentShadowInset = bounds.width() / 20f
        val currentArrowHeight = bounds.height() / 15f
        paint.setShadowLayer(
            currentShadowInset, 0f, currentArrowHeight,
            Color.parseColor("#44000000")
        )
        this.shadowInset = currentShadowInset
        this.arrowHeight = currentArrowHeight
        this.cornerRadius = currentArrowHeight//just keep same corner as arrow height
    }
}
