package unnamed

/**
 * What the conflict book list shows: the books that still hold sync conflicts.
 */
data class ItemListUiState(
    val itemList: List<ConflictBookItem> = emptyList()
)
