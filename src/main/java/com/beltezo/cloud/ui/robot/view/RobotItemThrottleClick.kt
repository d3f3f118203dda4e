/*
 * Attaches a click handler that selects a robot by sending a SelectRobot intent with
 * robot.robotUserId to the view model. When enabled is false, the clickable ignores clicks, and
 * when enabledThrottle is false, every click sends the intent. With throttling on, a remembered
 * flag blocks further intents, and a remembered job clears that flag throttleTime after the latest
 * click.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RobotItemThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val viewModel: RobotTimeSelectionViewModel,
    private val robot: Robot,
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        val click = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Holds the pending reset so that a later click can cancel and replace it instead of
        // stacking several timers.
        val job = remember { mutableStateOf<Job?>(null) }
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                // Only a click that arrives while the flag is false reaches the view model; the
                // flag is set and the timer restarted either way, so a suppressed click still
                // lengthens the window.
                if (!click.value)
                    viewModel.onIntent(
                        RobotSelectionIntent.SelectRobot(
                            robotUserId = robot.robotUserId
                        )
                    )
                click.value = true
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    if (click.value) {
                        delay(throttleTime)
                        click.value = false
                    }
                }
            } else {
                viewModel.onIntent(
                    RobotSelectionIntent.SelectRobot(
                        robotUserId = robot.robotUserId
                    )
                )
            }
        }
    }
}
