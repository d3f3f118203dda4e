/*
 * Immutable screen state for choosing a book. It starts out loading, with all three book lists
 * empty.
 */
package unnamed

data class SelectBookIdUiState(
    val loading: Boolean = true,
    val upgrading: Boolean = false,
    val selectSuccess: Boolean = false,
    val cloudBookList: List<CloudAccountBook> = emptyList(),
    val createBookList: List<CloudAccountBook> = emptyList(),
    val participateBookList: List<CloudAccountBook> = emptyList(),
)
