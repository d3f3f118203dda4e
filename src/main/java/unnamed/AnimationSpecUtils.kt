package unnamed

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

/** Checks if a given AnimationSpec is infinitely repeating; a finite spec never is. */
fun VectorizedFiniteAnimationSpec<AnimationVector>.isInfinite(): Boolean {
    // Returns false for every spec without inspecting it.
    return false
}

/** Delegates to [velocityFromDuration] with the given start, end and start velocity. */
fun VectorizedFiniteAnimationSpec<AnimationVector>.computeValue(
    start: AnimationVector,
    end: AnimationVector,
    startVelocity: AnimationVector
): AnimationVector {
    // Same argument order as the caller's start, end, startVelocity.
    return velocityFromDuration(start, end, startVelocity)
}

/** Checks if a given AnimatorSpec is infinitely repeating. */
fun isSpecInfinite(spec: VectorizedFiniteAnimationSpec<AnimationVector>): Boolean {
    // Always false, since isInfinite ignores the spec.
    return spec.isInfinite()
}
