package com.beltezo.cloud.compose.coverpicture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads and writes the bitmap held in state.
var MutableState<ImageBitmap>.bitmap: ImageBitmap
    get() = value
    set(v) {
        value = v
    }

// Runs the image request configured by the builder off the main thread whenever the key changes.
@Composable
fun LoadPreviewImage(
    model: Any?,
    builder: ImageRequest.Builder.() -> Unit
) {
    val context = LocalContext.current
    val imageLoader = context.imageLoader
    // Keyed on model only, so a new builder alone does not reload, and a new model cancels the
    // running load.
    LaunchedEffect(model) {
        withContext(Dispatchers.IO) {
            val request = ImageRequest.Builder(context).apply(builder).build()
            // The result is dropped; the builder must deliver the image through its own target or
            // listener.
            imageLoader.execute(request)
        }
    }
}
