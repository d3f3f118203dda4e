/*
 * Builds the Compose navigation graph for the merchant premium feature flow. Invoking the builder
 * with a NavGraphBuilder adds four destinations, and each one reads the injected State holders
 * only when it composes. The guide route draws from the merchant, bottom bar and notice states.
 * All result routes share resultDialogUIState and the fragment's dialogCallback. The fragment
 * supplies the callbacks, the view model's ad config and the tracker, so these must be ready
 * before any route composes.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.beltezo.cloud.ui.widget.AdCard
import com.pritaro.ui.controls.caption1
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle1
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle2
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle3

import unnamed.MerchantGuideUIState
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder

/**
 * Registers the navigation routes: "0" is the merchant guide screen,
 * "1" to "3" are the result dialog content styles.
 */
class MerchantPremiumFeatureNavBuilder(
    private val fragment: MerchantPremiumFeatureFragment,
    private val merchantInfoState: State<MerchantGuideUIState>,
    private val bottomBarInfoState: State<FeatureOpenBottomBarModel>,
    private val bottomBarNoticeState: State<FeatureBottomNoticeBarModel>,
    private val resultDialogUIState: State<ResultDialogUIState>
) {
    /**
     * The operator form lets the owner call the builder like a function inside a NavHost block; it
     * only adds destinations and keeps no state of its own.
     */
    operator fun invoke(
        navHost: NavGraphBuilder
    ) {
        navHost.composable("0") {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reading .value here subscribes the destination to all three states, so a change
                // to any of them recomposes the guide screen; a fresh ExposureCallback wrapping
                // the fragment is created on each recomposition.
                MerchantGuideDialogScreen(
                    uiState = merchantInfoState.value,
                    bottomBarInfoState = bottomBarInfoState.value,
                    bottomBarNoticeState = bottomBarNoticeState.value,
                    onClickListener = fragment.listCallback,
                    onAdRewardShow = ExposureCallback(fragment)
                )
            }
        }

        navHost.composable("1") {
            // Routes 1 to 3 differ only in content style; route 3 additionally fills the center
            // slot.
            ResultDialogContentStyle1(
                uiState = resultDialogUIState.value,
                onResultClickListener = fragment.dialogCallback
            )
        }

        navHost.composable("2") {
            ResultDialogContentStyle2(
                uiState = resultDialogUIState.value,
                onResultClickListener = fragment.dialogCallback
            )
        }

        navHost.composable("3") {
            // The center slot stays empty unless adConfig.isShowing() returns true when the slot
            // composes.
            ResultDialogContentStyle3(
                uiState = resultDialogUIState.value,
                onResultClickListener = fragment.dialogCallback,
                centerContent = {
                    val isShowing =
                        fragment.viewModel.adConfig.isShowing()
                    if (isShowing) {
                        val modifier = Modifier.fillMaxWidth()
                        // The heading is indented 10 dp to line up with the card below it.
                        caption1(
                            text = "为您推荐",
                            modifier = modifier.padding(horizontal = 10.dp),
                            style = TextStyle(color = SCThemeHolder.colors.textColors.title)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // On click, the event name embeds one of two fixed labels chosen by
                        // tracker.enabled, so the reported outcome follows the tracker flag rather
                        // than the dialog state; the ad config is sent with the event.
                        AdCard(
                            adData = fragment.viewModel.adConfig,
                            onClick = {
                                val presetTrackSuccess = if (fragment.tracker.enabled) {
                                    "成功"
                                } else {
                                    "失败"
                                }
                                fragment.tracker.trackConfigEvent(
                                    "_开通结果浮层_开通$presetTrackSuccess${'_'}底部运营位_点击",
                                    fragment.viewModel.adConfig
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(133.dp)
                                .padding(horizontal = 10.dp)
                        )
                        // This 48 dp bottom gap, like the heading and card, is skipped whenever
                        // the ad is not showing.
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                }
            )
        }
    }
}
