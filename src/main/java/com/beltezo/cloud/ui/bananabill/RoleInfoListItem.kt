package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.SettingItemListCard
import unnamed.BananaItemClickData
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

/**
 * Builds a lazy-list item lambda that reads roleInfoUiState.value when it runs, so recomposition
 * sees the current list rather than a captured copy.
 */
internal fun RoleInfoListItem(
    roleInfoUiState: State<MineSubscriptionUiState>,
    onItemClick: (BananaItemClickData) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    if (roleInfoUiState.value.subscriptionList.isNotEmpty()) {
        SettingItemListCard(
            list = roleInfoUiState.value.subscriptionList,
            shape = MaterialTheme.shapes.medium,
            backgroundColor = SCThemeHolder.colors.card.fill,
            dividerStartIndent = 24.dp,
            divider = { Divider() },
            headerSlot = RoleInfoHeader(roleInfoUiState),
            itemSlot = RoleInfoContent(onItemClick = onItemClick)
        )
    }
}
