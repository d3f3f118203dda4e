/*
 * Draws the merchant premium sheet: a NavHost whose graph comes from
 * MerchantPremiumFeatureNavBuilder, given the fragment and four State holders, followed by a
 * spacer under the navigation bar. Because invoke is a ColumnScope extension, it can only be
 * called inside a Column, which supplies weight.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.pritaro.ui.utils.fillNavigationBarsHeight
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import unnamed.MerchantGuideUIState
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder

internal class MerchantPremiumFeatureSheetContent(
    private val navController: NavHostController,
    private val fragment: MerchantPremiumFeatureFragment,
    private val merchantInfoState: State<MerchantGuideUIState>,
    private val bottomBarInfoState: State<FeatureOpenBottomBarModel>,
    private val bottomBarNoticeState: State<FeatureBottomNoticeBarModel>,
    private val resultDialogUIState: State<ResultDialogUIState>
) {

    @Composable
    operator fun ColumnScope.invoke() {
        NavHost(
            navController = navController,
            startDestination = "0",
            modifier = Modifier.weight(1f, fill = false),
            builder = MerchantPremiumFeatureNavBuilder(
                fragment, merchantInfoState, bottomBarInfoState, bottomBarNoticeState, resultDialogUIState
            )::invoke
        )
        // The theme background colour keeps the strip behind the system navigation bar matching
        // the sheet.
        Spacer(modifier = Modifier.fillNavigationBarsHeight().background(SCThemeHolder.colors.background.color))
    }
}
