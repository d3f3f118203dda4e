/*
 * Draws a range of text with a given Typeface and shifts its baseline. Both updateDrawState and
 * updateMeasureState go through applyTypeface, which keeps any bold or italic that the paint
 * already had by faking it. Only drawing applies the baseline shift, and it overwrites any shift
 * set before.
 */
package com.beltezo.widget.functionaltextview

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan constructor(type: Typeface?, private val offsetY: Int) :
    TypefaceSpan(null as String?) {
    var type: Typeface? = type
        private set
    fun applyTypeface(paint: Paint, tf: Typeface?) {
        if (tf == null) {
            return
        }
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0
        // These are the styles that the old typeface had and tf lacks. An old BOLD_ITALIC (3) with
        // a NORMAL tf (0) gives 3, so both fake bold and a -0.25 skew are set.
        var fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, type)
        // -1 selects the automatic shift of 6.9% of the font height. An ascent of -40 and a
        // descent of 10 give 50 * 0.069 = 3.45, which is truncated to 3.
        if (offsetY != -1) {
            ds.baselineShift = offsetY
        } else {
            val fontSize = ds.descent() - ds.ascent()
            ds.baselineShift = (fontSize * 0.069f).toInt()
        }
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomTypefaceSpan?> =
            object : Parcelable.Creator<CustomTypefaceSpan?> {
                override fun createFromParcel(source: Parcel): CustomTypefaceSpan? {
                    return null
                }

                override fun newArray(size: Int): Array<CustomTypefaceSpan?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
