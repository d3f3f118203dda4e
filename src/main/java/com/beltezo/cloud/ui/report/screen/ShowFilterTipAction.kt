/*
 * Opens the time filter dialog from a plain click handler. It launches a coroutine that logs an
 * event and then shows the dialog.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowFilterTipAction(
    private val scope: CoroutineScope,
    private val vm: CloudReportFormVM
) {
    operator fun invoke() {
        scope.launch {
            vm.trackEvent("\u62a5\u8868\u8f85\u52a9\u9875_%s_\u65f6\u95f4\u7b5b\u9009\u5668")
            vm.switchTimeSelectDialog(true)
        }
    }
}
