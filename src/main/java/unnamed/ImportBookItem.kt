/*
 * Mutable row for one importable book, with roleNum defaulting to 1.
 */
package unnamed

data class ImportBookItem(
    var id: String = "",
    var icon: Any? = "",
    var name: String = "",
    var role: String = "",
    var roleNum: Int = 1
)
