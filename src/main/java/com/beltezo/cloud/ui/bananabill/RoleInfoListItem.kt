/*
 * Produces the lazy-list entry for role subscriptions, built like the feature card but with a
 * RoleInfoRow title and SubscriptionItemContent rows, and drawn only when the list is non-empty.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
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
internal fun RoleInfoListItem(
    roleInfoUiState: State<MineSubscriptionUiState>,
    onItemClick: (BananaItemClickData) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    if (roleInfoUiState.value.subscriptionList.isNotEmpty()) {
        // Unlike the feature card, the title and item slots are wrapping lambdas, so RoleInfoRow
        // and SubscriptionItemContent build their content again on every call of the slot.
        FunctionItemCardWithTitleLayout(
            items = roleInfoUiState.value.subscriptionList,
            shape = MaterialTheme.shapes.medium,
            backgroundColor = SCThemeHolder.colors.card.fill,
            dividerStartPadding = 24.dp,
            dividerContent = { Divider() },
            titleContent = { RoleInfoRow(roleInfoUiState)() },
            itemContent = { index, item -> SubscriptionItemContent(onItemClick = onItemClick)(index, item) }
        )
    }
}
