/*
 * Draws a horizontal bar over a rounded background strip. The bar covers a set fraction of the
 * measured width and grows to that length by animation. setBackgroundFillRate stores the fraction
 * and two colors. onMeasure turns the fraction into barWidth and restarts the grow animation.
 * onDraw then steps the animation frame by frame until it ends, and after that it draws the full
 * bar with a gradient.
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
import androidx.annotation.ColorInt
import unnamed.BarGrowAnimation

/**
 * 类V12的通用条形图，内部存在背景和条形，可配置相关颜色和效果
 * */
class ReportBarViewV12 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    private val tag = "ReportBarView"

    private val cornerRadius = 10
    private val animationDuration = 1000L
    /**
     * Fraction of the view width that the bar covers. For example, 0.6 on a 500 px view gives a
     * 300 px bar once onMeasure runs.
     */
    private var backgroundFillRate = 0f

    private val barRect = RectF()
    private val backgroundRect = RectF()

    private var barWidth = 0
    private var viewWidth = 0
    private var viewHeight = 0

    private val transformation = Transformation()
    /**
     * Drives the grow effect. It is set to null when it finishes or is cleared, which sends onDraw
     * to the static branch.
     */
    private var animation: BarGrowAnimation? = BarGrowAnimation()
    private var gradient: LinearGradient? = null
    private var startColor = 0
    private var endColor = 0

    private val barPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
        color = Color.parseColor("#FAFAFD")
    }

    /**
     * The gradient is built in a posted runnable so that it uses barWidth and viewHeight from a
     * layout pass. barWidth comes from the rate only in onMeasure.
     */
    fun setBackgroundFillRate(fillRate: Float, @ColorInt color1: Int, @ColorInt color2: Int) {
        backgroundFillRate = fillRate
        barPaint.color = color1
        startColor = color1
        endColor = color2
        gradient = null
        post {
            gradient = LinearGradient(0F, 0F, barWidth.toFloat(), viewHeight.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
            barPaint.shader = gradient
            invalidate()
        }

    }

    fun setBarBackgroudColor(@ColorInt color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    /**
     * Dropping the animation also stops onMeasure from restarting it, so later layouts draw the
     * bar at full length straight away.
     */
    override fun clearAnimation() {
        super.clearAnimation()
        animation?.cancel()
        animation = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 画背景
        backgroundRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        canvas.drawRoundRect(backgroundRect, cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint)

        animation?.let {
            // getTransformation needs an initialized animation. The size arguments are zero
            // because only currentValue is read afterwards.
            if (!it.isInitialized) {
                it.initialize(0, 0, 0, 0)
            }

            // While the animation runs, the bar length is its current value truncated to whole
            // pixels, and invalidate requests the next frame. Once it ends, the full bar is drawn
            // and the animation is released.
            if (it.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                val bl = it.currentValue().toInt().toFloat()
                barRect.set(0f, 0f, bl, viewHeight.toFloat())
                canvas.drawRoundRect(barRect, cornerRadius.toFloat(), cornerRadius.toFloat(), barPaint)
                invalidate()
            } else {
                barRect.set(0f, 0f, barWidth.toFloat(), viewHeight.toFloat())
                canvas.drawRoundRect(barRect, cornerRadius.toFloat(), cornerRadius.toFloat(), barPaint)
                animation = null
            }
        } ?: run {
            // Covers a draw that happens before the posted gradient runnable has run.
            if (gradient == null) {
                gradient = LinearGradient(0F, 0F, barWidth.toFloat(), viewHeight.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
                barPaint.shader = gradient
            }
            barRect.set(0f, 0f, barWidth.toFloat(), viewHeight.toFloat())
            canvas.drawRoundRect(barRect, cornerRadius.toFloat(), cornerRadius.toFloat(), barPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // For example, a rate of 0.6 and a width of 500 give 300. The animation below then grows
        // the bar from 0 to 300 over 1000 ms.
        barWidth = (backgroundFillRate * viewWidth).toInt()

        animation?.apply {
            reset()
            setStartValue(0.0)
            setEndValue(barWidth.toDouble())
            duration = animationDuration
            startNow()
        }
    }
}
