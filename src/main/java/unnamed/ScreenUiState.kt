package unnamed

/**
 * Defaults to an empty list, so a fresh state shows no items.
 */
data class ScreenUiState(val itemList: List<ConflictBookItem> = emptyList<ConflictBookItem>()) {
}
