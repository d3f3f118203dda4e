/*
 * Holds the chosen IDs and names plus all IDs, each defaulting to a new empty list.
 */
package unnamed

data class SelectSortResult(
    val selectIdList: ArrayList<String> = arrayListOf(),
    val selectNameList: ArrayList<String> = arrayListOf(),
    val allIdList: ArrayList<String> = arrayListOf()
)
