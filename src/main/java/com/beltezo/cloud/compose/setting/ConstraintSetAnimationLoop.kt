/*
 * Feeds constraint sets from a channel into a two-slot transition. Each new set is written into
 * the slot that progress is about to move toward, then progress is animated there and direction
 * flips. Elements are handled one at a time, so each animation completes before the next element
 * is read.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetAnimationLoop(
    private val channel: Channel<ConstraintSet>,
    private val direction: MutableState<Int>,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val animationSpec: AnimationSpec<Float>,
    private val finishedAnimationListener: (() -> Unit)?,
    private val startConstraintSet: MutableState<ConstraintSet>,
    private val endConstraintSet: MutableState<ConstraintSet>
) {
    suspend fun run() {
        // Suspends while waiting for each element and ends when the channel is closed.
        for (element in channel) {
            // Prefer the most recent pending constraint set, if any.
            val newTargetSet = channel.tryReceive().getOrNull() ?: element
            val desiredConstraintSet = if (direction.value == 1) startConstraintSet.value else endConstraintSet.value
            if (newTargetSet != desiredConstraintSet) {
                if (direction.value == 1) {
                    endConstraintSet.value = newTargetSet
                } else {
                    startConstraintSet.value = newTargetSet
                }
                // Suspends until the animation ends; only then do the direction flip and the
                // listener run.
                progress.animateTo(direction.value.toFloat(), animationSpec)
                direction.value = if (direction.value == 1) 0 else 1
                finishedAnimationListener?.invoke()
            }
        }
    }
}
