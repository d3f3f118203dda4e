/*
 * Error callback that logs any Throwable through LogHelper.logException under SuperTransVM tags,
 * with loadCacheTransState as the message.
 */
package com.beltezo.cloud.ui.supertrans

import unnamed.LogHelper

internal object LoadCacheTransStateErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogHelper.logException(
            "神象云账本",
            "suicloud",
            "SuperTransVM",
            "loadCacheTransState",
            it
        )
    }
}
