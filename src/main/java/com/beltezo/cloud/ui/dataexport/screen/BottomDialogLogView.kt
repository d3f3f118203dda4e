package com.beltezo.cloud.ui.dataexport.screen

import unnamed.EventTracker

// Logs that the export-report bottom sheet was shown
private suspend fun logBottomDialogView() {
    // Changing this text changes which view event is recorded.
    EventTracker.logView("统计报表页_选择导出报表浮层")
}
