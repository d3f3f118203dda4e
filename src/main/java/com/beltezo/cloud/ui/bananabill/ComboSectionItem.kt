package com.beltezo.cloud.ui.bananabill

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.SettingItemListCard
import unnamed.BananaItemClickData
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

@Composable
internal fun ComboSectionItem(
    comboUiState: State<MineSubscriptionUiState>,
    onItemClick: (BananaItemClickData) -> Unit,
) {
    // Draws nothing when the combo list is empty, so the title row never shows on its own.
    if (getCombo(comboUiState).subscriptionList.isNotEmpty()) {
        // The icon slot is left empty. The title slot carries the section header.
        SettingItemListCard(
            models = getCombo(comboUiState).subscriptionList,
            shape = MaterialTheme.shapes.medium,
            borderColor = SCThemeHolder.colors.border.primary,
            minHeight = 48.dp,
            icon = {},
            title = { ComboTitleContent(comboUiState) },
            content = { _, item -> ComboItemContent(item, onItemClick) }
        )
    }
}
