/*
 * Handles one click: frees focus, hides the soft keyboard and reports a SaveEvent carrying the
 * text field's current text. With throttling on, a shared flag and a shared reset job block repeat
 * saves until throttleTime passes with no further clicks.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

internal class ThrottledClickAction(
        private val enabledThrottle: Boolean,
        private val scope: CoroutineScope,
        private val clicked: MutableState<Boolean>,
        private val job: MutableState<Job?>,
        private val throttleTime: Long,
        private val focusRequester: FocusRequester,
        private val keyboardController: SoftwareKeyboardController?,
        private val onClick: (SaveEvent) -> Unit,
        private val newBookName: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        if (!enabledThrottle) { // 如果未开启防抖，直接调用 onClick
            focusRequester.freeFocus()
            keyboardController?.hide()
            onClick(SaveEvent(21, title = "保存", content = newBookName.value.text))
        } else { // 开启防抖
            // Only a click arriving while the flag is clear saves; later clicks just push the
            // reset back.
            if (!clicked.value) {
                focusRequester.freeFocus()
                keyboardController?.hide()
                onClick(SaveEvent(21, title = "保存", content = newBookName.value.text))
            }
            clicked.value = true
            // Cancelling the pending reset makes each click restart the window: with 300 ms,
            // clicks at 0 and 200 save once, and saving is possible again from 500.
            job.value?.cancel()
            job.value = scope.launch {
                // 防抖时间结束后恢复可点击
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        }
    }
}
