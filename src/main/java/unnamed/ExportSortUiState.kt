/*
 * Holds export screen state; the defaults start it loading, idle in export and download, with
 * nothing listed.
 */
package unnamed

data class ExportSortUiState (
    val loading: Boolean = true,
    val exporting: Boolean = false,
    val downLoading: Boolean = false,
    val exportSort: List<ExportSort> = emptyList(),
    val selectTitle: String = "",
    val selectDialogContent: SelectDialogContentData = SelectDialogContentData())
