package com.ixterio.kmp.common.utils

import com.beltezo.BaseApplication
import com.beltezo.utils.AppInfoUtil

/** value, or 0 when it is null. */
fun valueOrZero(value: Long?): Long = value ?: 0L

/** The app's version code. */
fun appVersion(): Int = AppInfoUtil.getVersionCode(BaseApplication.context)
