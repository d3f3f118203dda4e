/*
 * Renders the tabbed bookkeeping screen. It finds which tab matches the activity's selected trade
 * type. It then hands SharkScreen the tab titles, the action handlers and a content slot that
 * draws SharkScreenContent.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.Composable

internal class SharkTabsContent(private val activity: SharkBookKeepingActivity) {
    @Composable
    fun invoke() {

        val tradeTypes = activity.tabList.map { it.tradeType }
        // This falls back to the first tab when the selected trade type has no tab. For example,
        // with tabs [A, B], selecting B gives 1 and selecting C gives 0.
        val selectedIndex =
            if (activity.selectTradeType in tradeTypes) {
                tradeTypes.indexOf(activity.selectTradeType)
            } else {
                0
            }

        SharkScreen(
            activity.maxShownItems,
            activity.sharkVm,
            selectedIndex,
            activity.tabList.map { it.pageTitle },
            SharkTabSelectAction(activity),
            SharkGridItemClickAction(activity),
            SharkCustomSettingAction(activity),
            SharkBackAction(activity),
            { SharkScreenContent(activity).invoke(this) }
        )

    }
}
