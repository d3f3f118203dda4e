package unnamed

import com.beltezo.cloud.api.YunReportApi

// 报表库界面UI状态
data class ReportLibraryUiState(
    val loading: Boolean = true,
    val noNetwork: Boolean = false,
    val currentTabName: String = "",
    val myFavoriteFormList: List<YunReportApi.ReportForm> = emptyList(),
    val libraryFormList: List<YunReportApi.ReportForm> = emptyList()
)
