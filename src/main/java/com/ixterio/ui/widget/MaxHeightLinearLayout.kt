/*
 * Caps a LinearLayout's height with a limit that is recomputed on each measure pass. The limit is
 * a ratio of the screen's long side, optionally lowered by an absolute dimension. Both values come
 * from XML attributes read in the three-argument constructor, or from setters that store the value
 * and call requestLayout so the next onMeasure uses it.
 */
package com.ixterio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixterio.ui.R
import unnamed.getScreenLongSide

class MaxHeightLinearLayout : LinearLayout {
    /**
     * A ratio of 1 allows up to the full long side; a maxHeight of 0 means no absolute dimension
     * is set.
     */
    private var heightRatio = defaultHeightRatio
    private var maxHeight = defaultHeightDimen

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        readAttributes(context, attrs, defStyle)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The style is looked up with defStyle as the attribute; attributes that are absent keep
        // the companion defaults, and the array is recycled once both are read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout, defStyle, 0)
        if (a.hasValue(R.styleable.MaxHeightLinearLayout_mhlHeightRatio)) {
            heightRatio = a.getFloat(R.styleable.MaxHeightLinearLayout_mhlHeightRatio, defaultHeightRatio)
        }
        if (a.hasValue(R.styleable.MaxHeightLinearLayout_mhlHeightDimen)) {
            maxHeight = a.getDimension(R.styleable.MaxHeightLinearLayout_mhlHeightDimen, defaultHeightDimen)
        }
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no dimension set, the limit is ratio times the screen's long side, e.g. 0.5 × 2000
        // px = 1000. Otherwise the smaller value wins: 1200 px against that limit gives 1000. The
        // result applies to this pass only; the stored maxHeight is kept.
        val maxHeight = if (this.maxHeight <= 0) {
            heightRatio * context.getScreenLongSide()
        } else {
            Math.min(this.maxHeight, heightRatio * context.getScreenLongSide())
        }

        // Only the size is clamped; the original mode is reused in the new spec. Each mode clamps
        // the same way: AT_MOST 1500 with a limit of 1000 becomes AT_MOST 1000, and toInt
        // truncates, so 999.6 becomes 999.
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var actualHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (mode == MeasureSpec.EXACTLY &&
            !(actualHeight <= maxHeight)
            ) {
            actualHeight = maxHeight.toInt()
        }
        if (mode == MeasureSpec.UNSPECIFIED &&
            !(actualHeight <= maxHeight)
            ) {
            actualHeight = maxHeight.toInt()
        }
        if (mode == MeasureSpec.AT_MOST &&
            !(actualHeight <= maxHeight)
            ) {
            actualHeight = maxHeight.toInt()
        }

        val finalMeasureSpec =
            MeasureSpec.makeMeasureSpec(actualHeight, mode)
        super.onMeasure(widthMeasureSpec, finalMeasureSpec)
    }

    /**
     * Values of 0 or below make onMeasure use the ratio limit alone.
     */
    fun setMaxHeight(maxHeight: Float) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    /**
     * The new ratio scales the screen's long side on the next measure pass.
     */
    fun setMaxRadio(heightRatio: Float) {
        this.heightRatio = heightRatio
        requestLayout()
    }

    companion object {
        private val defaultHeightDimen = 0f
        private val defaultHeightRatio = 1f
    }
}
