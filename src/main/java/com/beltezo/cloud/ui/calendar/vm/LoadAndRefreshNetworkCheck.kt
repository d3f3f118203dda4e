/*
 * Reports network availability, ignoring its argument, as a condition for loading or refreshing.
 */
package com.beltezo.cloud.ui.calendar.vm

import unnamed.BaseApplication
import unnamed.NetworkUtils2

/**
 * 网络可用校验
 */
class LoadAndRefreshNetworkCheck : (Any?) -> Boolean {
    override fun invoke(t: Any?): Boolean {
        return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
    }
}
