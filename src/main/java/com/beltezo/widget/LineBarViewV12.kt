/*
 * Draws a horizontal bar: a light rounded background across the measured width and a rounded
 * gradient fill ending at targetWidth, the fillRate fraction of that width. onMeasure computes
 * targetWidth and restarts growAnimation from 0 to it. onDraw steps the animation each frame and
 * invalidates until it ends, then draws the full fill and drops the animation.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import unnamed.BarGrowAnimation

class LineBarViewV12
constructor(
        context: Context,
        attrs: AttributeSet)
    : View(context, attrs) {
    private  val tag = "ReportBarView"

    private val cornerRadius = 10
    private var viewWidth = 0
    private var viewHeight = 0
    private var targetWidth = 0
    // For example, 0.6 on a 300 px wide view gives targetWidth 180 in onMeasure.
    private var fillRate = 0f

    private val fillRect = RectF()
    private val backgroundRect = RectF()

    private lateinit var fillPaint: Paint
    private lateinit var backgroundPaint: Paint

    // 进度条动画
    private val animDuration: Long = 1000

    private var growAnimation: BarGrowAnimation? = BarGrowAnimation()
    private val transformation = Transformation()
    private var fillGradient: LinearGradient? = null
    private var startColor = 0
    private var endColor = 0

    // Rebuilds the gradient for the current targetWidth, whereas onDraw builds it only when none
    // exists.
    private fun setBackgroundFillRate() {
        fillGradient = LinearGradient(0f, 0f, targetWidth.toFloat(), viewHeight
                .toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        fillPaint.shader = fillGradient
        invalidate()
    }

    private fun initPaints() {
        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.textAlign = Paint.Align.LEFT
        backgroundPaint = Paint()
        backgroundPaint.isAntiAlias = true
        backgroundPaint.textAlign = Paint.Align.LEFT
        backgroundPaint.color = Color.parseColor("#FAFAFD")
    }

    init {
        initPaints()
    }

    // Once the animation is dropped, neither onDraw nor onMeasure can start it again.
    override fun clearAnimation() {
        super.clearAnimation()
        if (growAnimation != null) {
            growAnimation!!.cancel()
            growAnimation = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Kotlin indexed assignment calls RectF.set(left, top, right, bottom).
        backgroundRect[0f, 0f, viewWidth.toFloat()] = viewHeight.toFloat()
        canvas.drawRoundRect(backgroundRect, cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint)
        // Built only once, from targetWidth as it is on the first draw.
        if (fillGradient == null) {
            fillGradient = LinearGradient(0f, 0f, targetWidth.toFloat(), viewHeight.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
            fillPaint.shader = fillGradient
        }
        if (growAnimation != null) {
            if (!growAnimation!!.isInitialized) {
                // The animation is initialized once, with zero sizes, before its first
                // getTransformation call.
                growAnimation!!.initialize(0, 0, 0, 0)
            }
            // Returns true while the animation is still running at the current animation time.
            val moreToAnimate = growAnimation!!.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)
            if (moreToAnimate) {
                fillRect[0f, 0f, growAnimation!!.currentValue().toInt().toFloat()] = viewHeight.toFloat()
                canvas.drawRoundRect(fillRect, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
                // Requests the next frame, which keeps onDraw looping until the animation ends.
                invalidate()
            } else {
                fillRect[0f, 0f, targetWidth.toFloat()] = viewHeight.toFloat()
                canvas.drawRoundRect(fillRect, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
                // The last frame draws the full targetWidth, and clearing the animation sends
                // later draws to the static branch.
                growAnimation = null
            }
        } else {
            fillRect[0f, 0f, targetWidth.toFloat()] = viewHeight.toFloat()
            canvas.drawRoundRect(fillRect, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        targetWidth = (fillRate * viewWidth).toInt()
        if (growAnimation != null) {
            growAnimation?.let {
                // Every measure pass restarts the growth from 0 to the new targetWidth over
                // animDuration milliseconds.
                it.reset()
                it.setStartValue(0.0)
                it.setEndValue(targetWidth.toDouble())
                it.duration = animDuration
                it.startNow()
            }

        }

    }
}
