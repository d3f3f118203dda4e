/*
 * A (Color) -> Unit callback that discards every color it receives.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.ui.graphics.Color

internal object GlareHeaderColorIgnore: (Color) -> Unit {
    override fun invoke(p1: Color) {
        /* no-op */
    }
}
