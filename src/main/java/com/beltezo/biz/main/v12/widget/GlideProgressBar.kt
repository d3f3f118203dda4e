/*
 * A progress bar that, once progress passes 5, repeatedly sweeps a gradient band from the left
 * edge across the filled part and paints a grey track over the unfilled part. setProgress starts
 * or stops an endlessly repeating ValueAnimator. Each animation frame stores the band's x offset
 * in animatedOffset and invalidates, and onDraw draws the band at that offset. onDraw also
 * restarts the sweep once the band passes the progress point. Size changes restart the animator
 * with a new range, and attaching and detaching resume or cancel it.
 */
package com.beltezo.biz.main.v12.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ProgressBar
import unnamed.BaseApplication
import unnamed.dipToPx

/**
 * 进度条缓慢滑动
 * 当进度超过5时，启动渐变滑动效果，进度达到最大值时停止
 */
class GlideProgressBar : ProgressBar {
    private val gradientPaint = Paint()
    private val trackPaint = Paint()
    private val fillRect = RectF(0f, 0f, 0f, 0f)
    private val trackRect = RectF(0f, 0f, 0f, 0f)
    /**
     * Corner radius of 4dp, shared by the band and the track.
     */
    private val cornerRadius = dipToPx(BaseApplication.context, 4f).toFloat()
    private val animator = ValueAnimator()
    /**
     * Width of the gradient band; the shader spans 0..gradientWidth in local coordinates, so
     * onDraw moves the canvas rather than the shader.
     */
    private val gradientWidth = dipToPx(BaseApplication.context, 24f).toFloat()
    private var gradient = LinearGradient(
        0f, 0f, gradientWidth, 0f, intArrayOf(
            Color.parseColor("#F5A623"), Color.parseColor("#FFCD44"), Color.parseColor("#F5A623")
        ), null, Shader.TileMode.CLAMP
    )
    var buttonWidth = 0
    /**
     * Current x of the band, running from 0 to width - gradientWidth.
     */
    var animatedOffset = 0f
    /**
     * True from the first progress above 5 until progress reaches max; only then does onDraw paint
     * the band and the track.
     */
    var animating = false
    var slideMode = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(
        context: Context, attributeSet: AttributeSet?, styleId: Int
    ) : super(context, attributeSet, styleId)

    init {
        gradientPaint.shader = gradient
        trackPaint.color = Color.parseColor("#D3D3D3")
        // Posted so it runs after the view has been laid out and measuredWidth is known.
        post {
            setupAnimator()
        }
    }

    private fun setupAnimator() {
        buttonWidth = measuredWidth
        animator.duration = 700
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            onAnimationUpdate(animation)
        }
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        animatedOffset = animation.animatedValue as Float
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animating) {
            // Pixel x of the progress point; for example, 30 of max 100 on a 300px bar gives 90px.
            val progress = progress / max.toFloat() * measuredWidth
            run {
                /**
                 * 画进度前的条
                 */
                canvas.save()
                // The band rect always starts at 0, so translating the canvas is what moves it to
                // animatedOffset.
                canvas.translate(animatedOffset, 0f)
                fillRect.right = gradientWidth
                fillRect.bottom = measuredHeight.toFloat()
                canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, gradientPaint)
                canvas.restore()
            }
            run {
                /**
                 * 画进度后面的条
                 */
                canvas.save()
                // The track starts at the progress point, and its right end is pushed 10px past
                // the view's width.
                canvas.translate(progress, 0f)
                trackRect.right = measuredWidth - progress + 10
                trackRect.bottom = measuredHeight.toFloat()
                // Clipping from x=5 in the shifted canvas cuts off the track's rounded left end
                // where it meets the filled part.
                canvas.clipRect(5f, 0f, trackRect.right, trackRect.bottom)
                canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)
                canvas.restore()
            }
            // Keeps the sweep inside the filled part; with progress at 90px, an offset of 95 ends
            // the run and starts again from 0.
            if (animatedOffset > progress) {
                animator.end()
                animator.start()
            }
        }
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Reaching max stops the sweep, and invalidate redraws without the band or track;
        // otherwise the first progress above 5 starts it.
        if (progress >= max && animating) {
            animator.cancel()
            animating = false
            invalidate()
        } else if (progress > 5 && !animating) {
            animating = true
            // Range is 0..(width - band width), e.g. 300 - 72 = 228px when 24dp is 72px.
            animator.setFloatValues(0f, width.toFloat() - gradientWidth)
            animator.start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A running sweep is restarted so its end value matches the new width w.
        if (animating) {
            animator.cancel()
            animator.setFloatValues(0f, w.toFloat() - gradientWidth)
            animator.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes a sweep that was cancelled by a detach while progress was still below max.
        if (animating && !animator.isStarted) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
