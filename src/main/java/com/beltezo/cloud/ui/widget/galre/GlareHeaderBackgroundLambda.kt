/*
 * Color callback that ignores its argument and does nothing.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.ui.graphics.Color

internal data object GlareHeaderBackgroundLambda : (Color) -> Unit {
    override fun invoke(p1: Color) {
    }
}
