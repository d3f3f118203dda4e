package unnamed

/**
 * Stand-in written from its callers: the product of a density and a dp size as whole pixels
 * (truncated), e.g. 3.0 x 20f = 60.
 */
fun multiplyToInt(factor: Float, value: Float): Int = (factor * value).toInt()
