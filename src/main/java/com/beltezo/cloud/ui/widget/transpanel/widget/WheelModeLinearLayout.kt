/*
 * Paints a horizontal band across the full width, from 98dp to 138dp below the top, to mark the
 * selected wheel row. A blurred shadow in the shadow color goes down first, then an opaque band in
 * the surface color over it. Both colors are read once in init.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.beltezo.widget.R

import unnamed.dipToPx

class WheelModeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val paint2 = Paint()

    /**
     * The radius is 8dp converted to pixels, so the shadow spreads that far past the band's edges
     * before the surface band covers its middle.
     */
    private val maskFilter: BlurMaskFilter = BlurMaskFilter(context.dipToPx(8f).toFloat(), BlurMaskFilter.Blur.NORMAL)

    init {
        paint2.maskFilter = maskFilter
        paint2.color = ContextCompat.getColor(context, R.color.color_shadow)
        paint.color = ContextCompat.getColor(context, R.color.color_surface)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint2.maskFilter = maskFilter
        val context = context
        // These offsets make the band 40dp tall (138 − 98), matching the 40dp height of the larger
        // row in the picker.
        val y = context.dipToPx(98f).toFloat()
        val endY = context.dipToPx(138f).toFloat()
        // Blurred shadow first, then the surface band over it to mark the selected row
        canvas.drawRect(0f, y, width.toFloat(), endY, paint2)
        canvas.drawRect(0f, y, width.toFloat(), endY, paint)
    }
}
