/*
 * Renders a full-width list of tappable rows, one per ActionItem, with thin dividers between them,
 * and optionally an 8 dp gap and a cancel row under the list. The list and the cancel section are
 * emitted as siblings, so the caller's layout decides how they stack. Each item row and the cancel
 * row debounce taps with their own remembered flag and coroutine job. Two previews render the
 * screen with three items and with two items, in day and night modes.
 */
package com.ixterio.compose.components.dialog

import android.content.res.Configuration
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder

/**
 * @param onCloseDialog 点击取消回调
 */
@Composable
fun ChoiceDialogScreen1(
    onCloseDialog: () -> Unit,

    itemList: List<ActionItem>,
    hasCancel: Boolean, // 是否需要取消
    onItemClick: (ActionItem) -> Unit,
) {

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.surface.background),
    ) {

        // The state is remembered inside the item block, so each row keeps its own flag and job
        // and one row's throttle never blocks another row.
        itemsIndexed(itemList) { index, item ->
            val coroutineScope = rememberCoroutineScope()
            var clicked by remember { mutableStateOf(false) }
            // The pending reset job is kept so the next tap can cancel it and start a fresh 300 ms
            // window.
            var throttleClicksJob: Job? by remember { mutableStateOf(null) }

            val modifier = Modifier
                .height(54.dp)
                .fillMaxWidth()
                .clickable(
                    // 无水波纹点击，300ms 内的重复点击只响应一次
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    // Only a tap made while the flag is clear reaches the callback. For example, a
                    // tap at 0 ms fires, a tap at 200 ms is swallowed, and that second tap moves
                    // the reset to 500 ms.
                    if (!clicked) {
                        onItemClick(item)
                    }
                    clicked = true
                    // Cancelling the old job stops an earlier reset from clearing the flag too
                    // soon, so steady rapid tapping stays suppressed until the taps stop for 300
                    // ms.
                    throttleClicksJob?.cancel()
                    throttleClicksJob = coroutineScope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                }
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.title,
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 16.sp,
                )
            }
            // A divider follows every row except the last, so three items give two dividers. An
            // empty list shows no rows and no dividers.
            if (index < itemList.size - 1) {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = SCThemeHolder.colors.surface.divider,
                    thickness = 0.5.dp,
                )
            }
        }
    }

    // When this is false, the composable emits only the list.
    if (hasCancel) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(SCThemeHolder.colors.secondary.border)
        )
        // The cancel row has its own flag and job, separate from every item row, so it throttles
        // on its own.
        val coroutineScope = rememberCoroutineScope()
        var clicked by remember { mutableStateOf(false) }
        var throttleClicksJob: Job? by remember { mutableStateOf(null) }
        // The background is set here because this row sits outside the LazyColumn, which paints
        // the surface color only behind the list rows.
        Row(
            modifier = Modifier
                .height(54.dp)
                .fillMaxWidth()
                .background(SCThemeHolder.colors.surface.background)
                .clickable(
                    // 无水波纹点击，300ms 内的重复点击只响应一次
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    if (!clicked) {
                        // This uses the same first-tap-wins throttle as the item rows, so repeated
                        // taps on the cancel row call onCloseDialog only once within each 300 ms
                        // window.
                        onCloseDialog()
                    }
                    clicked = true
                    throttleClicksJob?.cancel()
                    throttleClicksJob = coroutineScope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "取消",
                color = SCThemeHolder.colors.text.primary,
                fontSize = 16.sp,
            )
        }
    }

}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ChoiceDialogScreen1Preview() = SuiPreviewTheme {
    // Three items show two dividers between the rows, followed by the cancel section.
    ChoiceDialogScreen1(
        onCloseDialog = {
        },
        listOf(
            ActionItem(
                "第一"
            ),
            ActionItem(
                "第二"
            ),
            ActionItem(
                "第三"
            ),
        ),
        true,
        onItemClick = {},
    )
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ChoiceDialogScreen1Preview2() = SuiPreviewTheme {
    // Two items show a single divider, which checks that no divider is drawn after the last row.
    ChoiceDialogScreen1(
        onCloseDialog = {
        },
        listOf(
            ActionItem(
                "第一"
            ),
            ActionItem(
                "第二"
            ),
        ),
        true,
        onItemClick = {},
    )
}
