package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.ixterio.compose.ext.autoPressAlpha

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Same click behaviour as AlphaClickWithTitle, except the delivered action is vm.onTodayClick().
 */
class CalendarAlphaClick(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: CalendarTransVM,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        val throttleTime = 300L

        return modifier
            .composed {
                var clicked by remember {
                    mutableStateOf(false)
                }
                val scope = rememberCoroutineScope()
                var job by remember {
                    mutableStateOf<Job?>(null)
                }
                // indication is null, so the only press feedback is the alpha applied after
                // composed.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Only the first click inside the throttle window is delivered
                            if (!clicked) {
                                vm.onTodayClick()
                            }
                            clicked = true
                            // Each click restarts the delay, so repeated taps are swallowed until
                            // 300 ms pass without one. Taps at 0, 250 and 500 ms call onTodayClick
                            // once, and the next call can happen from 800 ms.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(throttleTime)
                                    clicked = false
                                }
                            }
                        } else {
                            vm.onTodayClick()
                        }
                    },
                )
            }
            .alpha(interactionSource.autoPressAlpha())
    }
}
