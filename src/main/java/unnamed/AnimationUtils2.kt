/*
 * Treats an Animation as finished once the given play time reaches its duration in nanoseconds.
 */
package unnamed

import androidx.compose.animation.core.Animation

fun Animation.hasReachedDuration(playtimeNanos: Long): Boolean =
    playtimeNanos >= durationNanos

fun Animation.isAnimationFinished(playTimeNanos: Long): Boolean =
    hasReachedDuration(playtimeNanos = playTimeNanos)
