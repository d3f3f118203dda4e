/*
 * Shows a fully expanded bottom sheet for the export flow, choosing its title, body and analytics
 * event names from the tipState string: "export_before" asks for confirmation, "export_processing"
 * shows a locally animated progress ring, and "export_fail" shows a failure notice. Callers learn
 * the outcome only through onClick, which receives 2 when the user confirms the export and 1 for
 * every close or acknowledge action. LoadingTipContent drives its own progress from the starting
 * value and the immediatelyFinish flag rather than from continuous updates.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hitanshudhawan.circularprogressbar.CircularProgressBar
import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import kotlinx.coroutines.delay
import unnamed.ColorTheme
import unnamed.EventTracker
import unnamed.SCThemeHolder

/**
 * 数据导出
 * */
@Composable
fun TransDataExportTipDialog(
    tipState: String = "export_before",
    currentProgress: Float = 0f,
    immediatelyFinish: Boolean = false,
    onClick: (Int) -> Unit
) {
    // Starting Expanded with skipHalfExpanded set makes the sheet open at full height with no
    // half-open stop; remember keeps the same state object across recompositions.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
            skipHalfExpanded = true
        )

    // "export_fail" and any unrecognized tipState both leave the title empty.
    var tipTitle = ""
    when (tipState) {
        "export_before" -> {
            tipTitle = "提示"
        }
        "export_processing" -> {
            tipTitle = "流水导出中"
        }
        "export_fail" -> {
            tipTitle = ""
        }
    }

    // Dismissal reports 1 to the caller before logging, in every state; an unrecognized tipState
    // still reports 1 but logs no event.
    SuiBottomSheetDialog(
        sheetState = modalBottomSheetState,
        title = tipTitle,
        onDismiss = {
            onClick(1)
            when (tipState) {
                "export_before" -> {
                    EventTracker.logClickEvent("数据导出页_导出流水图片二次确认弹窗_关闭")
                }
                "export_processing" -> {
                    EventTracker.logClickEvent("数据导出页_流水导出中弹窗_关闭")
                }
                "export_fail" -> {
                    EventTracker.logClickEvent("数据导出页_流水导出结果弹窗_导出失败_关闭")
                }
            }
        }
    ) {
        // An unrecognized tipState renders an empty sheet body.
        when (tipState) {
            "export_before" -> {
                TipContent {
                    // This is the only path that passes 2 to the caller.
                    onClick(2)
                }
                EventTracker.logView("数据导出页_导出流水图片二次确认弹窗")
            }
            "export_processing" -> {
                LoadingTipContent(currentProgress, immediatelyFinish) {
                    onClick(1)
                    EventTracker.logClickEvent("数据导出页_流水导出中弹窗_我知道了")
                }
                EventTracker.logView("数据导出页_流水导出中弹窗")
            }
            "export_fail" -> {
                ExportFail {
                    onClick(1)
                    EventTracker.logClickEvent("数据导出页_流水导出结果弹窗_导出失败_我知道了")
                }
                EventTracker.logView("数据导出页_流水导出结果弹窗_导出失败")
            }
        }
    }
}

@Composable
fun TipContent(onClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(start = 32.dp, top = 4.dp, end = 32.dp, bottom = 8.dp),
            text = "导出流水图片，耗时可能较久，导出完成会发送通知，请及时回到数据导出页下载文件",
            fontWeight = FontWeight.W400,
            fontSize = 14.sp,
            style = TextStyle(color = SCThemeHolder.colors.textColors().body()),
            textAlign = TextAlign.Center
        )
        Box(
            modifier = Modifier.padding(horizontal = 70.dp, vertical = 24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SuiPrimaryTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                text = "确定导出",
                onClick = {
                    onClick()
                }
            )
        }
    }
}

@Composable
fun LoadingTipContent(currentProgress: Float, immediatelyFinish: Boolean = false, onClick: () -> Unit) {
    // remember has no key, so later changes to currentProgress do not reset the ring value; the
    // text always starts at "0" whatever the starting progress.
    var showProgress by remember { mutableStateOf(currentProgress) }
    var tv by remember { mutableStateOf("0") }
    // A plain local that is reset from currentProgress on each recomposition; the effect below
    // mutates the copy it captured when it launched.
    var progress = currentProgress

    Column(
        modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on immediatelyFinish, so flipping the flag cancels any running count-up loop and
        // restarts this block; true jumps both ring and text straight to 100.
        LaunchedEffect(key1 = immediatelyFinish) {
            if (immediatelyFinish) {
                showProgress = 100f
                tv = "100"
            } else {
                // A start of exactly 99 skips the animation, holding the ring at 95 and the text
                // at "99"; any start above 99 also skips the loop, leaving the text at its initial
                // "0".
                if (progress == 99f) {
                    showProgress = 95f
                    tv = "99"
                } else {
                    // The ring stops at 95 while the text keeps counting up to 99
                    while (progress < 99f) {
                        // Each 50 ms step adds 0.5, so counting from 0 to 99 takes 198 steps,
                        // about 9.9 seconds.
                        delay(50L)
                        progress += 0.5F
                        // From 0 the ring follows 94.5, then 95.0; after that the check fails and
                        // the ring stays at 95. A start already at or above 95 never updates the
                        // ring here.
                        if (showProgress < 95f) {
                            showProgress = progress
                        }

                        // toInt truncates, so 37.5 shows "37".
                        tv = "${progress.toInt()}"
                    }

                }
            }
        }


        // With animation enabled, the ring smoothly moves between each 0.5 step instead of
        // jumping.
        CircularProgressBar(
            modifier = Modifier
                .padding()
                .size(66.dp),
            progress = showProgress,
            color = Color(0xFFFFAD61),
            trackColor = ColorTheme.getColorSlot59(),
            isAnimationEnabled = true,
            text = tv
        )
        Text(
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
            text = "导出完成会发送通知\n请及时回到数据导出页下载文件",
            fontWeight = FontWeight.W400,
            fontSize = 14.sp,
            style = TextStyle(color = SCThemeHolder.colors.textColors().body()),
            textAlign = TextAlign.Center
        )
        Box(
            modifier = Modifier.padding(horizontal = 70.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Only acknowledges the dialog; it does not stop the count-up, which ends when the
            // composable leaves composition.
            SuiPrimaryTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                text = "我知道了",
                onClick = {
                    onClick()
                }
            )
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(32.dp))
    }
}

/**
 * A static failure notice whose single button passes control back through onClick with no
 * arguments.
 */
@Composable
fun ExportFail(onClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.icon_tip),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .size(68.dp)
        )
        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            text = "流水导出失败",
            fontWeight = FontWeight.W500,
            fontSize = 20.sp,
            style = TextStyle(color = SCThemeHolder.colors.textColors().title()),
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.padding(top = 4.dp, bottom = 56.dp),
            text = "建议重新导出",
            fontWeight = FontWeight.W400,
            fontSize = 14.sp,
            style = TextStyle(color = SCThemeHolder.colors.textColors().subtitle()),
            textAlign = TextAlign.Center
        )
        Box(
            modifier = Modifier.padding(horizontal = 70.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SuiPrimaryTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                text = "我知道了",
                onClick = {
                    onClick()
                }
            )
        }
        Spacer(modifier = Modifier.height(48.dp))
    }
}
