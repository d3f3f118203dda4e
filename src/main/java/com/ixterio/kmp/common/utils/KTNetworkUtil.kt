package com.ixterio.kmp.common.utils

import com.beltezo.BaseApplication
import com.ixterio.android.extensions.framework.NetworkUtils

/** Network state as the expense module sees it (the application's connectivity). */
object KTNetworkUtil {
    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(BaseApplication.context)
}
