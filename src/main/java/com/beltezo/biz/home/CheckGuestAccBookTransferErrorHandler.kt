/*
 * Error handler that marks the guest migration result as failed in CloudGuestCheckHelper, then
 * logs the Throwable as caught.
 */
package com.beltezo.biz.home

import com.beltezo.cloud.utils.CloudGuestCheckHelper
import unnamed.LogHelper

private val CheckGuestAccBookTransferErrorHandler = { it: Throwable ->

    // 发生失败，先调用 setMigrateResult()
    CloudGuestCheckHelper.setMigrateResult(false)

    LogHelper.logCaught("", "MyMoney", "HomeVM", it)
}
