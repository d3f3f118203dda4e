// Stand-in for the Cloudy(radius, key, content) composable of the old com.github.skydoves:cloudy release the
// tree vendors pieces of (the served releases have another API and native code the JVM can't load): it records
// the content, blurs its bitmap with the tree's BlurUtil at the given radius, and draws the blurred bitmap; the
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
import androidx.compose.ui.platform.LocalContext
import unnamed.BlurUtil

@Composable
fun Cloudy(
    modifier: Modifier = Modifier,
    radius: Int = 10,
    key: Any? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val context = LocalContext.current
    val layer = rememberGraphicsLayer()
    var blurred by remember { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(key, radius) {
        // one frame, so the layer holds the content drawn for this key
        withFrameNanos { }
        if (layer.size.width > 0 && layer.size.height > 0) {
            val source = layer.toImageBitmap().asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, true)
            blurred = BlurUtil.blur(context, source, radius, true)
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
