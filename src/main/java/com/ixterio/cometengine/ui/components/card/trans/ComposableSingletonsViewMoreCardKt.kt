/*
 * Holds a stored composable lambda that renders ViewMoreCard with a click handler that does
 * nothing.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.runtime.Composable

object ComposableSingletonsViewMoreCardKt {
    val viewMoreCardSample: @Composable () -> Unit = {
        ViewMoreCard(
            onClick = { }
        )
    }
}
