package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.Composable
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.ToolbarScaffoldScope

/**
 * The scaffold scope is unused; only the time card is shown, with these callbacks.
 */
internal class CulPageWithTimeCardScreenContent(
    private val viewModel: CulViewModel,
    private val onTimeSelect: () -> Unit,
    private val onTimeSwitch: (Boolean) -> Unit,
) : (@Composable (ToolbarScaffoldScope) -> Unit) {

    @Composable
    override fun invoke(
        collapsingToolbarScaffold: ToolbarScaffoldScope,
    ) {
        invokeTimeCard(
            viewModel = viewModel,
            onTimeSelect = onTimeSelect,
            onTimeSwitch = onTimeSwitch,
        )
    }

}
