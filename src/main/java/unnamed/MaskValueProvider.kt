package unnamed

/**
 * Pairs a read-only int value with a read-only int mask.
 */
interface MaskValueProvider {
    val value: Int
    val mask: Int
}
