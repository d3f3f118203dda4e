/*
 * Draws a sync arrow bitmap in two modes. In pull mode, setPercent drives a centered horizontal
 * reveal and a rotation. In refresh mode, the full bitmap spins through a view animation.
 * Assigning mode switches between the two: refresh forces progress to 1 and starts the spin, while
 * any other value stops the spin and resets progress to 0.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.zenlanix.lib.base.R
import unnamed.BaseApplication

/**
 * 同步刷新箭头控件
 */
class SyncArrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int =
        0) :
        View(context, attrs, defStyle) {
    companion object {
        private const val MODE_PULL = 1
        private const val MODE_REFRESH = 2
    }

    /**
     * Always kept within 0..1 by setPercent.
     */
    private var progress = 0.toFloat()
    private val arrowBitmap: Bitmap = BitmapFactory.decodeResource(BaseApplication.application.resources, R.drawable.icon_main_load)

    private val clipRect = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Pivots on the view centre, makes one full turn per second and repeats forever.
     */
    private val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000
        interpolator = LinearInterpolator()
        repeatMode = Animation.RESTART
        repeatCount = Animation.INFINITE
        fillAfter = true
    }

    /**
     * Only MODE_REFRESH starts the spin. onDraw applies clipping only for MODE_PULL, so any other
     * integer draws the bitmap whole and static.
     */
    var mode: Int = MODE_PULL
        set(value) {
            field = value
            if (value == MODE_REFRESH) {
                setPercent(1f)
                startAnimation(rotateAnimation)
            } else {
                clearAnimation()
                setPercent(0f)
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (mode == MODE_PULL) {
            canvas.save()
            val midX: Int = width / 2
            val midY: Int = height / 2

            // width / 2 is integer division before scaling. For example, width 100 and progress
            // 0.5 give dis 25, a clip from x 25 to 75, and a rotation of 20 + 90 = 110 degrees.
            val dis = (width / 2 * progress).toInt()
            clipRect.set(midX - dis, 0, midX + dis, height)

            canvas.rotate(20 + progress * 180, midX.toFloat(), midY.toFloat())
            canvas.clipRect(clipRect.apply { left = midX - dis; right = midX + dis })
            // The bitmap is drawn unscaled at the top-left, so it lines up with the centre pivot
            // only if its size matches the view.
            canvas.drawBitmap(arrowBitmap, 0f, 0f, paint)
            canvas.restore()
        } else
            canvas.drawBitmap(arrowBitmap, 0f, 0f, paint)
    }

    fun setPercent(_progress: Float) {
        // Clamps the input: -0.2 becomes 0 and 1.5 becomes 1. NaN fails both comparisons and
        // becomes 1.
        progress = when {
            _progress < 0 -> 0f
            _progress <= 1 -> _progress
            else -> 1f
        }

        invalidate()
    }
}
