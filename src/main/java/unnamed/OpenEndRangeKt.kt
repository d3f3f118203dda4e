package unnamed

import kotlin.ranges.OpenEndRange

/**
 * Checks whether the specified [value] belongs to this range.
 */
public operator fun <T : Comparable<T>> OpenEndRange<T>.contains(value: T): Boolean =
    value >= start && value < endExclusive

/**
 * Checks whether this range is empty.
 */
public fun <T : Comparable<T>> OpenEndRange<T>.isEmpty(): Boolean = start >= endExclusive
