package com.ixterio.compose.ext

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import com.pritaro.ui.foundation.BaseBtnColors

/**
 * A no-ripple click whose background, in [shape], takes the pressed colour of [colors] while a
 * finger is down (the disabled colour when not [enabled]).
 */
fun Modifier.pressClickable(
    colors: BaseBtnColors,
    shape: Shape,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val color = when {
        !enabled -> colors.buttonDisabled
        pressed -> colors.buttonPressed
        else -> colors.button
    }
    background(color, shape).clickable(
        interactionSource = interaction,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}
