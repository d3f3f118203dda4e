/*
 * Composable content for a lazy-list item: a padded column that animates its size changes. From
 * top to bottom, it shows an operation ad card when the UI state holds ad JSON, and then a top bar
 * preview when there is a top navigation node. Both parts read uiState.value, so they appear or
 * disappear as the state changes.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.ui.components.card.ad.AdHeaderCard
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.AppWidgetDimens
import unnamed.EditModuleUiState

internal class EditModuleItemContent(
    private val uiState: State<EditModuleUiState>,
    private val editModuleVM: EditModuleVM,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier =
                Modifier
                    .padding(horizontal = AppWidgetDimens.smallPaddingValue, vertical = 0.dp)
                    .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null topOperationAdJson emits no box at all, so the 16 dp bottom gap goes away
            // with the ad.
            uiState.value.topOperationAdJson?.let { json ->
                Box(
                    modifier = Modifier.padding(bottom = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AdHeaderCard("SYZDYYYW", json, CloseOperationAdAction(editModuleVM))
                }
            }
            // With no node, or when ensureBarItems returns an empty list, the preview is left out
            // entirely.
            uiState.value.topNavigationBarNode?.let { node ->
                val items = editModuleVM.ensureBarItems(node)
                if (items.isNotEmpty()) {
                    TopBarPreview(editModuleVM, node, items)
                }
            }
        }
    }
}
