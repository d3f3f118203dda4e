/*
 * Mutable UI state for one item: an id, an icon source of any type and a description. Equality and
 * hashing cover all three.
 */
package unnamed

class SharkItemUiState(var id: String, var iconUrl: Any?, var desc: String) {

    /** The id, under the name the bookkeeping screens read it by. */
    val itemId: String
        get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharkItemUiState) return false

        if (id != other.id) return false
        if (iconUrl != other.iconUrl) return false
        if (desc != other.desc) return false

        return true
    }

    /**
     * Folds the fields in equals' order with a multiplier of 31, and a null iconUrl adds 0.
     * Reassigning any var changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun toString(): String {
        return "SharkItemUiState(id=$id, iconUrl=$iconUrl, desc=$desc)"
    }
}
