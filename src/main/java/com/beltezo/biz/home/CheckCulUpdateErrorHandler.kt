/*
 * Error handler that logs any Throwable as caught, then swallows it.
 */
package com.beltezo.biz.home

import unnamed.LogHelper

internal val CheckCulUpdateErrorHandler: (Throwable) -> Unit = {
    LogHelper.logCaught("COMET", "MyMoney", "HomeVM", it)
}
