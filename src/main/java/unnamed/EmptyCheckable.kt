/*
 * Extends ComparableRange, re-declaring contains and isEmpty, and adds a check against explicit
 * minimum and maximum bounds.
 */
package unnamed

public interface EmptyCheckable<T : Comparable<T>> : ComparableRange<T> {
    public fun isInRange(minimumValue: T, maximumValue: T): Boolean
    public override fun contains(value: T): Boolean
    public override fun isEmpty(): Boolean
}
