/*
 * Shows the combo subscription list as a titled card. The header comes from ComboTitleContent,
 * each item is drawn by ComboItemContent, and taps go to onItemClick. Nothing is drawn when the
 * list is empty.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.FunctionItemCardWithTitleLayout
import unnamed.BananaItemClickData
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ComboSectionItem(
    comboUiState: State<MineSubscriptionUiState>,
    onItemClick: (BananaItemClickData) -> Unit,
) {
    // The emptiness check and the card's items each call getCombo on the same state, so a card
    // with only a header never appears.
    if (getCombo(comboUiState).subscriptionList.isNotEmpty()) {
        // The title slot carries the section header.
        FunctionItemCardWithTitleLayout(
            items = getCombo(comboUiState).subscriptionList,
            shape = MaterialTheme.shapes.medium,
            titleContent = { ComboTitleContent(comboUiState) },
            itemContent = { _, item -> ComboItemContent(item, onItemClick) }
        )
    }
}
