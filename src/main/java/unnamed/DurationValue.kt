package unnamed

import kotlin.time.DurationUnit

internal fun Long.packValue(unit: DurationUnit): DurationValue {
    // Largest value still stored in nanoseconds, expressed in the given unit
    val maxNanosInUnit = convertDurationUnitOverflow(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    // Values that fit as nanoseconds are stored that way. Larger ones switch to milliseconds,
    // clamped to the packed range.
    if (this in -maxNanosInUnit..maxNanosInUnit) {
        return packNanos(convertDurationUnitOverflow(this, unit, DurationUnit.NANOSECONDS))
    }
    return packMillis(
        convertDurationUnit(this, unit, DurationUnit.MILLISECONDS)
            .coerceIn(-4611686018427387903L, 4611686018427387903L)
    )
}

/**
 * The discriminator becomes the lowest bit, so it should be 0 or 1.
 */
internal fun packValueWithDiscriminator(normalValue: Long, unitDiscriminator: Int): DurationValue =
    DurationValue((normalValue shl 1) + unitDiscriminator)

// The lowest bit tells the unit: 1 for milliseconds, 0 for nanoseconds
internal fun packMillis(normalMillis: Long): DurationValue = DurationValue((normalMillis shl 1) + 1L)

/**
 * Shifting left leaves the lowest bit 0; for example, 5 ns packs to 10, while packMillis(5) gives
 * 11.
 */
internal fun packNanos(normalNanos: Long): DurationValue = DurationValue(normalNanos shl 1)

/**
 * For example, 3 ms becomes 3,000,000 ns. There is no overflow check.
 */
internal fun millisToNanos(millis: Long): Long = millis * 1_000_000

/**
 * Ordering and text treat data as unsigned, not as a signed Long.
 */
@kotlin.jvm.JvmInline
value class DurationValue(val data: Long) : Comparable<DurationValue> {

    companion object {
    }

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this object is equal to the specified other object,
     * a negative number if it's less than other, or a positive number
     * if it's greater than other.
     */
    override operator fun compareTo(other: DurationValue): Int {
        // Unsigned order: -1L is the largest value, so it sorts after 0.
        return UnsignedNumbers.compareUnsignedLong(data, other.data)
    }

    override fun toString(): String {
        // -1L prints as 18446744073709551615.
        return UnsignedNumbers.toUnsignedString(data)
    }

}
