/*
 * Small extension helpers: a SAX attribute builder, a version-aware short vibration, dotted
 * version comparison, a double tolerance check, Paint font-metric measurements, lenient color and
 * label parsing, and density conversions. The density conversions read LocalDensity and so run
 * only inside composition.
 */
package unnamed

import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.ixterio.cometengine.model.query.column.TypedLabel
import kotlin.math.abs
import org.xml.sax.helpers.AttributesImpl

/**
 * Adds the attribute with an empty namespace, the name as both local and qualified name and type
 * CDATA, then returns the receiver for chaining.
 */
fun AttributesImpl.addCdataAttribute(name: String, value: String): AttributesImpl {
    this.addAttribute(
        "",
        name,
        name,
        "CDATA",
        value,
    )
    return this
}

fun Vibrator.vibrateShort() {
    // API 29+ uses the predefined click effect, 26 to 28 a 60 ms one-shot at default amplitude,
    // and older releases the plain 60 ms duration call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
        } else {
            vibrate(VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    } else {
        vibrate(60)
    }
}

/**
 * Compares each component as a number, so "1.10" vs "1.9" gives 1. When the shared components
 * match, the longer version wins, so "1.2.0" vs "1.2" gives 1. An empty receiver gives -1 before
 * the argument is checked, and a non-numeric component throws NumberFormatException.
 */
fun String.compareVersionStrings(toCompareVersion: String): Int {
    if (this.isEmpty()) return -1
    if (toCompareVersion.isEmpty()) return 1
    val versionStringComponents: List<String> = this.split('.')
    val compareVersionStringsComponents: List<String> = toCompareVersion.split('.')
    val maxCount = minOf(versionStringComponents.size, compareVersionStringsComponents.size)
    for (i in 0 until maxCount) {
        if (versionStringComponents[i].toInt() > compareVersionStringsComponents[i].toInt()) {
            return 1
        }
        if (versionStringComponents[i].toInt() < compareVersionStringsComponents[i].toInt()) {
            return -1
        }
    }
    return when {
        versionStringComponents.size > compareVersionStringsComponents.size -> 1
        versionStringComponents.size < compareVersionStringsComponents.size -> -1
        else -> 0
    }
}

fun Double.isNearlyEqual(other: Double, delta: Double = 1e-6): Boolean {
    // The comparison is strict, so a difference exactly equal to delta counts as not equal.
    return abs(this - other) < delta
}

/**
 * 测量文字的行高
 */
fun Paint.lineHeight(): Float {
    val fontMetrics = this.fontMetrics
    return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
}

fun Paint.centerBaselineOffset(): Float {
    val fontMetrics = this.fontMetrics
    // Equals -(top + bottom) / 2, so adding it to a center y gives the baseline that centers the
    // top-to-bottom box. For example, top -20 and bottom 5 give 7.5.
    return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
}

/**
 * Any parse exception is swallowed by runCatching and yields null, as does an empty input.
 */
fun String.parseColorOrNull(): Color? =
    runCatching {
        if (this.isNotEmpty()) {
            if (this.startsWith("")) {
                Color(android.graphics.Color.parseColor(this.replace("", "#")))
            } else {
                Color(android.graphics.Color.parseColor(this))
            }
        } else null
    }.getOrNull()

fun TypedLabel?.label1ToDouble(): Double {
    if (this == null) return 0.0
    // Commas are stripped, so "1,234.5" reads as 1234.5; a null or unparsable label gives 0.0.
    return labelOrEmpty().replace(",", "").toDoubleOrNull() ?: 0.0
}

@Composable
fun Float.pxToDp(): Dp {
    // With density 2, 100 px becomes 50 dp.
    return with(LocalDensity.current) { this@pxToDp.toDp() }
}

@Composable
fun Int.pxToDp(): Dp {
    return with(LocalDensity.current) { this@pxToDp.toDp() }
}

@Composable
fun Dp.dpToPx(): Float {
    return with(LocalDensity.current) { this@dpToPx.toPx() }
}

@Composable
fun TextUnit.spToPx(): Float {
    return with(LocalDensity.current) { this@spToPx.toPx() }
}
