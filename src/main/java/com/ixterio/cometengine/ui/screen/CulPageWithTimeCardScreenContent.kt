/*
 * Renders the TimeCard with the view model and time callbacks given at construction, as an
 * explicit invoke operator that accepts a CollapsingToolbarScope it does not use.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.Composable
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import me.onebone.toolbar.CollapsingToolbarScope

internal class CulPageWithTimeCardScreenContent(
    private val viewModel: CulViewModel,
    private val onTimeSelect: () -> Unit,
    private val onTimeSwitch: (Boolean) -> Unit,
) {

    @Composable
    operator fun invoke(
        collapsingToolbarScaffold: CollapsingToolbarScope,
    ) {
        TimeCard(
            viewModel = viewModel,
            onTimeSelect = onTimeSelect,
            onTimeSwitch = onTimeSwitch,
        )
    }

}
