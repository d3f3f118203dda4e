/*
 * Adds a click handler that shows no press indication, used as Modifier.invoke inside this class's
 * scope in a composable.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// 无水波纹的点击
class NoRippleClickableModifier(private val onClick: () -> Unit)
{
    @Composable
    operator fun Modifier.invoke() = run {
        // remember keeps one interaction source across recompositions instead of making a new one
        // each time.
        val interactionSource = remember { MutableInteractionSource() }
        // A null indication means presses draw no ripple.
        clickable(interactionSource, null, onClick = NoRippleClickableAction(onClick))
    }
}
