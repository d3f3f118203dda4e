/*
 * Precomputed doubles: ln 2, machine epsilon, its square and fourth roots, and their reciprocals.
 */
package unnamed

internal object NumericConstants {
    val LN2 = Math.log(2.0)
    val EPSILON = Math.ulp(1.0)
    val SQRT_EPSILON = Math.sqrt(EPSILON)
    val SQRT_SQRT_EPSILON = Math.sqrt(SQRT_EPSILON)
    val INV_SQRT_EPSILON = 1.0 / SQRT_EPSILON
    val INV_SQRT_SQRT_EPSILON = 1.0 / SQRT_SQRT_EPSILON
}
