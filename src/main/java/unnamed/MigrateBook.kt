package unnamed

/**
 * One book of the move-to-account screen: its id, cover (an image url or a bitmap), name, the user's role in it,
 * its member count text and its kind (the group it is listed under). `selected` is set when its move succeeded.
 */
class MigrateBook(
    val bookId: String,
    val icon: Any?,
    val name: String,
    val role: String,
    val memberNum: String,
    val categoryName: String
) {
    var selected: Boolean = false
}
