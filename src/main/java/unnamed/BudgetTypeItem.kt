/*
 * Value holder for a budget type entry whose equality and hash cover all four properties,
 * including the mutable isSelect.
 */
package unnamed

class BudgetTypeItem(
    val name: String,
    val type: Int,
    val rootType: Int,
    var isSelect: Boolean
) {
    /**
     * isSelect is part of equality and hashing. Once an item is stored as a hash key, flipping its
     * selection changes its hash, and lookups no longer find it.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BudgetTypeItem) return false

        if (name != o.name) return false
        if (type != o.type) return false
        if (rootType != o.rootType) return false
        if (isSelect != o.isSelect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Standard 31-multiplier fold. For example, with type 2, rootType 1 and selected, the
        // result is ((h*31+2)*31+1)*31+1.
        result = 31 * result + type
        result = 31 * result + rootType
        result = 31 * result + if (isSelect) 1 else 0
        return result
    }

    override fun toString(): String {
        return "BudgetTypeItem(name=$name, type=$type, rootType=$rootType, isSelect=$isSelect)"
    }
}
