/*
 * Holds one row of a book list, mixing display fields, cloud status flags and the untyped source
 * object.
 */
package unnamed

class BookListItem(
    var id: String,
    var name: String,
    var iconUrl: String?,
    var creator: String,
    var isLocal: Boolean,
    var time: String,
    var memberCount: Int,
    var isPreview: Boolean,

    val rawData: Any?,
    val cloudAuthStatus: String,
    val isCloudBookArrears: Boolean,
    var bookId: String,
    var isShowRedPoint: Boolean
)
