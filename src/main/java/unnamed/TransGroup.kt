/*
 * A group of UI states under a header, empty and collapsed by default.
 */
package unnamed

data class TransGroup(
    val id : String,
    val header: TransGroupHeader,
    val childList : List<UiState> = emptyList(),
    val expand : Boolean = false
)
