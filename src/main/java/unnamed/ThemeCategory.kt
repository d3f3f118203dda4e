package unnamed

/**
 * A titled section of the theme list: its header row (title, "查看更多" when hasMore), holding the
 * section's full theme list that the more-link hands to ThemeCategoryActivity.
 */
class ThemeCategory(val title: String) {
    var hasMore = false

    var themes: List<Any> = emptyList()
        private set

    fun setChildren(children: List<Any>) {
        themes = children
    }
}
