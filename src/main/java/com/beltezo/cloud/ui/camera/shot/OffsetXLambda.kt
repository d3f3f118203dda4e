/*
 * Shifts content horizontally by offsetX pixels, read during placement so updates skip
 * recomposition.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

fun Modifier.offsetXAnimation(offsetX: State<Int>): Modifier {
    return offset {
        IntOffset(offsetX.value, 0)
    }
}
