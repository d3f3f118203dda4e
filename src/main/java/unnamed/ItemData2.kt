/*
 * Value record pairing an integer id with an optional title and an untyped payload.
 */
package unnamed

data class ItemData2(
    val id: Int,
    val title: String = "",
    val itemData: Any? = null
)
