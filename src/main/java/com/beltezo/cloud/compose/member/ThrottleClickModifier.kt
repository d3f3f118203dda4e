/*
 * Wraps Modifier.clickable so that a tap passes the stored id to onClick. When enabledThrottle is
 * set, it drops further taps until throttleTime milliseconds go by with no tap. A remembered
 * clicked flag marks the suppressed window, and a remembered Job, launched in the scope bound to
 * this composition, clears it. Each tap replaces that Job.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 防抖点击
 * @param interactionSource MutableInteractionSource
 * @param indication Indication
 * @param enabled Boolean
 * @param enabledThrottle Boolean
 * @param throttleTime Long
 * @param onClick Function1<String, Unit>
 * @param id String
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (id: String) -> Unit,
    private val id: String
) {

    /**
     * 创建防抖点击修饰符
     * @receiver Modifier
     * @return Modifier
     */
    @Composable
    fun Modifier.create(): Modifier {
        var clicked by remember {
            mutableStateOf(false)
        }
        // The scope is cancelled when create() leaves the composition, which also cancels any
        // pending reset.
        val scope = rememberCoroutineScope()
        var job by remember {
            mutableStateOf<Job?>(null)
        }

        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                // 开启防抖
                if (enabledThrottle) {
                    // Only the first tap of a burst reaches onClick; later taps just extend the
                    // window.
                    if (!clicked) {
                        onClick(id)
                    }

                    clicked = true

                    job?.cancel()
                    // With throttleTime 300, taps at 0 and 200 ms give one call and unlock at 500
                    // ms.
                    job = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    onClick(id)
                }
            }
        )
    }
}
