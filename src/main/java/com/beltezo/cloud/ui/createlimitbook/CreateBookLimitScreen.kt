/*
 * Shows a bottom sheet for creating a book from a template, driven by the state flows of
 * CreateLimitBookVM. CreateBookScreen collects the loading, dialog content, result and template
 * flows. It then shows either the creation form (CreateLimitBookDialog) or the failure view
 * (CreateLimitResult), depending on isCreateFailed. Every user action leaves through one onClick
 * callback as an ItemClickData holding a numeric code and an optional payload, and the caller
 * decides what each code does. The sheet state is created once here and passed down, so the form
 * can hide the sheet and show it again around navigation.
 */
package com.beltezo.cloud.ui.createlimitbook

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.compose.dialog.BottomButtonDefaultStyle
import com.beltezo.cloud.compose.dialog.BottomButtonStyle2
import com.beltezo.cloud.compose.dialog.OperationBitTipCenter
import com.beltezo.cloud.compose.dialog.SuiButtonWithLoading
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.compose.components.BookWithLabelInfoItem
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.ConfirmInfo
import unnamed.CreateLimitDialogState
import unnamed.CreateResultState
import unnamed.DrawableResources
import unnamed.ItemClickData
import unnamed.SCThemeHolder
import unnamed.TemplateInfo

/**
 * 创建账本
 * @Description 创建账本
 */
@Composable
internal fun CreateBookScreen(
    createLimitBookVm: CreateLimitBookVM,
    onClick: (ItemClickData) -> Unit
) {
    // The sheet opens fully expanded with the half-expanded stop skipped. Any attempted state
    // change, such as a swipe down, reports code 1 to the caller and is always allowed, because
    // the lambda returns true.
    val createBookState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        confirmValueChange = {
            onClick(ItemClickData(1))
            true
        }, skipHalfExpanded = true
    )
    // Each collectAsState subscribes to a view-model flow, so every new emission recomposes this
    // screen with the latest value.
    val isShowLoading = createLimitBookVm.loadingState.collectAsState()
    val createBookData = createLimitBookVm.limitBookInfoState.collectAsState()
    val createResultState = createLimitBookVm.limitBookStatusState.collectAsState()
    val template = createLimitBookVm.templateInfoState.collectAsState()
    SuiBottomSheetDialog(
        sheetState = createBookState,
        title = "新建账本",
        onDismiss = {
            onClick(ItemClickData(1))
        },
        content = {
            if (createResultState.value.isCreateFailed) {
                // The failure view replaces the form entirely while isCreateFailed is true.
                CreateLimitResult(createResultState.value, onClick)
                // Code 6 is sent from inside composition rather than from a click, so it is called
                // again each time this branch recomposes.
                onClick(ItemClickData(6))
            } else {
                // The loading flag and the sheet state are passed down so the form can swap its
                // button and hide or show the sheet itself.
                CreateLimitBookDialog(
                    template.value,
                    createBookData.value,
                    isShowLoading.value,
                    createBookState,
                    onClick
                )
            }
        }
    )
}

/**
 * 创建账本弹框内容
 * @param templateInfo TemplateInfo
 * @param createLimitDialogState CreateLimitDialogState
 * @param isShowLoading Boolean
 * @param sheetState ModalBottomSheetState
 * @param onClick Function1<ItemClickData, Unit>
 */
