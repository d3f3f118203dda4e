package com.beltezo.cloud.compose.coverpicture

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import unnamed.LoadCallback2

class HomeCoverLoadCallback(
    private val successState: MutableState<ImageBitmap?>,
    private val startState: MutableState<ImageBitmap?>
) : LoadCallback2 {

    /**
     * A null drawable passes null on to successState instead of skipping the update.
     */
    override fun onSuccess(drawable: Drawable?) {
        successState.writeBitmap(drawable?.toBitmap()?.asImageBitmap())
    }

    override fun onError(drawable: Drawable?) {
        //do nothing
    }

    /**
     * The placeholder is written to startState; LoadCallback2 passes it nullable, like onSuccess.
     */
    override fun onStart(drawable: Drawable?) {
        startState.writeBitmap(drawable?.toBitmap()?.asImageBitmap())
    }

}

/** Writes the bitmap into the composable's state (the accessor the lifted callback calls). */
private fun MutableState<ImageBitmap?>.writeBitmap(bitmap: ImageBitmap?) {
    value = bitmap
}
