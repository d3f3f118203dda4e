package unnamed

import com.beltezo.cloud.data.TagTypeForPicker

/**
 * Wrapper for item data with selection state
 */
data class ItemDataWrapper(
    var mainData: List<ItemData>,
    var firstSelectId: String = "",
    var secondSelectId: String = "",
    var balanceTips: String = "",
    var tagType: TagTypeForPicker
) {
    /**
     * Finds the parent category ID for a given child category ID
     * @param secondSelectId The child category ID to find parent for
     * @return The parent category ID or a default ID if not found
     */
    fun findFirstSelectId(secondSelectId: String): String {
        var firstLevelCategoryId: ItemData? = null
        val subSelectIds: MutableList<String?> = ArrayList<String?>()

        // Categories are scanned in order, and the first one whose sub-items contain
        // secondSelectId wins. An empty mainData or no match returns "-100001".
        for (category in this.mainData) {
            for (subItem in category.subItems) {
                // The !! throws NullPointerException if a sub-item is null.
                subSelectIds.add(subItem!!.id)
            }

            if (subSelectIds.contains(secondSelectId)) {
                firstLevelCategoryId = category
                break
            }

            // Cleared for each category, so a match only counts children of the current one.
            subSelectIds.clear()
        }

        return firstLevelCategoryId?.id ?: "-100001"
    }
}
