/*
 * Runs once the sheet starts: it shows the sheet, then launches two snapshot-flow collectors in
 * the given scope. One moves navigation to follow balanceStatus, and the other closes the fragment
 * when the sheet is hidden.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.FragmentHelper

internal class MerchantPremiumFeatureSheetEffect(
    private val sheetState: ModalBottomSheetState,
    private val fragment: MerchantPremiumFeatureFragment,
    private val navController: NavHostController
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        sheetState.show()
        // The status is used directly as a route. For example, on route "0" a status of "1" pops
        // "0" and then navigates to "1", so only one screen stays stacked.
        snapshotFlow { fragment.viewModel.balanceStatus }.onEach { targetRoute ->
            navController.currentDestination?.route?.takeIf { route -> targetRoute != route }?.let {
                navController.popBackStack()
                navController.navigate(targetRoute)
            }
        }.launchIn(scope)
        snapshotFlow { sheetState.currentValue }.onEach {
            // These collectors start only after show() returns, so Hidden here follows a
            // dismissal, not the sheet's initial state.
            if (it == ModalBottomSheetValue.Hidden) {
                FragmentHelper.close(fragment)
            }
        }.launchIn(scope)
    }
}
