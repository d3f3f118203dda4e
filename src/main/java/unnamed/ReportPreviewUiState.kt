/*
 * Immutable state of the report preview screen; it starts loading with no report form, and copy
 * produces updated states.
 */
package unnamed

import com.beltezo.cloud.api.YunReportApi

data class ReportPreviewUiState(
    val loading: Boolean = true,
    val noNetwork: Boolean = false,
    val isLibraryPage: Boolean = false,
    val reportForm: YunReportApi.ReportForm? = null,
    val checkPermissionVersion: Int = 0,
    val showTimeSelectDialog: Boolean = false
)
