/*
 * Logs only the throwable's message, under fixed MyMoney and HomeVM tags.
 */
package com.beltezo.biz.home

import unnamed.LogHelper

internal val SIGN_IN_ERROR_LOGGER: (Throwable) -> Unit = { throwable ->
  LogHelper.logDetailed(
    "",
    "MyMoney",
    "HomeVM",
    throwable.message
  )
}
