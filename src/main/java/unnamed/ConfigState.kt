/*
 * Mutable holder for sort mode, page size, search text and date bounds.
 */
package unnamed

class ConfigState {
    var sortMode: Int = 0
    var pageSize: Int = 0
    var searchText: String = ""
    var startDate: String = ""
    var endDate: String = ""
}
