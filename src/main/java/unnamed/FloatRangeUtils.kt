/*
 * Float range helpers: a step check that throws IllegalArgumentException, and a .. operator that
 * builds a ClosedFloatRange.
 */
package unnamed

internal fun requirePositiveStep(isPositive: Boolean, step: Number) {
    if(!isPositive) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
}

internal operator fun Float.rangeTo(that: Float) : EmptyCheckable<Float> = ClosedFloatRange(this, that)
