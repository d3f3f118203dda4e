package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * The "recognizing" spinner of the voice bookkeeping screen: a three-quarter ring in the wave's orange that turns
 * once a second while started.
 */
class LoadingDrawable : Drawable(), Runnable, Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFFF5A623.toInt()
    }
    private val oval = RectF()
    private var angle = 0f
    private var running = false

    override fun draw(canvas: Canvas) {
        val stroke = minOf(bounds.width(), bounds.height()) / 12f
        paint.strokeWidth = stroke
        oval.set(bounds)
        oval.inset(stroke, stroke)
        canvas.drawArc(oval, angle, 270f, false, paint)
    }

    override fun run() {
        angle = (angle + 360f * FRAME_DELAY / 1000f) % 360f
        invalidateSelf()
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY)
    }

    override fun start() {
        if (running) return
        running = true
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY)
    }

    override fun stop() {
        running = false
        unscheduleSelf(this)
    }

    override fun isRunning(): Boolean = running

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val FRAME_DELAY = 16L
    }
}
