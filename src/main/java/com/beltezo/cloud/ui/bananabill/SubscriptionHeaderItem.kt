/*
 * A lazy-list item that ignores its scope and renders DefaultEmptySubscription with the view
 * model's isPersonal flag.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel

internal class SubscriptionHeaderItem(
    private val viewModel: BananaSubscriptionViewModel
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        DefaultEmptySubscription(viewModel.isPersonal)
    }
}
