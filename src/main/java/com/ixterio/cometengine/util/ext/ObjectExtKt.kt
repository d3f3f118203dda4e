/*
 * Stateless extension helpers for SAX attributes, a haptic tap, version comparison, tolerant
 * doubles, Paint text metrics, color and label parsing, and density conversions. The density
 * functions read LocalDensity, so they must be called from composition.
 */
package com.ixterio.cometengine.util.ext

import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresPermission
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.ixterio.cometengine.model.query.column.TypedLabel
import org.xml.sax.helpers.AttributesImpl
import kotlin.math.abs

/**
 * Uses an empty namespace URI, the name as both local and qualified name, and the CDATA type, then
 * returns the receiver for chaining.
 */
fun AttributesImpl.addAttr(name: String, value: String): AttributesImpl {
    addAttribute("", name, name, "CDATA", value)
    return this
}

@RequiresPermission("android.permission.VIBRATE")
fun Vibrator.vibrateTap() {
    // API 29 and up use the predefined click effect; older devices get a 60 ms one-shot at default
    // amplitude.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
    } else {
        @Suppress("Deprecation")
        vibrate(VibrationEffect.createOneShot(60L, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/**
 * Compares numeric dot-separated parts from left to right: "1.10" vs "1.9" gives 1, and "1.2.3" vs
 * "1.2" also gives 1, since equal prefixes fall back to part count. An empty receiver gives -1
 * before the argument is checked, and a non-numeric part throws from toInt.
 */
fun String.compareVersion(toCompareVersion: String): Int {
    (if (isEmpty()) -1 else if (toCompareVersion.isEmpty()) 1 else split(*charArrayOf('.')).let {
        val toCompareParts = toCompareVersion.split(*charArrayOf('.'))
        var i = 0
        var result = 0
        while (i < it.size && i < toCompareParts.size) {
            val data = it[i].toInt()
            val cData = toCompareParts[i].toInt()
            if (data > cData) {
                result = 1
                break
            } else if (data < cData) {
                result = -1
                break
            }
            i++
        }
        if (result == 0) {
            if (it.size > toCompareParts.size) {
                1
            } else if (it.size < toCompareParts.size) {
                -1
            } else {
                result
            }
        } else {
            result
        }
    }).apply { return@compareVersion this }
}

/**
 * A gap exactly equal to delta counts as unequal.
 */
fun Double.approxEquals(other: Double, delta: Double = 1e-6) =
    abs(this - other) < delta

/**
 * 获取测量文本的高度
 */
fun Paint.getTextLineHeight(): Float {
    val metrics = fontMetrics
    val top = metrics.top
    val bottom = metrics.bottom
    val leading = metrics.leading
    return bottom - top + leading
}

// offset from '0' to 'baseline', text drawn from baseline.
fun Paint.getTextBaselineOffset(): Float {
    val metrics = fontMetrics
    // This equals -(top + bottom) / 2, so with top -40 and bottom 10 it is 15, which centers the
    // glyph box on whatever y it is added to.
    val centerOffset = (metrics.bottom - metrics.top) / 2
    return centerOffset - metrics.bottom
}

fun String.parseColorOrNull(): Color? {
    // Parse failures and empty input both yield null.
    return runCatching {
        if (isNotEmpty()) {
            if (contains("")) {
                Color(android.graphics.Color.parseColor(replaceFirst("", "#")))
            } else {
                Color(android.graphics.Color.parseColor(this))
            }
        } else {
            null
        }
    }.getOrNull()
}

fun TypedLabel?.labelToDouble() : Double {
    if (this == null) return 0.0
    // Commas are stripped first, so "1,234.5" gives 1234.5, while a null receiver or an unparsable
    // label gives 0.0.
    return labelOrEmpty().replace(",", "").toDoubleOrNull() ?: 0.0
}

@Composable
fun floatToDp(value: Float): Dp {
    return with(LocalDensity.current) { value.toDp() }
}

@Composable
fun intToDp(value: Int): Dp {
    return with(LocalDensity.current) { value.toDp() }
}

@Composable
fun dpToPx(value: Dp): Float {
    return with(LocalDensity.current) { value.toPx() }
}

@Composable
fun spToPx(value: TextUnit): Float {
    return with(LocalDensity.current) { value.toPx() }
}

@Composable
fun pxToDp(value: Float): Float {
    return with(LocalDensity.current) { value.toDp().value }
}
