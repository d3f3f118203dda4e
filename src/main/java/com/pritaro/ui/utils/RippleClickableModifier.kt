/*
 * Adds a click handler with a material ripple, used as Modifier.invoke inside this class's scope
 * within a composable.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// 带水波纹的点击
class RippleClickableModifier(private val onClick: () -> Unit)
{
    @Composable
    operator fun Modifier.invoke() = run {
        // Builds the default material ripple, which the click modifier then draws on each press.
        val indication = androidx.compose.material.ripple()
        val interactionSource = remember { MutableInteractionSource() }
        // The ripple is driven by the interactions reported to this remembered source.
        clickable(
            interactionSource,
            indication,
            onClick = RippleClickableAction(onClick)
        )
    }
}
