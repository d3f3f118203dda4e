/*
 * Makes a click hide the bottom sheet and then call onFinish, with no press indication and a 300
 * ms throttle when enabledThrottle is set.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope

internal class NoRippleClickableModifier constructor(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val sheetScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val onFinish: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // Passing null as the indication leaves clicks without a ripple.
        val throttleClick = ThrottleClickModifier(
            interactionSource,
            null,
            enabled,
            enabledThrottle,
            300.milliseconds.inWholeMilliseconds,
            sheetScope,
            sheetState,
            onFinish
        )
        // composed keeps the remember calls inside ThrottleClickModifier's invoke per element this
        // modifier is applied to.
        return this.composed { with(throttleClick) { invoke() } }
    }
}
