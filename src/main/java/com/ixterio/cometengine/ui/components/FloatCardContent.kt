/*
 * Hosts FloatCard as a reusable composable lambda: invoking an instance applies CulEngineTheme and
 * places the card in a 36 dp tall box.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.ui.theme.CulEngineTheme

/**
 * Card content whose data and both click callbacks are passed unchanged to FloatCard.
 */
private class FloatCardContent(
    private val iconUrl: String,
    private val title: String,
    private val onCardClick: () -> Unit,
    private val onCloseClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        CulEngineTheme {
            // CenterEnd centres the card vertically within the fixed 36 dp height and pushes it to
            // the end side whenever the box is wider than the card.
            Box(
                modifier = Modifier.height(36.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                FloatCard(
                    iconUrl = iconUrl,
                    title = title,
                    onCardClick = onCardClick,
                    onCloseClick = onCloseClick,
                )
            }
        }
    }
}
