package com.pritaro.ui.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Makes this [Modifier] clickable without a ripple indication and calls [onLikeClick] on click.
 */
fun Modifier.topAppbarWithSubscribeLikeClickable(
    onLikeClick: Function0<Unit>
): Modifier = composed {
    // Only the interaction source is remembered; the wrapper is built anew each time this block
    // runs, capturing the onLikeClick passed here.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = TopAppbarWithSubscribeLikeClick(onLikeClick)::invoke
    )
}
