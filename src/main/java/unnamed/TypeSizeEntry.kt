/*
 * Holds a type and a size; sorting puts larger sizes first, e.g. 9 before 5.
 */
package unnamed

class TypeSizeEntry(val type: Int, val size: Int) : Comparable<TypeSizeEntry> {
    override fun compareTo(other: TypeSizeEntry): Int {
        return if (size > other.size) -1 else if (size == other.size) 0 else 1
    }
}
