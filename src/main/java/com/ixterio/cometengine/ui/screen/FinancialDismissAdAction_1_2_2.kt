/*
 * Dismiss callback that resets the view model's financial ad when invoked.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.CulViewModel

private class FinancialDismissAdAction_1_2_2(
    private val viewModel: CulViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.resetFinancialAd()
    }
}
