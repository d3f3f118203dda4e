/*
 * Draws the bottom ad operation card inside a lazy list item from the held UI state.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.AddModuleUiState

class BottomAdOperationCardItem(
    private val uiState: State<AddModuleUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading value during composition makes this item recompose when the state changes.
        BottomAdOperationCard(uiState.value)
    }
}
