/*
 * Renders the premium-feature result bottom sheet from two view-model flows: dialog state (two
 * flags) and header content. A launched effect turns the flags into showing or hiding the sheet,
 * and the same flags pick one of three content styles. Dismissal is reported back to the view
 * model from the sheet's swipe handler, the top close button or the content callbacks. Clearing
 * both flags is what makes the effect hide the sheet. Clicks are tracked under the close-result or
 * open-result float state, depending on which flag is set.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.widget.AdCard
import com.pritaro.ui.controls.BottomSheetDialog
import com.pritaro.ui.controls.caption1
import com.ixterio.library.advance.dialog.result.ResultDialogClickListener
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle1
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle2
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle3
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.ResultDialogUIState
import unnamed.SCThemeHolder

@Composable
fun ShowFeatureResultDialog(vm: PremiumFeatureDetailsVM) {
    val showState by vm.dialogStateFlow.collectAsState()
    val infoState by vm.headerFlow.collectAsState()
    // A change toward Hidden, such as a drag down, is reported to the view model first. Returning
    // true lets every state change, that one included, go ahead.
    val dialogState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                vm.setOpenDialogVisible(false)
            }
            true
        },
        skipHalfExpanded = true
    )
    // Keyed on both flags, so it reruns whenever either one flips. The sheet stays shown while at
    // least one flag is true; for example, open=false and close=true shows it. It is hidden only
    // once both are false.
    LaunchedEffect(showState.showOpenResultDialog, showState.showCloseResultDialog) {
        if (showState.showOpenResultDialog || showState.showCloseResultDialog) {
            dialogState.show()
        } else {
            dialogState.hide()
        }
    }
    BottomSheetDialog(
        sheetState = dialogState,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .navigationBarsPadding(),
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.7f)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 16.dp)
                .height(28.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Uses showState as captured at the last composition. With the close flag set, the
            // click is tracked under the close-result state; in every other case it goes to the
            // open-result state, without checking the open flag.
            IconButton(
                onClick = {
                    vm.setOpenDialogVisible(false)
                    if (showState.showCloseResultDialog) {
                        vm.closeResultFloatState.trackClick("关闭成功_关闭")
                    } else {
                        vm.openResultFloatState.trackClick("开通成功_关闭")
                    }
                },
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp)
            ) {
                PremiumFeatureResultScreenComposables.iconLambda()
            }
        }
        // The close flag selects style 3 with the ad slot. Otherwise btnNavToRecharge chooses
        // style 2 when true and style 1 when not. A null infoState makes the check null == true,
        // which is false, so style 1 is drawn with a default ResultDialogUIState.
        if (showState.showCloseResultDialog) {
            ResultDialogContentStyle3(
                uiState = infoState ?: ResultDialogUIState(),
                onResultClickListener = buildCloseSuccessDialogClickListener(vm),
                centerContent = {
                    CloseResultAdView(vm)
                }
            )
        } else {
            if (infoState?.btnNavToRecharge == true) {
                ResultDialogContentStyle2(
                    uiState = infoState ?: ResultDialogUIState(),
                    onResultClickListener = buildOpenSuccessDialogClickListener(vm)
                )
            } else {
                ResultDialogContentStyle1(
                    uiState = infoState ?: ResultDialogUIState(),
                    onResultClickListener = buildOpenSuccessDialogClickListener(vm)
                )
            }
        }
    }
}

/**
 * The scope comes from rememberCoroutineScope while the object is being initialised, which is why
 * this builder is composable. That scope belongs to the composition and is cancelled when the
 * composition leaves.
 */
@Composable
private fun buildOpenSuccessDialogClickListener(vm: PremiumFeatureDetailsVM) = object : ResultDialogClickListener {
    val coroutineScope = rememberCoroutineScope()

    override fun onBottomTextClick(btnText: String) {
        coroutineScope.launch {
            vm.dialogStateFlow.update {
                it.copy(showOpenResultDialog = false, showCloseResultDialog = false)
            }
            vm.openResultFloatState.trackClick("开通成功_${btnText}")
        }
    }

    // When isRecharge is true, sendRetry runs before the flags are cleared. Both paths then track
    // the tapped button's text under an open-result label.
    override fun onPrimaryBtnClick(isRecharge: Boolean, btnText: String) {
        coroutineScope.launch {
            if (isRecharge) {
                vm.sendRetry()
            }
            vm.dialogStateFlow.update {
                it.copy(showOpenResultDialog = false, showCloseResultDialog = false)
            }
            vm.openResultFloatState.trackClick("开通成功_${btnText}")
        }
    }
}

/**
 * Close-result counterpart of the open-result listener: a bottom-text click does nothing. The
 * primary button clears both flags and tracks a fixed label instead of the button text.
 */
@Composable
private fun buildCloseSuccessDialogClickListener(vm: PremiumFeatureDetailsVM) = object : ResultDialogClickListener {
    val coroutineScope = rememberCoroutineScope()

    override fun onBottomTextClick(btnText: String) {
    }

    override fun onPrimaryBtnClick(isRecharge: Boolean, btnText: String) {
        coroutineScope.launch {
            vm.dialogStateFlow.update {
                it.copy(showOpenResultDialog = false, showCloseResultDialog = false)
            }
            vm.closeResultFloatState.trackClick("关闭成功_完成")
        }
    }
}

//关闭结果页-广告位
@Composable
private fun CloseResultAdView(vm: PremiumFeatureDetailsVM) {
    // The caption, spacer and ad card appear only when planId is non-null and not blank. A null,
    // empty or whitespace-only id leaves style 3's centre slot empty.
    val configBean by vm.adConfigFlow.collectAsState()
    val adId = configBean.planId
    if (adId != null && !adId.isBlank()) {
        caption1(
            text = "为您推荐",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            style = TextStyle(
                color = SCThemeHolder.colors.text().caption()
            )
        )
        Spacer(Modifier.height(12.dp))
        AdCard(
            adData = configBean,
            onClick = {
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(133.dp)
                .padding(horizontal = 10.dp)
        )
    }
}
