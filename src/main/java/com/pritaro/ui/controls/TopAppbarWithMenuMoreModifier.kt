/*
 * Makes a Modifier clickable so each tap calls onMoreClick through TopAppbarWithMenuMoreAction,
 * with no condition on the call.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without ripple: remembered interaction source and no indication.
class TopAppbarWithMenuMoreModifier(
    private val onMoreClick: () -> Unit
) {
    @Composable
    operator fun invoke(thisComposed: Modifier): Modifier {
        // Remembered so the same source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // A new action object is built on each recomposition.
        return thisComposed.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = TopAppbarWithMenuMoreAction(onMoreClick)
        )
    }
}
