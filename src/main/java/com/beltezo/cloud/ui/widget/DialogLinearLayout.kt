/*
 * Caps its height at two thirds of the screen height by rewriting the height measure spec before
 * normal `LinearLayout` measuring.
 */
package com.beltezo.cloud.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.CloudScreenUtils

class DialogLinearLayout : LinearLayout {
    /**
     * Lazy because it needs `context`. For example, a 1920px screen gives a cap of 1280px.
     */
    private val maxHeight: Int by lazy {
        (2 * CloudScreenUtils.getScreenHeight(context)) / 3
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mHeightMeasureSpec = heightMeasureSpec

        val actualHeight = MeasureSpec.getSize(mHeightMeasureSpec)
        // Only offered heights above the cap are replaced, always with `AT_MOST` the cap, even if
        // the original mode was `EXACTLY`. Smaller specs pass through unchanged.
        val newHeightMeasure =
            if (actualHeight > maxHeight) MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            ) else mHeightMeasureSpec

        super.onMeasure(widthMeasureSpec, newHeightMeasure)
    }
}
