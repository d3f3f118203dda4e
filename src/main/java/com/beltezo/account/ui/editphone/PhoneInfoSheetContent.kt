/*
 * Builds a bottom-sheet body with two full-width 56dp rows, separated by a thick divider: the top
 * row hides the sheet and then calls the unbinding callback, and the bottom row only hides the
 * sheet. The class keeps the coroutine scope, callback and sheet state passed to it, and its
 * invoke operator runs inside a ColumnScope, such as a sheet content lambda. Both rows use a
 * private click modifier that pairs a ripple with a shared interaction source. When throttling is
 * on, that modifier ignores taps until a 300 ms coroutine clears a flag.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.pritaro.ui.controls.title2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.SCThemeHolder

/**
 * The opt-in is needed because ModalBottomSheetState belongs to the experimental material API.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class PhoneInfoSheetContent(
    private val scope: CoroutineScope,
    private val onUnBinding: () -> Unit,
    private val sheetState:ModalBottomSheetState,

    ) {
    /**
     * 底部弹窗内容：解除绑定、取消
     */
    @Composable
    internal operator fun ColumnScope.invoke() {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this row's background has rounded top corners, so the sheet content gets a
            // rounded top edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = SCThemeHolder.getColors().background().primary(),
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp
                        )
                    )
                    .rippleThrottleClick(
                        color = Color.Unspecified,
                        enabled = true,
                        enabledThrottle = true
                    ) {
                        // hide() suspends, so it is launched in the given scope, and onUnBinding
                        // runs at once without waiting for the hide animation to finish.
                        scope.launch { sheetState.hide() }
                        onUnBinding()
                    },
                contentAlignment = Alignment.Center
            ) {
                title2(
                    text = "解除绑定",
                    style = TextStyle(color = SCThemeHolder.getColors().text().primary())
                )
            }
            // 分割线
            Divider(
                color = SCThemeHolder.getColors().background().thickDivider(),
                thickness = 8.dp
            )
            // This row's background has no shape, so its corners stay square.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = SCThemeHolder.getColors().background().primary(),
                    )
                    .rippleThrottleClick(
                        color = Color.Unspecified,
                        enabled = true,
                        enabledThrottle = true
                    ) {
                        // Cancelling only hides the sheet and calls no callback.
                        scope.launch { sheetState.hide() }
                    },
                contentAlignment = Alignment.Center
            ) {
                title2(
                    text = "取消",
                    style = TextStyle(color = SCThemeHolder.getColors().text().primary())
                )
            }
        }
    }
}

/**
 * 水波纹点击，开启节流时 300ms 内只响应一次点击
 */
private fun Modifier.rippleThrottleClick(
    color: Color,
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: () -> Unit,
): Modifier = composed {
    // The ripple and interaction source are remembered here, so every recomposition passes the
    // same instances to clickable.
    val indication = ripple(color = color)
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        // This state is remembered for each use of the modifier, so each row throttles on its own.
        var isThrottling by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var throttleJob by remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            // With throttling off, every click reaches onClick.
            if (!enabledThrottle) {
                onClick()
            } else if (!isThrottling) {
                isThrottling = true
                // The earlier timer is cancelled, so only one coroutine can reset the flag.
                throttleJob?.cancel()
                throttleJob = coroutineScope.launch {
                    // Taps at 0 ms and 200 ms give one onClick, and a tap at 350 ms fires again.
                    delay(300L)
                    isThrottling = false
                }
                // onClick runs in the click handler right after the reset is scheduled.
                onClick()
            }
        }
    }
}
