/*
 * Shows a bottom sheet that checks whether a new book can be created from a template before
 * confirming it. Its contents are an optional tip, the status text from CreateLimitDialogState,
 * the template's icon, name, labels and description, a bottom note and one confirm button. The
 * dialog holds no state of its own. Every user action is sent to the caller through onClick as an
 * ItemClickData with a numeric code, so the caller decides what happens next.
 */
package com.beltezo.cloud.ui.createlimitbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.compose.dialog.BottomButtonDefaultStyle
import com.beltezo.cloud.compose.dialog.OperationBitTip
import com.beltezo.cloud.compose.dialog.SuiButtonWithLoading
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.compose.components.BookWithLabelInfoItem

import unnamed.ConfirmInfo
import unnamed.CreateLimitDialogState
import unnamed.ItemClickData
import unnamed.SCThemeHolder
import unnamed.TemplateInfo

/**
 * 新建帐本前的检查
 */
@Composable
fun CreateBookDialog(
    sheetState: ModalBottomSheetState,
    templateInfo: TemplateInfo,
    createLimitDialogState: CreateLimitDialogState,
    isShowLoading: Boolean,
    onClick: (ItemClickData) -> Unit,
) {
    // Dismissing the sheet is reported as ItemClickData(1) with no payload. Nothing else is done
    // here, so the onClick handler must react to it.
    SuiBottomSheetDialog(
        sheetState = sheetState,
        title = "新建账本",
        desc = null,
        onDismiss = { onClick(ItemClickData(1)) },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val topTip = createLimitDialogState.topTip
            if (topTip != null) {
                // Tapping the tip sends code 2 with the whole dialog state, not just the tip text.
                OperationBitTip(topTip) {
                    onClick(ItemClickData(2, createLimitDialogState))
                }
            }
            // Smaller gap when there is no top tip
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(if (createLimitDialogState.topTip.isNullOrEmpty()) 8.dp else 20.dp))
            // The status text is always shown, whether or not a top tip is present.
            Text(
                text = createLimitDialogState.canCreateBookTip,
                color = SCThemeHolder.getColors().text.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                lineHeight = 20.8.sp,
            )
            BookWithLabelInfoItem(
                icon = templateInfo.bookIcon,
                name = templateInfo.bookName,
                label = templateInfo.bookLabels,
                describe = templateInfo.bookContent,
            )
            Text(
                text = createLimitDialogState.bottomTip,
                color = SCThemeHolder.getColors().text.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(top = 10.dp, end = 6.dp),
            )
            // While loading, the button's click lambda is empty, so repeated taps cannot send
            // another confirm event. Only the non-loading button sends code 4.
            if (isShowLoading) {
                SuiButtonWithLoading(title = createLimitDialogState.confirmText) { }
            } else {
                BottomButtonDefaultStyle(createLimitDialogState.confirmText) {
                    // The confirm payload pairs the exact button text with the template's id. The
                    // handler can then tell which template to create and which action label was
                    // shown.
                    onClick(ItemClickData(4,
                        ConfirmInfo(createLimitDialogState.confirmText,
                            templateInfo.id)))
                }
            }
            // Keeps a fixed 20dp gap below the button at the bottom of the sheet.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
