/*
 * Draws the header row of the combo section: a full-width bar 48 dp high in the card surface
 * colour, showing the combo title in 12 sp primary-coloured text.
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

@Composable
internal fun ComboTitleContent(comboUiState: State<MineSubscriptionUiState>) {
    // Padding comes after background, so the colour fills the whole bar and only the content is
    // inset. Bottom alignment with 8 dp of bottom padding puts the title 8 dp above the bar's
    // lower edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(SCThemeHolder.colors.card.surface)
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = getCombo(comboUiState).title,
            color = SCThemeHolder.colors.text.primary,
            fontSize = 12.sp,
        )
    }
}
