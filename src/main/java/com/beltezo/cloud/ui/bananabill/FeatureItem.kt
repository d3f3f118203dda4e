package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import com.ixterio.compose.components.SettingItemCard
import unnamed.BananaItemClickData
import unnamed.SubscriptionItem

/**
 * The row index is ignored. isVip() chooses the click target and both labels, and it is
 * re-evaluated on every recomposition.
 */
internal fun FeatureItem(
    viewModel : BananaSubscriptionViewModel,
    onItemClick: (BananaItemClickData) -> Unit
): @Composable (Int, SubscriptionItem) -> Unit = { _, item ->
    SettingItemCard(
        onClick = if (viewModel.isVip()) {
            FeatureItemCodeClick(onItemClick,item)
        } else {
            FeatureItemDefaultClick(onItemClick,item)
        },
        title = item.title,
        subtitle = getPriceLabel(viewModel.isVip(), item),
        extra = item.description,
        suffix = getMemberLabel(viewModel.isVip(), item),
        extraSuffix = item.extra,
        arrow = true
    )
}
