/*
 * A text button with two drawing modes. By default it draws its normal background and text. After
 * setProgress with a value from 0 to 100, it instead draws a thin rounded grey track across its
 * full width, with a gradient fill proportional to the progress. setButtonState or an out-of-range
 * progress returns it to text mode, and each change invalidates so onDraw picks the mode on the
 * next frame.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.dipToPx

/**
 * 可以传入进度的button
 */
class ProgressViewButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {
    /**
     * 是否展示进度显示模式
     */
    private var isShowProgress = false

    /**
     * 进度 0-100
     */
    private var progress = 0
    private var gradient: LinearGradient? = null
    /**
     * Captured during construction, after the superclass has applied its attributes, and restored
     * whenever text mode is drawn.
     */
    private var defaultBackground: Drawable? = background
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startColor = Color.parseColor("#FA7B00")
    private var endColor = Color.parseColor("#FF9D00")
    private var barHeight = 0
    private var cornerRadius = 0
    private val trackRect = RectF()
    private val progressRect = RectF()

    /**
     * 设置其他文本模式
     * @param isEnabled 设置启用状态
     * @param showText 需要展示的文本
     */
    fun setButtonState(isEnabled: Boolean, showText: String) {
        isShowProgress = false
        this.isEnabled = isEnabled
        this.setText(showText)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (isShowProgress) {
            setBackgroundResource(0) // 清除背景
            // Centers the bar vertically: for a 48 px tall view and a 6 px bar, it spans 21 to 27.
            val barTop = height / 2f - barHeight / 2f
            val barBottom = height / 2f + barHeight / 2f
            // 绘制背景
            trackRect[0f, barTop, width.toFloat()] = barBottom
            canvas.drawRoundRect(trackRect, cornerRadius.toFloat(), cornerRadius.toFloat(), trackPaint)

            // 绘制进度
            progressRect[0f, barTop, width / 100f * progress] = barBottom
            // The gradient is built once from the view size at the first progress draw and reused
            // afterwards.
            if (gradient == null) {
                gradient = LinearGradient(
                    0f, 0f, width.toFloat(), height.toFloat(),
                    startColor, endColor, Shader.TileMode.CLAMP
                )
                progressPaint.shader = gradient
            }
            canvas.drawRoundRect(progressRect, cornerRadius.toFloat(), cornerRadius.toFloat(), progressPaint)
        } else {
            background = defaultBackground
            super.onDraw(canvas)
        }
    }

    /**
     * 设置进度 0-100，超出范围则取消显示
     */
    fun setProgress(progress: Int) {
        if (progress in 0..100) {
            isShowProgress = true
            this.progress = progress
        } else {
            // The previous progress value is kept but not drawn.
            isShowProgress = false
        }
        this.invalidate()
    }

    companion object {
        private const val DP2F = 2f
    }

    init {
        barHeight = context.dipToPx(DP2F).toInt()
        cornerRadius = context.dipToPx(DP2F).toInt()
        trackPaint.color = Color.parseColor("#EFEFF2")
    }
}
