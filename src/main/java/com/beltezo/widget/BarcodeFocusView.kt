/*
 * Draws a thin white frame around the whole view and orange L-shaped marks at its four corners,
 * outlining a scan area. Sizes are given in dp and converted to pixels at construction. All
 * drawing happens in onDraw and follows the view's current width and height.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.dipToPx

/**
 * 二维码四角聚焦
 */
class BarcodeFocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var rectWidth = context.dipToPx(0.5f).toFloat() // 边框宽度
    var rectColor = Color.parseColor("#ffffff") // 边框颜色

    var cornerWidth = context.dipToPx(2f).toFloat() // 边角线宽度
    var cornerLength = context.dipToPx(16f).toFloat() // 边长
    var cornerColor = Color.parseColor("#F3A536") // 边角颜色

    private val rectPaint: Paint = Paint()
    private val cornerPaint: Paint = Paint()

    /**
     * Paint width and color are copied from the properties only here, at construction.
     */
    init {
        rectPaint.strokeWidth = rectWidth
        rectPaint.color = rectColor
        rectPaint.style = Paint.Style.STROKE

        cornerPaint.strokeWidth = cornerWidth
        cornerPaint.color = cornerColor
        cornerPaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A stroke is centred on its path, so insetting the rectangle by half the stroke width
        // keeps the whole frame inside the view.
        canvas.drawRect(rectWidth / 2f, rectWidth / 2f, width - (rectWidth / 2f), height - (rectWidth / 2f), rectPaint)

        // 绘制边角
        canvas.drawLine(0f + cornerWidth / 2f, cornerLength, 0f + cornerWidth / 2f, 0f, cornerPaint) // 左上角（左侧）
        canvas.drawLine(0f, cornerWidth / 2, cornerLength, cornerWidth / 2f, cornerPaint) // 左上角（上侧）

        canvas.drawLine(width - cornerLength, cornerWidth / 2f, width.toFloat(), cornerWidth / 2f, cornerPaint) // 右上角（上侧）
        canvas.drawLine(width - cornerWidth / 2f, 0f, width - cornerWidth / 2f, cornerLength, cornerPaint) // 右上角（右侧）

        canvas.drawLine(width - cornerWidth / 2f, height - cornerLength, width - cornerWidth / 2f, height.toFloat(), cornerPaint) // 右下角
        canvas.drawLine(width.toFloat(), height - cornerWidth / 2f, width - cornerLength, height - cornerWidth / 2f, cornerPaint) // 右下角

        canvas.drawLine(cornerLength, height - cornerWidth / 2f, 0f, height - cornerWidth / 2f, cornerPaint) // 左下角
        canvas.drawLine(cornerWidth / 2f, height.toFloat(), cornerWidth / 2f, height - cornerLength, cornerPaint) // 左下角
    }
}
