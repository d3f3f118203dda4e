/*
 * Click callback that opens the captured ad's URL through the view model, passing along the
 * Context captured at construction, each time it is invoked.
 */
package com.ixterio.cometengine.ui.screen

import android.content.Context
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

private class FinancialShowAdAction_1_5_1(
    private val viewModel: CulViewModel,
    private val context: Context,
    private val culAdData: CulAdData
): () -> Unit {
    override fun invoke() {
        viewModel.openAdUrl(context, culAdData)
    }
}
