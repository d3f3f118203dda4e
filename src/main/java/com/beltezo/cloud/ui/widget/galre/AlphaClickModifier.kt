/*
 * Wraps a modifier in a clickable handler that, when throttling is on, runs onClick only if no
 * click came within throttleTime ms before it, and otherwise runs onClick on every click. invoke
 * must be called during composition, because the clicked flag, the pending reset job and the
 * coroutine scope are remembered there and shared across clicks.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 用于调用点击事件的高阶函数类
 */
class AlphaClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit,
    private val throttleTime: Long
) {

    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        val clicked = remember {
            mutableStateOf(false)
        }
        val scope = rememberCoroutineScope()
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        return composedModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            // Each click, whether it runs or is dropped, cancels the pending reset and starts a
            // new one. With throttleTime 500, clicks at 0, 300 and 700 ms run only the first.
            if (enabledThrottle) {
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(timeMillis = throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick()
            }
        }
    }
}
