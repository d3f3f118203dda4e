/*
 * Shows a bottom sheet for restoring a deleted book and its result, driven by the view model's
 * dialogState and restoreChannel. RestoreDialog picks the main, success or fail content from the
 * current DialogState. Each user action is reported through onClick as an ItemClickData2 with an
 * id and an event label. The sheet is shown or hidden by channel elements, and hidden again by
 * user actions. Closing paths that go through onHide also reload the deleted books list.
 * vm.dialogStatus is shared state: when it is non-empty, the event labels for closing, retrying
 * and contacting customer service include it, and customer service and back clear it.
 */
package com.beltezo.cloud.compose.restore

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.compose.dialog.BottomButtonDefaultStyle
import com.beltezo.cloud.compose.dialog.BottomButtonStyle1
import com.beltezo.cloud.compose.dialog.BottomButtonStyle2
import com.beltezo.cloud.compose.dialog.BookInfoBackgroundCard
import com.beltezo.cloud.compose.dialog.OperationBitTipCenter
import com.beltezo.cloud.compose.dialog.SimpleBookInfoItem
import com.beltezo.cloud.compose.dialog.SuiButtonWithLoading
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.pritaro.ui.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.ItemClickData2
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RestoreDialog(
    vm: BookRestoreVM, onClick: (ItemClickData2) -> Unit
) {
    val context = LocalContext.current
    // Delegated through collectAsState, so each new dialogState from the view model recomposes the
    // whole dialog.
    val dialogState by vm.dialogState.collectAsState()
    val scope = rememberCoroutineScope()
    // skipHalfExpanded makes show() go straight from hidden to fully expanded, with no half-open
    // stop.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Hides the sheet and opens the discount page. The callback shows the sheet again whatever
    // value it receives. If the context is not a FragmentActivity, the click does nothing.
    val jumpToDiscountFragmentClick = {
        if (context is FragmentActivity) {
            scope.launch {
                state.hide()
            }
            PremiumFeatureActivity.navigateToDiscountFragment(
                context, "book_recover", { _ ->
                    scope.launch {
                        state.show()
                    }
                })
        }
    }

    // Only the Normal state has a title. Success and Fail pass null, so the sheet shows no title.
    val title = if (dialogState is DialogState.Normal) (dialogState as? DialogState.Normal)?.bottomSheetTitle else null
    SuiBottomSheetDialog(
        sheetState = state,
        title = title,
        onDismiss = {
            scope.launch {
                // Dismissing hides the sheet and reloads the list. The event label then depends on
                // dialogStatus: with "" it is the generic close label, with a status such as "X"
                // it becomes the result label ending in "_X_关闭".
                state.onHide(vm)
            }
            onClick(
                ItemClickData2(
                    id = 3,
                    event = if (vm.dialogStatus.isEmpty()) "账本回收站页_恢复账本浮层_关闭"
                    else "账本回收站页_恢复账本结果浮层_${vm.dialogStatus}_关闭",
                    bookId = dialogState.bookId,
                    bookTemplateId = dialogState.bookTemplateId,
                    isSyncSuiBook = dialogState.enabled
                )
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(), horizontalAlignment = Alignment.Start
        ) {
            when (dialogState) {
                is DialogState.Normal -> {
                    // dialogState is a delegated local property, so the compiler cannot smart-cast
                    // it after the when branch, and this explicit cast is needed.
                    val status = dialogState as DialogState.Normal
                    DialogMainContent(
                        contentText = status.bottomSheetInfoIntroduce,
                        bookTitle = status.bookTitle,
                        bookSubTitle = status.subTitle,
                        tip = status.tip,
                        btnText = status.btnStatus.text,
                        imgData = if (status.enabled && status.suiBookIcon != null) status.suiBookIcon else status.imgUrl,
                        isShowLoading = status.btnStatus.status == 1,
                        operationBitText = status.operationBitText,
                        onOperationBitClick = {
                            if (status.operationBitUrl.orEmpty().isNotEmpty()) onClick(
                                ItemClickData2(
                                    id = 8,
                                    event = "账本回收站页_恢复账本浮层_会员扫码体验${status.operationBitText}",
                                    targetUrl = status.operationBitUrl,
                                    bookId = status.bookId,
                                    bookTemplateId = status.bookTemplateId,
                                    isSyncSuiBook = status.enabled
                                )
                            )
                        },
                        onTipClick = if (status.tipNeedJump == true) jumpToDiscountFragmentClick else null,
                    ) {
                        // Button type 2 is reported as id 2 and any other type as id 1, with the
                        // same event label in both cases.
                        onClick(
                            ItemClickData2(
                                id = if (status.btnStatus.type == 2) 2 else 1,
                                event = "账本回收站页_恢复账本浮层_点击确认恢复",
                                bookId = status.bookId,
                                bookTemplateId = status.bookTemplateId,
                                isSyncSuiBook = status.enabled
                            )
                        )
                        // Plain hide here, not onHide, so confirming does not reload the deleted
                        // books list.
                        scope.launch {
                            state.hide()
                        }

                    }
                }

                is DialogState.Success -> {
                    val status = dialogState as DialogState.Success
                    DialogSuccessContent {
                        onClick(
                            ItemClickData2(
                                id = 7,
                                event = "账本回收站页_恢复账本成功浮层_点击查看账本",
                                bookId = status.bookId,
                                bookTemplateId = status.bookTemplateId,
                                isSyncSuiBook = status.enabled
                            )
                        )
                        // The list reload starts only after the hide animation ends. The restore
                        // itself was announced by the view model on success ("restoreSuite").
                        scope.launch {
                            state.onHide(vm)
                        }
                    }
                }

                is DialogState.Fail -> {
                    val status = dialogState as DialogState.Fail
                    // Retry only reports id 5. The sheet stays open, and what retry does is up to
                    // the caller.
                    DialogFailContent(status.customerServiceUrl, {
                        onClick(
                            ItemClickData2(
                                id = 5,
                                event = "账本回收站页_恢复账本结果浮层_${vm.dialogStatus}_重试",
                                bookId = status.bookId,
                                bookTemplateId = status.bookTemplateId,
                                isSyncSuiBook = status.enabled
                            )
                        )
                    }) {
                        onClick(
                            ItemClickData2(
                                id = 6,
                                event = "账本回收站页_恢复账本结果浮层_${vm.dialogStatus}_客服",
                                targetUrl = status.customerServiceUrl,
                                bookId = status.bookId,
                                bookTemplateId = status.bookTemplateId,
                                isSyncSuiBook = status.enabled
                            )
                        )
                        // Contacting customer service closes the sheet and reloads the list. It
                        // then clears the dialog status, so the next close logs the generic event.
                        scope.launch {
                            state.onHide(vm)
                            // Cleared after the hide and reload finish, because it runs in the
                            // same coroutine after the suspending onHide.
                            vm.dialogStatus = ""
                        }
                    }
                }

                else -> {

                }
            }
            // A 34 dp gap below every state's content, including the empty else branch.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
            )
        }
    }
    // Keyed on Unit, so this collects for as long as RestoreDialog stays in composition.
    // receiveAsFlow hands each channel element to one collector only. collectLatest cancels an
    // unfinished show or hide if another element arrives. Each element tells whether the sheet
    // shows (the filled dialog content, the restore result).
    LaunchedEffect(Unit) {
        vm.restoreChannel.receiveAsFlow().collectLatest {
            sheetVisibilitySync(it, state, vm)
        }
    }
    // Enabled only while the sheet is visible, so back presses pass to other handlers when it is
    // hidden. Unlike onDismiss, it neither reports an event nor reloads the list.
    BackHandler(state.isVisible) {
        scope.launch {
            state.hide()
            vm.dialogStatus = ""
        }
    }
}

