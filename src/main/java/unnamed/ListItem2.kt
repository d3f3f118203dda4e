package unnamed

/**
 * isLastInGroup is var so it can be set on an Item that already exists.
 */
sealed class ListItem2 {
    data class Header(val name: String) : ListItem2()
    data class Item(
        val name: String,
        val desc: String,
        val tail: String,
        var isLastInGroup: Boolean = false
    ) : ListItem2()

}
