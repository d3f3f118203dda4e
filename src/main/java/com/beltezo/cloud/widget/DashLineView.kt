/*
 * Draws a horizontal dashed line through the view's vertical centre across its full width. Colour,
 * dash length and gap are read from XML attributes, and the colour can be changed at runtime.
 */
package com.beltezo.cloud.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.beltezo.cloud.R
import com.ixterio.android.extensions.framework.DimenUtils

class DashLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * This is declared before init, so the paint already exists when the attributes set its colour
     * and dash pattern; the stroke is 1dp wide.
     */
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dp2px(context, 1f).toFloat()
    }

    init {
        // 从 XML 属性中读取配置（可选）
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DashLineView,
            0, 0
        )
        try {
            val dashColor = typedArray.getColor(R.styleable.DashLineView_dashColor, Color.GRAY)
            // getDimension returns pixels. Without the attributes, dashes are gray, 10 px long,
            // with 5 px gaps.
            val dashWidth = typedArray.getDimension(R.styleable.DashLineView_dashWidth, 10f)
            val dashGap = typedArray.getDimension(R.styleable.DashLineView_dashGap, 5f)
            dashPaint.color = dashColor
            dashPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        canvas.drawLine(0f, y, width.toFloat(), y, dashPaint)
    }

    // 可选：动态设置颜色
    fun setDashColor(color: Int) {
        // invalidate makes onDraw run again with the new colour.
        dashPaint.color = color
        invalidate()
    }
}
