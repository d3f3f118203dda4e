/*
 * Holds one book's message entry, with empty or zero defaults for every field.
 */
package unnamed

data class BookMessage(
        val bookId: String = "",
        val bookName: String = "",
        val bookIcon: Any? = null,
        val des: String = "",
        val messageTime: String = "",
        val redPointNum: Int = 0
)
