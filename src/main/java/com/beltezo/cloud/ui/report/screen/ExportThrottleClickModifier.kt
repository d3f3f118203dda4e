/*
 * Builds a click modifier that calls the view model's exportReport with the given context,
 * optionally throttled. Throttling uses a remembered flag: a tap sets it, which disables the
 * clickable, and a LaunchedEffect keyed on it waits throttleTime before clearing it. The caller
 * supplies the interaction source and indication. reportToolbarThrottleClick fixes the throttle at
 * 300 ms with no indication, and uses `with` so that the member extension invoke resolves.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import kotlinx.coroutines.delay

/**
 * Holds the click settings, which are read each time invoke is composed. The throttle state lives
 * in composition, not in this object.
 */
class ThrottleClickModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val vm: CloudReportFormVM,
    private val context: Context,
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // The flag is remembered only inside this branch, so turning throttling off and on again
        // drops it, and it starts as false.
        return if (enabledThrottle) {
            var clicked by remember {
                mutableStateOf(false)
            }
            // Re-enables clicking once the throttle delay has passed
            LaunchedEffect(key1 = clicked) {
                if (clicked) {
                    // throttleTime is in milliseconds. The toolbar helper passes 300, so the
                    // button becomes clickable again about 300 ms after a tap.
                    delay(throttleTime)
                    clicked = !clicked
                }
            }
            clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled && !clicked
            ) {
                clicked = true
                // The flag is set before the export call, so the disabled state and the timer
                // start from the tap itself.
                vm.exportReport(context)
            }
        } else {
            clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
            ) {
                vm.exportReport(context)
            }
        }
    }
}

/** The toolbar's export click: [ThrottleClickModifier] with no indication and a 300 ms throttle. */
@Composable
internal fun Modifier.reportToolbarThrottleClick(
    enabledThrottle: Boolean,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    vm: CloudReportFormVM,
    context: Context,
): Modifier = with(ThrottleClickModifier(enabledThrottle, 300L, enabled, interactionSource, null, vm, context)) {
    // The labelled receiver is the caller's Modifier; a plain `this` here would be the
    // ThrottleClickModifier brought in by `with`.
    this@reportToolbarThrottleClick.invoke()
}
