/*
 * Renders the merchant premium-feature screen as a modal bottom sheet in a box padded for the
 * navigation bar. It creates the sheet state, navigation controller and coroutine scope here. The
 * sheet content gets the controller and the four UI states, the close action gets the scope and
 * fragment, and a one-time effect gets the sheet state, fragment and controller.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.rememberNavController
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.MerchantGuideUIState
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun MerchantPremiumFeatureContent(
    fragment: MerchantPremiumFeatureFragment,
    merchantInfoState: State<MerchantGuideUIState>,
    bottomBarInfoState: State<FeatureOpenBottomBarModel>,
    bottomBarNoticeState: State<FeatureBottomNoticeBarModel>,
    resultDialogUIState: State<ResultDialogUIState>,
) {
    // The sheet starts hidden, and skipHalfExpanded means it has no half-open stop. The same state
    // object goes to the dialog and to the launched effect.
    val sheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // This is one remembered controller, shared by the sheet content and the effect, so both act
    // on the same back stack.
    val controllerState = rememberNavController()
    // This scope is cancelled when the composable leaves composition, so anything the close action
    // launches ends with the screen.
    val coroutineScope = rememberCoroutineScope()
    // Title and confirm button are only shown on the intro page ("0")
    val title =
        if (fragment.viewModel.balanceStatus == "0") {
            // Reading value here recomposes the screen when the merchant info changes.
            merchantInfoState.value.title
        } else {
            // Any other balanceStatus, including null, yields no title.
            null
        }
    val btnOk =
        if (fragment.viewModel.balanceStatus == "0") {
            "即将开通"
        } else {
            null
        }
    // This runs when the dialog's right-side button is clicked.
    val btnCloseEvent: () -> Unit = MerchantPremiumFeatureCloseAction(coroutineScope, fragment)

    Box(modifier = Modifier.navigationBarsPadding(), contentAlignment = Alignment.TopStart) {
        // The content lambda builds the sheet-content object and invokes it within the dialog's
        // content scope.
        SuiBottomSheetDialogWithDescColors(
            sheetState = sheetState,
            title = title,
            sheetBackgroundColor = SCThemeHolder.colors.bottomSheet.background,
            rightClickEvent = btnCloseEvent,
            dialogContent = {
                with(MerchantPremiumFeatureSheetContent(
                    controllerState,
                    fragment,
                    merchantInfoState,
                    bottomBarInfoState,
                    bottomBarNoticeState,
                    resultDialogUIState
                )) { invoke() }
            },
        )

        // With the Unit key, the effect runs once on entering composition and is not restarted by
        // recomposition.
        LaunchedEffect(Unit) {
            // The effect object is invoked with this LaunchedEffect's CoroutineScope.
            MerchantPremiumFeatureSheetEffect(sheetState, fragment, controllerState)(this)
        }
    }
}
