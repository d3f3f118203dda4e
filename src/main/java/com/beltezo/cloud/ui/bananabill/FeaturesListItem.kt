/*
 * Produces the lazy-list entry for feature subscriptions, a card titled by FeatureSummaryRow whose
 * rows come from FeatureItem, drawn only when the subscription list is non-empty.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import com.ixterio.compose.components.FunctionItemCardWithTitleLayout
import unnamed.BananaItemClickData
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

/**
 * The returned lambda reads featuresUiState.value each time it composes, so an empty list emits
 * nothing at all, not even the title row.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun FeaturesListItem(
    featuresUiState: State<MineSubscriptionUiState>,
    viewModel : BananaSubscriptionViewModel,
    onItemClick: (BananaItemClickData) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    if (featuresUiState.value.subscriptionList.isNotEmpty()){
        // Dividers start 48dp in, while the role card uses 24dp.
        FunctionItemCardWithTitleLayout(
            items = featuresUiState.value.subscriptionList,
            shape = MaterialTheme.shapes.medium,
            backgroundColor = SCThemeHolder.colors.card.fill,
            dividerStartPadding = 48.dp,
            dividerContent = { Divider() },
            titleContent = FeatureSummaryRow(featuresUiState),
            itemContent = FeatureItem(viewModel,onItemClick)
        )
    }
}
