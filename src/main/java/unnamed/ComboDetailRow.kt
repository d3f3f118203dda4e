package unnamed

/**
 * isLastInGroup is var so it can be set on an Item that already exists.
 */
sealed class ComboDetailRow {
    data class Header(val name: String) : ComboDetailRow()
    data class Item(
        val name: String,
        val desc: String,
        val tail: String,
        var isLastInGroup: Boolean = false
    ) : ComboDetailRow()

}
