/*
 * Plain value holding an integer id and a title. equals, hashCode and toString all use both
 * fields, so two items with the same id but different titles are unequal.
 */
package unnamed

class SimpleOptBottomSheetItem(
    val id: Int,
    val title: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleOptBottomSheetItem) return false

        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleOptBottomSheetItem(id=$id, title=$title)"
    }

}
