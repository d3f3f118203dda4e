package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import com.ixterio.compose.components.BananaItemWithSubTitle
import unnamed.BananaItemClickData
import unnamed.SubscriptionItem

/**
 * The row index is ignored. isPersonal chooses the click target and both labels, and it is
 * re-evaluated on every recomposition.
 */
internal fun FeatureItem(
    viewModel : BananaSubscriptionViewModel,
    onItemClick: (BananaItemClickData) -> Unit
): @Composable (Int, SubscriptionItem) -> Unit = { _, item ->
    BananaItemWithSubTitle(
        onClick = if (viewModel.isPersonal) {
            FeatureItemCodeClick(onItemClick,item)
        } else {
            FeatureItemDefaultClick(onItemClick,item)
        },
        text = item.name,
        textSuffix = getPriceLabel(viewModel.isPersonal, item),
        subText = item.des,
        rightIconHintText = getMemberLabel(viewModel.isPersonal, item)
    )
}
