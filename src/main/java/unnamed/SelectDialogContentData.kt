/*
 * Read-only content for a select dialog; every field has a default, null or false, so any of them
 * may be omitted.
 */
package unnamed

data class SelectDialogContentData(
    val sortSelectItems: ItemDataWrapper? = null,
    val itemData: List<ItemData>? = null,
    val isRoundCorner: Boolean = false
)
