/*
 * Builds a clickable modifier for an expand control, where each accepted click calls onExpand and
 * then launches animateExpandRotation in the supplied scope. With throttling on, later clicks are
 * ignored until throttleTime ms have passed since the most recent click. The clicked flag, reset
 * scope and reset job are remembered inside the composable, so they belong to the call site and
 * survive recomposition.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onExpand: () -> Unit,
    private val scope: CoroutineScope,
    private val rotation: Animatable<Float, AnimationVector1D>,
    private val isExpand: Boolean
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Keeping the reset job lets each click cancel the previous one, so the throttle window
        // restarts from the newest click rather than the first.
        val job = remember { mutableStateOf<Job?>(null) }

        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {
                        onExpand()
                        // The animation runs in the constructor's scope, not the remembered one,
                        // and uses the isExpand value fixed when this object was built.
                        scope.launch {
                            animateExpandRotation(rotation, isExpand)
                        }
                    }
                    clicked.value = true

                    job.value?.cancel()
                    // Clears the click flag once the throttle window has passed
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    onExpand()
                    scope.launch {
                        animateExpandRotation(rotation, isExpand)
                    }
                }
            }
        )
    }
}
