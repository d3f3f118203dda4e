/*
 * Composer-level lambda that invokes the wrapped content unless recomposition may be skipped. It
 * passes changedInlined shifted right by 18 and masked with 14, so 1 shl 20 yields 4.
 */
@file:OptIn(androidx.constraintlayout.compose.ExperimentalMotionApi::class)
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.MotionLayoutScope

class MotionLayoutContentA(
    private val scope: MotionLayoutScope,
    private val changed: Int,
    private val contentInlined: (Composer, Int) -> Unit,
    private val changedInlined: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed and 11 equals 2 while the composer is skipping.
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            contentInlined(composer, changedInlined shr 18 and 14)
        }
    }
}
