/*
 * Report form screen state that starts loading with an empty form list; all fields are vals, so a
 * change needs a new instance.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.cloud.api.YunReportApi

data class ReportFormUiState(
    val loading: Boolean = true, val noNetwork: Boolean = false,
    val startShare: Boolean = false,
    val screenshoting: Boolean = false,
    val formList: List<YunReportApi.ReportForm> = listOf(),
    val checkPermissionVersion: Int = 0,
    val currentPage: Int = 0,
    val permissionCheck: Int = 1,
    val collapsingToolbarOffsetY: Int = 0,
    val isScrollInProgress: Boolean = false,
    val showTimeSelectDialog: Boolean = false,
    val bottomOperationAdConfigBean: ConfigBeanV2? = null
)
