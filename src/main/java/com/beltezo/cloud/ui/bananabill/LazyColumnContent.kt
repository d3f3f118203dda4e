package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import unnamed.BananaItemClickData
import unnamed.MineSubscriptionUiState
import unnamed.TextWithUrl

/**
 * Builds the list body. It is passed as the LazyColumn content, so invoke runs inside the list
 * scope.
 */
internal class LazyColumnContent(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val rechargeTips: MutableState<TextWithUrl?>,
    private val roleInfoUiState: State<MineSubscriptionUiState>,
    private val featuresUiState: State<MineSubscriptionUiState>,
    private val comboUiState: State<MineSubscriptionUiState>,
    private val viewModel: BananaSubscriptionViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Recharge tips always come first, whatever the subscription lists hold.
        // The item classes are called, not passed: the Compose compiler gives a class that implements a
        // composable function type no working Function3 bridge (AbstractMethodError when the list invokes it).
        scope.item { RechargeTipsItem(onItemClick, rechargeTips)(this) }
        // If any one of the three lists has entries, all three sections are added, even the empty
        // ones. The empty placeholder appears only when all three are empty.
        if (getRoleInfo(roleInfoUiState).subscriptionList.isNotEmpty() || getFeatures(
                featuresUiState
            ).subscriptionList.isNotEmpty() || getCombo(comboUiState).subscriptionList.isNotEmpty()
        ) {
            scope.item(content = RoleInfoListItem(roleInfoUiState, onItemClick))
            scope.item(
                content = FeaturesListItem(
                    featuresUiState,
                    viewModel,
                    onItemClick
                )
            )
            scope.item { ComboSectionItem(comboUiState, onItemClick) }
        } else {
            scope.item { SubscriptionHeaderItem(viewModel)(this) }
        }
    }
}
