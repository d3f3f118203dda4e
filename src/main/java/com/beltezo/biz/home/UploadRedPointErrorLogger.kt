/*
 * Hands the whole throwable to LogHelper.logCaught under the suicloud tag.
 */
package com.beltezo.biz.home

import unnamed.LogHelper

internal val UPLOAD_RED_POINT_ERROR_LOGGER: (Throwable) -> Unit = { throwable ->
  LogHelper.logCaught(
    "",
    "suicloud",
    "",
    throwable
  )
}
