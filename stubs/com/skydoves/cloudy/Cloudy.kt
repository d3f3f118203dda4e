// Stand-in for the Cloudy(radius, key, content) composable of the old com.github.skydoves:cloudy release the
// tree vendors pieces of (the served releases have another API and native code the JVM can't load): it records
// the content, blurs its bitmap with a plain box blur of the given radius, and draws the blurred bitmap; the
// blur runs again when key (or radius) changes.
package com.skydoves.cloudy

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer

@Composable
fun Cloudy(
    modifier: Modifier = Modifier,
    radius: Int = 10,
    key: Any? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val layer = rememberGraphicsLayer()
    var blurred by remember { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(key, radius) {
        // one frame, so the layer holds the content drawn for this key
        withFrameNanos { }
        if (layer.size.width > 0 && layer.size.height > 0) {
            val source = layer.toImageBitmap().asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, true)
            blurred = boxBlur(source, radius)
        }
    }
    Box(
        modifier = modifier.drawWithContent {
            layer.record { this@drawWithContent.drawContent() }
            val bitmap = blurred
            if (bitmap != null) {
                drawImage(bitmap.asImageBitmap())
            } else {
                drawLayer(layer)
            }
        },
        content = content
    )
}

/** Box blur of the given radius: a horizontal then a vertical running-mean pass over the ARGB pixels. */
internal fun boxBlur(source: Bitmap, radius: Int): Bitmap {
    if (radius < 1) return source
    val w = source.width
    val h = source.height
    val pixels = IntArray(w * h)
    source.getPixels(pixels, 0, w, 0, 0, w, h)
    val tmp = IntArray(w * h)
    blurPass(pixels, tmp, w, h, radius, horizontal = true)
    blurPass(tmp, pixels, w, h, radius, horizontal = false)
    source.setPixels(pixels, 0, w, 0, 0, w, h)
    return source
}

private fun blurPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
    val lines = if (horizontal) h else w
    val len = if (horizontal) w else h
    for (line in 0 until lines) {
        var a = 0; var red = 0; var g = 0; var b = 0
        fun at(i: Int): Int {
            val c = i.coerceIn(0, len - 1)
            return if (horizontal) src[line * w + c] else src[c * w + line]
        }
        for (i in -r..r) {
            val p = at(i)
            a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
        }
        val n = 2 * r + 1
        for (i in 0 until len) {
            val out = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            if (horizontal) dst[line * w + i] = out else dst[i * w + line] = out
            val add = at(i + r + 1)
            val sub = at(i - r)
            a += (add ushr 24) - (sub ushr 24)
            red += ((add shr 16) and 0xFF) - ((sub shr 16) and 0xFF)
            g += ((add shr 8) and 0xFF) - ((sub shr 8) and 0xFF)
            b += (add and 0xFF) - (sub and 0xFF)
        }
    }
}
