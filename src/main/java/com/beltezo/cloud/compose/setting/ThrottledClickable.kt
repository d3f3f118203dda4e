/*
 * Turns throttle settings into a standard clickable modifier. invoke remembers a lock flag, a
 * coroutine scope and a slot for the pending reset job, then passes them with the other settings
 * into a new ThrottledClickAction that serves as the click callback. The action is rebuilt on each
 * recomposition, but the state it changes is remembered, so a running throttle window carries
 * over.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.Job
import unnamed.SaveEvent

internal class ThrottledClickable(
        private val interactionSource: MutableInteractionSource,
        private val enabled: Boolean,
        private val enabledThrottle: Boolean,
        private val focusRequester: FocusRequester,
        private val keyboardController: SoftwareKeyboardController?,
        private val onClick: (SaveEvent) -> Unit,
        private val newBookName: MutableState<TextFieldValue>,
        private val indication: Indication?,
        private val throttleTime: Long
) {

    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // True while clicks are being throttled; starts false so the first click after composition
        // saves.
        val throttleLock = remember { mutableStateOf(false) }
        // Tied to the composition, so a pending reset job is cancelled when this modifier leaves
        // it.
        val throttleScope = rememberCoroutineScope()
        // Holds the latest reset job so the next click can cancel it before starting another.
        val resetThrottleJob = remember { mutableStateOf<Job?>(null) }

        // 直接实现 clickable 逻辑
        return modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClickLabel = null,
                role = null,
                onClick = ThrottledClickAction(
                        enabledThrottle = enabledThrottle,
                        scope = throttleScope,
                        clicked = throttleLock,
                        job = resetThrottleJob,
                        throttleTime = throttleTime,
                        focusRequester = focusRequester,
                        keyboardController = keyboardController,
                        onClick = onClick,
                        newBookName = newBookName
                )
        )
    }
}
