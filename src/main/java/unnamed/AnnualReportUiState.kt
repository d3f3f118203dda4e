/*
 * Immutable screen flags for loading, no network and screenshot capture; loading starts true.
 */
package unnamed

data class AnnualReportUiState(
    val loading: Boolean = true,
    val noNetwork: Boolean = false,
    val screenshoting: Boolean = false,
)
