/*
 * Mutable tab page state holding two selected ids and titled item lists; its toString prints the
 * name SharkTabPageModel.
 */
package unnamed

data class TabPageModel(
    var firstSelectedId: String = "",
    var secondSelectedId: String = "",
    var listWithTitleMap: Map<String, List<SharkItemUiState>> = emptyMap()
) {
    override fun toString(): String =
        "SharkTabPageModel(firstSelectedId=$firstSelectedId, secondSelectedId=$secondSelectedId, listWithTitleMap=$listWithTitleMap)"
}
