/*
 * Draws one drawable beside the text of an AppCompatTextView, at a side and size read from XML
 * attributes. The constructor reads the drawable, its width, height and side once. onMeasure gives
 * the drawable fixed bounds, and onDraw attaches it through setCompoundDrawables, which uses those
 * bounds as they stand.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.beltezo.trans.R
import unnamed.dimensionToPx

/**
 * @description 可自定义drawable的TextView，相对位置可以设定
 */
class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    private var drawable: Drawable? = null

    private var drawableWidth: Int = 0

    private var drawableHeight: Int = 0

    private var position = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        drawable = array.getDrawable(R.styleable.DrawableTextView_drawable)
        drawableWidth = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableWidth, context.dimensionToPx(16F))
        drawableHeight = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableHeight, context.dimensionToPx(16F))
        // Values 1 to 4 follow the argument order of setCompoundDrawables (left, top, right,
        // bottom). 1 is the default, and any other value attaches nothing.
        position = array.getInt(R.styleable.DrawableTextView_position, 1)
        array.recycle()
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //图片尺寸手动设置
        when (position) {
            1 -> this@DrawableTextView.setCompoundDrawables(drawable, null, null, null)
            2 -> this@DrawableTextView.setCompoundDrawables(null, drawable, null, null)
            3 -> this@DrawableTextView.setCompoundDrawables(null, null, drawable, null)
            4 -> this@DrawableTextView.setCompoundDrawables(null, null, null, drawable)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bounds must be set here because setCompoundDrawables draws the drawable at its
        // existing bounds and does not size it. With no drawable this step is skipped.
        drawable?.setBounds(0, 0, drawableWidth, drawableHeight)
    }

}
