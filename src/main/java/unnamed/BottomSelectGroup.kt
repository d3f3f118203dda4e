/*
 * Holds a named group of select items with mutable selected and expand flags. Equality, hashing
 * and text form cover all five properties, as a data class would.
 */
package unnamed

class BottomSelectGroup(
    var selectName: String,
    val items: List<SelectItem> = listOf(),
    var selected: Boolean = false,
    var expand: Boolean = false,
    val key: String = ""
) {
    /**
     * Since selectName, selected and expand are var, changing them after the object is used as a
     * hash key or set element changes its hash and breaks lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSelectGroup) return false

        if (selectName != other.selectName) return false
        if (items != other.items) return false
        if (selected != other.selected) return false
        if (expand != other.expand) return false
        if (key != other.key) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, booleans as 1 or 0, matching the
     * fields equals compares.
     */
    override fun hashCode(): Int {
        var result = selectName.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + (if (expand) 1 else 0)
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "BottomSelectGroup(selectName=$selectName, items=$items, selected=$selected, expand=$expand, key=$key)"
    }
}
