/*
 * Orders Comparable values from largest to smallest; reversing it gives NaturalOrderComparator.
 */
package unnamed

import java.util.Comparator

internal object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {
    // LHS and RHS reversed.
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int =
        b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> =
        NaturalOrderComparator
}
