package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zenlanix.lib.base.R

/**
 * The pile of thumbnails in group_pile_avert_layout (PileAvertView): children are laid out left to
 * right, each one overlapping the previous by pileWidth (PileLayout_pileWidth); a child that does
 * not fit starts a new row, vertivalSpace (PileLayout_vertivalSpace) below the previous one.
 */
class PileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val pileWidth: Int
    private val verticalSpace: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PileLayout, defStyleAttr, 0)
        pileWidth = typedArray.getDimensionPixelSize(R.styleable.PileLayout_PileLayout_pileWidth, 0)
        verticalSpace = typedArray.getDimensionPixelSize(R.styleable.PileLayout_PileLayout_vertivalSpace, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var rowHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            var left = if (x == 0) 0 else x - pileWidth
            if (!unbounded && x > 0 && left + child.measuredWidth > maxWidth) {
                height += rowHeight + verticalSpace
                rowHeight = 0
                left = 0
            }
            x = left + child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            usedWidth = maxOf(usedWidth, x)
        }
        height += rowHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            var left = if (x == paddingLeft) x else x - pileWidth
            if (x > paddingLeft && left + child.measuredWidth > maxRight) {
                y += rowHeight + verticalSpace
                rowHeight = 0
                left = paddingLeft
            }
            child.layout(left, y, left + child.measuredWidth, y + child.measuredHeight)
            x = left + child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
