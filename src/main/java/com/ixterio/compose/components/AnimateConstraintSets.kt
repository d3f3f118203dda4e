/*
 * Drives a two-state constraint-set animation from a channel. Each received set is written to the
 * side opposite the one on screen, progress animates toward that side, and the direction flips.
 * The direction and the start and end sets are shared state carried between iterations. The loop
 * suspends until the channel closes or the coroutine is cancelled.
 */
package com.ixterio.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

suspend fun animateConstraintSets(
    channel: Channel<ConstraintSet>,
    animationDirection: MutableState<Int>,
    animatedProgress: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    onAnimationFinished: (() -> Unit)?,
    startConstraintSet: MutableState<ConstraintSet>,
    endConstraintSet: MutableState<ConstraintSet>
) {
    for (latestConstraintSet in channel) {
        // Jump to the newest queued constraint set, if any
        val nextConstraintSet = channel.tryReceive().getOrNull() ?: latestConstraintSet
        // With direction 1, progress animates to 1 (end), so start is the set now shown. A set
        // equal to it is skipped with no animation.
        val targetConstraintSet = if (animationDirection.value == 1) startConstraintSet.value else endConstraintSet.value
        if (nextConstraintSet != targetConstraintSet) {
            if (animationDirection.value == 1) {
                endConstraintSet.value = nextConstraintSet
            } else {
                startConstraintSet.value = nextConstraintSet
            }
            animatedProgress.animateTo(
                targetValue = animationDirection.value.toFloat(),
                animationSpec = animationSpec
            )
            // The flip happens only after animateTo has finished, so the next set is written to
            // the side just left.
            animationDirection.value = if (animationDirection.value == 1) 0 else 1
            onAnimationFinished?.invoke()
        }
    }
}
