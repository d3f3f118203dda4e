/*
 * Draws the top ad operation card in a lazy list item, passing it the current UI state and the
 * view model.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import unnamed.AddModuleUiState

class TopAdOperationCardItem(
    private val moduleVm: AddModuleVM,
    private val uiState: State<AddModuleUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading uiState.value here ties this item's recomposition to state changes.
        TopAdOperationCard(uiState.value, moduleVm)
    }
}
