/*
 * Immutable state for a top bar item; with all defaults it is empty and visible.
 */
package unnamed

data class TopBarItemState constructor(
    val title: String = "",
    val isVisibility: Boolean = true,
    val url: String = ""
) {

    override fun toString(): String {
        return "TopBarItemState(title=$title, isVisibility=$isVisibility, url=$url)"
    }
}
