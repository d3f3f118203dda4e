/*
 * Data holder for a single title, empty by default.
 */
package unnamed

data class ForumItem(
    val title: String = ""
)
