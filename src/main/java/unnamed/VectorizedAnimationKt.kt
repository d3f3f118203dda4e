package unnamed

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedAnimationSpec

/**
 * Velocity at the end of the animation, taken at its full duration between
 * [initialValue] and [targetValue].
 */
internal fun <V : AnimationVector> VectorizedAnimationSpec<V>.velocityFromDuration(
    initialValue: V,
    targetValue: V,
    initialVelocity: V
) = getVelocityFromNanos(
    getDurationNanos(initialValue, targetValue, initialVelocity),
    initialValue,
    targetValue,
    initialVelocity
)

/**
 * Same as [velocityFromDuration].
 */
internal fun <V : AnimationVector> VectorizedAnimationSpec<V>.velocityFromVectors(
    initialValue: V,
    targetValue: V,
    initialVelocity: V
) = velocityFromDuration(
    initialValue,
    targetValue,
    initialVelocity
)
