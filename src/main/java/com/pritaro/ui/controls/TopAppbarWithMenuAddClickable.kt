package com.pritaro.ui.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Makes this [Modifier] clickable without a ripple indication and calls [onAddClick] on click.
 */
fun Modifier.topAppbarWithMenuAddClickable(
    onAddClick: Function0<Unit>
): Modifier = composed {
    // remember needs a composition, which composed supplies, so each element using this modifier
    // keeps its own interaction source across recompositions.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onAddClick() }
    )
}
