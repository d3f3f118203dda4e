/*
 * Builds the title row of the feature card as a 48dp header-coloured strip, with the state's title
 * on the left and its total daily cost on the right.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

/**
 * Returns a composable lambda that the caller passes as a slot; featuresUiState.value is read
 * inside it, so the row recomposes when the state changes.
 */
internal fun FeatureSummaryRow(
    featuresUiState: State<MineSubscriptionUiState>
): @Composable () -> Unit = {
    Row(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(SCThemeHolder.colors.surface.header)
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom) {
        // With bottom alignment and 8dp bottom padding, both texts sit 8dp above the strip's lower
        // edge.
        Text(
            text = featuresUiState.value.title,
            fontSize = 12.sp,
            color = SCThemeHolder.colors.text.primary
        )
        // allCost is shown unformatted, followed by a fixed unit suffix.
        Text(
            text = "${featuresUiState.value.allCost}贝/天",
            fontSize = 12.sp,
            color = SCThemeHolder.colors.text.secondary
        )
    }
}
