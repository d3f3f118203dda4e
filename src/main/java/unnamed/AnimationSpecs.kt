/*
 * Static helpers over duration-based animation specs: the total duration in nanoseconds, an end
 * velocity from AnimationSpecVelocity, and an infinite check from AnimationSpecUtils. The duration
 * calculation ignores the value and velocity arguments.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec

object AnimationSpecs {

    @JvmStatic
    fun getDurationNanos(spec: VectorizedDurationBasedAnimationSpec<*>, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long {
        // Delay plus duration in milliseconds, scaled to nanoseconds: a delay of 100 and a
        // duration of 300 give 400_000_000.
        return run { spec.delayMillis + spec.durationMillis } * 1_000_000L
    }
    @JvmStatic
    fun getDurationNanosOf(spec: VectorizedDurationBasedAnimationSpec<*>, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long {
        return getDurationNanos(spec, initialValue, targetValue, initialVelocity)
    }

    @JvmStatic
    fun getVectorFromSpec(spec: VectorizedDurationBasedAnimationSpec<*>, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        return AnimationSpecVelocity.getEndVelocity(spec, initialValue, targetValue, initialVelocity)
    }

    @JvmStatic
    fun isInfiniteSpec(spec: VectorizedDurationBasedAnimationSpec<*>): Boolean {
        return AnimationSpecUtils.isInfinite(spec)
    }


}
