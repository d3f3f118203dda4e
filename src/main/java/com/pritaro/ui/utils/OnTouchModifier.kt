/*
 * Hooks OnTouchAction into Compose through pointerInteropFilter, so the caller's press and restore
 * callbacks get raw MotionEvents from the element.
 */
package com.pritaro.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter

// 按下时回调 pressEvent,抬起或取消时回调 restoreEvent
class OnTouchModifier(
    private val enabled: Boolean,
    private val pressEvent: () -> Unit,
    private val restoreEvent: () -> Unit,
)
{
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun Modifier.invoke() = pointerInteropFilter(
        onTouchEvent = OnTouchAction(enabled, pressEvent, restoreEvent)
    )
}
