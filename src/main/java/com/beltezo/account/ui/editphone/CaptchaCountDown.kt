/*
 * Animates the given Animatable linearly toward zero over a fixed 60 seconds, whatever value it
 * starts from, and resets it to 60 only after a full run.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal suspend fun captchaCountDown(countDownState: Animatable<Float, AnimationVector1D>) {
    val dividend = 60
    runCatching {
        val animationSpec = tween<Float>(
            durationMillis = dividend * 1_000, delayMillis = 0, easing = LinearEasing
        )
        val animationResult = countDownState.animateTo(0F, animationSpec = animationSpec)
        // If the animation ends any other way, the value stays where it stopped; only a finished
        // run snaps it back to 60.
        if (animationResult.endReason == AnimationEndReason.Finished) {
            countDownState.snapTo(dividend.toFloat())
        }
    }
}
