/*
 * Mutable tree node with nested subItems, an optional raw payload and a checked flag.
 */
package unnamed

data class ItemData(
        var id: String,
        var name: String,
        var iconUrl: String? = null,
        var balance: String? = null,
        val raw: Any? = null,
        var subItems: List<ItemData> = CollectionUtils.emptyList(),
        var checked: Boolean = false
)
