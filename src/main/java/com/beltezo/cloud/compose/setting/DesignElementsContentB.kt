/*
 * Same behaviour as DesignElementsContentA with the condition inverted: it registers the design
 * elements and runs the content unless the composer may skip.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.Measurer

class DesignElementsContentB(
    private val measurer: Measurer,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11 xor 2) != 0 || !composer.skipping) {
            measurer.createDesignElements(composer, 8)
            // Passes the stored changed rather than the parameter, shifted and masked, so 1 shl 19
            // gives 2.
            content(composer, this.changed shr 18 and 14)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
