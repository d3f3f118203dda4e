/*
 * Immutable value holding an id, a name, an optional icon and balance text.
 */
package unnamed

data class ShowItem(
    val id: Long,
    val name: String,
    val icon: String? = null,
    val balance: String? = ""
)
