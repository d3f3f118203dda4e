/*
 * Error callback that hands any Throwable to LogHelper.logCaught under fixed tags naming
 * SuperTransVM.
 */
package com.beltezo.cloud.ui.supertrans

import unnamed.LogHelper

/**
 * 检查更新筛选器错误处理
 */
internal object CheckUpdateFilterErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogHelper.logCaught(
            "神象云账本",
            "suicloud",
            "SuperTransVM",
            it)
    }
}
