/*
 * Logs one view event through EventTracker under a fixed page name.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.EventTracker

private fun trackSelectDialogShown() {
    EventTracker.logView("统计报表页_选择导出报表浮层")
}
