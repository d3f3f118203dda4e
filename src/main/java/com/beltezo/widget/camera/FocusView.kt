/*
 * Draws a square camera focus marker: a stroked box inset 2 px plus four short ticks pointing
 * inward from the middle of each edge. onMeasure ignores the parent's spec and forces a square one
 * third of the screen's short side. It also derives the centre and half-side that onDraw uses.
 */
package com.beltezo.widget.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * jcamerview对焦view
 */
internal class FocusView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Computed on first access, which happens in onMeasure; a short side of 1080 gives 360.
     */
    private val size by lazy {
        val min = context.getScreenShortSide() / 3
        min
    }
    private var cx = 0
    private var cy = 0
    private var radius = 0
    private val mPaint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.parseColor("#EE16AE16")
        paint.strokeWidth = context.dipToPx(1f).toFloat()
        paint.style = Paint.Style.STROKE
        paint
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画聚焦框
        canvas.drawRect((cx - radius).toFloat(), (cy - radius).toFloat(), (cx + radius).toFloat(), (cy + radius)
            .toFloat(), mPaint)

        //画左部分
        canvas.drawLine(2f, (height / 2).toFloat(), (size / 10).toFloat(), (height / 2).toFloat(), mPaint)
        //画右部分
        canvas.drawLine((width - 2).toFloat(), (height / 2).toFloat(), (width - size / 10).toFloat(), (height / 2)
            .toFloat(), mPaint)
        //画顶部分
        canvas.drawLine((width / 2).toFloat(), 2f, (width / 2).toFloat(), (size / 10).toFloat(), mPaint)
        //画底部分
        canvas.drawLine((width / 2).toFloat(), (height - 2).toFloat(), (width / 2).toFloat(), (height - size / 10)
            .toFloat(), mPaint)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With size 360, cx and cy are 180 and radius is 178, so the box spans 2 to 358 and its
        // stroke stays inside the view bounds.
        cx = (size / 2.0).toInt()
        cy = (size / 2.0).toInt()
        radius = (size / 2.0).toInt() - 2
        setMeasuredDimension(size, size)
    }

}
