/*
 * Keeps a FrameLayout square by passing the width measure spec as both the width and the height
 * spec.
 */
package com.ixterio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored, so an EXACTLY 300 px width produces a 300 × 300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
