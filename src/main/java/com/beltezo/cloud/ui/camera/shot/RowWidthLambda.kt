/*
 * Writes the layout's measured pixel width into rowWidth whenever its size changes.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged

fun Modifier.rowWidth(rowWidth: MutableState<Int>): Modifier {
    return onSizeChanged { rowWidth.value = it.width }
}
