/*
 * Mutable book template record; fields default to empty strings, labels to null.
 */
package unnamed

data class TemplateInfo(
    var id: String = "",
    var bookName: String = "",
    var bookIcon: String = "",
    var bookContent: String = "",
    var bookLabels: List<String>? = null
)
