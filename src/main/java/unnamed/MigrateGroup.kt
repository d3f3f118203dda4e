package unnamed

/**
 * One kind of book on the move-to-account screen: its icon, title, the count or result text, an optional tip under
 * it, and its books.
 */
class MigrateGroup(
    val resId: Int,
    val title: String,
    val resultStr: String,
    val resultTip: String = "",
    val items: List<MigrateBook>
)
