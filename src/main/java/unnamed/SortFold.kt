/*
 * Groups a mutable list of ids under a name, both defaulting to empty.
 */
package unnamed

data class SortFold(
    var ids: ArrayList<String> = ArrayList(),
    val name: String = ""
)
