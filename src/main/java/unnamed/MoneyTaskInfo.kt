/*
 * Mutable holder for one task entry; every field starts at zero, false, empty or null.
 */
package unnamed

class MoneyTaskInfo {
    var type: Int = 0
    var position: Int = 0
    var name: String = ""
    var selected: Boolean = false
    var count: Int = 0
    var description: String? = null
}
