@file:JvmName("ContextDimensionForms")

package unnamed

import android.content.Context

// The forms that take the context as first argument, as most Kotlin callers write them; each
// delegates to the Context extension of the same name in ContextDimensions.kt.

fun dipToPx(context: Context, dip: Float): Int = context.dipToPx(dip)

fun dimensionToPx(context: Context, value: Float): Int = context.dimensionToPx(value)

fun applyDimensionToPx(context: Context, unit: Int, value: Float): Int = context.applyDimensionToPx(unit, value)

fun spToPx(context: Context, spValue: Float): Float = context.spToPx(spValue)

fun getScreenShortSide(context: Context): Int = context.getScreenShortSide()

fun getScreenLongSide(context: Context): Int = context.getScreenLongSide()

fun dip2px(context: Context, dpValue: Float): Int = context.dipToPx(dpValue)

fun Context.dipToPx(dip: Int): Int = dipToPx(dip.toFloat())

fun Context.spToPx(spValue: Int): Int = (spToPx(spValue.toFloat()) + 0.5f).toInt()
