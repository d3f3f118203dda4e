/*
 * Error handler that logs any Throwable as caught and rethrows nothing.
 */
package com.beltezo.biz.home

import unnamed.LogHelper

internal val CreateSuiBookErrorHandler = { th: Throwable ->
    LogHelper.logCaught("COMET", "MyMoney", "HomeVM", th)
}
