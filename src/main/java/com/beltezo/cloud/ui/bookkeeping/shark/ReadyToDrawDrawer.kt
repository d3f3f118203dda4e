/*
 * Skips drawing the content until the shared readToDraw flag is true; while it is false nothing is
 * drawn.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class ReadyToDrawDrawer(
    private val readToDraw: MutableState<Boolean>
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        if (readToDraw.value) scope.drawContent()
    }
}