@Composable
internal fun CreateLimitBookDialog(
    templateInfo: TemplateInfo,
    createLimitDialogState: CreateLimitDialogState,
    isShowLoading: Boolean,
    sheetState: ModalBottomSheetState,
    onClick: (ItemClickData) -> Unit
) {
    val context = LocalContext.current
    // The scope is tied to this composable and is used to run the suspending hide and show calls
    // of the sheet state.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The banner renders for any non-null topTip, even an empty one. Tapping it sends code 2
        // with the whole dialog state as payload.
        createLimitDialogState.topTip?.apply {
            OperationBitTipCenter(this) {
                onClick(ItemClickData(2, createLimitDialogState))
            }
        }
        // The gap is 8dp when topTip is null or empty and 20dp otherwise. An empty but non-null
        // tip therefore still shows its banner, followed by the small gap.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (createLimitDialogState.topTip.isNullOrEmpty()) 8.dp else 20.dp)
        )
        Text(
            text = createLimitDialogState.canCreateBookTip,
            color = SCThemeHolder.colors.textColor.primary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.8.sp,
            modifier = Modifier.fillMaxWidth().padding(
                start = 24.dp,
                end = 24.dp,
                top = 0.dp,
                bottom = 20.dp
            )
        )
        BookWithLabelInfoItem(
            templateInfo.bookIcon,
            templateInfo.bookName,
            templateInfo.bookLabels,
            templateInfo.bookContent
        )
        // This only acts when the context is a FragmentActivity; for any other context the click
        // does nothing.
        val jumpToDiscountFragmentClick = {
            if (context is FragmentActivity) {
                coroutineScope.launch {
                    // Hiding is launched without waiting, so navigation starts while the sheet is
                    // still animating away.
                    sheetState.hide()
                }
                // The "book_create_overpay" string is passed as the source of the navigation. The
                // callback shows the sheet again whenever it is invoked and ignores its argument.
                PremiumFeatureActivity.navigateToDiscountFragment(
                    context,
                    "book_create_overpay",
                    { _ ->
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    }
                )
            }
        }
        // The row is clickable only when bottomTipIsNeedClick is true. The arrow icon below uses
        // the same flag, so the arrow appears exactly when the tip leads somewhere.
        Row(
            modifier = Modifier.padding(top = 30.dp, bottom = 6.dp).alphaClick(
                enabled = createLimitDialogState.bottomTipIsNeedClick,
                onClick = jumpToDiscountFragmentClick
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = createLimitDialogState.bottomTip,
                color = SCThemeHolder.colors.textColor.secondary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(horizontal = 3.dp)
            )
            if (createLimitDialogState.bottomTipIsNeedClick) {
                Icon(
                    painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    tint = SCThemeHolder.colors.iconColor.link
                )
            }
        }
        // While loading, the button shows "创建中" and its click does nothing, which blocks repeated
        // submissions until the view model clears loadingState.
        if (isShowLoading) {
            SuiButtonWithLoading(title = "创建中", onClick = {})
        } else {
            // Confirming sends code 4 with the button text and the template id.
            BottomButtonDefaultStyle(
                title = createLimitDialogState.confirmText,
                onClick = {
                    if (!createLimitDialogState.isCanCreateLimitBook) {
                        // When isCanCreateLimitBook is false, the sheet is hidden first. Because
                        // hide is launched, onClick runs before the hide animation finishes.
                        coroutineScope.launch {
                            sheetState.hide()
                        }
                    }
                    onClick(
                        ItemClickData(
                            4,
                            ConfirmInfo(
                                createLimitDialogState.confirmText,
                                templateInfo.id
                            )
                        )
                    )
                }
            )
        }
        Spacer(
            modifier = Modifier
                .height(20.dp)
        )
    }
}

/**
 * 账本创建失败
 * @param createResultState CreateResultState
 * @param onClick Function1<ItemClickData, Unit>
 */
@Composable
internal fun CreateLimitResult(
    createResultState: CreateResultState,
    onClick: (ItemClickData) -> Unit
) {
    // This view is shown in place of the form after a failed creation, and it offers a retry
    // button and an optional tip.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(SCThemeHolder.colors.bgColor.dialog()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(DrawableResources.DialogIcons.dialogFail),
            contentDescription = null
        )
        Text(
            text = "创建失败",
            modifier = Modifier.padding(top = 16.dp),
            color = SCThemeHolder.colors.textColor.primary(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        )
        BottomButtonStyle2(
            "重试",
            buildAnnotatedString {
                // The tip text is shown only when failedUrl is non-empty. For example, if
                // failedUrl is "" and failedTip is set, the tip is blank, so the text only appears
                // together with a usable link.
                append(if (createResultState.failedUrl.isEmpty()) "" else createResultState.failedTip)
            },
            onBtnClick = {
                onClick(ItemClickData(5))
            },
            onTipClick = {
                if (createResultState.failedUrl.isNotEmpty()) {
                    // Tapping the tip sends code 3 with the URL, but only when there is one.
                    // Otherwise the tap is ignored, which matches the blank tip text.
                    onClick(ItemClickData(3, createResultState.failedUrl))
                }
            }
        )
    }
}
