/*
 * Holds a titled group of ComboItemData with an optional description.
 */
package unnamed

data class ComboContent(
    val title: String,
    val desc: String? = null,
    val combos: List<ComboItemData> = emptyList(),
)
