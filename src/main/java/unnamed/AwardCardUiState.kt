/*
 * Immutable display state for an award card; the defaults leave it hidden and empty.
 */
package unnamed

data class AwardCardUiState(
    val isShowCard: Boolean = false,
    val isEnoughTime: Boolean = false,
    val iconUrl: String? = null,
    val title: String? = null,
    val rightTv: String? = null
)
