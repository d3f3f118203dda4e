/*
 * Draws one row of the import-record list for a message record, with text that depends on whether
 * the record is a success, a failure or another kind, a caption line, an optional trailing icon
 * and a divider. The whole row is clickable through a private modifier chain: noRippleClickable
 * remembers an interaction source and hands it to throttleClick with no indication and a 300 ms
 * window. throttleClick keeps a flag and a pending reset job across recompositions, so a burst of
 * taps reaches onClick only once.
 */
package com.beltezo.cloud.ui.dataimport.record.list

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.bodyClickable
import com.pritaro.ui.controls.ParagraphCaption1

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
fun TransImportRecordListDataItem(
    item: ImportRecord.MessageRecord,
    onClick: () -> Unit,
) {
    // Horizontal padding and the click modifier sit on the outer column, so the divider below is
    // padded too, and a tap anywhere in the row, divider included, goes to onClick.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 12.dp)
            .noRippleClickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The weight makes the text column take all width left over after the spacer and icon,
            // so long text wraps before the icon instead of pushing it out.
            Column(
                Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The when covers the three MessageRecord subtypes used here, and each branch
                // draws exactly one main text line above the shared caption.
                when (item) {
                    is ImportRecord.MessageRecord.Another -> {
                        body(item.tips)
                    }
                    is ImportRecord.MessageRecord.Success -> {
                        // For a success record the number of imported items is shown.
                        body("成功导入${item.count}条数据")
                    }
                    is ImportRecord.MessageRecord.Failure -> {
                        // A null download link means there is nothing to download, so only the
                        // plain failure text is shown.
                        if (item.downLoadUrl != null) {
                            // Two nested spans give the bracketed file label the highlight colour,
                            // while the text before and after it keeps the main text colour from
                            // the outer span.
                            val annotatedString = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = SCThemeHolder.colors.text.main,
                                    )
                                ) {

                                    append("导入失败，点击下载")
                                    withStyle(
                                        SpanStyle(
                                            color = SCThemeHolder.colors.text.highlight,
                                        )
                                    ) {

                                        append("【数据异常文件】")
                                    }
                                    append("查看原因")
                                }
                            }
                            // This call receives no click callback, so the visible tap response
                            // comes from the row-level onClick.
                            bodyClickable(
                                annotatedString
                            )
                        } else {
                            body(text = "导入失败")
                        }
                    }
                }

                Spacer(modifier = Modifier.height(2.dp))
                // The remark caption is drawn for every subtype, 2 dp below the main text.
                ParagraphCaption1(
                    text = item.remark,
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.caption,
                    ),
                )
            }
            Spacer(modifier = Modifier.width(24.dp))
            // Only success records show the trailing icon, so other rows have no icon after the 24
            // dp spacer.
            if (item is ImportRecord.MessageRecord.Success) {
                // A null content description marks the icon as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(
                        id = DrawableResources.AssistIcons.assistArrowRight,
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = SCThemeHolder.colors.icon.tint,
                )
            }
        }
        SuiDivider()
    }
}

private fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit,
): Modifier = composed {
    // The interaction source is remembered inside composed, so each element using this modifier
    // keeps its own source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    throttleClick(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = 300L,
        onClick = onClick,
    )
}

// Ignores repeated clicks until throttleTime has passed since the last one
private fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit,
): Modifier = composed {
    // State persists across recompositions: clicked blocks further calls while true, and job holds
    // the pending reset so it can be cancelled.
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
    ) {
        if (enabledThrottle) {
            if (!clicked) {
                onClick()
            }
            // Each tap, including ignored ones, re-arms the flag and restarts the timer, so the
            // window counts from the latest tap. With a 300 ms window and taps at 0, 200 and 400
            // ms, only the first calls onClick, the flag clears at 700 ms, and a tap at 800 ms
            // gets through.
            clicked = true
            // Cancelling during the delay stops the old job before it clears the flag, so only the
            // newest job can reopen clicks.
            job?.cancel()
            job = scope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            // With throttling off, every tap calls onClick directly and the flag and job are left
            // alone.
            onClick()
        }
    }
}
