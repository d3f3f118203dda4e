/*
 * Converts load-callback drawables to Compose ImageBitmaps and writes them into two caller-owned
 * states: the start drawable goes to startState and the success drawable to successState. A null
 * drawable sets the matching state to null.
 */
package com.beltezo.cloud.compose.coverpicture

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import unnamed.LoadCallback2

class BookCoverLoadCallback(
    private val successState: MutableState<ImageBitmap?>,
    private val startState: MutableState<ImageBitmap?>
) : LoadCallback2 {

    override fun onSuccess(drawable: Drawable?) {
        successState.setBitmap(drawable?.toBitmap()?.asImageBitmap())
    }

    /**
     * Errors leave both states unchanged, so each keeps the last bitmap written to it.
     */
    override fun onError(drawable: Drawable?) {
        //do nothing
    }

    override fun onStart(drawable: Drawable?) {
        startState.setBitmap(drawable?.toBitmap()?.asImageBitmap())
    }
}

/** Writes the bitmap into the composable's state (the accessor the lifted callback calls). */
private fun MutableState<ImageBitmap?>.setBitmap(bitmap: ImageBitmap?) {
    value = bitmap
}