// Hides the sheet, then reloads the deleted books list
@OptIn(ExperimentalMaterialApi::class)
private suspend fun ModalBottomSheetState.onHide(vm: BookRestoreVM) {
    hide()
    vm.loadDeletedBooks(false)
}


/**
 * Main restore prompt: an optional operation tag, the intro text, a card with the book's image,
 * title and subtitle, and the confirm row. The confirm row appears only when both tip and btnText
 * are non-null.
 */
@Composable
private fun DialogMainContent(
    contentText: String,
    bookTitle: String,
    bookSubTitle: String,
    tip: AnnotatedString?,
    btnText: String?,
    imgData: Any?,
    isShowLoading: Boolean = false,
    operationBitText: String? = null,
    onOperationBitClick: () -> Unit,
    onTipClick: (() -> Unit)? = null,
    onBtnClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background.sheet()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //运营位标签
        operationBitText?.let {
            OperationBitTipCenter(tip = it, onOperationBitClick)
        }
        // The gap is 20 dp when the operation tag is shown, otherwise 8 dp.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (operationBitText != null) 20.dp else 8.dp)
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            text = contentText,
            color = SCThemeHolder.colors.text.main(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.8.sp,
        )
        BookInfoBackgroundCard(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .height(64.dp)
        ) {
            SimpleBookInfoItem(
                imgData = imgData,
                title = bookTitle,
                subTitle = bookSubTitle
            )
        }

        // When either value is null, no button is drawn, so the sheet has no way to confirm.
        if (tip != null && btnText != null) {
            // The tip shows a right arrow and can be tapped only when onTipClick is non-null. The
            // inner button switches to SuiButtonWithLoading when isShowLoading is true, and both
            // variants call the same onBtnClick.
            BottomButtonStyle1(
                btnTitle = btnText,
                tipTitle = tip,
                onBtnClick = onBtnClick,
                isShowRightArrow = onTipClick != null,
                onTipClick = onTipClick,
                content = {
                    if (!isShowLoading) BottomButtonDefaultStyle(
                        title = btnText, onClick = onBtnClick
                    )
                    else SuiButtonWithLoading(title = btnText, onClick = onBtnClick)
                })
        }
    }
}


/**
 * Success layout: a success image, a heading, a 48 dp gap and a single centered button inset 70 dp
 * on each side, which calls onBtnClick.
 */
@Composable
private fun DialogSuccessContent(onBtnClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background.sheet()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(id = R.drawable.dialog_success),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = "恢复成功",
            color = SCThemeHolder.colors.text.main(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        )
        BottomButtonDefaultStyle(
            title = "查看账本",
            bottom = 24.dp,
            start = 70.dp,
            end = 70.dp,
            onClick = onBtnClick
        )
    }
}

/**
 * Failure layout: a failure icon loaded through ImageLoader, a heading, then a retry button beside
 * an optional customer-service tip.
 */
@Composable
private fun DialogFailContent(
    customerServiceUrl: String,
    onBtnClick: () -> Unit,
    onTipClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background.sheet()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(
                DrawableResources.DialogIcons.dialogFail
            ), contentDescription = null
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = "恢复失败",
            color = SCThemeHolder.colors.text.main(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        )
        // With an empty URL the tip text is empty, and the guard below makes tapping it do
        // nothing. Both checks keep onTipClick from firing without a URL to open.
        val tip = if (customerServiceUrl.isEmpty()) "" else "联系客服"
        BottomButtonStyle2("重试",
            buildAnnotatedString { append(tip) },
            onBtnClick, onTipClick = {
                if (customerServiceUrl.isNotEmpty()) onTipClick()
            })
    }
}
