/*
 * Builds a clickable modifier that passes infoItem to onClick, with optional throttling. When
 * throttling is on, a remembered clicked flag blocks repeat calls. A remembered job, launched in
 * the composition's coroutine scope, clears the flag once throttleTime passes with no further
 * click. When throttling is off, every enabled click calls onClick directly.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (SuiBookInfo) -> Unit,
    private val infoItem: SuiBookInfo
) : @Composable (Modifier) -> Modifier {

    @SuppressLint("ComposableNaming")
    @Composable
    override fun invoke(
        modifier: Modifier
    ): Modifier {
        // Remembered so the flag survives recomposition; a fresh flag on each recomposition would
        // let rapid clicks through.
        val clicked = remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                // Only the first click passes; further clicks restart the wait until throttleTime has elapsed
                if (!clicked.value) {
                    onClick.invoke(infoItem)
                }
                clicked.value = true
                // Cancelling the previous job before launching a new one restarts the wait. With
                // throttleTime 500, clicks at 0, 300 and 600 ms call onClick once, and the block
                // lifts at 1100 ms.
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick.invoke(infoItem)
            }
        }
    }
}
