/*
 * Condition that returns 10003 when the target book is not the current one or the CUL service
 * reports that an upgrade is needed, otherwise 0.
 */
package com.beltezo.vendor.router.interceptor

import unnamed.AccountBookManager
import unnamed.WidgetManager

class UpgradeCulCondition : Condition {
    override fun request(data: RouterData?): Int {
        var bookId = data?.uri?.getQueryParameter("bookId")
        // The bookId from the URI query wins; the bundle value is used only when that is null or
        // empty.
        if (bookId.isNullOrEmpty()) {
            bookId = data?.bundle?.getString("bookId")
        }
        if (bookId == null) {
            bookId = ""
        }
        val isReportFlag = data?.path == "/cloudbook/report_home"
        // 命中非当前账本
        if (bookId.isNotEmpty()) {
            // This also returns 10003 when there is no current book, and it skips the CUL service
            // check.
            if (bookId != AccountBookManager.getInstance().getCurrentBook()?.bookId) {
                return 10003
            }
        }

        return if (WidgetManager.getCulService().needUpgradeCul(isReportFlag))
            10003
        else
            0
    }
}
