/*
 * Composable wrapper that registers the measurer's design elements and then runs the wrapped
 * content, unless recomposition can be skipped.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.Measurer

class DesignElementsContentA(
    private val measurer: Measurer,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped only when changed and 11 equals 2 (for example 2, but not 3) and the composer
        // allows skipping.
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            measurer.createDesignElements(composer, 8)
            content(composer, this.changed shr 18 and 14)
        }
    }
}
